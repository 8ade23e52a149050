/*
 * Keeps near-miss forms in step between local database tables and a remote "near-miss" sync
 * collection, and publishes them through LiveData fields inherited from FormRepository. Local
 * reads run in AsyncTask subclasses that query NearMissDao, attach each form's hazards and
 * controls, and set the results on the list, document or count LiveData. Downloads sync the
 * collection, read the pulled records back, and hand them to AddRecordsFromServer to be stored
 * locally, falling back to a local-only list load when the sync or read fails or nothing is
 * pulled. New and edited forms are written on plain threads that post the resulting local id. The
 * tasks hold their DAOs through weak references, and several of them return early when a reference
 * has been cleared.
 */
package com.valsabex.tst.repository.forms;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bralelio.android.Client;
import com.bralelio.android.callback.BralelioReadCallback;
import com.bralelio.android.store.DataStore;
import com.bralelio.android.sync.BralelioPullCallback;
import com.bralelio.android.sync.BralelioPushResponse;
import com.bralelio.android.sync.BralelioSyncCallback;
import com.bralelio.java.Query;
import com.bralelio.java.model.BralelioPullResponse;
import com.bralelio.java.model.BralelioReadResponse;
import com.bralelio.java.store.StoreType;
import com.valsabex.tst.beans.NearMissBean;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.database.CommonDao;
import com.valsabex.tst.database.ControlsDao;
import com.valsabex.tst.database.HazardsDao;
import com.valsabex.tst.database.JSADao;
import com.valsabex.tst.database.NearMissDao;
import com.valsabex.tst.model.KCStopTheJobBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class NearMissRepository extends FormRepository<NearMissBean> {
    /**
     * Sync-type store for the remote "near-miss" collection; its records arrive as
     * KCStopTheJobBean and become NearMissBean once saved through NearMissDao.
     */
    private DataStore<KCStopTheJobBean> nearMissCollection;
    private HazardsDao hazardsDao;
    private ControlsDao controlsDao;
    private NearMissDao nearMissDao;
    private MutableLiveData<List<NearMissBean>> nearMissLiveData;

    /**
     * All three DAOs are built from the same context, and the collection is bound to the client
     * given here.
     */
    public NearMissRepository(Context context, Client client) {
        super(context, client);
        hazardsDao = new HazardsDao(context);
        controlsDao = new ControlsDao(context);
        nearMissDao = new NearMissDao(context);
        nearMissCollection = DataStore.collection("near-miss", KCStopTheJobBean.class, StoreType.SYNC, client);
    }

    @Override
    protected String getLastModifiedDate() {
        // Reads the last-modified timestamp that the inherited commonDao keeps for the near-miss
        // table.
        return commonDao.getLastModifiedTimestamp(NearMissDao.TABLE_NAME);
    }

    /**
     * COMPLETED and DRAFT get filtered queries; every other status, such as ACTIVE, gets the
     * unfiltered QUERY_GET_ALL, and no ORDER BY is added here.
     */
    public String getQuery(SafetyFormBean.Status status) {
        switch (status) {
            case COMPLETED:
                return NearMissDao.QUERY_GET_ALL_COMPLETE;
            case DRAFT:
                return NearMissDao.QUERY_GET_ALL_INCOMPLETE;
            default:
                return NearMissDao.QUERY_GET_ALL;
        }
    }

    @Override
    protected void fetchCount(SafetyFormBean.Status status) {
        // Runs on the thread pool executor, so the count is not queued behind tasks started with
        // execute(); the result lands in formCount.
        new FetchCount(formCount, nearMissDao).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, status);
    }

    @Override
    protected void loadAllForms(SafetyFormBean.Status status) {
        // execute() uses AsyncTask's serial executor, so this load waits for any earlier task
        // started the same way.
        new FetchAllDocuments(formListLiveData, nearMissDao, hazardsDao, controlsDao).execute(status);
    }

    @Override
    protected void downloadFromServer(Query query, SafetyFormBean.Status formStatus){
        // A sync both pushes and pulls, but only the pull-success and failure callbacks act; the
        // other callbacks are left empty.
        nearMissCollection.sync(query, new BralelioSyncCallback() {
            @Override
            public void onPullStarted() {

            }

            @Override
            public void onPushStarted() {

            }

            @Override
            public void onPushSuccess(BralelioPushResponse bralelioPushResponse) {

            }

            @Override
            public void onPullSuccess(final BralelioPullResponse bralelioPullResponse) {
                // With at least one pulled record, the query's records are read from the store and
                // saved locally; with none, the list is rebuilt from local tables only.
                if(bralelioPullResponse.getCount() > 0){

                    nearMissCollection.find(query, new BralelioReadCallback<KCStopTheJobBean>() {
                        @Override
                        public void onSuccess(BralelioReadResponse<KCStopTheJobBean> bralelioReadResponse) {
                            // formCounts.get(formStatus) hands over the count LiveData that
                            // belongs to this status, so the saving task can update the matching
                            // count.
                            new AddRecordsFromServer(formListLiveData, formCounts.get(formStatus), mContext, commonDao, nearMissDao, jsaDao, bralelioReadResponse.getResult(), hazardsDao, controlsDao).execute(formStatus);
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            throwable.printStackTrace();
                            // A failed read still fills the list from local data, so observers
                            // receive a value either way.
                            new FetchAllDocuments(formListLiveData, nearMissDao, hazardsDao, controlsDao).execute(formStatus);
                        }
                    });
                }else {
                    new FetchAllDocuments(formListLiveData, nearMissDao, hazardsDao, controlsDao).execute(formStatus);
                }
            }

            @Override
            public void onSuccess(BralelioPushResponse bralelioPushResponse, BralelioPullResponse bralelioPullResponse) {

            }

            @Override
            public void onFailure(Throwable throwable) {
                throwable.printStackTrace();
                // A failed sync falls back to the same local load as an empty pull.
                new FetchAllDocuments(formListLiveData, nearMissDao, hazardsDao, controlsDao).execute(formStatus);
            }
        });
    }

    /**
     * Same flow as the unpaged download, but the page number is passed to both
     * AddRecordsFromServer and FetchAllDocuments, where a page above zero adds a LIMIT/OFFSET
     * clause.
     */
    @Override
    protected void downloadFromServer(Query query, SafetyFormBean.Status formStatus, int page){
        nearMissCollection.sync(query, new BralelioSyncCallback() {
            @Override
            public void onPullStarted() {

            }

            @Override
            public void onPushStarted() {

            }

            @Override
            public void onPushSuccess(BralelioPushResponse bralelioPushResponse) {

            }

            @Override
            public void onPullSuccess(final BralelioPullResponse bralelioPullResponse) {
                if(bralelioPullResponse.getCount() > 0){

                    nearMissCollection.find(query, new BralelioReadCallback<KCStopTheJobBean>() {
                        @Override
                        public void onSuccess(BralelioReadResponse<KCStopTheJobBean> bralelioReadResponse) {
                            new AddRecordsFromServer(formListLiveData, formCounts.get(formStatus), mContext, commonDao, nearMissDao, jsaDao, bralelioReadResponse.getResult(), hazardsDao, controlsDao, page).execute(formStatus);
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            throwable.printStackTrace();
                            new FetchAllDocuments(formListLiveData, nearMissDao, hazardsDao, controlsDao, page).execute(formStatus);
                        }
                    });
                }else {
                    new FetchAllDocuments(formListLiveData, nearMissDao, hazardsDao, controlsDao, page).execute(formStatus);
                }
            }

            @Override
            public void onSuccess(BralelioPushResponse bralelioPushResponse, BralelioPullResponse bralelioPullResponse) {

            }

            @Override
            public void onFailure(Throwable throwable) {
                throwable.printStackTrace();
                new FetchAllDocuments(formListLiveData, nearMissDao, hazardsDao, controlsDao, page).execute(formStatus);
            }
        });
    }

    private List<NearMissBean> getAll() {
        return nearMissDao.getData(NearMissDao.QUERY_GET_ALL);
    }

    @Override
    protected void fetchDocument(long formId) {
        // formId is the local row id; documentLiveData changes only if a row is found.
        new FetchLocalDocument(documentLiveData, nearMissDao, jsaDao, hazardsDao, controlsDao).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, formId);
    }

    @Override
    protected void fetchDocument(String serverId) {
        // Matches one server document by its _id.
        Query query = new Query().equals("_id", serverId);
        // This local variable shadows the field but names the same collection, using the inherited
        // client.
        final DataStore<KCStopTheJobBean> nearMissCollection = DataStore.collection("near-miss", KCStopTheJobBean.class, StoreType.SYNC, bralelioClient);
        // Pulls only, without pushing, then reads the pulled record back through find before
        // storing it.
        nearMissCollection.pull(query, new BralelioPullCallback(){

            @Override
            public void onSuccess(final BralelioPullResponse bralelioPullResponse) {
                nearMissCollection.find(query, new BralelioReadCallback<KCStopTheJobBean>() {
                    @Override
                    public void onSuccess(BralelioReadResponse<KCStopTheJobBean> bralelioReadResponse) {
                        // The count checked comes from the pull response; when it is zero nothing
                        // is saved or posted, so documentLiveData keeps its old value.
                        if(bralelioPullResponse.getCount() > 0){
                            KCStopTheJobBean KCStopTheJobBeanRecord = bralelioReadResponse.getResult().get(0);
                            // The first read record is saved with its hazards and controls, and
                            // the bean returned by the DAO is what observers receive.
                            NearMissBean stopTheJobRecord = nearMissDao.saveNearMissRecord(commonDao, hazardsDao, controlsDao, KCStopTheJobBeanRecord);
                            documentLiveData.setValue(stopTheJobRecord);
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

    @Override
    public LiveData<Long> saveNew(final NearMissBean nearMiss) {

        // A fresh LiveData per call; the worker thread fills it with postValue, so the new local
        // id reaches observers later.
        MutableLiveData<Long> updateLiveData = new MutableLiveData<>();
        Thread dataInsertThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Creator, business unit and department fall back to the signed-in user's values
                // when the bean's are null; the customer id always comes from app properties.
                String userId = StringUtils.defaultString(nearMiss.getCreatorId(), AppProperties.getUserId(mContext));
                String customerId = AppProperties.getUserCustomerId(mContext);
                String businessUnitId = StringUtils.defaultString(nearMiss.getBusinessUnitId(), AppProperties.getUserBusinessUnitId(mContext));
                String deptId = StringUtils.defaultString(nearMiss.getDeptId(), AppProperties.getUserDepartmentId(mContext));
                // Label joining display date and job number with a hyphen, e.g. display date D and
                // job number 42 give "D-42".
                String date = nearMiss.getDisplayDate() + "-" + nearMiss.getJobNumber();
                // getCompletionStatus() must be non-null, because toString() is called on it here;
                // the JSA local id is stored as text through String.valueOf.
                long localId = nearMissDao.insertData(date, nearMiss.getJobNumber(), nearMiss.getRiskLevel(), nearMiss.getDateTime(), nearMiss.getFullName(), nearMiss.getSignatureBytes(), nearMiss.getCompletionStatus().toString(), userId, customerId, businessUnitId, deptId, nearMiss.getServerId(), nearMiss.getComments(), nearMiss.getContact(), String.valueOf(nearMiss.getJsaLocalId()));
                updateLiveData.postValue(localId);
            }
        });
        dataInsertThread.start();
        return updateLiveData;
    }

    @Override
    public LiveData<Long> update(final NearMissBean nearMiss) {
        MutableLiveData<Long> updateLiveData = new MutableLiveData<>();
        Thread dataInsertThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String name = nearMiss.getDisplayName();
                String userId = StringUtils.defaultString(nearMiss.getCreatorId(), AppProperties.getUserId(mContext));
                String customerId = AppProperties.getUserCustomerId(mContext);
                String businessUnitId = StringUtils.defaultString(nearMiss.getBusinessUnitId(), AppProperties.getUserBusinessUnitId(mContext));
                String deptId = StringUtils.defaultString(nearMiss.getDeptId(), AppProperties.getUserDepartmentId(mContext));
                // Where-clause for this form's child rows; local id 7 and a type value T give
                // "form_id=7 AND form_type='T'".
                String ofForm = "form_id=" + nearMiss.getLocalId() + " AND form_type='" + SafetyFormBean.Type.NEAR_MISS.getValue() + "'";
                // The final hazard and control rows of this form are deleted before the form row
                // is updated; this method writes no replacement rows itself.
                commonDao.deleteData(HazardsDao.TABLE_NAME_FINAL, ofForm);
                commonDao.deleteData(ControlsDao.TABLE_NAME_FINAL, ofForm);
                // Whatever updateData returns is posted unchanged to the caller's LiveData.
                long localId = nearMissDao.updateData(nearMiss.getLocalId(), nearMiss.getRiskLevel(), nearMiss.getDateTime(), nearMiss.getFullName(), nearMiss.getSignatureBytes(), nearMiss.getCompletionStatus().toString(), userId, customerId, businessUnitId, deptId, nearMiss.getServerId(), nearMiss.getComments(), nearMiss.getContact(), String.valueOf(nearMiss.getJsaLocalId()));
                updateLiveData.postValue(localId);
            }
        });
        dataInsertThread.start();
        return updateLiveData;
    }

    @Override
    public long clearTempData() {
        // Both temp tables are cleared, but only the hazards DAO's return value reaches the
        // caller.
        controlsDao.clearTempTable();
        return hazardsDao.clearTempTable();
    }

    /**
     * Stores records pulled from the server and then lets AddDataFromServer finish, passing along
     * the status query it was run with.
     */
    public static class AddRecordsFromServer extends  AddDataFromServer<NearMissBean> {

        private WeakReference<NearMissDao> nearMissDaoRef;
        private WeakReference<HazardsDao> hazardsDaoRef;
        private WeakReference<ControlsDao> controlsDaoRef;
        private List<KCStopTheJobBean> newStopTheJobRecord;

        public AddRecordsFromServer(MutableLiveData<List<NearMissBean>> listMutableLiveData, MutableLiveData<Integer> formCount, Context activity, CommonDao commonDao, NearMissDao nearMissDao, JSADao jsaDao, List<KCStopTheJobBean> newStopTheJobRecord, HazardsDao hazardsDao, ControlsDao controlsDao){
            super(listMutableLiveData, formCount, activity, commonDao, jsaDao);
            this.newStopTheJobRecord = newStopTheJobRecord;
            // activityRef and commonDaoRef are inherited from AddDataFromServer and set again here
            // from the same arguments.
            activityRef = new WeakReference<Context>(activity);
            nearMissDaoRef = new WeakReference<NearMissDao>(nearMissDao);
            commonDaoRef = new WeakReference<CommonDao>(commonDao);
            hazardsDaoRef = new WeakReference<HazardsDao>(hazardsDao);
            controlsDaoRef = new WeakReference<ControlsDao>(controlsDao);
        }

        /**
         * Paged variant; the page goes to the base class and every other argument is handled as in
         * the unpaged constructor.
         */
        public AddRecordsFromServer(MutableLiveData<List<NearMissBean>> listMutableLiveData, MutableLiveData<Integer> formCount, Context activity, CommonDao commonDao, NearMissDao nearMissDao, JSADao jsaDao, List<KCStopTheJobBean> newStopTheJobRecord, HazardsDao hazardsDao, ControlsDao controlsDao, int page){
            super(listMutableLiveData, formCount, activity, commonDao, jsaDao, page);
            this.newStopTheJobRecord = newStopTheJobRecord;
            activityRef = new WeakReference<Context>(activity);
            nearMissDaoRef = new WeakReference<NearMissDao>(nearMissDao);
            commonDaoRef = new WeakReference<CommonDao>(commonDao);
            hazardsDaoRef = new WeakReference<HazardsDao>(hazardsDao);
            controlsDaoRef = new WeakReference<ControlsDao>(controlsDao);
        }

        @Override
        public List<NearMissBean> saveNewData(String query) {
            // Each record is stored only while all six references are still set; once one is
            // cleared, the remaining records are skipped without notice.
            for(KCStopTheJobBean stopTheJobRecord : newStopTheJobRecord) {
                if(nearMissDaoRef.get() != null && commonDaoRef.get() != null && activityRef.get() != null && hazardsDaoRef.get() != null && controlsDaoRef.get() != null && jsaDaoRef.get() != null) {
                    // Resolves the record's server JSA id to a local JSA id; a result of zero or
                    // less counts as not found and leaves the record's JSA link as it came.
                    long localId = jsaDaoRef.get().getLocalIdByServerId(stopTheJobRecord.getJsaServerId());
                    if(localId > 0){
                        stopTheJobRecord.setJsaLocalId(localId);
                    }
                    NearMissBean nearMissId = nearMissDaoRef.get().saveNearMissRecord(commonDaoRef.get(), hazardsDaoRef.get(), controlsDaoRef.get(), stopTheJobRecord);
                    // Saved beans collect in the inherited listData before
                    // super.saveNewData(query) runs.
                    this.listData.add(nearMissId);
                }
            }
            return super.saveNewData(query);
        }

        @Override
        public List<NearMissBean> getData(String query) {
            // Only the near-miss reference is checked; each loaded form then gets its final
            // hazards and controls looked up by local id and form type.
            if(nearMissDaoRef.get() == null){
                return new ArrayList<NearMissBean>();
            }
            List<NearMissBean> data = nearMissDaoRef.get().getData(query);
            for(NearMissBean form : data) {
                form.setHazards(hazardsDaoRef.get().getFinalData(form.getLocalId(), form.getFormType()));
                form.setControls(controlsDaoRef.get().getFinalData(form.getLocalId(), form.getFormType()));
            }
            return data;
        }

        @Override
        public String getQuery(SafetyFormBean.Status status) {
            // Same mapping as the outer getQuery, without an ORDER BY clause.
            switch (status) {
                case COMPLETED:
                    return NearMissDao.QUERY_GET_ALL_COMPLETE;
                case DRAFT:
                    return NearMissDao.QUERY_GET_ALL_INCOMPLETE;
                default:
                    return NearMissDao.QUERY_GET_ALL;
            }
        }
    }

    /**
     * Loads a single form by local id off the main thread and sets it on the given LiveData in
     * onPostExecute.
     */
    protected static class FetchLocalDocument extends AsyncTask<Long, Void, NearMissBean>{

        private MutableLiveData<NearMissBean> liveData;
        private WeakReference<NearMissDao> nearMissDaoRef;
        private WeakReference<JSADao> jsaDaoRef;
        private WeakReference<HazardsDao> hazardsDaoRef;
        private WeakReference<ControlsDao> controlsDaoRef;

        private FetchLocalDocument(MutableLiveData<NearMissBean> liveData, NearMissDao nearMissDao, JSADao jsaDao, HazardsDao hazardsDao, ControlsDao controlsDao) {
            this.liveData = liveData;
            nearMissDaoRef = new WeakReference<>(nearMissDao);
            jsaDaoRef = new WeakReference<>(jsaDao);
            hazardsDaoRef = new WeakReference<>(hazardsDao);
            controlsDaoRef = new WeakReference<>(controlsDao);
        }

        @Override
        protected NearMissBean doInBackground(Long... ids) {
            Long documentId = ids[0];
            // A cleared DAO or a null id yields null, and onPostExecute then leaves the LiveData
            // unchanged.
            if(nearMissDaoRef.get() == null || documentId == null){
                return null;
            }
            return nearMissDaoRef.get().getById(documentId);
        }

        @Override
        protected void onPostExecute(NearMissBean nearMissBean) {
            // A null result is never set, so a missing row does not clear a document already
            // shown.
            if(nearMissBean != null && liveData != null){
                liveData.setValue(nearMissBean);
            }
        }
    }

    /**
     * Loads the form list for one status, optionally one page, attaches hazards and controls to
     * every form, and sets the list on the main thread.
     */
    protected static class FetchAllDocuments extends AsyncTask<SafetyFormBean.Status, Void, List<NearMissBean>>{

        private MutableLiveData<List<NearMissBean>> liveData;
        private WeakReference<NearMissDao> daoRef;
        private WeakReference<HazardsDao> hazardsDaoRef;
        private WeakReference<ControlsDao> controlsDaoRef;
        /**
         * Zero means no paging clause, so every matching row is loaded.
         */
        private int page = 0;

        private FetchAllDocuments(MutableLiveData<List<NearMissBean>> liveData, NearMissDao nearMissDao, HazardsDao hazardsDao, ControlsDao controlsDao) {
            this.liveData = liveData;
            daoRef = new WeakReference<>(nearMissDao);
            hazardsDaoRef = new WeakReference<>(hazardsDao);
            controlsDaoRef = new WeakReference<>(controlsDao);
        }

        private FetchAllDocuments(MutableLiveData<List<NearMissBean>> liveData, NearMissDao nearMissDao, HazardsDao hazardsDao, ControlsDao controlsDao, int page) {
            this.liveData = liveData;
            daoRef = new WeakReference<>(nearMissDao);
            hazardsDaoRef = new WeakReference<>(hazardsDao);
            controlsDaoRef = new WeakReference<>(controlsDao);
            this.page = page;
        }

        @Override
        protected List<NearMissBean> doInBackground(SafetyFormBean.Status... statuses) {
            // Only the first status passed to execute() is used.
            String query = getQuery(statuses[0]);
            if(page > 0){
                // Offset is page times 15 plus 15: page 1 gives LIMIT 15 OFFSET 30 and page 2
                // gives OFFSET 45.
                query += " LIMIT 15 OFFSET " + (page * 15 + 15);
            }
            List<NearMissBean> nearMissBeanList = daoRef.get().getData(query);
            // Two extra queries run per form, one for hazards and one for controls, keyed by local
            // id and form type.
            for(NearMissBean nearMissBean : nearMissBeanList) {
                nearMissBean.setHazards(hazardsDaoRef.get().getFinalData(nearMissBean.getLocalId(), nearMissBean.getFormType()));
                nearMissBean.setControls(controlsDaoRef.get().getFinalData(nearMissBean.getLocalId(), nearMissBean.getFormType()));
            }
            return nearMissBeanList;
        }

        @Override
        protected void onPostExecute(List<NearMissBean> nearMissBeans) {
            if(nearMissBeans != null && liveData != null){
                liveData.setValue(nearMissBeans);
            }
        }

        public String getQuery(SafetyFormBean.Status status) {
            String queryFinal = "";
            switch (status) {
                case COMPLETED:
                    queryFinal = NearMissDao.QUERY_GET_ALL_COMPLETE;
                    break;
                case DRAFT:
                    queryFinal = NearMissDao.QUERY_GET_ALL_INCOMPLETE;
                    break;
                default:
                    queryFinal = NearMissDao.QUERY_GET_ALL;
            }
            // Newest dates come first, compared without regard to case; the ORDER BY is added here
            // so it precedes any LIMIT clause that doInBackground appends.
            return queryFinal + " ORDER BY date COLLATE NOCASE desc";
        }
    }

    /**
     * Counts the local forms with one status off the main thread and sets the count on the given
     * LiveData.
     */
    protected static class FetchCount extends AsyncTask<SafetyFormBean.Status, Void, Integer> {

        private MutableLiveData<Integer> liveData;
        private WeakReference<NearMissDao> daoRef;

        private FetchCount(MutableLiveData<Integer> liveData, NearMissDao nearMissDao) {
            this.liveData = liveData;
            daoRef = new WeakReference<>(nearMissDao);
        }

        @Override
        protected Integer doInBackground(SafetyFormBean.Status... statuses) {
            SafetyFormBean.Status status = statuses[0];
            // A cleared DAO or a null status yields a null count.
            if(daoRef.get() == null || status == null){
                return null;
            }
            return daoRef.get().getCount(getQuery(status));
        }

        @Override
        protected void onPostExecute(Integer count) {
            // Unlike the other tasks, a null result is set as well, so observers must expect a
            // null count.
            liveData.setValue(count);
        }

        /**
         * COMPLETED, DRAFT, ACTIVE, DELETED and SAVED each have their own count query; any other
         * status hands QUERY_GET_ALL to getCount.
         */
        public String getQuery(SafetyFormBean.Status status) {
            switch (status) {
                case COMPLETED:
                    return NearMissDao.QUERY_GET_COUNT_COMPLETED;
                case DRAFT:
                    return NearMissDao.QUERY_GET_COUNT_DRAFT;
                case ACTIVE:
                    return NearMissDao.QUERY_GET_COUNT_ACTIVE;
                case DELETED:
                    return NearMissDao.QUERY_GET_COUNT_DELETED;
                case SAVED:
                    return NearMissDao.QUERY_GET_COUNT_SAVED;
                default:
                    return NearMissDao.QUERY_GET_ALL;
            }
        }
    }
}
