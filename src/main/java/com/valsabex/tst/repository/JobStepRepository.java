/*
 * Keeps the local job-step table in step with the remote "job-steps" collection and publishes its
 * rows through one LiveData list. The first getJobSteps call creates the MediatorLiveData and
 * starts loadNewJobSteps. That method posts the current local rows at once, then pulls records
 * changed since the table's last-modified timestamp and reads them back. It hands them to the
 * AddToDatabase task, which inserts or updates rows and posts the refreshed list. The other
 * methods pass straight to JobStepDao or CommonDao for temporary selection rows (keyed by 0),
 * final rows tied to a jsaId, and name lookups.
 */
package com.valsabex.tst.repository;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.bralelio.android.Client;
import com.bralelio.android.callback.BralelioReadCallback;
import com.bralelio.android.store.DataStore;
import com.bralelio.android.sync.BralelioPullCallback;
import com.bralelio.java.Query;
import com.bralelio.java.model.BralelioPullResponse;
import com.bralelio.java.model.BralelioReadResponse;
import com.bralelio.java.store.StoreType;
import com.valsabex.tst.beans.JobStepsBean;
import com.valsabex.tst.beans.LabelValueBean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.database.CommonDao;
import com.valsabex.tst.database.JobStepDao;
import com.valsabex.tst.model.KcFormDataBean;

import java.lang.ref.SoftReference;
import java.util.List;

public class JobStepRepository {
    private Context mContext;

    /**
     * Sync-type store over the "job-steps" collection, built once in the constructor and reused by
     * every pull and find.
     */
    private DataStore<KcFormDataBean> jobStepCollection;
    /**
     * Stays null until getJobSteps runs, so addToList relies on getJobSteps having been called
     * first.
     */
    private MediatorLiveData<List<JobStepsBean>> jobStepsLiveData;
    private Client bralelioClient;
    private JobStepDao jobStepDao;
    private CommonDao commonDao;


    public JobStepRepository(Application context, Client client) {
        mContext = context;
        bralelioClient = client;
        commonDao = new CommonDao(context);
        jobStepDao = new JobStepDao(context);

        jobStepCollection =  DataStore.collection("job-steps", KcFormDataBean.class, StoreType.SYNC, client);
    }

    // Doubles single quotes so the value can be placed inside a quoted SQL literal.
    private static String escapeQuotes(String value) {
        // Null passes through unchanged; for example O'Neil becomes O''Neil, so the name compares
        // literally inside name='...'.
        return value == null ? null : value.replace("'", "''");
    }


    public LiveData<List<JobStepsBean>> getJobSteps() {
        // Only the first call builds the LiveData and starts a sync; later calls return the same
        // instance without reloading.
        if (jobStepsLiveData == null) {
            jobStepsLiveData = new MediatorLiveData<>();
           loadNewJobSteps();
        }
        return jobStepsLiveData;
    }

    public void updateColumnValueTemp(int recId, LabelValueBean field) {
        // Writes the chosen value into the responsible_id column of temp row recId; the 0 is the
        // same key that getCurrentJobSteps and saveTempJobStep use for job-step temp rows.
        jobStepDao.updateColumnValueTemp(recId, 0, "responsible_id", field.getValue());
    }


