/*
 * Keeps the device's JSA tables in step with a synced remote "jsa" collection and hands results to
 * the UI through LiveData. Server reads follow one pattern: sync or pull with a query, read the
 * same query back from the local sync store, then save the records into the SQLite tables through
 * JSADao and its helper DAOs. If the call fails or the pull brings no records, the code reads the
 * SQLite tables directly instead. Background work runs in AsyncTask subclasses or plain threads
 * that hold DAOs through weak references and deliver results into LiveData owned by this class and
 * its base class. Local writes are inserts, updates, status flags and clearing the temporary edit
 * tables.
 */
package com.valsabex.tst.repository.forms;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.api.client.json.GenericJson;
import com.bralelio.android.Client;
import com.bralelio.android.callback.BralelioReadCallback;
import com.bralelio.android.store.DataStore;
import com.bralelio.android.sync.BralelioPullCallback;
import com.bralelio.android.sync.BralelioPushResponse;
import com.bralelio.android.sync.BralelioSyncCallback;
import com.bralelio.java.Query;
import com.bralelio.java.model.BralelioPullResponse;
import com.bralelio.java.model.BralelioReadResponse;
import com.bralelio.java.query.AbstractQuery;
import com.bralelio.java.store.StoreType;
import com.valsabex.tst.beans.JSABean;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.database.ClientDao;
import com.valsabex.tst.database.CommonDao;
import com.valsabex.tst.database.ConsequencesDao;
import com.valsabex.tst.database.ControlsDao;
import com.valsabex.tst.database.HazardsDao;
import com.valsabex.tst.database.JSADao;
import com.valsabex.tst.database.JobRoleDao;
import com.valsabex.tst.database.JobStepDao;
import com.valsabex.tst.database.KeyTasksDao;
import com.valsabex.tst.database.SitesDao;
import com.valsabex.tst.database.TeamMemberDao;
import com.valsabex.tst.database.WorkAreaDao;

import java.lang.ref.WeakReference;
import java.util.List;

import javax.inject.Singleton;

import org.apache.commons.lang3.StringUtils;

/**
 * Repository for JSA forms that joins the remote store with the local tables, which are spread
 * across many DAOs because a JSA record has child rows and lookup rows.
 */
@Singleton
public class JsaRepository extends FormRepository<JSABean> {

    /**
     * Created lazily by getActiveForms and then reused, so every observer of active forms shares
     * one instance.
     */
    private MutableLiveData<List<JSABean>> activeJsaLiveData;

    /**
     * DAOs for the child rows of a JSA (steps, tasks, hazards, consequences, controls); together
     * with the lookup DAOs below they are passed to saveJSARecord, which needs all of them to
     * store one record.
     */
    private JobStepDao jobStepDao;
    private KeyTasksDao keyTasksDao;
    private HazardsDao hazardsDao;
    private ConsequencesDao consequencesDao;
    private ControlsDao controlsDao;

    /**
     * DAOs for the client, site, work area, team and role data that a saved JSA record refers to.
     */
    private ClientDao clientDao;
    private SitesDao sitesDao;
    private WorkAreaDao workAreaDao;
    private TeamMemberDao teamMemberDao;
    private JobRoleDao jobRoleDao;

    /**
     * Sync-type store: sync and pull fill its local cache, and find then reads from that cache, so
     * a find only sees what an earlier pull brought in.
     */
    private DataStore<JSABean> jsaCollection;

    /**
     * Every DAO is built from the application, not an activity, so the repository does not hold a
     * screen context.
     */
    public JsaRepository(Application application, Client client){
        super(application, client);
        jobStepDao = new JobStepDao(application);
        keyTasksDao = new KeyTasksDao(application);
        hazardsDao = new HazardsDao(application);
        consequencesDao = new ConsequencesDao(application);
        controlsDao = new ControlsDao(application);

        clientDao = new ClientDao(application);
        sitesDao = new SitesDao(application);
        workAreaDao = new WorkAreaDao(application);
        teamMemberDao = new TeamMemberDao(application);
        jobRoleDao = new JobRoleDao(application);
        jsaCollection = DataStore.collection("jsa", JSABean.class, StoreType.SYNC, client);
    }

