/*
 * Fetches the signed-in user's customer record and its business-unit tree, and mirrors both into
 * local storage. getCompanyInfo reads the customer from the data store, stores its subscription
 * state in shared preferences through saveSubscription, and then publishes the customer to a
 * shared LiveData. loadBusinessUnits uses the local table when the device is offline. When online,
 * it calls the "get-business-units" endpoint, upserts the returned tree recursively, posts how
 * many units were new, and removes local rows that belong to removed groups. It then hands the
 * list to the caller's LiveData and to TeamMembersRepository.
 */
package com.valsabex.tst.repository;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.api.client.json.GenericJson;
import com.bralelio.android.AsyncCustomEndpoints;
import com.bralelio.android.Client;
import com.bralelio.android.callback.BralelioReadCallback;
import com.bralelio.android.model.User;
import com.bralelio.android.store.DataStore;
import com.bralelio.java.Query;
import com.bralelio.java.core.BralelioClientCallback;
import com.bralelio.java.model.BralelioReadResponse;
import com.bralelio.java.store.StoreType;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.common.AppSharedPreference;
import com.valsabex.tst.common.Utils;
import com.valsabex.tst.database.BusinessUnitsDao;
import com.valsabex.tst.database.ClientDao;
import com.valsabex.tst.database.CommonDao;
import com.valsabex.tst.database.ConsequencesDao;
import com.valsabex.tst.database.HazardsDao;
import com.valsabex.tst.database.JobRoleDao;
import com.valsabex.tst.database.JobStepDao;
import com.valsabex.tst.database.KeyTasksDao;
import com.valsabex.tst.database.SitesDao;
import com.valsabex.tst.database.TeamMemberDao;
import com.valsabex.tst.database.TemplatesDao;
import com.valsabex.tst.database.WorkAreaDao;
import com.valsabex.tst.model.BusinessUnit;
import com.valsabex.tst.model.Customer;
import com.valsabex.tst.model.EnterpriseUser;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ParentCompanyRepository<UserType extends User> {

    private final Client<UserType> bralelioClient;
    private final Context context;
    /**
     * A single instance is created on the first getCompanyInfo call and reused afterwards, so
     * every later query result goes to the same observers.
     */
    private MediatorLiveData<Customer> customerLiveData;
    private BusinessUnitsDao businessUnitsDao;
    private MutableLiveData<List<BusinessUnit>> departmentLiveData;
    /**
     * Holds the number of units inserted during the last online load. It is created lazily by
     * getNewBusinessUnits or by loadBusinessUnits, whichever runs first.
     */
    private MediatorLiveData<Integer> newBusinessUnits;
    private TeamMembersRepository teamMembersRepository;

    /**
     * Generic table helper that loadBusinessUnits uses to delete rows belonging to removed groups.
     */
    CommonDao commonDao;

    @Inject
    public ParentCompanyRepository(Context application, Client<UserType> bralelioClient) {
        this.bralelioClient = bralelioClient;
        this.context = application;
        businessUnitsDao = new BusinessUnitsDao(application);
        // Built with the same client, and given the saved unit list after each successful online
        // load.
        teamMembersRepository = new TeamMembersRepository(application,bralelioClient);
        commonDao = new CommonDao(application);
    }

    /**
     * Returns the shared counter. When this call creates it, the counter starts at 0 so observers
     * see a number before any load has run.
     */
    public LiveData<Integer> getNewBusinessUnits() {
        if(newBusinessUnits==null){
            newBusinessUnits = new MediatorLiveData<>();
            newBusinessUnits.setValue(0);
        }
        return newBusinessUnits;
    }

    /**
     * Each call issues a new query, but it always returns the same LiveData. The value arrives
     * later on the callback.
     */
    public MutableLiveData<Customer> getCompanyInfo(){

        if (customerLiveData==null){
            customerLiveData = new MediatorLiveData<>();
        }

        DataStore<Customer> dataStore = DataStore.collection("customer", Customer.class, StoreType.AUTO,bralelioClient);

        // The query matches on the stored customer id, so at most the first matching record is
        // used.
        String customerId = AppProperties.getUserCustomerId(context);
        Query query = new Query().equals("_id", customerId);

        dataStore.find(query,new BralelioReadCallback<Customer>() {
            @Override
            public void onSuccess(BralelioReadResponse<Customer> bralelioReadResponse) {
                // An empty result publishes nothing, so observers keep whatever value they last
                // saw.
                if(bralelioReadResponse.getResult().size()>0){
                    Customer customer = bralelioReadResponse.getResult().get(0);

                    // The preferences are written before setValue, so observers reacting to the
                    // customer already see the updated plan flags.
                    saveSubscription(customer);

                    customerLiveData.setValue(customer);

                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // On failure the LiveData receives null, and observers must handle that case.
                customerLiveData.setValue(null);
            }
        });

        return customerLiveData;
    }

    /**
     * Stores the status, plan id and an end date in preferences, then derives the "u_plan_active"
     * and "can_sync" flags. The stored end date is the cancellation time when it is positive, and
     * otherwise the subscription end date. For example, canceledAt=500 and endDate=900 stores 500,
     * while canceledAt=0 stores 900.
     */
    public void saveSubscription(Customer customer){
        long planEndDate = 0;

        if(customer.getSubscriptionCanceledAt() > 0){
            planEndDate = customer.getSubscriptionCanceledAt();
        }
        else {
            planEndDate = customer.getSubscriptionEndDate();
        }

        AppSharedPreference.putData(context, "status", customer.getStatus());
        AppSharedPreference.putLong(context, "u_plan_end_date", planEndDate);
        AppSharedPreference.putData(context, "u_plan_id", customer.getPlanId());

        // The plan id is read back through AppProperties after "u_plan_id" has been written above,
        // rather than taken from the customer directly.
        String planId = AppProperties.getUserPlanId(context);
        boolean isPlanActive = customer.getStatus().equals("active");

        // Any of the two fixed id strings, "-1", or an id that AppProperties.isNull accepts forces
        // the plan to inactive, whatever the status.
        if("111111111111111111111111".equals(planId) || "999999999999999999999999".equals(planId)
                || "-1".equals(planId) || AppProperties.isNull(planId)){
            isPlanActive = false;
        }
        else{
            if(!customer.getStatus().equals("active")){
                isPlanActive = false;
            }
            else {
                // This compares against the subscription end date, not the planEndDate stored
                // above. A cancelled plan therefore stays active until that end date if the status
                // is still "active".
                if(System.currentTimeMillis() > customer.getSubscriptionEndDate()){
                    isPlanActive = false;
                }
                else{
                    isPlanActive = true;
                }
            }
        }

        AppSharedPreference.putBoolean(context, "u_plan_active", isPlanActive);

        boolean isActive = AppProperties.isUserActive(context);

        // Syncing is allowed only when the plan is active and AppProperties also reports the user
        // as active.
        AppSharedPreference.putBoolean(context, "can_sync", isPlanActive && isActive);
    }

    public BusinessUnit getActiveBusinessUnit(){
        return businessUnitsDao.getActiveBusinessUnit();
    }

    /**
     * Fills the caller's LiveData with business units. It reads the local table when offline, and
     * otherwise calls the endpoint and saves the result first. The offline and failure paths
     * return only top-level units (parent_id IS NULL), while the online path returns the server
     * list with its nested sub-units.
     */
    public void loadBusinessUnits(MutableLiveData<List<BusinessUnit>> liveData) {

        // When created here the counter has no initial value, unlike in getNewBusinessUnits.
        if(newBusinessUnits==null){
            newBusinessUnits = new MediatorLiveData<>();
        }

        if (!Utils.isOnline(context)) {

            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... voids) {
                    // postValue is used because this runs on the AsyncTask background thread.
                    liveData.postValue(businessUnitsDao.getData(BusinessUnitsDao.QUERY_GET_ALL + " AND parent_id IS NULL"));
                    return null;
                }
            }.execute();

            // Returning here skips the network call completely when offline.
            return;
        }

        AsyncCustomEndpoints endpoints = new AsyncCustomEndpoints<EnterpriseUser>(EnterpriseUser.class,bralelioClient);
        GenericJson json = new GenericJson();
        // The endpoint receives the user's current groups under the "groups" key.
        json.set("groups",AppProperties.getUserGroupsCurrent());
        endpoints.callEndpoint("get-business-units", json, new BralelioClientCallback<EnterpriseUser>() {
            @Override
            public void onSuccess(EnterpriseUser enterpriseUser) {

                List<BusinessUnit> businessUnits = enterpriseUser.getBusinessUnits();

                // With exactly one unit the user's business unit is set automatically. If that
                // unit also has exactly one sub-unit, it becomes the user's department.
                if(businessUnits.size() == 1){
                    BusinessUnit businessUnit = businessUnits.get(0);
                    AppProperties.setUserBusinessUnit(context, businessUnit.getServerId());

                    if(businessUnit.getSubUnits() != null && businessUnit.getSubUnits().size() == 1){
                        BusinessUnit unit = businessUnit.getSubUnits().get(0);
                        AppProperties.setUserDepartment(context, unit.getServerId());
                    }
                }

                // this code is to run asynchronously
                new AsyncTask<Void, Void, List<BusinessUnit>>() {

                    @Override
                    protected List<BusinessUnit> doInBackground(Void... voids) {

                        // The save runs on the background thread so the recursive upserts stay off
                        // the callback thread.
                        Integer newRecs = saveBusinessUnits(businessUnits);

                        // Publishes the number of inserted units, not updated ones. For example, 3
                        // returned units with 1 already stored posts 2.
                        newBusinessUnits.postValue(newRecs);

                        List<String> userGroupsRemoved = AppProperties.getUserGroupsRemoved();

                        // Local data tied to groups the user has lost is deleted. A null or empty
                        // removed-groups list skips this step.
                        if(userGroupsRemoved != null && userGroupsRemoved.size() > 0){

                            //change userGroupsRemoved to comma separated string
                            String groupsCsv = AppProperties.getCsvQueryStringFromList(userGroupsRemoved);

                            // Most tables key the removed rows by dept_id. Job roles use group_id,
                            // and hazards, consequences and controls use groupBralelio.
                            String queryString = "dept_id IN(" + groupsCsv +")";
                            commonDao.deleteData(ClientDao.TABLE_NAME, queryString);
                            commonDao.deleteData(SitesDao.TABLE_NAME,queryString);
                            commonDao.deleteData(WorkAreaDao.TABLE_NAME, queryString);
                            commonDao.deleteData(JobRoleDao.TABLE_NAME,"group_id IN(" + groupsCsv +")");
                            commonDao.deleteData(TeamMemberDao.TABLE_NAME,queryString);
                            commonDao.deleteData(JobStepDao.TABLE_NAME,queryString);
                            commonDao.deleteData(KeyTasksDao.TABLE_NAME, queryString);
                            commonDao.deleteData(TemplatesDao.TABLE_NAME, queryString);

                            commonDao.deleteData(HazardsDao.TABLE_NAME, "groupBralelio IN(" + groupsCsv +")");
                            commonDao.deleteData(ConsequencesDao.TABLE_NAME, "groupBralelio IN(" + groupsCsv +")");
                            commonDao.deleteData("tblControls", "groupBralelio IN(" + groupsCsv +")");

                        }

                        return businessUnits;
                    }

                    @Override
                    protected void onPostExecute(List<BusinessUnit> businessUnits) {
                        // onPostExecute runs on the main thread, so setValue is used. The saved
                        // server list is passed on to team members only after the database writes
                        // have finished.
                        liveData.setValue(businessUnits);
                        teamMembersRepository.saveTeamMembers(businessUnits);
                    }
                }.execute();


            }

            @Override
            public void onFailure(Throwable throwable) {

                // On endpoint failure the result falls back to the stored top-level units.
                List<BusinessUnit> businessUnits = businessUnitsDao.getData(BusinessUnitsDao.QUERY_GET_ALL + " AND parent_id IS NULL");
                liveData.setValue(businessUnits);
            }
        });

    }

    /**
     * Upserts top-level units keyed by server id and returns how many were inserted, counting
     * sub-units at every depth. A local id above 0 means the row exists and only its name,
     * modified time and server id are updated. For example, a new unit with one new and one
     * existing sub-unit returns 2.
     */
    public int saveBusinessUnits(List<BusinessUnit> businessUnits) {

        int newRecs = 0;

        for (BusinessUnit bUnit : businessUnits) {

            //save department
            long localDepartmentId = businessUnitsDao.getIdByServerId(bUnit.getServerId());
            if (localDepartmentId > 0) {
                String id = String.valueOf(localDepartmentId);
                businessUnitsDao.updateData(id, bUnit.getName(), bUnit.getMetadata().getLmt(), bUnit.getServerId());
            } else {
                String name = bUnit.getName();

                // Top-level inserts pass no parent id, which is why the offline query can find
                // them with parent_id IS NULL.
                businessUnitsDao.insertData(bUnit.getServerId(), name, bUnit.getMetadata().getLmt(), bUnit.getCustomerId());

                newRecs++;
            }

            //save sub units
            if (bUnit.getSubUnits() != null && bUnit.getSubUnits().size() > 0) {

                // Sub-units go through the private overload so that their parent's server id is
                // recorded.
                newRecs += saveBusinessUnits(bUnit, bUnit.getSubUnits());
            }

        }

        return newRecs;
    }

    /**
     * Same upsert as the public method, but new rows store the parent's server id. It recurses
     * once per nesting level.
     */
    private int saveBusinessUnits(BusinessUnit parentUnit, List<BusinessUnit> subUnits) {

        int newRecs = 0;

        for (BusinessUnit bUnit : subUnits) {

            //save department
            long localDepartmentId = businessUnitsDao.getIdByServerId(bUnit.getServerId());
            if (localDepartmentId > 0) {
                String id = String.valueOf(localDepartmentId);
                businessUnitsDao.updateData(id, bUnit.getName(), bUnit.getMetadata().getLmt(), bUnit.getServerId());
            } else {
                String name = bUnit.getName();

                businessUnitsDao.insertData(bUnit.getServerId(), name, bUnit.getMetadata().getLmt(), parentUnit.getServerId(), bUnit.getCustomerId());

                newRecs++;
            }

            //save sub units
            if (bUnit.getSubUnits() != null && bUnit.getSubUnits().size() > 0) {
                newRecs += saveBusinessUnits(bUnit, bUnit.getSubUnits());
            }

        }

        return newRecs;
    }

}
