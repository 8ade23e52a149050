/*
 * Keeps safety observation forms and three pick-lists (compliance, risk behaviors, job
 * explanation) in a local database and refreshes them from remote synced collections, publishing
 * every result through LiveData. Reads run on AsyncTasks: the background step queries the DAO and
 * onPostExecute sets the LiveData on the main thread. Saves run on plain threads and post the
 * DAO's returned id. Each server refresh syncs or pulls a collection, reads the records back with
 * find using the same query, writes them into the DAO through an AddDataFromServer subclass, and
 * falls back to a plain local reload when nothing arrived or a step failed. The nested tasks hold
 * DAOs and context through weak references so a queued task does not keep them alive.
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
import com.valsabex.tst.beans.JSABean;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.beans.SafetyObservationBean;
import com.valsabex.tst.beans.Step3Bean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.database.CommonDao;
import com.valsabex.tst.database.JSADao;
import com.valsabex.tst.database.SafetyObservationDao;
import com.valsabex.tst.model.KcFormDataBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Fills in the FormRepository hooks for safety observations and adds the pick-list loaders and the
 * risk-behavior helpers used while a form is edited.
 */
public class ObservationRepository extends FormRepository<SafetyObservationBean> {
    /**
     * The one DAO behind every local read and write here; the nested tasks receive it and hold it
     * only weakly.
     */
    private SafetyObservationDao safetyObservationDao;

    /**
     * Created lazily by getJobExplanationLiveData and then reused, so observers of one call keep
     * getting the values loaded by later calls.
     */
    private MutableLiveData<List<Step3Bean>> jobExplanationLiveData;
    /**
     * Created lazily by getCompliance; loadCompliance calls setValue on it directly, so it must
     * exist before that method runs.
     */
    private MutableLiveData<List<Step3Bean>> complianceLiveData;
    /**
     * Created lazily by getRiskBehaviorsLiveData, which must run before loadRiskBehaviors touches
     * it.
     */
    private MutableLiveData<List<Step3Bean>> riskBehaviorsLiveData;
    /**
     * A SYNC-type store for the observation records, so sync pushes local changes before pulling,
     * and find then reads the synced copy.
     */
    private DataStore<SafetyObservationBean> safetyObservationCollection;

    /**
     * The superclass gets the context and client first, because the collection below is bound to
     * the same client.
     */
    public ObservationRepository(Context context, Client client) {
        super(context, client);
        safetyObservationDao = new SafetyObservationDao(context);
        safetyObservationCollection = DataStore.collection("safety-observation", SafetyObservationBean.class,
                StoreType.SYNC, client);
    }

    @Override
    protected String getLastModifiedDate() {
        // The newest modification timestamp stored for the main observation table, read through
        // the shared common DAO.
        return commonDao.getLastModifiedTimestamp(SafetyObservationDao.TABLE_NAME);
    }

    /**
     * COMPLETED and DRAFT each have their own query; every other status, ACTIVE included, falls
     * back to the query for all records.
     */
    public String getQuery(SafetyFormBean.Status status) {
        switch (status) {
            case COMPLETED:
                return SafetyObservationDao.QUERY_GET_ALL_COMPLETE;
            case DRAFT:
                return SafetyObservationDao.QUERY_GET_ALL_INCOMPLETE;
            default:
                return SafetyObservationDao.QUERY_GET_ALL;
        }
    }

