/*
 * Combines client, job-site and work-area lists from three child repositories into one Locations
 * object. It publishes that object through a MediatorLiveData, plus separate filtered lists for
 * the current client and job site. The constructor builds the child repositories and takes their
 * LiveData once. getLocations attaches those sources to the mediator, and each emission stores its
 * list in the shared Locations and republishes it. setCurrentClient and setCurrentJobSite filter
 * the lists already stored in Locations by server id, so they only see data that has arrived
 * through the mediator.
 */
package com.valsabex.tst.repository;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.bralelio.android.Client;
import com.valsabex.tst.beans.ClientBean;
import com.valsabex.tst.beans.JobSiteBean;
import com.valsabex.tst.beans.WorkAreaBean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.ui.Locations;

import java.util.ArrayList;
import java.util.List;

public class LocationRepository {
    private Context mContext;
    /**
     * Created by getCurrentCompany; setCurrentClient posts to it, so that getter must run first.
     */
    private MutableLiveData<List<JobSiteBean>> filteredJobSites;
    /**
     * Created by getCurrentJobSite, which must run before setCurrentJobSite posts to it.
     */
    private MutableLiveData<List<WorkAreaBean>> filteredWorkAreas;
    private LiveData<List<ClientBean>> allClients;
    private LiveData<List<JobSiteBean>> allJobSites;
    private LiveData<List<WorkAreaBean>> allWorkAreas;
    private WorkAreaRepository workAreaRepository;
    private JobSiteRepository jobSiteRepository;
    private ClientRepository clientRepository;

    /**
     * One Locations instance is changed by every source callback and republished each time, so
     * observers keep receiving the same object.
     */
    private Locations locations;

    private MediatorLiveData<Locations> locationsMediatorLiveData;

    public LocationRepository(Application context,  Client kc) {
        mContext = context;
        workAreaRepository = new WorkAreaRepository(context, kc);
        jobSiteRepository = new JobSiteRepository(context, kc);
        clientRepository = new ClientRepository(context, kc);
        allWorkAreas = workAreaRepository.getWorkAreas();
        allJobSites = jobSiteRepository.getJobSites();
        allClients = clientRepository.getClients();
        locations = new Locations();
    }

    public MediatorLiveData<Locations> getLocations() {
        if (locationsMediatorLiveData == null) {
            locationsMediatorLiveData = new MediatorLiveData<>();
        }
        // The mediator is made once, but each call re-runs initLocationsLiveData against it.
        initLocationsLiveData();
        return locationsMediatorLiveData;
    }


    private void initLocationsLiveData() {
        try {
            // A source that already has observers is skipped, as after it was added to an active
            // mediator; re-adding it with a new lambda would make addSource throw.
            if (!allClients.hasObservers()) {
                locationsMediatorLiveData.addSource(allClients, clients -> {
                    locations.setClients(clients);
                    locationsMediatorLiveData.setValue(locations);
                });
            }
            if (!allWorkAreas.hasObservers()) {
                locationsMediatorLiveData.addSource(allWorkAreas, workAreas -> {
                    locations.setWorkAreas(workAreas);
                    locationsMediatorLiveData.setValue(locations);
                });
            }
            if (!allJobSites.hasObservers()) {
                locationsMediatorLiveData.addSource(allJobSites, jobSites -> {
                    locations.setJobSites(jobSites);
                    locationsMediatorLiveData.setValue(locations);
                });
            }
        } catch (IllegalArgumentException e) {
            // Reached when a source was added earlier but has no observers, as on a second
            // getLocations call while the mediator is inactive; all three parts are marked
            // finished and the current Locations republished.
            locations.setWorkAreasFinished();
            locations.setJobSitesFinished();
            locations.setCompaniesFinished();
            locationsMediatorLiveData.setValue(locations);
        }
    }


    public LiveData<List<ClientBean>> getClients() {
        return clientRepository.getClients();
    }

    public ClientRepository getClientRepo() {

        return  clientRepository;
    }

    public JobSiteRepository getJobSiteRepository() {
        return jobSiteRepository;
    }

    public WorkAreaRepository getWorkAreaRepository() {
        return workAreaRepository;
    }

    public void setCurrentClient(ClientBean client) {
        // Keeps job sites whose client id equals the client's server id; with server id "c1",
        // sites with client ids "c1", null and "c2" leave only the first.
        List<JobSiteBean> jobSites = locations.getJobSites();
        List<JobSiteBean> reorderList = new ArrayList<>();
        for (JobSiteBean bean : jobSites) {
            if (!AppProperties.isNull(bean.getClientId())) {
                if (bean.getClientId().equals(client.getServerId())) {
                    reorderList.add(bean);
                }
            }
        }
        locations.setFilteredJobSites(reorderList);
        // A new client invalidates any earlier job-site choice, so the work-area filter is reset
        // as well.
        locations.resetFilteredWorkAreas();
        filteredJobSites.setValue(reorderList);
    }

    public void setCurrentJobSite(JobSiteBean jobSite) {
        List<WorkAreaBean> workAreas = locations.getWorkAreas();
        List<WorkAreaBean> reorderList = new ArrayList<>();

        // Keeps work areas whose job-site id equals the chosen site's server id, skipping those
        // AppProperties.isNull flags.
        for (WorkAreaBean bean : workAreas) {
            if (!AppProperties.isNull(bean.getJobSiteId())) {
                if (bean.getJobSiteId().equals(jobSite.getServerId())) {
                    reorderList.add(bean);
                }
            }
        }
        locations.setFilteredWorkAreas(reorderList);
        filteredWorkAreas.setValue(reorderList);
    }


    public long saveClient(String clientName) {
        return clientRepository.saveNew(clientName);
    }

    public LiveData<List<JobSiteBean>> getCurrentCompany() {
        if (filteredJobSites == null) {
            filteredJobSites =  new MutableLiveData<>();
        }
        return filteredJobSites;
    }

    public LiveData<List<WorkAreaBean>> getCurrentJobSite() {
        if (filteredWorkAreas == null) {
            filteredWorkAreas = new MutableLiveData<>();
        }
        return filteredWorkAreas;
    }
}
