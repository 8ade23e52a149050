/*
 * Keeps after-action review forms in a local store reached through AfterActionReviewDao and syncs
 * them with the remote "after-action-review" collection through a Bralelio DataStore. Reads (a
 * count, one document, a list by status, a paged list) run on AsyncTasks that query the DAO off
 * the main thread and publish results into MutableLiveData the UI observes. downloadFromServer
 * syncs, and when the pull brought records it reads them with find and hands them to
 * AddRecordsFromServer, which stores each one locally before running the inherited saveNewData
 * step. On sync failure, read failure or an empty pull it falls back to loading from the local
 * store. saveNew and update write on a plain background thread and post the DAO's result to a
 * LiveData created for that call.
 */
package com.valsabex.tst.repository.forms;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bralelio.android.Client;
import com.bralelio.android.callback.BralelioReadCallback;
import com.bralelio.android.store.DataStore;
import com.bralelio.android.sync.BralelioPushResponse;
import com.bralelio.android.sync.BralelioSyncCallback;
import com.bralelio.java.Query;
import com.bralelio.java.model.BralelioPullResponse;
import com.bralelio.java.model.BralelioReadResponse;
import com.bralelio.java.store.StoreType;
import com.valsabex.tst.beans.AfterActionReviewBean;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.beans.Step3Bean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.database.AfterActionReviewDao;
import com.valsabex.tst.database.CommonDao;
import com.valsabex.tst.database.JSADao;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Repository for after-action review forms; it fills the generic FormRepository hooks with DAO
 * queries and sync calls for this one form type.
 */
public class AfterActionReviewRepository extends FormRepository<AfterActionReviewBean> {

    private AfterActionReviewDao afterActionReviewDao;
    private DataStore<AfterActionReviewBean> aarCollection;

    private MutableLiveData<List<Step3Bean>> peopleLiveData,equipmentLiveData,processLiveData;

    public AfterActionReviewRepository(Context context, Client client){
        super(context,client);
        afterActionReviewDao = new AfterActionReviewDao(context);
        // The inherited formListLiveData is created here, before any load runs, because every list
        // task and AddRecordsFromServer posts into this same instance.
        formListLiveData = new MutableLiveData<List<AfterActionReviewBean>>();
        // StoreType.SYNC gives a store that keeps a local copy and exchanges changes with the
        // backend when sync is called, bound to the client passed in.
        aarCollection = DataStore.collection("after-action-review", AfterActionReviewBean.class, StoreType.SYNC,client);

    }

    @Override
    protected String getLastModifiedDate(){
        // The inherited commonDao reads the last-modified timestamp for the after-action review
        // table.
        return commonDao.getLastModifiedTimestamp(AfterActionReviewDao.TABLE_NAME);
    }