    @Override
    protected String getLastModifiedDate() {
       // Uses the last modified timestamp of tblJSA as kept by the common DAO.
       return  commonDao.getLastModifiedTimestamp("tblJSA");
    }

    /**
     * Reads only the local tables; no server call is made.
     */
    protected void loadAllForms(SafetyFormBean.Status formStatus) {
        new FetchAllJsa(mContext, formListLiveData, jsaDao).execute(formStatus);
    }

    /**
     * Pushes local changes and pulls matching records. Only the failure and pull-success callbacks
     * do any work; the push and start callbacks are empty.
     */
    protected void downloadFromServer(Query query, SafetyFormBean.Status formStatus) {
        jsaCollection.sync(query, new BralelioSyncCallback() {
            @Override
            public void onSuccess(BralelioPushResponse bralelioPushResponse, BralelioPullResponse bralelioPullResponse) {

            }

            @Override
            public void onFailure(Throwable throwable) {
                // On sync failure the list is still filled, from the local tables, so the UI is
                // never left waiting for the server.
                throwable.printStackTrace();
                new FetchAllJsa(mContext, formListLiveData, jsaDao).execute(formStatus);
            }

            @Override
            public void onPullStarted() {

            }

            @Override
            public void onPullSuccess(BralelioPullResponse bralelioPullResponse) {
                // Reads back with the same query to get the records that the pull just placed in
                // the store's cache.
                jsaCollection.find(query, new BralelioReadCallback<JSABean>() {
                    @Override
                    public void onSuccess(BralelioReadResponse<JSABean> bralelioReadResponse) {
                        // Decides with the pull count, not the size of the read result. For
                        // example, a pull of 0 records loads the local list even if the cache
                        // holds older records for this query.
                        if (bralelioPullResponse.getCount() > 0) {
                            // Saves each pulled record locally and refreshes the list, and also
                            // the count LiveData kept for this status in the base class's
                            // formCounts.
                            new AddRecordsFromServer(formListLiveData,formCounts.get(formStatus), mContext,commonDao,
                                    jsaDao,clientDao,sitesDao, workAreaDao, jobRoleDao, teamMemberDao, jobStepDao, keyTasksDao,
                                    hazardsDao, consequencesDao, controlsDao, bralelioReadResponse.getResult())
                                    .execute(formStatus);
                        } else {
                            // Nothing new came down, so the local list is shown as it is.
                            new FetchAllJsa(mContext, formListLiveData, jsaDao).execute(formStatus);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        throwable.printStackTrace();
                        // A failed read after a good pull also falls back to the local list.
                        new FetchAllJsa(mContext, formListLiveData, jsaDao).execute(formStatus);
                    }
                });
            }

            @Override
            public void onPushStarted() {

            }

            @Override
            public void onPushSuccess(BralelioPushResponse bralelioPushResponse) {

            }
        });
    }

    /**
     * Paged version of the sync above. The flow is the same, but the page number goes to both the
     * saving task and the local fallback, which pass it to the base query builder.
     */
    protected void downloadFromServer(Query query, SafetyFormBean.Status formStatus, int page) {
        jsaCollection.sync(query, new BralelioSyncCallback() {
            @Override
            public void onSuccess(BralelioPushResponse bralelioPushResponse, BralelioPullResponse bralelioPullResponse) {

            }

            @Override
            public void onFailure(Throwable throwable) {
                throwable.printStackTrace();
                new FetchAllJsa(mContext, formListLiveData, jsaDao, page).execute(formStatus);
            }

            @Override
            public void onPullStarted() {

            }

            @Override
            public void onPullSuccess(BralelioPullResponse bralelioPullResponse) {
                jsaCollection.find(query, new BralelioReadCallback<JSABean>() {
                    @Override
                    public void onSuccess(BralelioReadResponse<JSABean> bralelioReadResponse) {
                        if (bralelioPullResponse.getCount() > 0) {
                            new AddRecordsFromServer(formListLiveData,formCounts.get(formStatus), mContext,commonDao,
                                    jsaDao,clientDao,sitesDao, workAreaDao, jobRoleDao, teamMemberDao, jobStepDao, keyTasksDao,
                                    hazardsDao, consequencesDao, controlsDao, bralelioReadResponse.getResult(), page)
                                    .execute(formStatus);
                        } else {
                            // Local fallback for the same page when the pull brought nothing.
                            new FetchAllJsa(mContext, formListLiveData, jsaDao, page).execute(formStatus);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        throwable.printStackTrace();
                        new FetchAllJsa(mContext, formListLiveData, jsaDao, page).execute(formStatus);
                    }
                });
            }

            @Override
            public void onPushStarted() {

            }

            @Override
            public void onPushSuccess(BralelioPushResponse bralelioPushResponse) {

            }
        });
    }

    /**
     * Looks up by local row id. The thread pool executor lets this run in parallel rather than
     * waiting in the default serial AsyncTask queue behind list loads.
     */
    protected void fetchDocument(long id) {
        new FetchLocalDocument(documentLiveData, jsaDao).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, id);
    }

    /**
     * Looks up by server id: pulls the single record whose _id matches, saves it into the local
     * tables and publishes the saved record. If the pull returns nothing or a call fails,
     * documentLiveData is left unchanged.
     */
    protected void fetchDocument(String id) {
        Query query = new Query().equals("_id", id);
        jsaCollection.pull(query, new BralelioPullCallback() {
            @Override
            public void onSuccess(BralelioPullResponse bralelioPullResponse) {
                jsaCollection.find(query, new BralelioReadCallback<JSABean>() {
                    @Override
                    public void onSuccess(BralelioReadResponse<JSABean> bralelioReadResponse) {
                        if (bralelioPullResponse.getCount() > 0) {
                            // The query matches on _id, so only the first result is used.
                            JSABean jsaBean = bralelioReadResponse.getResult().get(0);
                            documentLiveData.setValue(jsaDao.saveJSARecord(mContext, commonDao, jobRoleDao, clientDao, sitesDao,
                                    workAreaDao, teamMemberDao,
                                    jobStepDao, keyTasksDao, hazardsDao, controlsDao, consequencesDao, jsaBean));
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
            }

            @Override
            public void onFailure(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    protected void fetchCount(SafetyFormBean.Status status) {
        // Counting runs on the thread pool for the same reason as the local document lookup.
        new FetchCount(formCount, jsaDao).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, status);
    }

    /**
     * Each call starts a new fetch even when the LiveData already exists, so observers get fresh
     * data on every call.
     */
    public LiveData<List<JSABean>> getActiveForms() {
        if (activeJsaLiveData == null) {
            activeJsaLiveData = new MutableLiveData<>();
        }
        fetchActiveForms();
        return activeJsaLiveData;
    }

    private void fetchActiveForms() {
        // Starts from the user's base query and keeps only forms with no end_time, newest
        // start_time first.
        Query query = AppProperties.getQuery(mContext);
        GenericJson genericJson = new GenericJson();
        // Matches records where end_time is absent on the server, the same condition the local
        // fallback writes as "end_time is null".
        genericJson.put("$exists", false);

        query.equals("end_time", genericJson);
        query.addSort("start_time", AbstractQuery.SortOrder.DESC);

        jsaCollection.pull(query, new BralelioPullCallback() {
            @Override
            public void onSuccess(BralelioPullResponse bralelioPullResponse) {
                jsaCollection.find(query, new BralelioReadCallback<JSABean>() {
                    @Override
                    public void onSuccess(BralelioReadResponse<JSABean> bralelioReadResponse) {
                        if (bralelioPullResponse.getCount() > 0) {
                            List<JSABean> results = bralelioReadResponse.getResult();
                            // Server records do not carry the SQLite row id, so each one is looked
                            // up by server id to let the UI open the local row.
                            for (JSABean jsa : results) jsa.setLocalId(jsaDao.getLocalIdByServerId(jsa.getServerId()));
                            // Server results are shown directly and are not saved into the local
                            // tables here.
                            activeJsaLiveData.setValue(results);
                        } else new FetchActiveJsa(mContext, activeJsaLiveData, jsaDao).execute();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        throwable.printStackTrace();
                        new FetchActiveJsa(mContext, activeJsaLiveData, jsaDao).execute();
                    }
                });
            }

            @Override
            public void onFailure(Throwable throwable) {
                throwable.printStackTrace();
                // A pull failure falls back to the local open forms as well.
                new FetchActiveJsa(mContext, activeJsaLiveData, jsaDao).execute();
            }
        });
    }

    /**
     * Writes 1 or 0 into the signed column; for example id 7 with isComplete true sets signed to
     * "1" where "id=7".
     */
    public void signaturesComplete(long id, boolean isComplete) {
        commonDao.updateTableField("tblJSA", "signed", String.valueOf(isComplete ? 1 : 0), "id=" + String.valueOf(id));
    }

    /**
     * The insert runs on a new thread, so the method returns at once and the new row id arrives
     * later by postValue, which is allowed off the main thread.
     */
    @Override
    public LiveData<Long> saveNew(JSABean jsa) {
        MutableLiveData<Long> newJsaRecord = new MutableLiveData<>();
        new Thread(() -> {
           // StringUtils.defaultString uses the user's value from AppProperties only when the
           // bean's value is null; an empty string is kept. The customer id always comes from
           // AppProperties.
           String user_id = StringUtils.defaultString(jsa.getCreatorId(), AppProperties.getUserId(mContext));
           String cust_id = AppProperties.getUserCustomerId(mContext);
           String business_id = StringUtils.defaultString(jsa.getBusinessUnitId(), AppProperties.getUserBusinessUnitId(mContext));
           String dept_id = StringUtils.defaultString(jsa.getDeptId(), AppProperties.getUserDepartmentId(mContext));
            // Client, site and work area values are parsed as integers; a non-numeric value throws
            // on this thread, which then ends without posting an id.
            newJsaRecord.postValue(jsaDao.insertData(jsa.getDisplayName(), Integer.parseInt(jsa.getClient().getValue()),
                    jsa.getClientName(), Integer.parseInt(jsa.getJobSite().getValue()), jsa.getJobSiteName(), Integer.parseInt(jsa.getWorkArea().getValue()),
                    jsa.getWorkAreaName(), jsa.getAddress(), jsa.getActivity(),
                    jsa.getWorkPermitNum(), jsa.getDateTime(), jsa.getStartTime(), jsa.getWrittenById(), jsa.getAuthorName(),
                    jsa.getCompletionStatus().toString(), user_id, cust_id,
                    business_id, dept_id, jsa.getServerId(), AppProperties.getUserOwnerKey(mContext),
                    jsa.getTemplateId(), jsa.isTemplateModified()));
        }).start();
        return newJsaRecord;
    }

    @Override
    public LiveData<Long> update(JSABean jsa) {
        // Like saveNew, the update runs off the main thread and the result is posted later.
        MutableLiveData<Long> updateLiveData = new MutableLiveData<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                jsaDao.updateData(jsa);
                // Posts the bean's own local id once updateData returns, not a value produced by
                // the DAO.
                updateLiveData.postValue(jsa.getLocalId());
            }
        }).start();
        return updateLiveData;
    }

    public void populateTempTables(long jsaId) {
        // Asks JSADao to fill the temporary edit tables for this JSA; clearTempData empties them
        // again.
        jsaDao.populateTempTablesForEdit(jsaId);
    }

    @Override
    public long clearTempData() {
        //clear the temp tables
        teamMemberDao.clearTempTable();
        // All five child temp tables are cleared, but only the count returned by the consequences
        // DAO is passed back to the caller.
        jobStepDao.clearTempTable();
        keyTasksDao.clearTempTable();
        hazardsDao.clearTempTable();
        controlsDao.clearTempTable();
        return consequencesDao.clearTempTable();
    }

    public void setJsaSaved(int id) {
        // In the status column "S" marks saved and "D" marks archived; the list queries keep only
        // "A" rows, and FetchCount counts "S" and "D" on their own.
        jsaDao.updateTableField("status", "S", id);
    }

    public void setJsaArchived(int id) {
        jsaDao.updateTableField("status", "D", id);
    }

    public void setJsaComplete(int id) {
        // jsa_status holds completion: "C" complete, "I" incomplete; the completed and draft list
        // and count queries filter on these letters.
        jsaDao.updateTableField("jsa_status", "C", id);
    }

    public void setJsaIncomplete(int id) {
        jsaDao.updateTableField("jsa_status", "I", id);
    }

    public List<JSABean> getByDaysOld(int days) {
        // Runs on the caller's thread, with no AsyncTask or LiveData in between.
        return jsaDao.getAllByDaysOld(days);
    }

    /**
     * Saves a batch of pulled records into the local tables, then lets the base class reload the
     * list. Every DAO and the context are held weakly, so a running task does not keep them from
     * being garbage collected.
     */
    public static class AddRecordsFromServer extends AddDataFromServer<JSABean> {
        private List<JSABean> newJsaRecords;
        private WeakReference<JSADao> jsaDaoRef;
        private WeakReference<ClientDao> clientDaoRef;
        private WeakReference<SitesDao> sitesDaoRef;
        private WeakReference<WorkAreaDao> workAreaDaoRef;
        private WeakReference<JobRoleDao> roleDaoRef;
        private WeakReference<TeamMemberDao> teamDaoRef;
        private WeakReference<JobStepDao> jobStepDaoRef;
        private WeakReference<KeyTasksDao> keyTaskDaoRef;
        private WeakReference<HazardsDao> hazardsDaoRef;
        private WeakReference<ConsequencesDao> consequencesDaoRef;
        private WeakReference<ControlsDao> controlsDaoRef;
        private JSABean.Field field;

        public AddRecordsFromServer(MutableLiveData<List<JSABean>> liveData, MutableLiveData<Integer> countLiveData, Context context,
                                    CommonDao commonDao, JSADao jsaDao, ClientDao clientDao, SitesDao sitesDao, WorkAreaDao workAreaDao,
                                    JobRoleDao jobRoleDao, TeamMemberDao teamMemberDao, JobStepDao jobStepDao, KeyTasksDao keyTasksDao,
                                    HazardsDao hazardsDao, ConsequencesDao consequencesDao, ControlsDao controlsDao,
                                    List<JSABean> newJsaRecords) {
            super(liveData, countLiveData, context, commonDao);
            this.newJsaRecords = newJsaRecords;
            activityRef = new WeakReference<>(context);
            commonDaoRef = new WeakReference<>(commonDao);
            jsaDaoRef = new WeakReference<>(jsaDao);
            clientDaoRef = new WeakReference<>(clientDao);
            sitesDaoRef = new WeakReference<>(sitesDao);
            workAreaDaoRef = new WeakReference<>(workAreaDao);
            roleDaoRef = new WeakReference<>(jobRoleDao);
            teamDaoRef = new WeakReference<>(teamMemberDao);
            jobStepDaoRef = new WeakReference<>(jobStepDao);
            keyTaskDaoRef = new WeakReference<>(keyTasksDao);
            hazardsDaoRef = new WeakReference<>(hazardsDao);
            consequencesDaoRef = new WeakReference<>(consequencesDao);
            controlsDaoRef = new WeakReference<>(controlsDao);
        }

        /**
         * Paged version; it only differs in passing page to the base constructor.
         */
        public AddRecordsFromServer(MutableLiveData<List<JSABean>> liveData, MutableLiveData<Integer> countLiveData, Context context,
                                    CommonDao commonDao, JSADao jsaDao, ClientDao clientDao, SitesDao sitesDao, WorkAreaDao workAreaDao,
                                    JobRoleDao jobRoleDao, TeamMemberDao teamMemberDao, JobStepDao jobStepDao, KeyTasksDao keyTasksDao,
                                    HazardsDao hazardsDao, ConsequencesDao consequencesDao, ControlsDao controlsDao,
                                    List<JSABean> newJsaRecords, int page) {
            super(liveData, countLiveData, context, commonDao, page);
            this.newJsaRecords = newJsaRecords;
            activityRef = new WeakReference<>(context);
            commonDaoRef = new WeakReference<>(commonDao);
            jsaDaoRef = new WeakReference<>(jsaDao);
            clientDaoRef = new WeakReference<>(clientDao);
            sitesDaoRef = new WeakReference<>(sitesDao);
            workAreaDaoRef = new WeakReference<>(workAreaDao);
            roleDaoRef = new WeakReference<>(jobRoleDao);
            teamDaoRef = new WeakReference<>(teamMemberDao);
            jobStepDaoRef = new WeakReference<>(jobStepDao);
            keyTaskDaoRef = new WeakReference<>(keyTasksDao);
            hazardsDaoRef = new WeakReference<>(hazardsDao);
            consequencesDaoRef = new WeakReference<>(consequencesDao);
            controlsDaoRef = new WeakReference<>(controlsDao);
        }

        /**
         * Each bean is saved only while all thirteen weak references still resolve; once any has
         * been collected, the remaining beans are skipped without error. Saved records are
         * appended to listData before the base method runs.
         */
        @Override
        public List<JSABean> saveNewData(String query) {
            for (JSABean bean : newJsaRecords) {
                if (jsaDaoRef.get()!=null && commonDaoRef.get()!=null && activityRef.get()!=null && roleDaoRef.get()!=null &&
                clientDaoRef.get()!=null && sitesDaoRef.get()!=null && workAreaDaoRef.get()!=null && teamDaoRef.get()!=null &&
                jobStepDaoRef.get()!=null && keyTaskDaoRef.get()!=null && hazardsDaoRef.get()!=null && controlsDaoRef.get()!=null &&
                consequencesDaoRef.get()!=null) {
                    JSABean newRecord = jsaDaoRef.get().saveJSARecord(activityRef.get(),commonDaoRef.get(), roleDaoRef.get(), clientDaoRef.get(),
                            sitesDaoRef.get(),workAreaDaoRef.get(), teamDaoRef.get(), jobStepDaoRef.get(), keyTaskDaoRef.get(),
                            hazardsDaoRef.get(), controlsDaoRef.get(), consequencesDaoRef.get(), bean);
                    listData.add(newRecord);
                }
            }
            return super.saveNewData(query);
        }

        /*
        Get data for display list using the JSADao
         */
        @Override
        public List<JSABean> getData(String query) {
            // getDataShow returns the reduced display columns named in the queries below.
            return jsaDaoRef.get().getDataShow(query);
        }

        /**
         * COMPLETED keeps jsa_status 'C' and DRAFT keeps 'I'; any other status returns every row
         * whose status is 'A'.
         */
        @Override
        public String getQuery(SafetyFormBean.Status status) {
            switch (status) {
                case COMPLETED:
                    return "SELECT DISTINCT file_name, activity_name, work_area_name, site_name, company_name, date, id from tblJSA WHERE status='A' AND jsa_status = 'C' ";
                case DRAFT:
                    return "SELECT DISTINCT file_name, activity_name, work_area_name, site_name, company_name, date, id from tblJSA WHERE status='A' AND jsa_status = 'I' ";
                default:
                    return "SELECT DISTINCT file_name, activity_name, work_area_name, site_name, company_name, date, id from tblJSA WHERE status='A'";
            }
        }
    }

    /**
     * Local fallback for active forms: rows still marked 'A' whose end_time is null, with the base
     * class's getBasicQuery appended.
     */
    protected static class FetchActiveJsa extends FetchAllForms<JSABean> {
        private MutableLiveData<List<JSABean>> liveData;
        private WeakReference<JSADao> jsaDaoRef;

        private FetchActiveJsa(Context context, MutableLiveData<List<JSABean>> liveData, JSADao jsaDao) {
            super(context);
            this.liveData = liveData;
            this.jsaDaoRef = new WeakReference<>(jsaDao);
        }

        @Override
        protected List<JSABean> doInBackground(SafetyFormBean.Status... status) {
            String query = "SELECT * from tblJSA WHERE status='A' AND end_time is null" + getBasicQuery();
            if (jsaDaoRef.get() != null) {
                return jsaDaoRef.get().getData(query);
            }
            // Null means the DAO was collected; onPostExecute then leaves the LiveData as it was.
            return null;
        }

        @Override
        protected void onPostExecute(List<JSABean> s) {
            if (s != null) {
                liveData.setValue(s);
            }
        }
    }

    protected static class FetchAllJsa extends FetchAllForms<JSABean> {
        private MutableLiveData<List<JSABean>> liveData;
        /**
         * Stays 0 when the three-argument constructor is used, so unpaged loads pass page 0 to
         * getBasicQuery.
         */
        int page = 0;
        private WeakReference<JSADao> jsaDaoRef;

        private FetchAllJsa(Context context, MutableLiveData<List<JSABean>> liveData, JSADao jsaDao) {
            super(context);
            this.liveData = liveData;
            this.jsaDaoRef = new WeakReference<>(jsaDao);
        }

        private FetchAllJsa(Context context, MutableLiveData<List<JSABean>> liveData, JSADao jsaDao, int page) {
            super(context);
            this.liveData = liveData;
            this.jsaDaoRef = new WeakReference<>(jsaDao);
            this.page = page;
        }

        @Override
        protected List<JSABean> doInBackground(SafetyFormBean.Status... status) {
            // Keeps 'A' rows whose jsa_status equals the requested status's string form or 'S'.
            // Only the first status passed to execute is used.
            String query = "SELECT DISTINCT file_name, activity_name, work_area_name, site_name, company_name, date, id from tblJSA WHERE status='A' AND jsa_status IN('"
                    + status[0].toString() + "','S')" + getBasicQuery(page);
            if (jsaDaoRef.get() != null) {
                return jsaDaoRef.get().getDataShow(query);
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<JSABean> s) {
            if (s != null) {
                liveData.setValue(s);
            }
        }

    }

    /**
     * Loads one JSA by local id. Unlike the list tasks it publishes null too, when the id is null,
     * the DAO was collected or getById finds nothing.
     */
    protected static class FetchLocalDocument extends AsyncTask<Long, Void, JSABean> {
        private MutableLiveData<JSABean> liveData;
        private WeakReference<JSADao> jsaDaoRef;

        private FetchLocalDocument(MutableLiveData<JSABean> liveData, JSADao jsaDao) {
            this.liveData = liveData;
            this.jsaDaoRef = new WeakReference<>(jsaDao);
        }

        @Override
        protected JSABean doInBackground(Long... ids) {
            Long id = ids[0];
            // A null id skips the lookup rather than passing null to getById.
            if (jsaDaoRef.get()!=null && id!=null) {
                return jsaDaoRef.get().getById(id);
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSABean jsaBean) {
            liveData.setValue(jsaBean);
        }
    }

    /**
     * Counts JSA rows for one status and publishes the number, or null when the status is null or
     * the DAO was collected.
     */
    protected static class FetchCount extends AsyncTask<SafetyFormBean.Status, Void, Integer> {
        private MutableLiveData<Integer> liveData;
        private WeakReference<JSADao> jsaDaoRef;

        private FetchCount(MutableLiveData<Integer> liveData, JSADao jsaDao) {
            this.liveData = liveData;
            this.jsaDaoRef = new WeakReference<>(jsaDao);
        }

        @Override
        protected Integer doInBackground(SafetyFormBean.Status... status) {
            SafetyFormBean.Status formStatus = status[0];
            if (jsaDaoRef.get()!=null && formStatus!=null) {
                return jsaDaoRef.get().getCount(getQuery(formStatus));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Integer i) {
            liveData.setValue(i);
        }

        /**
         * Counts for ACTIVE, SAVED and DELETED filter on the status column, while COMPLETED and
         * DRAFT filter only on jsa_status, so a completed row is counted whatever its status
         * letter.
         */
        public String getQuery(SafetyFormBean.Status status) {
            switch (status) {
                case ACTIVE:
                    return "SELECT count(*) from tblJSA WHERE status='A'";
                case COMPLETED:
                    return "SELECT count(*) from tblJSA WHERE jsa_status='C'";
                case DRAFT:
                    return "SELECT count(*) from tblJSA WHERE jsa_status='I'";
                case SAVED:
                    return "SELECT count(*) from tblJSA WHERE status='S'";
                case DELETED:
                    return "SELECT count(*) from tblJSA WHERE status='D'";
                default:
                    return "SELECT DISTINCT file_name, activity_name, work_area_name, site_name, company_name, date, id from tblJSA WHERE status='D'";
            }
        }
    }
}
