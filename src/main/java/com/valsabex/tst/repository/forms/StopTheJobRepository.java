/*
 * Keeps Stop the Job forms in a local database and a "stop-the-job" sync collection, and publishes
 * them through LiveData held by the base repository. A server download first syncs the collection.
 * If the pull succeeds, it reads the matching records and stores them locally when the pull
 * reported any, and otherwise it only reloads local rows. Any sync or read failure also falls back
 * to the local reload. Local reads, counts and single-record loads run in static AsyncTask
 * subclasses that hold the DAOs through weak references. Saves and updates run on plain threads
 * and post the row id back.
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
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.beans.StopTheJobBean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.database.CommonDao;
import com.valsabex.tst.database.ControlsDao;
import com.valsabex.tst.database.HazardsDao;
import com.valsabex.tst.database.JSADao;
import com.valsabex.tst.database.StopTheJobDao;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Form repository for Stop the Job records that pairs the base class's LiveData and shared DAOs
 * with one sync collection and the hazard, control and record DAOs used to build complete beans.
 */
public class StopTheJobRepository extends FormRepository<StopTheJobBean> {

    /**
     * Sync-type store for the "stop-the-job" collection; both download paths call sync on it and
     * then find on it with the same query.
     */
    private DataStore<StopTheJobBean> stopTheJobCollection;
    private StopTheJobDao stopTheJobDao;
    private HazardsDao hazardsDao;
    private ControlsDao controlsDao;

    /**
     * Builds the three form DAOs from the context and opens the sync collection on the given
     * client, so the client must be ready before the repository is built.
     */
    public StopTheJobRepository(Context context, Client client) {
        super(context, client);
        hazardsDao = new HazardsDao(context);
        controlsDao = new ControlsDao(context);
        stopTheJobDao = new StopTheJobDao(context);
        stopTheJobCollection = DataStore.collection("stop-the-job", StopTheJobBean.class, StoreType.SYNC, client);
    }

    @Override
    protected String getLastModifiedDate() {
        // Reads the last-modified timestamp of the Stop the Job table through the shared common
        // DAO.
        return commonDao.getLastModifiedTimestamp(StopTheJobDao.TABLE_NAME);
    }