    @Override
    protected void fetchCount(SafetyFormBean.Status status){
        FetchCount fetchCount = new FetchCount(formCount,afterActionReviewDao);
        // executeOnExecutor with the thread pool lets count queries run in parallel instead of
        // waiting in the serial queue that plain execute() uses.
        fetchCount.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,status);
    }

    @Override
    protected void fetchDocument(long form_id){
        FetchLocalDocument fetchLocalDocument = new FetchLocalDocument(documentLiveData,afterActionReviewDao);
        fetchLocalDocument.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,form_id);
    }

    @Override
    protected void loadAllForms(SafetyFormBean.Status status){
        FetchAllDocuments fetchAllForms = new FetchAllDocuments(formListLiveData,afterActionReviewDao);
        // Plain execute() puts list loads on AsyncTask's serial executor, so they finish in the
        // order they were started.
        fetchAllForms.execute(status);
    }

    protected void loadAllForms(SafetyFormBean.Status status, int page){
        // Paged variant; the page number ends up in a LIMIT/OFFSET clause inside
        // FetchAllDocuments.
        FetchAllDocuments fetchAllForms = new FetchAllDocuments(formListLiveData,afterActionReviewDao,page);
        fetchAllForms.execute(status);
    }


    @Override
    protected void downloadFromServer(final Query query, final SafetyFormBean.Status formStatus) {
        // sync pushes local changes and pulls remote ones; only onFailure and onPullSuccess act,
        // the other callbacks are left empty.
        aarCollection.sync(query, new BralelioSyncCallback() {
            @Override
            public void onSuccess(BralelioPushResponse bralelioPushResponse, BralelioPullResponse bralelioPullResponse) {

            }

            @Override
            public void onFailure(Throwable throwable) {
                throwable.printStackTrace();
                // On a failed sync the UI is still filled from whatever is already stored locally.
                loadAllForms(formStatus);
            }

            @Override
            public void onPullSuccess(BralelioPullResponse bralelioPullResponse) {
                // The pull response only says how many records came down, so when that count is
                // above zero the matching records are read back with find. With zero the local
                // list is loaded directly.
                if(bralelioPullResponse.getCount() > 0){
                    aarCollection.find(query,new BralelioReadCallback<AfterActionReviewBean>() {
                        @Override
                        public void onSuccess(BralelioReadResponse<AfterActionReviewBean> bralelioReadResponse) {
                            // formCounts.get(formStatus) picks the count LiveData kept for this
                            // status, so the task can refresh both the list and the matching
                            // count.
                            AddRecordsFromServer addRecordsFromServer = new AddRecordsFromServer(formListLiveData,formCounts.get(formStatus),mContext,commonDao, afterActionReviewDao,jsaDao, bralelioReadResponse.getResult());
                            addRecordsFromServer.execute(formStatus);

                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            loadAllForms(formStatus);
                        }
                    });
                } else {
                    loadAllForms(formStatus);
                }
            }

            @Override
            public void onPushSuccess(BralelioPushResponse bralelioPushResponse) {

            }

            @Override
            public void onPullStarted() {

            }

            @Override
            public void onPushStarted() {

            }
        });
    }

    @Override
    protected void downloadFromServer(final Query query,final SafetyFormBean.Status formStatus,final int page) {
        // Same flow as the unpaged version, but the page number is carried into every fallback
        // load and into AddRecordsFromServer so results land on the requested page.
        aarCollection.sync(query, new BralelioSyncCallback() {
            @Override
            public void onSuccess(BralelioPushResponse bralelioPushResponse, BralelioPullResponse bralelioPullResponse) {

            }

            @Override
            public void onFailure(Throwable throwable) {
                throwable.printStackTrace();
                loadAllForms(formStatus,page);
            }

            @Override
            public void onPullSuccess(BralelioPullResponse bralelioPullResponse) {
                if(bralelioPullResponse.getCount() > 0){
                    aarCollection.find(query,new BralelioReadCallback<AfterActionReviewBean>() {
                        @Override
                        public void onSuccess(BralelioReadResponse<AfterActionReviewBean> bralelioReadResponse) {
                            AddRecordsFromServer addRecordsFromServer = new AddRecordsFromServer(formListLiveData,formCounts.get(formStatus),mContext,commonDao, afterActionReviewDao,jsaDao, bralelioReadResponse.getResult(),page);
                            addRecordsFromServer.execute(formStatus);

                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            loadAllForms(formStatus,page);
                        }
                    });
                } else {
                    loadAllForms(formStatus,page);
                }
            }

            @Override
            public void onPushSuccess(BralelioPushResponse bralelioPushResponse) {

            }

            @Override
            public void onPullStarted() {

            }

            @Override
            public void onPushStarted() {

            }
        });
    }

    public static class AddRecordsFromServer extends AddDataFromServer<AfterActionReviewBean>{

        /**
         * Records returned by the server's find call; saveNewData writes each of them into the
         * local database.
         */
        private List<AfterActionReviewBean> newAARRecords;
        private WeakReference<AfterActionReviewDao> afterActionReviewDaoRef;
        public AddRecordsFromServer(MutableLiveData<List<AfterActionReviewBean>> allForms, MutableLiveData<Integer> formCount, Context context, CommonDao commonDao, AfterActionReviewDao afterActionReviewDao, JSADao jsaDao, List<AfterActionReviewBean> newAARRecords) {
            super(allForms, formCount, context, commonDao,jsaDao);
            this.newAARRecords=newAARRecords;
            // activityRef and commonDaoRef come from the parent class; they are set again as weak
            // references so a task still running does not keep the context or DAOs alive.
            this.activityRef = new WeakReference<Context>(context);
            this.afterActionReviewDaoRef=new WeakReference<AfterActionReviewDao>(afterActionReviewDao);
            this.commonDaoRef = new WeakReference<CommonDao>(commonDao);

        }

        public AddRecordsFromServer(MutableLiveData<List<AfterActionReviewBean>> allForms,MutableLiveData<Integer> formCount,Context context, CommonDao commonDao, AfterActionReviewDao afterActionReviewDao, JSADao jsaDao, List<AfterActionReviewBean> newAARRecords, int page) {
            super(allForms,formCount,context,commonDao,jsaDao,page);
            this.newAARRecords=newAARRecords;
            this.activityRef = new WeakReference<Context>(context);
            this.afterActionReviewDaoRef=new WeakReference<AfterActionReviewDao>(afterActionReviewDao);
            this.commonDaoRef = new WeakReference<CommonDao>(commonDao);
        }

        @Override
        public List<AfterActionReviewBean> saveNewData(String query) {
            // Each server record is matched to its local JSA, saved, and collected into the
            // inherited listData that the parent step builds on.
            for(AfterActionReviewBean aarBean : newAARRecords){
                // If any reference has been cleared, the record is skipped entirely and is neither
                // saved nor added to listData.
                if(afterActionReviewDaoRef.get() == null || commonDaoRef.get() == null || activityRef.get() == null || jsaDaoRef.get() == null){
                    continue;
                }
                AfterActionReviewDao localDao = afterActionReviewDaoRef.get();
                // The server record names its JSA only by server id, so the local row id is looked
                // up to link the two forms on this device.
                long jsaLocalId = jsaDaoRef.get().getLocalIdByServerId(aarBean.getJsaServerId());
                // Only a positive id counts as a found JSA; otherwise the bean keeps whatever
                // local JSA id it already had.
                if(jsaLocalId > 0){
                    aarBean.setJsaLocalId(jsaLocalId);
                }
                // save returns the stored bean, which replaces the loop variable, so the copy
                // added to listData is the one the DAO produced.
                aarBean = localDao.save(commonDaoRef.get(),aarBean);
                listData.add(aarBean);
            }
            return super.saveNewData(query);
        }


        @Override
        public List<AfterActionReviewBean> getData(String query) {
            // An empty list, not null, is returned when the DAO is gone, so callers can iterate
            // without a check.
            if(afterActionReviewDaoRef.get() == null){
                return new ArrayList<>();
            }
            return afterActionReviewDaoRef.get().getData(query);
        }

        @Override
        public String getQuery(SafetyFormBean.Status status) {
            // COMPLETED and DRAFT map to their own queries; any other status keeps the query for
            // all forms.
            String query=AfterActionReviewDao.QUERY_GET_ALL;
            switch (status){
                case COMPLETED:
                    query =AfterActionReviewDao.QUERY_GET_ALL_COMPLETE;
                    break;
                case DRAFT:
                    query =AfterActionReviewDao.QUERY_GET_ALL_INCOMPLETE;
                    break;
            }
            return query;

        }
    }

    protected static class FetchAllDocuments extends AsyncTask<SafetyFormBean.Status,Void,List<AfterActionReviewBean>> {
        private MutableLiveData<List<AfterActionReviewBean>> liveData;
        private WeakReference<AfterActionReviewDao> aarDaoRef;
        private int page=0;
        private FetchAllDocuments(MutableLiveData<List<AfterActionReviewBean>> liveData, AfterActionReviewDao aarDao){
            this.liveData = liveData;
            aarDaoRef = new WeakReference<AfterActionReviewDao>(aarDao);
        }
        private FetchAllDocuments(MutableLiveData<List<AfterActionReviewBean>> liveData, AfterActionReviewDao aarDao,int page){
            this.liveData = liveData;
            this.aarDaoRef = new WeakReference<AfterActionReviewDao>(aarDao);
            this.page=page;
        }

        @Override
        protected List<AfterActionReviewBean> doInBackground(SafetyFormBean.Status... statuses) {
            // Only the first status passed to execute is used.
            String query = getQuery(statuses[0]);
            // Page 0 adds no LIMIT and loads the whole list. For page > 0 the offset is
            // page*15+15: page 1 gives LIMIT 15 OFFSET 30, and page 2 gives LIMIT 15 OFFSET 45.
            if(page>0)
                query+=" LIMIT 15 OFFSET "+(page*15+15);
            // Stays null when the DAO has been collected, which tells onPostExecute to leave the
            // LiveData untouched.
            List<AfterActionReviewBean> bean = null;
            if(aarDaoRef.get() != null){
                bean = aarDaoRef.get().getData(query);
            }
            return bean;
        }

        @Override
        protected void onPostExecute(List<AfterActionReviewBean> aarBeans) {
            // Null results and a missing LiveData are skipped, so observers keep their last list
            // rather than receiving null.
            if(aarBeans == null || liveData == null) {
                return;
            }
            liveData.setValue(aarBeans);
        }
        public String getQuery(SafetyFormBean.Status status) {
            String query=AfterActionReviewDao.QUERY_GET_ALL;
            switch (status){
                case COMPLETED:
                    query =AfterActionReviewDao.QUERY_GET_ALL_COMPLETE;
                    break;
                case DRAFT:
                    query =AfterActionReviewDao.QUERY_GET_ALL_INCOMPLETE;
                    break;
            }
            return query;

        }
    }

    protected static class FetchCount extends AsyncTask<SafetyFormBean.Status,Void,Integer> {


        private MutableLiveData<Integer> liveData;
        private WeakReference<AfterActionReviewDao> daoRef;
        private FetchCount(MutableLiveData<Integer> liveData, AfterActionReviewDao dao){
            this.liveData = liveData;
            daoRef = new WeakReference<AfterActionReviewDao>(dao);
        }

        @Override
        protected Integer doInBackground(SafetyFormBean.Status... statuses) {
            SafetyFormBean.Status status = statuses[0];
            Integer data = null;
            // Without a DAO or with a null status no query runs and the result is null.
            if(daoRef.get() != null &&  status != null){
                data = daoRef.get().getCount(getQuery(status));
            }
            return data;
        }

        @Override
        protected void onPostExecute(Integer data) {
            // Unlike the list and document tasks, this sets the value even when it is null, so
            // observers must handle a null count.
            liveData.setValue(data);
        }

        public String getQuery(SafetyFormBean.Status status) {
            // Count queries cover five statuses: ACTIVE, DELETED, COMPLETED, DRAFT and SAVED. Any
            // other status falls back to QUERY_GET_ALL, which is passed to getCount as it stands.
            String query=AfterActionReviewDao.QUERY_GET_ALL;
            switch (status){
                case ACTIVE:
                    query = AfterActionReviewDao.QUERY_GET_COUNT_ACTIVE;
                    break;
                case DELETED:
                    query = AfterActionReviewDao.QUERY_GET_COUNT_DELETED;
                    break;
                case COMPLETED:
                    query =AfterActionReviewDao.QUERY_GET_COUNT_COMPLETED;
                    break;
                case DRAFT:
                    query = AfterActionReviewDao.QUERY_GET_COUNT_DRAFT;
                    break;
                case SAVED:
                    query = AfterActionReviewDao.QUERY_GET_COUNT_SAVED;
                    break;

            }
            return query;

        }
    }

    protected static class FetchLocalDocument extends AsyncTask<Long,Void,AfterActionReviewBean> {

        private MutableLiveData<AfterActionReviewBean> liveData;
        private WeakReference<AfterActionReviewDao> daoRef;
        private FetchLocalDocument(MutableLiveData<AfterActionReviewBean> liveData, AfterActionReviewDao dao){
            this.liveData = liveData;
            daoRef = new WeakReference<AfterActionReviewDao>(dao);
        }

        @Override
        protected AfterActionReviewBean doInBackground(Long... longs) {
            Long form_id = longs[0];
            AfterActionReviewBean data = null;
            // A null id or a cleared DAO skips the lookup, and the task returns null.
            if(daoRef.get() != null &&  form_id != null){
                data = daoRef.get().getById(form_id);
            }
            return data;
        }

        @Override
        protected void onPostExecute(AfterActionReviewBean data) {
            // A form that was not found leaves the previous document in place instead of clearing
            // it.
            if(data != null && liveData != null){
                liveData.setValue(data);
            }
        }
    }



    @Override
    public LiveData<Long> saveNew(final AfterActionReviewBean form) {
        // Each call returns its own LiveData, so the caller must observe this instance to receive
        // the new row id.
        final MutableLiveData<Long> updateLiveData  = new MutableLiveData<Long>();

        Thread saveThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // defaultString falls back to the second argument only when the first is null, so
                // creator, business unit and department come from the form when set and from the
                // logged-in user otherwise.
                String createdById = StringUtils.defaultString(form.getCreatorId(),AppProperties.getUserId(mContext));
                // The customer id is always taken from the app properties, never from the form.
                String customerId = AppProperties.getUserCustomerId(mContext);
                String businessUnitId = StringUtils.defaultString(form.getBusinessUnitId(),AppProperties.getUserBusinessUnitId(mContext));
                String deptId = StringUtils.defaultString(form.getDeptId(),AppProperties.getUserDepartmentId(mContext));
                // Display date D and job number J give the key "DJ", joined with no separator.
                String uniqueKey = form.getDisplayDate() + form.getJobNumber();

                // New rows are stored with status 0. The completion status and the objective,
                // people, process and equipment parts are dereferenced, so the form must have all
                // of them set or the thread fails before posting anything.
                long id = afterActionReviewDao.insertData(uniqueKey, form.getJobNumber(),
                        form.getDateTime(), 0,
                        form.getFullName(), form.getSignatureBytes(),
                        form.getCompletionStatus().toString(), createdById,
                        customerId, businessUnitId, deptId,
                        form.getComments(), form.getContact(),
                        form.getObjective().onTime(), form.getObjective().getSafety(),
                        form.getObjective().getQuality(),
                        form.getPeople().wereCompetent(), form.getPeople().wereSafe(),
                        form.getPeople().contributedToJsa(),
                        form.getProcess().wasUnderstood(), form.getProcess().suitedTask(),
                        form.getEquipment().fitsTask(), form.getEquipment().isUsable(),
                        form.getEquipment().performedToSpec(),
                        form.getJsaLocalId(), form.getJsaServerId());

                // postValue is required because this runs off the main thread; setValue here would
                // throw.
                updateLiveData.postValue(id);

            }
        });
        saveThread.start();

        return updateLiveData;
    }

    @Override
    public LiveData<Long> update(final AfterActionReviewBean form) {
        // Same per-call pattern as saveNew; the value posted is the DAO's returned counter.
        final MutableLiveData updateLiveData = new MutableLiveData<>();
        Thread updateThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Here the unique key is the form's display name, not date plus job number as in
                // saveNew.
                String uniqueKey = form.getDisplayName();
                String createdById = StringUtils.defaultString(form.getCreatorId(),AppProperties.getUserId(mContext));
                String customerId = AppProperties.getUserCustomerId(mContext);
                String businessUnitId = StringUtils.defaultString(form.getBusinessUnitId(),AppProperties.getUserBusinessUnitId(mContext));
                String deptId = StringUtils.defaultString(form.getDeptId(),AppProperties.getUserDepartmentId(mContext));
                String serverId = form.getServerId();
                // The status column is written as 0 on every update.
                int status = 0;

                // Updates the row identified by the form's local id and also stores its server id;
                // the JSA ids are not part of this call.
                long counter = afterActionReviewDao.updateData(
                        form.getLocalId(), uniqueKey, form.getJobNumber(),
                        form.getDateTime(), status,
                        form.getFullName(), form.getSignatureBytes(),
                        form.getCompletionStatus().toString(), createdById,
                        customerId, businessUnitId, deptId, serverId,
                        form.getComments(), form.getContact(),
                        form.getObjective().onTime(), form.getObjective().getSafety(),
                        form.getObjective().getQuality(),
                        form.getPeople().wereCompetent(), form.getPeople().wereSafe(),
                        form.getPeople().contributedToJsa(),
                        form.getProcess().wasUnderstood(), form.getProcess().suitedTask(),
                        form.getEquipment().fitsTask(), form.getEquipment().isUsable(),
                        form.getEquipment().performedToSpec()
                        );

                // Posted from the worker thread, so observers on the main thread see the counter
                // once the write has finished.
                updateLiveData.postValue( counter);
            }
        });
        updateThread.start();
        return  updateLiveData;

    }

    @Override
    public long clearTempData() {
        return 0;
    }
}
