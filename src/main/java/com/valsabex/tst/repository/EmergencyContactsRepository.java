/*
 * Keeps a local SQLite copy of emergency contacts in step with a remote "emergency-contact"
 * collection and publishes the active rows through LiveData. Each call to getEmergencyContacts
 * first publishes the cached rows. It then pulls records filtered by the user's customer, business
 * unit and department, reads them back with the same query, and upserts each contact and its
 * location on a background thread. The location is written first because the contact row stores
 * the location's local row id. Every path, success or failure, ends by publishing a fresh getAll
 * result, so observers always receive at least the cached data.
 */
package com.valsabex.tst.repository;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.bralelio.android.Client;
import com.bralelio.android.callback.BralelioReadCallback;
import com.bralelio.android.store.DataStore;
import com.bralelio.android.sync.BralelioPullCallback;
import com.bralelio.java.Query;
import com.bralelio.java.model.BralelioPullResponse;
import com.bralelio.java.model.BralelioReadResponse;
import com.bralelio.java.store.StoreType;
import com.valsabex.tst.beans.EmergencyContactBean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.database.CommonDao;
import com.valsabex.tst.database.EmergencyContactsDao;
import com.valsabex.tst.database.LocationsDao;
import com.valsabex.tst.model.EmergencyContact;
import com.valsabex.tst.model.EnterpriseUser;
import com.valsabex.tst.model.Location;

import java.util.Iterator;
import java.util.List;

public class EmergencyContactsRepository {

    private Context mContext;
    private LocationsDao locationsDao;
    private EmergencyContactsDao emergencyDao;
    private CommonDao commonDao;
    /**
     * Created lazily by the first getEmergencyContacts call; loadData and all of its callbacks
     * assume it is already non-null.
     */
    private MutableLiveData<List<EmergencyContactBean>> emegencyContactsLiveData;
    private Client bralelioClient;
    private DataStore<EmergencyContact> documentStore;

    public EmergencyContactsRepository(Context mContext, Client<EnterpriseUser> bralelioClient) {
        this.mContext = mContext;
        this.bralelioClient = bralelioClient;
        locationsDao = new LocationsDao(mContext);
        emergencyDao = new EmergencyContactsDao(mContext);
        commonDao = new CommonDao(mContext);
    }

    // Doubles single quotes so a value can be placed inside a quoted SQL literal
    private static String escapeQuotes(String value) {
        // Example: O'Brien becomes O''Brien. A null input returns null, which string concatenation
        // then writes as the text null.
        return value == null ? null : value.replace("'", "''");
    }

    public LiveData<List<EmergencyContactBean>> getEmergencyContacts() {
        // The LiveData instance is created once, but loadData runs on every call, so each request
        // starts a new remote pull. Earlier observers hold the same instance and receive those
        // results too.
        if (emegencyContactsLiveData == null) {
            emegencyContactsLiveData = new MediatorLiveData<>();
        }
        loadData();
        return emegencyContactsLiveData;
    }

