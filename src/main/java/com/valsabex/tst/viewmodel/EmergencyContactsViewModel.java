/*
 * Pairs emergency contacts from EmergencyContactsRepository with the device's last known location
 * and stores each contact's straight-line distance in meters. getEmergencyContacts builds one
 * mediator, on first call, fed by getLocation and the repository stream. currentLocation and
 * contactsList hold the latest value of each source, and whichever arrives second triggers
 * publication. setProximity uses the same fields and stores the contacts while no location is
 * known.
 */
package com.valsabex.tst.viewmodel;

import android.app.Application;
import android.content.Context;
import android.location.Location;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.bralelio.android.Client;
import com.valsabex.tst.beans.EmergencyContactBean;
import com.valsabex.tst.model.EnterpriseUser;
import com.valsabex.tst.repository.EmergencyContactsRepository;

import java.util.List;

import javax.inject.Inject;

public class EmergencyContactsViewModel extends AndroidViewModel {
    
    private MediatorLiveData<List<EmergencyContactBean>> emegencyContactsLiveData;
    private MutableLiveData<Location> locationLiveData;
    private Context mContext;
    private FusedLocationProviderClient fusedLocationClient;
    private EmergencyContactsRepository emergencyContactsRepository;
    private Location currentLocation;
    private List<EmergencyContactBean> contactsList;
    // The minimum distance to change updates in meters
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // 10 meters
    // The minimum time between updates in milliseconds
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 1; // 1 minute


    @Inject
    public EmergencyContactsViewModel(Application application, Client<EnterpriseUser> bralelioClient) {
        super(application);
        mContext = application;
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext);
        emergencyContactsRepository = new EmergencyContactsRepository(application, bralelioClient);

    }

    /**
     * The mediator is built on first call only; later calls return it without adding its sources
     * again.
     */
    public MediatorLiveData<List<EmergencyContactBean>> getEmergencyContacts() {
        if (emegencyContactsLiveData == null) {
            emegencyContactsLiveData = new MediatorLiveData<>();

            // Distances are only published once both contacts and current location are known
            emegencyContactsLiveData.addSource(getLocation(), location -> {
               currentLocation = location;
               if (contactsList != null && currentLocation != null) {
                   // A null location, as set after a failed lookup, publishes nothing and leaves
                   // the previous list in place.
                   emegencyContactsLiveData.setValue(getContactsDistance(contactsList, currentLocation));
               }
            });

            emegencyContactsLiveData.addSource(emergencyContactsRepository.getEmergencyContacts(), contactsBeans -> {
                this.contactsList = contactsBeans;
                // A repository update is republished at once when a location is already known;
                // otherwise it waits for the location source.
                if(currentLocation != null){
                    emegencyContactsLiveData.setValue(getContactsDistance(this.contactsList, currentLocation));
                }
            });
        }
        return emegencyContactsLiveData;
    }

    /**
     * Writes each bean's distance in place and returns the same list object it was given.
     * Location.distanceTo gives meters, so a contact about 1 km away stores roughly 1000.
     */
    private List<EmergencyContactBean> getContactsDistance(List<EmergencyContactBean> contacts, Location currentLocation){
        for (EmergencyContactBean bean: contacts) {
            Location l = new Location(bean.getLocation().getId());
            l.setLatitude(bean.getLocation().getLat());
            l.setLongitude(bean.getLocation().getLng());
            bean.setDistance(currentLocation.distanceTo(l));
        }
        return contacts;
    }

    /**
     * Each call starts a new last-location request and feeds the result into the one shared
     * LiveData. A successful request can still deliver null when no location is cached, and a
     * failed one sets null explicitly.
     */
    public MutableLiveData<Location> getLocation() {
        if(locationLiveData == null) {
            locationLiveData = new MutableLiveData<>();
        }
        try {
            fusedLocationClient.getLastLocation().addOnSuccessListener(location -> {
                locationLiveData.setValue(location);
            }).addOnFailureListener(e -> {
                locationLiveData.setValue(null);
            });
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return locationLiveData;
    }

    /**
     * Distances are written into the beans but not published. When no location is known yet, the
     * list is kept so that a later location emission in getEmergencyContacts can compute distances
     * for it.
     */
    public void setProximity(List<EmergencyContactBean> contacts){
        // Location is known then calculate proximity
        if(currentLocation == null) {
            contactsList = contacts;
            return;
        }

        for (EmergencyContactBean bean: contacts) {
            Location l = new Location(bean.getCompany());
            l.setLatitude(bean.getLocation().getLat());
            l.setLongitude(bean.getLocation().getLng());
            bean.setDistance(currentLocation.distanceTo(l));
        }
    }
}
