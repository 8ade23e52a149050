package com.valsabex.tst.ui;

import com.valsabex.tst.beans.ClientBean;
import com.valsabex.tst.beans.JobSiteBean;
import com.valsabex.tst.beans.WorkAreaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The companies, job sites and work areas offered by the JSA editor, the sites and areas
 * filtered by the current choice, and whether each list has been loaded.
 */
public class Locations {

    private List<ClientBean> clients;
    private List<JobSiteBean> jobSites;
    private List<WorkAreaBean> workAreas;
    private List<JobSiteBean> filteredJobSites;
    private List<WorkAreaBean> filteredWorkAreas;
    private boolean companiesFinished, jobSitesFinished, workAreasFinished;

    public List<ClientBean> getClients() {
        return clients;
    }

    public void setClients(List<ClientBean> clients) {
        this.clients = clients;
        companiesFinished = true;
    }

    public List<JobSiteBean> getJobSites() {
        return jobSites == null ? new ArrayList<>() : jobSites;
    }

    public void setJobSites(List<JobSiteBean> jobSites) {
        this.jobSites = jobSites;
        jobSitesFinished = true;
    }

    public List<WorkAreaBean> getWorkAreas() {
        return workAreas == null ? new ArrayList<>() : workAreas;
    }

    public void setWorkAreas(List<WorkAreaBean> workAreas) {
        this.workAreas = workAreas;
        workAreasFinished = true;
    }

    /** @return the job sites of the chosen company (all of them until one is chosen) */
    public List<JobSiteBean> getFilteredJobSites() {
        return filteredJobSites != null ? filteredJobSites : getJobSites();
    }

    public void setFilteredJobSites(List<JobSiteBean> filteredJobSites) {
        this.filteredJobSites = filteredJobSites;
    }

    /** @return the work areas of the chosen job site (all of them until one is chosen) */
    public List<WorkAreaBean> getFilteredWorkAreas() {
        return filteredWorkAreas != null ? filteredWorkAreas : getWorkAreas();
    }

    public void setFilteredWorkAreas(List<WorkAreaBean> filteredWorkAreas) {
        this.filteredWorkAreas = filteredWorkAreas;
    }

    /** A new company was chosen: no job site is chosen, so no work area applies yet. */
    public void resetFilteredWorkAreas() {
        filteredWorkAreas = new ArrayList<>();
    }

    public void setCompaniesFinished() {
        companiesFinished = true;
    }

    public void setJobSitesFinished() {
        jobSitesFinished = true;
    }

    public void setWorkAreasFinished() {
        workAreasFinished = true;
    }

    public boolean isComplete() {
        return companiesFinished && jobSitesFinished && workAreasFinished;
    }
}