    @Override
    protected void fetchCount(SafetyFormBean.Status status) {
        // Runs the count query on the thread-pool executor, so it can run alongside other tasks
        // instead of waiting behind them on the default serial executor.
        new FetchCount(formCount, stopTheJobDao).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, status);
    }

    @Override
    protected void downloadFromServer(final Query query, final SafetyFormBean.Status formStatus) {
        // Sync drives the whole download, and only the failure and pull-success callbacks act. The
        // other callbacks leave the LiveData untouched.
        stopTheJobCollection.sync(query, new BralelioSyncCallback() {
            @Override
            public void onSuccess(BralelioPushResponse bralelioPushResponse, BralelioPullResponse bralelioPullResponse) {

            }

            @Override
            public void onFailure(Throwable fail) {
                fail.printStackTrace();
                // A failed sync still loads the local rows for this status, so the list is filled
                // even when offline.
                new FetchAllDocuments(formListLiveData, stopTheJobDao, hazardsDao, controlsDao).execute(formStatus);
            }

            @Override
            public void onPullStarted() {

            }

            @Override
            public void onPullSuccess(final BralelioPullResponse bralelioPullResponse) {
                // After the pull, the same query is run against the collection to get the records
                // handed to the local save.
                stopTheJobCollection.find(query, new BralelioReadCallback<StopTheJobBean>() {

                    @Override
                    public void onSuccess(BralelioReadResponse<StopTheJobBean> bralelioReadResponse) {

                        // A pull count of zero means nothing new came from the server, so the
                        // local rows are reloaded instead of saving the read result. For example,
                        // a count of 3 sends the read records to AddRecordsFromServer.
                        if(bralelioPullResponse.getCount()>0) {
                            // Also updates the count LiveData that the base class keeps for this
                            // status.
                            new AddRecordsFromServer(formListLiveData, formCounts.get(formStatus),
                                    mContext, commonDao, stopTheJobDao, jsaDao,
                                    bralelioReadResponse.getResult(), hazardsDao, controlsDao)
                                    .execute(formStatus);
                        } else {
                            new FetchAllDocuments(formListLiveData, stopTheJobDao,
                                    hazardsDao, controlsDao).execute(formStatus);
                        }

                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        throwable.printStackTrace();
                        new FetchAllDocuments(formListLiveData, stopTheJobDao, hazardsDao, controlsDao).execute(formStatus);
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

    @Override
    protected void downloadFromServer(final Query query, final SafetyFormBean.Status formStatus, final int page) {
        stopTheJobCollection.sync(query, new BralelioSyncCallback() {
            @Override
            public void onSuccess(BralelioPushResponse bralelioPushResponse, BralelioPullResponse bralelioPullResponse) {

            }

            @Override
            public void onFailure(Throwable fail) {
                fail.printStackTrace();
                // The page is passed on so the fallback reads the same window of rows the caller
                // asked for.
                new FetchAllDocuments(formListLiveData, stopTheJobDao, hazardsDao, controlsDao, page).execute(formStatus);
            }

            @Override
            public void onPullStarted() {

            }

            @Override
            public void onPullSuccess(final BralelioPullResponse bralelioPullResponse) {
                stopTheJobCollection.find(query, new BralelioReadCallback<StopTheJobBean>() {

                    @Override
                    public void onSuccess(BralelioReadResponse<StopTheJobBean> bralelioReadResponse) {
                        if(bralelioPullResponse.getCount()>0) {
                            new AddRecordsFromServer(formListLiveData, formCounts.get(formStatus),
                                    mContext, commonDao, stopTheJobDao, jsaDao,
                                    bralelioReadResponse.getResult(), hazardsDao,
                                    controlsDao, page).execute(formStatus);
                        } else {
                            new FetchAllDocuments(formListLiveData, stopTheJobDao,
                                    hazardsDao, controlsDao, page).execute(formStatus);
                        }

                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        throwable.printStackTrace();
                        new FetchAllDocuments(formListLiveData, stopTheJobDao, hazardsDao, controlsDao, page).execute(formStatus);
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


    @Override
    protected void loadAllForms(SafetyFormBean.Status status) {
        // Reads only local rows for the status, with no page limit and no server contact.
        new FetchAllDocuments(formListLiveData, stopTheJobDao, hazardsDao, controlsDao).execute(status);
    }

    @Override
    protected void fetchDocument(long id) {
        // Loads one record by local id. A missing record leaves the document LiveData unchanged.
        new FetchLocalDocument(documentLiveData, stopTheJobDao).execute(id);
    }

    public long saveSignature(byte[] signature, int localId) {
        // Stores the signature image bytes for the given local row and returns the DAO's result.
        return stopTheJobDao.saveSignatureImage(localId, signature);
    }

    public boolean checkSignature(int localId) {
        // A signature counts as present when the DAO returns any non-null value for the row.
        return stopTheJobDao.getSignature(localId) != null;
    }

    private List<StopTheJobBean> getAll() {
        return stopTheJobDao.getData(StopTheJobDao.QUERY_GET_ALL);
    }

    @Override
    public LiveData<Long> saveNew(final StopTheJobBean stopTheJob) {

        final MutableLiveData<Long> updateLiveData = new MutableLiveData<>();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // StringUtils.defaultString returns the second argument only when the first is
                // null. A record without a creator, business unit or department therefore takes
                // the signed-in user's values, while an empty string is kept as it is.
                String creatorId = StringUtils.defaultString(stopTheJob.getCreatorId(), AppProperties.getUserId(mContext));
                // The customer id always comes from the app properties, even if the bean carries
                // one.
                String customerId = AppProperties.getUserCustomerId(mContext);
                String buId = StringUtils.defaultString(stopTheJob.getBusinessUnitId(), AppProperties.getUserBusinessUnitId(mContext));
                String deptId = StringUtils.defaultString(stopTheJob.getDeptId(), AppProperties.getUserDepartmentId(mContext));
                // The stored name joins the display date and job number with a dash. For example,
                // a display date D and job number 42 give "D-42".
                String name = stopTheJob.getDisplayDate() + "-" + stopTheJob.getJobNumber();

                long id = stopTheJobDao.insertData(name, stopTheJob.getJobNumber(),
                        stopTheJob.getRiskLevel(), stopTheJob.getDateTime(),
                        stopTheJob.getFullName(), stopTheJob.getSignatureBytes(),
                        stopTheJob.getCompletionStatus().toString(), creatorId, customerId, buId,
                        deptId, stopTheJob.getServerId(), stopTheJob.getComments(),
                        stopTheJob.getContact(), stopTheJob.getJsaLocalId(), stopTheJob.getJsaServerId());

                // postValue is used because this runs off the main thread; setValue would throw
                // there.
                updateLiveData.postValue(id);
            }
        }).start();


        return updateLiveData;
    }

    @Override
    public LiveData<Long> update(final StopTheJobBean stopTheJob) {
        final MutableLiveData<Long> updateLiveData = new MutableLiveData<>();

        new Thread(new Runnable() {
            @Override
            public void run() {
                String name = stopTheJob.getDisplayName();
                String creatorId = stopTheJob.getCreatorId();
                String customerId = AppProperties.getUserCustomerId(mContext);
                String buId = stopTheJob.getBusinessUnitId();
                String deptId = stopTheJob.getDeptId();

                // Matches both the form id and the Stop the Job form type, so only this form's
                // final hazard and control rows are removed and those of other form types with the
                // same id are not.
                String ofForm = "form_id=" + stopTheJob.getLocalId() + " AND form_type='" + SafetyFormBean.Type.STOP_THE_JOB.getValue() + "'";
                // The final hazard and control rows are deleted before the record row is updated.
                commonDao.deleteData(HazardsDao.TABLE_NAME_FINAL, ofForm);
                commonDao.deleteData(ControlsDao.TABLE_NAME_FINAL, ofForm);
                // The JSA local id is not passed here, so an update only changes the JSA server id
                // link.
                long id = stopTheJobDao.updateData(stopTheJob.getLocalId(), name,
                        stopTheJob.getJobNumber(), stopTheJob.getRiskLevel(),
                        stopTheJob.getDateTime(), stopTheJob.getFullName(),
                        stopTheJob.getSignatureBytes(), stopTheJob.getCompletionStatus().toString(),
                        creatorId, customerId, buId, deptId,
                        stopTheJob.getServerId(), stopTheJob.getComments(),
                        stopTheJob.getContact(), stopTheJob.getJsaServerId());

                updateLiveData.postValue(id);
            }
        }).start();

        return updateLiveData;
    }

    @Override
    public long clearTempData() {

        // Both temporary tables are cleared, but only the hazards DAO's result is returned.
        controlsDao.clearTempTable();

        return hazardsDao.clearTempTable();
    }

    /**
     * Saves records read from the server into the local tables and then lets the base task reload
     * and publish the list. All DAOs are held weakly so the task does not keep them alive.
     */
    public static class AddRecordsFromServer extends AddDataFromServer<StopTheJobBean> {

        private WeakReference<StopTheJobDao> stopTheJobRef;
        private WeakReference<HazardsDao> hazardsDaoRef;
        private WeakReference<ControlsDao> controlsDaoRef;

        /**
         * Server records that saveNewData writes locally.
         */
        private List<StopTheJobBean> newStopTheJobRecord;

        public AddRecordsFromServer(MutableLiveData<List<StopTheJobBean>> liveData, MutableLiveData<Integer> countLiveData, Context context, CommonDao commonDao, StopTheJobDao stjDao, JSADao jsaDao, List<StopTheJobBean> stjBean, HazardsDao hazardsDao, ControlsDao controlsDao) {
            super(liveData, countLiveData, context, commonDao, jsaDao);
            this.newStopTheJobRecord = stjBean;

            // activityRef and commonDaoRef are base-class fields and are reassigned here after the
            // super call.
            activityRef = new WeakReference<>(context);
            stopTheJobRef = new WeakReference<>(stjDao);
            commonDaoRef = new WeakReference<>(commonDao);
            hazardsDaoRef = new WeakReference<>(hazardsDao);
            controlsDaoRef = new WeakReference<>(controlsDao);
        }

        public AddRecordsFromServer(MutableLiveData<List<StopTheJobBean>> liveData, MutableLiveData<Integer> countLiveData, Context context, CommonDao commonDao, StopTheJobDao stjDao, JSADao jsaDao, List<StopTheJobBean> newStopTheJobBean, HazardsDao hazardsDao, ControlsDao controlsDao, int page) {
            // Paged form of the constructor; the page goes to the base task, and the other fields
            // are set as in the unpaged constructor.
            super(liveData, countLiveData, context, commonDao, jsaDao, page);
            this.newStopTheJobRecord = newStopTheJobBean;

            activityRef = new WeakReference<>(context);
            stopTheJobRef = new WeakReference<>(stjDao);
            commonDaoRef = new WeakReference<>(commonDao);
            hazardsDaoRef = new WeakReference<>(hazardsDao);
            controlsDaoRef = new WeakReference<>(controlsDao);
        }

        @Override
        public List<StopTheJobBean> getData(String query) {
            // Returns an empty list rather than null when the record DAO has been collected.
            if(stopTheJobRef.get()==null)
                return new ArrayList<>();
            List<StopTheJobBean> data = stopTheJobRef.get().getData(query);
            // Each form gets its final hazards and controls, looked up by local id and form type,
            // so the published beans are complete.
            for(StopTheJobBean form : data) {
                form.setHazards(hazardsDaoRef.get().getFinalData(form.getLocalId(), form.getFormType()));
                form.setControls(controlsDaoRef.get().getFinalData(form.getLocalId(), form.getFormType()));
            }
            return data;
        }

        @Override
        public String getQuery(SafetyFormBean.Status status) {
            String query;
            switch (status) {
                case DRAFT:
                    query = StopTheJobDao.QUERY_GET_ALL_INCOMPLETE;
                    break;
                case COMPLETED:
                    query = StopTheJobDao.QUERY_GET_ALL_COMPLETE;
                    break;
                default:
                    query = StopTheJobDao.QUERY_GET_ALL;
                    break;
            }

            return query;
        }

        @Override
        public List<StopTheJobBean> saveNewData(String query) {

            for(StopTheJobBean jsa: newStopTheJobRecord) {

                // Records are skipped one at a time while any needed reference has been cleared,
                // so a partly collected task saves only some of the list.
                if(stopTheJobRef.get()!=null && commonDaoRef.get()!=null
                        && activityRef.get()!=null && hazardsDaoRef.get()!=null
                        && controlsDaoRef.get()!=null) {

                    // Link the record to its local JSA when one is known
                    long id = jsaDaoRef.get().getLocalIdByServerId(jsa.getJsaServerId());
                    // A JSA id of zero or less means no local JSA was found, so the bean keeps its
                    // current local JSA id.
                    if(id > 0)
                        jsa.setJsaLocalId(id);

                    // The DAO saves the record together with its hazards and controls and returns
                    // the stored bean, which is the one added to the result list.
                    StopTheJobBean newJSA = stopTheJobRef.get().saveStopTheJobRecord(commonDaoRef.get(), hazardsDaoRef.get(), controlsDaoRef.get(), jsa);
                    listData.add(newJSA);
                }
            }

            // The base class finishes the work with the query, after every record has been saved.
            return super.saveNewData(query);
        }
    }

    /**
     * Loads one record by local id off the main thread and publishes it to the document LiveData.
     */
    protected static class FetchLocalDocument extends AsyncTask<Long, Void, StopTheJobBean> {

        private WeakReference<StopTheJobDao> daoRef;
        private MutableLiveData<StopTheJobBean> liveData;

        private FetchLocalDocument(MutableLiveData<StopTheJobBean> liveData, StopTheJobDao dao) {
            this.liveData = liveData;
            daoRef = new WeakReference<>(dao);
        }

        @Override
        protected StopTheJobBean doInBackground(Long... ids) {
            Long id = ids[0];
            // Gives null when the DAO has been collected or no id was passed. Only the first id is
            // used.
            return (daoRef.get()==null || id == null)? null : daoRef.get().getById(id);
        }

        @Override
        protected void onPostExecute(StopTheJobBean data) {
            // Null results are dropped, so observers keep their previous record instead of
            // receiving null.
            if(data!=null) {
                liveData.setValue(data);
            }
        }
    }

    /**
     * Reads local records for one status, optionally one page at a time, attaches their hazards
     * and controls, and publishes the list.
     */
    protected static class FetchAllDocuments extends AsyncTask<SafetyFormBean.Status, Void, List<StopTheJobBean>> {
        /**
         * Zero means no paging; the whole result of the status query is loaded.
         */
        int page = 0;
        private WeakReference<StopTheJobDao> daoRef;
        private WeakReference<HazardsDao> hazardsDaoRef;
        private WeakReference<ControlsDao> controlsDaoRef;
        private MutableLiveData<List<StopTheJobBean>> liveData;

        private FetchAllDocuments(MutableLiveData<List<StopTheJobBean>> liveData, StopTheJobDao dao, HazardsDao hazardsDao, ControlsDao controlsDao) {
            this.liveData=liveData;
            daoRef = new WeakReference<>(dao);
            hazardsDaoRef = new WeakReference<>(hazardsDao);
            controlsDaoRef = new WeakReference<>(controlsDao);
        }

        private FetchAllDocuments(MutableLiveData<List<StopTheJobBean>> liveData, StopTheJobDao dao, HazardsDao hazardsDao, ControlsDao controlsDao, int page) {
            this.liveData=liveData;
            this.page = page;
            daoRef = new WeakReference<>(dao);
            hazardsDaoRef = new WeakReference<>(hazardsDao);
            controlsDaoRef = new WeakReference<>(controlsDao);
        }

        /**
         * Maps statuses the same way as AddRecordsFromServer.getQuery: Draft to incomplete,
         * Completed to complete, and all others to every record.
         */
        public String getQuery(SafetyFormBean.Status status) {
            switch (status) {
                case DRAFT:
                    return StopTheJobDao.QUERY_GET_ALL_INCOMPLETE;
                case COMPLETED:
                    return StopTheJobDao.QUERY_GET_ALL_COMPLETE;
                default:
                    return StopTheJobDao.QUERY_GET_ALL;
            }
        }

        @Override
        protected List<StopTheJobBean> doInBackground(SafetyFormBean.Status... status) {
            String query = getQuery(status[0]);

            // The offset is page × 15 + 15. Page 1 gives LIMIT 15 OFFSET 30, and page 2 gives
            // OFFSET 45. Page 0 skips the clause entirely.
            if(page > 0)
                query += " LIMIT 15 OFFSET " + (page * 15 + 15);

            // A collected DAO yields null, which onPostExecute ignores.
            if(daoRef.get()==null)
                return null;

            List<StopTheJobBean> data = daoRef.get().getData(query);
            for(StopTheJobBean jsa : data) {
                // The hazard and control DAO references are read here without a null check.
                jsa.setHazards(hazardsDaoRef.get().getFinalData(jsa.getLocalId(), jsa.getFormType()));
                jsa.setControls(controlsDaoRef.get().getFinalData(jsa.getLocalId(), jsa.getFormType()));
            }
            return data;
        }

        @Override
        protected void onPostExecute(List<StopTheJobBean> data) {
            // Only a non-null list is published, so a lost DAO leaves the current list in place.
            if(data!=null) {
                this.liveData.setValue(data);
            }
        }
    }

    /**
     * Counts local records for one status and publishes the number to the count LiveData.
     */
    protected static class FetchCount extends AsyncTask<SafetyFormBean.Status, Void, Integer> {

        private WeakReference<StopTheJobDao> daoRef;
        private MutableLiveData<Integer> liveData;

        private FetchCount(MutableLiveData<Integer> liveData, StopTheJobDao dao) {
            this.liveData = liveData;
            daoRef = new WeakReference<>(dao);
        }

        /**
         * Each named status has its own count query. Any other status falls back to the
         * all-records query, which is then passed to getCount.
         */
        public String getQuery(SafetyFormBean.Status status) {
            switch (status) {
                case ACTIVE:
                    return StopTheJobDao.QUERY_GET_COUNT_ACTIVE;
                case COMPLETED:
                    return StopTheJobDao.QUERY_GET_COUNT_COMPLETED;
                case DRAFT:
                    return StopTheJobDao.QUERY_GET_COUNT_DRAFT;
                case SAVED:
                    return StopTheJobDao.QUERY_GET_COUNT_SAVED;
                case DELETED:
                    return StopTheJobDao.QUERY_GET_COUNT_DELETED;
                default:
                    return StopTheJobDao.QUERY_GET_ALL;
            }
        }

        @Override
        protected Integer doInBackground(SafetyFormBean.Status... status) {
            SafetyFormBean.Status formStatus = status[0];

            // Gives null when the DAO has been collected or the status is null.
            return (daoRef.get()==null || formStatus == null)? null : daoRef.get().getCount(getQuery(formStatus));
        }

        @Override
        protected void onPostExecute(Integer data) {
            // The value is set even when it is null, unlike the other tasks, so observers of the
            // count must handle a null Integer.
            this.liveData.setValue(data);
        }
    }
}