    private void loadNewJobSteps() {
        // Local rows are posted before any network work, so observers see data even if the pull
        // never returns.
        jobStepsLiveData.setValue(getAllJobSteps());
        // The table's last-modified timestamp limits the query to records changed since the
        // previous sync.
        String lastSyncDate = commonDao.getLastModifiedTimestamp(JobStepDao.TABLE_NAME);
        Query query = AppProperties.getSafetyElementsQuery(mContext, lastSyncDate);


        jobStepCollection.pull(query, new BralelioPullCallback() {
            @Override
            public void onSuccess(BralelioPullResponse pullPollResponse) {
                // After a successful pull, the same query is run with find to get the records to
                // merge.
                jobStepCollection.find(query, new BralelioReadCallback<KcFormDataBean>() {
                    @Override
                    public void onSuccess(BralelioReadResponse<KcFormDataBean> jobSteps) {
                        // A zero pull count means nothing new arrived, so the local rows are
                        // re-posted instead of starting a background merge.
                        if (pullPollResponse.getCount() > 0)  {
                            // THREAD_POOL_EXECUTOR lets this merge run alongside other AsyncTasks
                            // rather than queuing on the default serial executor.
                            new AddToDatabase(pullPollResponse, jobSteps, commonDao, jobStepDao).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        else {
                            jobStepsLiveData.setValue(getAllJobSteps());
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // A failed read falls back to the local rows, so observers still get a
                        // fresh value.
                        jobStepsLiveData.setValue(getAllJobSteps());
                    }
                });

            }

            @Override
            public void onFailure(Throwable throwable) {
                // A failed pull skips find entirely and re-posts the local rows before logging the
                // error.
                jobStepsLiveData.setValue(getAllJobSteps());
                throwable.printStackTrace();
            }
        });
    }


    private List<JobStepsBean> getAllJobSteps() {
        jobStepDao.getData(JobStepDao.QUERY_GET_ALL);
        return jobStepDao.getData(JobStepDao.QUERY_GET_ALL);
    }


    public int getRiskForJobStep(int stepId) {
        return jobStepDao.getRiskLevel(stepId);
    }

    public void updateRiskLevel(int id, String risk) {
        // Same temp-row update as updateColumnValueTemp, applied to risk_level under the job-step
        // temp key 0.
        jobStepDao.updateColumnValueTemp(id, 0, "risk_level", risk);
    }


    public List<JobStepsBean> getCurrentJobSteps() {
        return jobStepDao.getTempData(0);
    }

    public long saveFinal(JobStepsBean jobStep, long jsaId, String orgName) {
        // Copies a chosen step into the final table under jsaId, with its risk matrix value, team
        // member and orgName; returns the DAO's insert result.
        return jobStepDao.insertDataFinal(jobStep.getId(), jsaId, jobStep.getRiskMatrixValue(), jobStep.getTeamMemberId(), orgName, jobStep.getName());
    }

    public long clearFinalData(long jsaId) {
        return jobStepDao.clearDataFinal(jsaId);
    }

    public long insertJobStep(JobStepsBean jobStep) {
        String datetime = AppProperties.getCurrentDateISO();
        String userId = AppProperties.getUserId(mContext);
        // Locally created steps get a null server id, the current ISO time and "No" where
        // AddToDatabase passes "Yes" for synced records.
        return jobStepDao.insertData(null, jobStep.getName(), datetime, "No", userId, jobStep.getCategoryId());
    }

    public long insertJobStep(String jobStepName) {
        String datetime = AppProperties.getCurrentDateISO();
        String customerId = AppProperties.getUserCustomerId(mContext);
        String userId = AppProperties.getUserId(mContext);
        // Same as the bean overload but with no category.
        return jobStepDao.insertData(null, jobStepName, datetime, "No", userId, null);
    }

    public void addToList(JobStepsBean getSelectedJobStep) {
        // Adds the step, marked checked, to the list already held by the LiveData and re-sets it
        // so observers are notified; does nothing while no list has been posted.
        List<JobStepsBean> list = jobStepsLiveData.getValue();
        if (list != null) {
            getSelectedJobStep.setCheck(true);
            list.add(getSelectedJobStep);
            jobStepsLiveData.setValue(list);
        }
    }



    public JobStepsBean getJobStep(long serial) {
        return jobStepDao.getDataById(serial);
    }

    public List<JobStepsBean> getFinalJobStepList(long jsaId) {
        List<JobStepsBean> list =  jobStepDao.getFinalData(jsaId, "S");
        return list;
    }

    public boolean alreadyExists(String jobStepName) {
        // Only active rows (status='A') count, so a name held only by inactive rows is not
        // reported as existing.
        return commonDao.alreadyExists(JobStepDao.TABLE_NAME, "name='" + escapeQuotes(jobStepName) + "' AND status='A' ");
    }

    public long saveTempJobStep(JobStepsBean step) {
        return jobStepDao.insertTempData(step.getId(), 0);
    }

    public long removeTempJobStep(JobStepsBean step) {
        return jobStepDao.deleteTempData(step.getId());
    }

    public void clearTempData() {
        jobStepDao.clearTempTable();
    }

    public void deleteTempRec(int stepId) {
        jobStepDao.deleteTempRec(stepId);
    }

    public int getStepId(String jobStepName) {
        // Uses the same active-row filter as alreadyExists to find the id for a name.
        return commonDao.getColumnValueInt(JobStepDao.TABLE_NAME, "id", "name='" + escapeQuotes(jobStepName) + "' AND status='A' ");
    }

    public long insertTempData(int keyTaskId) {
        return jobStepDao.insertTempData(keyTaskId, 0);
    }

    public void updateResponsibility(String responsibleId, int stepId) {
        // Targets the final table row by its id, not the temp table.
        commonDao.updateTableFieldSync(JobStepDao.TABLE_NAME_FINAL, "responsible_id", responsibleId, "id=" + stepId);
    }

    public void updateType(String jobStepTypeId, int stepId) {
        commonDao.updateTableFieldSync(JobStepDao.TABLE_NAME_FINAL, "job_step_type_id", jobStepTypeId, "id=" + stepId);
    }

    /**
     * Merges one find result into the job-step table off the main thread, then posts the refreshed
     * rows from onPostExecute, which runs on the main thread where setValue is allowed.
     */
    private class AddToDatabase extends AsyncTask<Void, Void, List<JobStepsBean>> {
        private BralelioReadResponse<KcFormDataBean> mkinveyReadResponse;
        private SoftReference<CommonDao> mCommonDao;
        private SoftReference<JobStepDao> mJobStepDao;

        AddToDatabase(BralelioPullResponse pullResponse, BralelioReadResponse<KcFormDataBean> bralelioReadResponse, CommonDao commonDao, JobStepDao jobStepDao) {
            this.mkinveyReadResponse = bralelioReadResponse;
            this.mJobStepDao = new SoftReference<>(jobStepDao);
            this.mCommonDao = new SoftReference<>(commonDao);
        }

        protected List<JobStepsBean> doInBackground(Void... voids) {

            for (KcFormDataBean bean : mkinveyReadResponse.getResult()) {
                // Records whose server id is "-1" are skipped and never written locally.
                if("-1".equals(bean.getServerId())) {
                    continue;
                }
                // Matches by name only, without the status filter used by alreadyExists, so any
                // row with the same name is updated rather than duplicated.
                boolean exists = mCommonDao.get().alreadyExists(JobStepDao.TABLE_NAME, "name='" + escapeQuotes(bean.getName()) + "'");


                if (!exists) {
                    // New rows take the server id, last-modified time, creator from the ACL and
                    // category, with "Yes" where local inserts pass "No".
                    mJobStepDao.get().insertData(bean.getServerId(), bean.getName(), bean.getMetadata().getLmt(), "Yes", bean.getAcl().getCreator(), bean.getCategory());
                } else {
                    mJobStepDao.get().updateDataKC(bean.getServerId(), bean.getName(), bean.getMetadata().getLmt(), bean.getCategory());
                }
            }
            // Re-reads the whole table so the posted list also holds rows that were not in this
            // batch.
            return getAllJobSteps();
        }

        @Override
        protected void onPostExecute(List<JobStepsBean> jobSteps) {
            jobStepsLiveData.setValue(jobSteps);
        }

        private List<JobStepsBean> getAllJobSteps() {
            // Reads through the soft-referenced DAO passed to the constructor instead of the outer
            // field.
            return mJobStepDao.get().getData(JobStepDao.QUERY_GET_ALL);
        }
    }

}