    private void loadData() {
        // Publishes the cached rows at once, so the screen has data before the network round trip
        // finishes.
        emegencyContactsLiveData.setValue(getAll());
        commonDao.getLastModifiedTimestamp("tblEmergencyContacts");
        DataStore contactsCollection = DataStore.collection("emergency-contact", EmergencyContactBean.class, StoreType.SYNC, bralelioClient);
        Query emergencyContactQuery = new Query();
        String customerId = AppProperties.getUserCustomerId(mContext);
        String businessUnitId = AppProperties.getUserBusinessUnitId(mContext);
        String departmentId = AppProperties.getUserDepartmentId(mContext);
        // A record matches only if its business_units include the user's unit, its departments
        // include the user's department and its customer_id equals the user's customer.
        emergencyContactQuery.in("business_units", new String[]{businessUnitId});
        emergencyContactQuery.in("departments", new String[]{departmentId});
        emergencyContactQuery.equals("customer_id", customerId);
        contactsCollection.pull(emergencyContactQuery, new BralelioPullCallback() {

            @Override
            public void onSuccess(BralelioPullResponse bralelioPullResponse) {
                // Reads the records back from the sync store with the same query. This read runs
                // even when the pull fetched nothing; the pull count is checked only afterwards.
                contactsCollection.find(emergencyContactQuery, new BralelioReadCallback<EmergencyContactBean>() {

                    @Override
                    public void onSuccess(BralelioReadResponse<EmergencyContactBean> bralelioReadResponse) {
                        // Upserts run only if the pull brought at least one record. With a count
                        // of zero, the current table is republished unchanged.
                        if (bralelioPullResponse.getCount() > 0) {
                            // The database writes run on the shared thread pool. onPostExecute
                            // then publishes on the main thread, where LiveData.setValue must be
                            // called.
                            new AsyncTask<Void, Void, List<EmergencyContactBean>>() {

                                @Override
                                protected List<EmergencyContactBean> doInBackground(Void... voids) {
                                    Iterator iterator = bralelioReadResponse.getResult().iterator();
                                    while (iterator.hasNext()) {
                                        EmergencyContactBean emergencyContact = (EmergencyContactBean) iterator.next();
                                        // Records whose id is the string "-1" are skipped and
                                        // never written.
                                        if ("-1".equals(emergencyContact.getId())) {
                                            continue;
                                        }
                                        long locationId;
                                        Location location = emergencyContact.getLocation();
                                        // Locations are matched by server id. A new one is
                                        // inserted and its returned row id is kept; an existing
                                        // one has its local id looked up. Two contacts that share
                                        // a location therefore reuse one row.
                                        if (!commonDao.alreadyExists("tblLocations", "server_id='" + escapeQuotes(location.getId()) + "'")) {
                                            locationId = locationsDao.insertData(location.getId(), location.getStreet(), location.getNumber(),
                                                    location.getCity(), location.getCountry(), location.getState(), location.getZip(),
                                                    location.getFormattedAddress(), location.getLat(), location.getLng(),
                                                    location.getMetadata().getLmt());
                                        } else {
                                            locationId = commonDao.getColumnValueInt("tblLocations", "id",
                                                    "server_id='" + escapeQuotes(location.getId()) + "'");
                                        }
                                        // Contacts are also matched by server id, so a record seen
                                        // before updates its existing row instead of adding a
                                        // duplicate.
                                        if (!commonDao.alreadyExists("tblEmergencyContacts", "server_id='" + escapeQuotes(emergencyContact.getId()) + "'")) {
                                            emergencyDao.insertData(emergencyContact.getId(), emergencyContact.getFirstName(), emergencyContact.getLastName(),
                                                    emergencyContact.getCompany(), emergencyContact.getPhone(), emergencyContact.getEmail(),
                                                    emergencyContact.getMetadata().getLmt(), emergencyContact.getCustomerId(),
                                                    emergencyContact.getCategory(),
                                                    locationId);
                                        } else {
                                            emergencyDao.updateData(emergencyContact.getId(), emergencyContact.getFirstName(), emergencyContact.getLastName(),
                                                    emergencyContact.getCompany(), emergencyContact.getPhone(), emergencyContact.getEmail(),
                                                    emergencyContact.getCustomerId(), emergencyContact.getMetadata().getLmt(),
                                                    emergencyContact.getCategory(),
                                                    locationId);
                                        }
                                    }
                                    // Rereads the table, so the published list also includes rows
                                    // that were not in this pulled batch.
                                    return getAll();
                                }

                                @Override
                                protected void onPostExecute(List<EmergencyContactBean> emergencyContacts) {
                                    emegencyContactsLiveData.setValue(emergencyContacts);
                                }
                            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            emegencyContactsLiveData.setValue(getAll());
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        emegencyContactsLiveData.setValue(getAll());
                    }
                });
            }

            @Override
            public void onFailure(Throwable error) {
                // A failed pull still republishes the cached rows, so observers are not left
                // without a value.
                emegencyContactsLiveData.setValue(getAll());
                error.printStackTrace();
            }
        });
    }

    public List<EmergencyContactBean> getAll() {
        // Only rows with status 'A' are returned. Each one then gets its Location from a separate
        // lookup on its stored location id, which means one extra query per contact.
        List<EmergencyContactBean> emergencyContacts = emergencyDao.getData("SELECT * from tblEmergencyContacts WHERE status='A'");
        for (EmergencyContactBean emergencyContact : emergencyContacts) {
            emergencyContact.setLocation(locationsDao.getById(emergencyContact.getLocationId()));
        }
        return emergencyContacts;
    }
}