    @Override
    protected void fetchCount(SafetyFormBean.Status status) {
        // The thread-pool executor lets counts run in parallel, while the list tasks below use
        // execute() and so queue one after another on AsyncTask's serial executor.
        new FetchCount(formCount, safetyObservationDao).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, status);
    }

    @Override
    protected void loadAllForms(SafetyFormBean.Status status) {
        // Reads only the local database; the result lands in formListLiveData in onPostExecute, on
        // the main thread.
        new FetchAllDocuments(formListLiveData, safetyObservationDao, jsaDao).execute(status);
    }

    @Override
    protected void downloadFromServer(Query query, SafetyFormBean.Status formStatus) {
        // A full sync: push local changes, then pull. Only the pull-success and failure callbacks
        // act, so the list is filled from whichever one fires.
        safetyObservationCollection.sync(query, new BralelioSyncCallback() {
            @Override
            public void onFailure(Throwable error) {
                error.printStackTrace();
                // On any sync failure the list is still filled from what is stored locally, so
                // observers always receive a value.
                new FetchAllDocuments(formListLiveData, safetyObservationDao, jsaDao).execute(formStatus);
            }

            @Override
            public void onSuccess(BralelioPushResponse bralelioPushResponse, BralelioPullResponse bralelioPullResponse) {

            }

            @Override
            public void onPullStarted() {

            }

            @Override
            public void onPullSuccess(final BralelioPullResponse bralelioPullResponse) {
                // Reads the pulled records back from the synced store using the same query,
                // because the pull response reports only how many arrived.
                safetyObservationCollection.find(query, new BralelioReadCallback<SafetyObservationBean>() {
                    @Override
                    public void onSuccess(BralelioReadResponse<SafetyObservationBean> bralelioReadResponse) {
                        // A positive count means new server records; for example a count of 3
                        // saves the three read records into the database before the list is
                        // refreshed, while 0 skips the write.
                        if (bralelioPullResponse.getCount() > 0) {
                            // The count LiveData for this status is passed so the writer can
                            // update it together with the list.
                            new AddRecordsFromServer(formListLiveData, formCounts.get(formStatus), mContext, commonDao,
                                    safetyObservationDao, jsaDao,
                                    bralelioReadResponse.getResult()).execute(formStatus);
                        } else {
                            // Nothing new was pulled, so the list is rebuilt from local rows
                            // alone.
                            new FetchAllDocuments(formListLiveData, safetyObservationDao, jsaDao).execute(formStatus);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // A failed read after a successful pull still falls back to the local
                        // list.
                        t.printStackTrace();
                        new FetchAllDocuments(formListLiveData, safetyObservationDao, jsaDao).execute(formStatus);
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
    protected void downloadFromServer(Query query, SafetyFormBean.Status formStatus, final int page) {
        // Same flow as the unpaged sync, but page is forwarded to every writer and fallback so
        // each builds the list for that page.
        safetyObservationCollection.sync(query, new BralelioSyncCallback() {
            @Override
            public void onFailure(Throwable error) {
                error.printStackTrace();
                // The fallback keeps the page, so a failed sync for page 2 still shows the locally
                // stored page 2.
                new FetchAllDocuments(formListLiveData, safetyObservationDao, jsaDao, page).execute(formStatus);
            }

            @Override
            public void onSuccess(BralelioPushResponse bralelioPushResponse, BralelioPullResponse bralelioPullResponse) {

            }

            @Override
            public void onPullStarted() {

            }

            @Override
            public void onPullSuccess(final BralelioPullResponse bralelioPullResponse) {
                safetyObservationCollection.find(query, new BralelioReadCallback<SafetyObservationBean>() {
                    @Override
                    public void onSuccess(BralelioReadResponse<SafetyObservationBean> bralelioReadResponse) {
                        if (bralelioPullResponse.getCount() > 0) {
                            // The paged writer saves the new records, then reloads only the
                            // requested page.
                            new AddRecordsFromServer(formListLiveData, formCounts.get(formStatus), mContext, commonDao,
                                    safetyObservationDao, jsaDao, bralelioReadResponse.getResult(), page).execute(formStatus);
                        } else {
                            // Nothing was pulled, so only local rows for this page are loaded.
                            new FetchAllDocuments(formListLiveData, safetyObservationDao, jsaDao, page).execute(formStatus);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        t.printStackTrace();
                        new FetchAllDocuments(formListLiveData, safetyObservationDao, jsaDao, page).execute(formStatus);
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
    protected void fetchDocument(long id) {
        // Runs on the thread pool; a null id or a missing record leaves documentLiveData
        // untouched.
        new FetchLocalDocument(documentLiveData, safetyObservationDao).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, id);
    }

    private void loadCompliance() {
        // Emits stored rows at once on the calling thread; setValue needs the main thread, and the
        // database read also runs here synchronously.
        complianceLiveData.setValue(getDataFromDb(SafetyObservationBean.Field.COMPLIANCE));

        // The pull asks only for rows changed after the newest stored one; the timestamp is read
        // per table, so each pick-list tracks its own point.
        final String lastModifiedTimestamp = commonDao.getLastModifiedTimestamp(SafetyObservationDao.TABLE_NAME_COMPLIANCE);
        final Query query = AppProperties.getSafetyElementsQuery(mContext, lastModifiedTimestamp);
        final DataStore<KcFormDataBean> complianceCollection = DataStore.collection("jsa-sop-compliance",
                KcFormDataBean.class, StoreType.SYNC, bralelioClient);
        // Pull only, with no push, since these pick-lists are only read from the server here.
        complianceCollection.pull(query, new BralelioPullCallback() {
            @Override
            public void onSuccess(final BralelioPullResponse bralelioPullResponse) {
                // With no new rows the earlier setValue stands and nothing else happens.
                if (bralelioPullResponse.getCount() > 0) {
                    complianceCollection.find(query, new BralelioReadCallback<KcFormDataBean>() {
                        @Override
                        public void onSuccess(BralelioReadResponse<KcFormDataBean> bralelioReadResponse) {
                            // No count LiveData is passed. The ACTIVE status is ignored, because
                            // this writer chooses its query by field, not by status.
                            new AddFormDataFromServer(complianceLiveData, null, mContext, commonDao,
                                    safetyObservationDao, bralelioReadResponse.getResult(),
                                    SafetyObservationBean.Field.COMPLIANCE).execute(SafetyFormBean.Status.ACTIVE);
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            // Failures are only logged; observers keep the rows emitted from the
                            // database.
                            t.printStackTrace();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // A failed pull also leaves the stored rows as the last emitted value.
                throwable.printStackTrace();
            }
        });

    }

    private void loadRiskBehaviors() {
        // Same sequence as loadCompliance, against the behaviors table and the
        // risk-behaviors-observed collection.
        riskBehaviorsLiveData.setValue(getDataFromDb(SafetyObservationBean.Field.RISK_BEHAVIORS));

        // Uses the behaviors table's own timestamp, not the compliance one.
        final String lastModifiedTimestamp = commonDao.getLastModifiedTimestamp(SafetyObservationDao.TABLE_NAME_BEHAVIORS);
        final Query query = AppProperties.getSafetyElementsQuery(mContext, lastModifiedTimestamp);
        final DataStore<KcFormDataBean> riskBehaviorsData = DataStore.collection("risk-behaviors-observed",
                KcFormDataBean.class, StoreType.SYNC, bralelioClient);
        riskBehaviorsData.pull(query, new BralelioPullCallback() {
            @Override
            public void onSuccess(final BralelioPullResponse bralelioPullResponse) {
                if (bralelioPullResponse.getCount() > 0) {
                    riskBehaviorsData.find(query, new BralelioReadCallback<KcFormDataBean>() {
                        @Override
                        public void onSuccess(BralelioReadResponse<KcFormDataBean> bralelioReadResponse) {
                            // Writes into the behaviors table and re-emits its full contents.
                            new AddFormDataFromServer(riskBehaviorsLiveData, null, mContext, commonDao,
                                    safetyObservationDao, bralelioReadResponse.getResult(),
                                    SafetyObservationBean.Field.RISK_BEHAVIORS).execute(SafetyFormBean.Status.ACTIVE);
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            t.printStackTrace();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    private void loadJobExplanation() {
        // Same sequence as loadCompliance, against the explanation table and the job-explanation
        // collection.
        jobExplanationLiveData.setValue(getDataFromDb(SafetyObservationBean.Field.JOB_EXPLANATION));

        // The timestamp comes from the explanation table, so this list is refreshed independently.
        final String lastModifiedTimestamp = commonDao.getLastModifiedTimestamp(SafetyObservationDao.TABLE_NAME_EXPLANATION);
        final Query query = AppProperties.getSafetyElementsQuery(mContext, lastModifiedTimestamp);
        final DataStore<KcFormDataBean> jobExplanationCollection = DataStore.collection("job-explanation",
                KcFormDataBean.class, StoreType.SYNC, bralelioClient);
        jobExplanationCollection.pull(query, new BralelioPullCallback() {
            @Override
            public void onSuccess(final BralelioPullResponse bralelioPullResponse) {
                if (bralelioPullResponse.getCount() > 0) {
                    jobExplanationCollection.find(query, new BralelioReadCallback<KcFormDataBean>() {
                        @Override
                        public void onSuccess(BralelioReadResponse<KcFormDataBean> bralelioReadResponse) {
                            // Writes into the explanation table and re-emits its full contents.
                            new AddFormDataFromServer(jobExplanationLiveData, null, mContext, commonDao,
                                    safetyObservationDao, bralelioReadResponse.getResult(),
                                    SafetyObservationBean.Field.JOB_EXPLANATION).execute(SafetyFormBean.Status.ACTIVE);
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            t.printStackTrace();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Synchronous, so it blocks the calling thread for the whole read.
     */
    public List<SafetyObservationBean> getAll() {
        return safetyObservationDao.getData(SafetyObservationDao.QUERY_GET_ALL);
    }

    /**
     * Maps each pick-list field to its full-table query and reads it synchronously; the load
     * methods call this on the main thread before any network work.
     */
    public List<Step3Bean> getDataFromDb(SafetyObservationBean.Field field) {
        switch (field) {
            case COMPLIANCE:
                return safetyObservationDao.getFormData(SafetyObservationDao.QUERY_GET_ALL_COMPLIANCE);
            case RISK_BEHAVIORS:
                return safetyObservationDao.getFormData(SafetyObservationDao.QUERY_GET_ALL_BEHAVIORS);
            case JOB_EXPLANATION:
                return safetyObservationDao.getFormData(SafetyObservationDao.QUERY_GET_ALL_EXPLANATION);
            default:
                // Any other field yields an empty, mutable list instead of a query.
                return new ArrayList<>();
        }
    }

    /**
     * Appends a quoted form id to the added-behaviors query; formId 7 gives "… WHERE form_id='7'".
     * The base query is therefore used with no WHERE of its own.
     */
    public List<Step3Bean> getFinalRiskBehaviors(long formId) {
        return safetyObservationDao.getFormData(SafetyObservationDao.QUERY_GET_ALL_BEHAVIORS_ADDED
                + " WHERE form_id=\'" + formId + "\'");
    }


    public List<Step3Bean> getTempInjuries() {
        // Reads temporary rows for form id 0, the same call getTempRiskBehaviors makes with a real
        // id.
        return safetyObservationDao.getTempData(0);
    }

    public List<Step3Bean> getTempRiskBehaviors(long formId) {
        // Temporary rows for one form, read synchronously from the DAO.
        return safetyObservationDao.getTempData(formId);
    }

    public long saveFinalRiskBehavior(long formId, Step3Bean bean) {
        // Links one chosen behavior, by name and id and tagged "behaviors", to the form; the DAO's
        // long result is returned unchanged.
        return safetyObservationDao.insertDataWithFormId(formId, bean.getName(), bean.getId(), "behaviors");
    }

    @Override
    public LiveData<Long> saveNew(final SafetyObservationBean safetyObservation) {
        // The id arrives later through postValue, so callers must observe the returned LiveData
        // and not read it right after the call.
        final MutableLiveData<Long> updateLiveData = new MutableLiveData<>();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // StringUtils.defaultString replaces only null: a null creator id becomes the
                // signed-in user's id, but an empty string is kept.
                String creatorId = StringUtils.defaultString(safetyObservation.getCreatorId(), AppProperties.getUserId(mContext));
                // The customer id always comes from app properties, never from the bean.
                String userCustomerId = AppProperties.getUserCustomerId(mContext);

                String businessUnitId = StringUtils.defaultString(safetyObservation.getBusinessUnitId(), AppProperties.getUserBusinessUnitId(mContext));
                String departmentId = StringUtils.defaultString(safetyObservation.getDeptId(), AppProperties.getUserDepartmentId(mContext));
                // Built once at creation from date and job number; a display date D and job number
                // 42 give "D-42". update keeps the name it already has.
                String displayName = safetyObservation.getDisplayDate() + "-" + safetyObservation.getJobNumber();
                // postValue is used because this runs off the main thread; the DAO's insert
                // result, such as the new local id, becomes the LiveData value.
                updateLiveData.postValue(safetyObservationDao.insertData(displayName, safetyObservation.getJobNumber(),
                        safetyObservation.getDateTime(), safetyObservation.getFullName(), safetyObservation.getSignatureBytes(),
                        safetyObservation.getCompletionStatus().toString(), creatorId, userCustomerId,
                        businessUnitId, departmentId, safetyObservation.getServerId(), safetyObservation.getComments(),
                        safetyObservation.getContact(), safetyObservation.getCompliance(), safetyObservation.getPermission(),
                        safetyObservation.getJsaReviewed(), safetyObservation.getJobExplanation(),
                        safetyObservation.getJsaLocalId(), safetyObservation.getJsaServerId()));
            }
        });
        t.start();

        return updateLiveData;
    }

    @Override
    public LiveData<Long> update(final SafetyObservationBean safetyObservation) {
        // The id is delivered asynchronously through the returned LiveData, as in saveNew.
        final MutableLiveData<Long> updateLiveData = new MutableLiveData<>();

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // The same null-only defaults as saveNew, so a stored empty id is kept.
                String creatorId = StringUtils.defaultString(safetyObservation.getCreatorId(), AppProperties.getUserId(mContext));
                String userCustomerId = AppProperties.getUserCustomerId(mContext);

                String businessUnitId = StringUtils.defaultString(safetyObservation.getBusinessUnitId(), AppProperties.getUserBusinessUnitId(mContext));
                String departmentId = StringUtils.defaultString(safetyObservation.getDeptId(), AppProperties.getUserDepartmentId(mContext));
                // The stored display name is kept, and job number and date are not passed to
                // updateData, so an update cannot change them.
                String displayName = safetyObservation.getDisplayName();
                // Removes the form's added behaviors before the update. Rows saved through
                // saveFinalRiskBehavior for this form before this thread runs are removed too, so
                // re-adding them after the LiveData emits keeps them.
                commonDao.clearTable(SafetyObservationDao.TABLE_NAME_BEHAVIORS_ADDED, safetyObservation.getLocalId());

                // Updates by local id and posts the DAO's result.
                updateLiveData.postValue(safetyObservationDao.updateData(safetyObservation.getLocalId(), safetyObservation.getFullName(),
                        safetyObservation.getSignatureBytes(), safetyObservation.getCompletionStatus().toString(),
                        creatorId, userCustomerId, businessUnitId, departmentId, safetyObservation.getServerId(),
                        safetyObservation.getComments(), safetyObservation.getContact(),
                        safetyObservation.getCompliance(), safetyObservation.getPermission(),
                        safetyObservation.getJsaReviewed(), safetyObservation.getJobExplanation(),
                        safetyObservation.getJsaLocalId(), safetyObservation.getJsaServerId()));

            }
        });
        t.start();
        return updateLiveData;
    }


    @Override
    public long clearTempData() {
        // Synchronous on the caller's thread; returns whatever count or id the DAO reports.
        return safetyObservationDao.clearTempTable();
    }

    /**
     * Each call emits stored rows again and starts a new pull, while the LiveData object stays the
     * same.
     */
    public LiveData<List<Step3Bean>> getCompliance() {
        if (complianceLiveData == null) {
            complianceLiveData = new MutableLiveData<>();
        }

        // Needs the main thread, because loadCompliance calls setValue directly.
        loadCompliance();
        return complianceLiveData;
    }

    /**
     * Creates the LiveData once, then reloads on every call like getCompliance.
     */
    public LiveData<List<Step3Bean>> getJobExplanationLiveData() {
        if (jobExplanationLiveData == null) {
            jobExplanationLiveData = new MutableLiveData<>();
        }

        loadJobExplanation();
        return jobExplanationLiveData;
    }

    /**
     * Creates the LiveData once, then reloads on every call like getCompliance.
     */
    public LiveData<List<Step3Bean>> getRiskBehaviorsLiveData() {
        if (riskBehaviorsLiveData == null) {
            riskBehaviorsLiveData = new MutableLiveData<>();
        }

        loadRiskBehaviors();
        return riskBehaviorsLiveData;
    }

    /**
     * Writes pulled pick-list rows into the table chosen by field, then returns the whole table so
     * the list shows stored and new rows together.
     */
    public static class AddFormDataFromServer extends AddDataFromServer<Step3Bean> {
        private WeakReference<SafetyObservationDao> safetyObservationDaoRef;
        private List<KcFormDataBean> newFormData;
        private SafetyObservationBean.Field field;

        public AddFormDataFromServer(MutableLiveData<List<Step3Bean>> listData, MutableLiveData<Integer> itemCount,
                                     Context mContext, CommonDao commonDao, SafetyObservationDao dao,
                                     List<KcFormDataBean> newFormData, SafetyObservationBean.Field field) {
            // The item count is null for every caller here. Context and common DAO are wrapped
            // again in weak references after the superclass call.
            super(listData, itemCount, mContext, commonDao);
            this.field = field;
            this.newFormData = newFormData;
            this.activityRef = new WeakReference<>(mContext);
            this.safetyObservationDaoRef = new WeakReference<>(dao);
            this.commonDaoRef = new WeakReference<>(commonDao);
        }

        @Override
        public List<Step3Bean> saveNewData(String query) {
            List<Step3Bean> formDataList = new ArrayList<>();
            switch (field) {
                case COMPLIANCE:
                    formDataList = saveCompliance(query);
                    break;
                case RISK_BEHAVIORS:
                    formDataList = saveRiskBehaviors(query);
                    break;
                case JOB_EXPLANATION:
                    formDataList = saveJobExplanation(query);
                    break;

            }

            return formDataList;
        }

        private List<Step3Bean> saveRiskBehaviors(String query) {
            for (KcFormDataBean formData : newFormData) {
                // When any weak reference has been cleared, each row is skipped rather than
                // written, but the table is still read afterwards.
                if (safetyObservationDaoRef.get() != null && commonDaoRef.get() != null && activityRef.get() != null) {
                    // Every pulled row is stored with the flag "Yes" together with its server id,
                    // name, customer id and category.
                    commonDaoRef.get().insertFormData(SafetyObservationDao.TABLE_NAME_BEHAVIORS, formData.getServerId(),
                            formData.getName(), "Yes", formData.getCustomerId(), formData.getCategory());
                }
            }

            // Re-reads the full behaviors table, so the result also holds rows stored before this
            // pull.
            return getData(query);
        }

        private List<Step3Bean> saveCompliance(String query) {
            for (KcFormDataBean formData : newFormData) {
                if (safetyObservationDaoRef.get() != null && commonDaoRef.get() != null && activityRef.get() != null) {
                    // Same insert as for behaviors, targeting the compliance table.
                    commonDaoRef.get().insertFormData(SafetyObservationDao.TABLE_NAME_COMPLIANCE, formData.getServerId(),
                            formData.getName(), "Yes", formData.getCustomerId(), formData.getCategory());
                }
            }

            // Returns the whole compliance table after the inserts.
            return getData(query);
        }

        private List<Step3Bean> saveJobExplanation(String query) {
            for (KcFormDataBean formData : newFormData) {
                if (safetyObservationDaoRef.get() != null && commonDaoRef.get() != null && activityRef.get() != null) {
                    // Same insert, targeting the explanation table.
                    commonDaoRef.get().insertFormData(SafetyObservationDao.TABLE_NAME_EXPLANATION, formData.getServerId(),
                            formData.getName(), "Yes", formData.getCustomerId(), formData.getCategory());
                }
            }

            // Returns the whole explanation table after the inserts.
            return getData(query);
        }

        @Override
        public List<Step3Bean> getData(String query) {
            // Dereferences the DAO reference without a null check.
            return safetyObservationDaoRef.get().getFormData(query);
        }

        @Override
        public String getQuery(SafetyFormBean.Status status) {
            switch (field) {
                case COMPLIANCE:
                    return SafetyObservationDao.QUERY_GET_ALL_COMPLIANCE;
                case RISK_BEHAVIORS:
                    return SafetyObservationDao.QUERY_GET_ALL_BEHAVIORS;
                case JOB_EXPLANATION:
                    return SafetyObservationDao.QUERY_GET_ALL_EXPLANATION;
                default:
                    return SafetyObservationDao.QUERY_GET_ALL;
            }
        }
    }

    /**
     * Saves server observation records locally, links each to its local JSA, and adds the saved
     * copies to the list before the superclass step runs.
     */
    public static class AddRecordsFromServer extends AddDataFromServer<SafetyObservationBean> {
        private WeakReference<SafetyObservationDao> safetyObservationDaoRef;
        private List<SafetyObservationBean> newStopTheJobRecord;

        public AddRecordsFromServer(MutableLiveData<List<SafetyObservationBean>> listData,
                                    MutableLiveData<Integer> itemCount, Context mContext, CommonDao commonDao,
                                    SafetyObservationDao safetyObservationDao, JSADao jsaDaoRef,
                                    List<SafetyObservationBean> newStopTheJobRecord) {
            // The JSA DAO goes to the superclass, which supplies the jsaDaoRef read in
            // saveNewData.
            super(listData, itemCount, mContext, commonDao, jsaDaoRef);
            this.newStopTheJobRecord = newStopTheJobRecord;
            this.activityRef = new WeakReference<>(mContext);
            this.safetyObservationDaoRef = new WeakReference<>(safetyObservationDao);
            this.commonDaoRef = new WeakReference<>(commonDao);
        }

        public AddRecordsFromServer(MutableLiveData<List<SafetyObservationBean>> listData,
                                    MutableLiveData<Integer> itemCount, Context mContext,
                                    CommonDao commonDao, SafetyObservationDao safetyObservationDao, JSADao dao,
                                    List<SafetyObservationBean> newStopTheJobRecord, int page) {
            // The paged variant hands page to the superclass, so its reload covers only that page.
            super(listData, itemCount, mContext, commonDao, dao, page);
            this.newStopTheJobRecord = newStopTheJobRecord;
            this.activityRef = new WeakReference<>(mContext);
            this.safetyObservationDaoRef = new WeakReference<>(safetyObservationDao);
            this.commonDaoRef = new WeakReference<>(commonDao);
        }

        @Override
        public List<SafetyObservationBean> saveNewData(String query) {

            for (SafetyObservationBean formData : newStopTheJobRecord) {
                if (safetyObservationDaoRef.get() != null && commonDaoRef.get() != null && activityRef.get() != null) {
                    // Translates the record's server-side JSA id into the id of the locally stored
                    // JSA.
                    long jsaLocalId = jsaDaoRef.get().getLocalIdByServerId(formData.getJsaServerId());
                    // Only a positive id is applied; for 0 or below, the record keeps the JSA
                    // local id it already carried.
                    if(jsaLocalId > 0){
                        formData.setJsaLocalId(jsaLocalId);
                    }
                    // The DAO writes the record and returns the saved bean, whose local id is used
                    // next.
                    SafetyObservationBean stopTheJobBean = safetyObservationDaoRef.get()
                            .saveSafetyObservationRecord(commonDaoRef.get(), formData);

                    // Final behaviors are read back by the new local id, so they reflect what the
                    // save stored.
                    stopTheJobBean.setRiskBehaviors(safetyObservationDaoRef.get().getFinalData(stopTheJobBean.getLocalId(), true));
                    // Each saved record joins listData before super.saveNewData runs.
                    listData.add(stopTheJobBean);
                }
            }

            return super.saveNewData(query);
        }

        @Override
        public List<SafetyObservationBean> getData(String query) {

            // Reads observation rows without a null check on the DAO reference.
            return safetyObservationDaoRef.get().getData(query);
        }

        @Override
        public String getQuery(SafetyFormBean.Status status) {
            // The same status-to-query mapping as the outer getQuery and FetchAllDocuments.
            String query;
            switch (status) {
                case COMPLETED:
                    query = SafetyObservationDao.QUERY_GET_ALL_COMPLETE;
                    break;
                case DRAFT:
                    query = SafetyObservationDao.QUERY_GET_ALL_INCOMPLETE;
                    break;
                default:
                    query = SafetyObservationDao.QUERY_GET_ALL;
            }

            return query;
        }
    }

    /**
     * Loads observations for one status from the database, attaches each one's JSA, and sets the
     * list LiveData on the main thread.
     */
    protected static class FetchAllDocuments extends AsyncTask<SafetyFormBean.Status, Void, List<SafetyObservationBean>> {
        private MutableLiveData<List<SafetyObservationBean>> liveData;
        private WeakReference<SafetyObservationDao> daoRef;
        /**
         * 0 means no paging: the whole result set is loaded.
         */
        int page = 0;
        private WeakReference<JSADao> jsaDaoRef;

        private FetchAllDocuments(MutableLiveData<List<SafetyObservationBean>> liveData,
                                  SafetyObservationDao dao, JSADao jsaDao) {
            this.liveData = liveData;
            this.daoRef = new WeakReference<>(dao);
            this.jsaDaoRef = new WeakReference<>(jsaDao);
        }

        private FetchAllDocuments(MutableLiveData<List<SafetyObservationBean>> liveData,
                                  SafetyObservationDao dao, JSADao jsaDao, int page) {
            this.liveData = liveData;
            this.daoRef = new WeakReference<>(dao);
            this.jsaDaoRef = new WeakReference<>(jsaDao);
            this.page = page;
        }

        /**
         * The status comes from the first execute argument; execute is always called here with
         * exactly one.
         */
        protected List<SafetyObservationBean> doInBackground(SafetyFormBean.Status... params) {
            String query = getQuery(params[0]);
            if (page > 0) {
                // 15 rows per page, with offset page*15+15: page 1 gives OFFSET 30 and page 2
                // gives OFFSET 45.
                query += " LIMIT 15 OFFSET " + (page * 15 + 15);
            }
            // A cleared DAO returns null, which onPostExecute ignores, so the previous list stays.
            if (daoRef.get() != null) {
                List<SafetyObservationBean> stopTheJobList = daoRef.get().getData(query);

                // The JSA DAO reference is read once before the loop and used for every row.
                JSADao jsaObj = jsaDaoRef.get();
                for(SafetyObservationBean observationBean: stopTheJobList){
                    // Looks up the JSA by the local id stored on the observation; rows with no
                    // match keep no JSA reference.
                    JSABean jsaBean = jsaObj.getById(observationBean.getJsaLocalId());
                    if(jsaBean != null){
                        observationBean.setJsaReference(jsaBean);
                    }
                }

                return stopTheJobList;
            }

            return null;
        }

        protected void onPostExecute(List<SafetyObservationBean> result) {
            // A null result never reaches observers, unlike FetchCount.
            if (result != null && liveData != null) {
                liveData.setValue(result);
            }
        }

        public String getQuery(SafetyFormBean.Status status) {
            switch (status) {
                case COMPLETED:
                    return SafetyObservationDao.QUERY_GET_ALL_COMPLETE;
                case DRAFT:
                    return SafetyObservationDao.QUERY_GET_ALL_INCOMPLETE;
                default:
                    return SafetyObservationDao.QUERY_GET_ALL;
            }
        }
    }

    /**
     * Loads one observation by local id off the main thread and publishes it to the document
     * LiveData.
     */
    protected static class FetchLocalDocument extends AsyncTask<Long, Void, SafetyObservationBean> {
        private MutableLiveData<SafetyObservationBean> liveData;
        private WeakReference<SafetyObservationDao> safetyObservationDaoRef;

        private FetchLocalDocument(MutableLiveData<SafetyObservationBean> liveData,
                                   SafetyObservationDao dao) {
            this.liveData = liveData;

            this.safetyObservationDaoRef = new WeakReference<>(dao);
        }

        protected SafetyObservationBean doInBackground(Long... params) {
            Long id = params[0];
            // Needs both a live DAO and a non-null id; otherwise null is returned and nothing is
            // emitted.
            if (safetyObservationDaoRef.get() != null && id != null) {
                return safetyObservationDaoRef.get().getById(id);
            }

            return null;
        }

        protected void onPostExecute(SafetyObservationBean result) {
            // A missing record (null) is not emitted, so observers keep the last document.
            if (result != null && liveData != null) {
                liveData.setValue(result);
            }
        }
    }

    /**
     * Counts records for one status in the background and publishes the number on the main thread.
     */
    protected static class FetchCount extends AsyncTask<SafetyFormBean.Status, Void, Integer> {
        private MutableLiveData<Integer> liveData;
        private WeakReference<SafetyObservationDao> daoRef;

        private FetchCount(MutableLiveData<Integer> liveData, SafetyObservationDao dao) {
            this.liveData = liveData;
            this.daoRef = new WeakReference<>(dao);
        }

        protected Integer doInBackground(SafetyFormBean.Status... params) {
            SafetyFormBean.Status status = params[0];
            // A cleared DAO or a null status yields null.
            if (daoRef.get() != null && status != null) {
                return daoRef.get().getCount(getQuery(status));
            }

            return null;
        }

        protected void onPostExecute(Integer result) {
            // Sets the value even when it is null, so observers receive null when the count could
            // not be taken.
            liveData.setValue(result);
        }

        /**
         * Each of the five named statuses has its own count query; any other status uses the
         * all-records query.
         */
        public String getQuery(SafetyFormBean.Status status) {
            switch (status) {
                case COMPLETED:
                    return SafetyObservationDao.QUERY_GET_COUNT_COMPLETED;
                case DRAFT:
                    return SafetyObservationDao.QUERY_GET_COUNT_DRAFT;
                case ACTIVE:
                    return SafetyObservationDao.QUERY_GET_COUNT_ACTIVE;
                case DELETED:
                    return SafetyObservationDao.QUERY_GET_COUNT_DELETED;
                case SAVED:
                    return SafetyObservationDao.QUERY_GET_COUNT_SAVED;
                default:
                    return SafetyObservationDao.QUERY_GET_ALL;
            }
        }
    }
}
