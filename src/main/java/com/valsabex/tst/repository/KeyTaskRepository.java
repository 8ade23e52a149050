/*
 * Mirrors the remote "key-tasks" collection into the local key-task table and exposes its rows as
 * LiveData. It also passes calls straight to KeyTasksDao and CommonDao for temporary and final
 * key-task rows. Every getKeyTasks call runs loadData, which pulls records changed since the
 * table's last-modified timestamp and reads them with the same query. When the pull returned any,
 * an anonymous AsyncTask inserts new names or updates existing ones, then posts the full table.
 * With no new records, or on either failure, the current table is posted directly.
 */
package com.valsabex.tst.repository;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bralelio.android.Client;
import com.bralelio.android.callback.BralelioReadCallback;
import com.bralelio.android.store.DataStore;
import com.bralelio.android.sync.BralelioPullCallback;
import com.bralelio.java.Query;
import com.bralelio.java.model.BralelioPullResponse;
import com.bralelio.java.model.BralelioReadResponse;
import com.bralelio.java.store.StoreType;
import com.valsabex.tst.beans.KeyTasksBean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.database.CommonDao;
import com.valsabex.tst.database.KeyTasksDao;
import com.valsabex.tst.model.KcFormDataBean;

import java.util.List;

public class KeyTaskRepository {
    private Context mContext;
    private CommonDao commonDao;
    private KeyTasksDao keyTasksDao;
    private Client bralelioClient;

    /**
     * Created by the first getKeyTasks call; addToList only adds once a list has been posted here.
     */
    private MutableLiveData<List<KeyTasksBean>> allKeyTasks;

    public KeyTaskRepository(Context context, Client applicationClient) {
        mContext = context;
        bralelioClient = applicationClient;
        commonDao = new CommonDao(context);
        keyTasksDao = new KeyTasksDao(context);
    }

    // Doubles single quotes so the value can be placed inside a quoted SQL literal.
    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }


    public LiveData<List<KeyTasksBean>> getKeyTasks() {
        if (allKeyTasks == null) {
            allKeyTasks = new MutableLiveData<>();
        }

        // Unlike the job-step repository, every call reloads, so each caller triggers another pull
        // and another post to the same LiveData.
        loadData();

        return allKeyTasks;
    }

    private void loadData() {
        String lastSyncDate = commonDao.getLastModifiedTimestamp(KeyTasksDao.TABLE_NAME);
        // The store is built anew for each load rather than kept in a field.
        DataStore<KcFormDataBean> keyTaskCollection =  DataStore.collection("key-tasks", KcFormDataBean.class, StoreType.SYNC, bralelioClient);
        Query query = AppProperties.getSafetyElementsQuery(mContext, lastSyncDate);

        keyTaskCollection.pull( query, new BralelioPullCallback() {

            @Override
            public void onSuccess(BralelioPullResponse result) {

               // After a successful pull, find with the same query supplies the records to merge.
               keyTaskCollection.find(query, new BralelioReadCallback<KcFormDataBean>() {
                   @Override
                   public void onSuccess(BralelioReadResponse<KcFormDataBean> bralelioReadResponse) {
                       // The pull count decides between a background merge and posting the local
                       // rows straight away.
                       if (result.getCount() > 0)  {
                           // execute() queues this on AsyncTask's default serial executor, so
                           // merges started by repeated loads run one after another.
                           new AsyncTask<Void, Void, List<KeyTasksBean>>() {

                               protected List<KeyTasksBean> doInBackground(Void... voids) {
                                   for (KcFormDataBean dataBean : bralelioReadResponse.getResult()) {
                                       // Records whose server id is "-1" are skipped.
                                       if("-1".equals(dataBean.getServerId())) {
                                           continue;
                                       }
                                       // Name-only match without the status filter, so an existing
                                       // row with that name is updated in place instead of
                                       // duplicated.
                                       boolean exists = commonDao.alreadyExists(KeyTasksDao.TABLE_NAME, "name='" + escapeQuotes(dataBean.getName()) + "'");

                                       if (!exists) {
                                           // Unlike job steps, synced key tasks also store the
                                           // record's customer id, with "Yes" where local inserts
                                           // pass "No".
                                           keyTasksDao.insertData(dataBean.getServerId(), dataBean.getName(), dataBean.getMetadata().getLmt(), "Yes", dataBean.getCustomerId(), dataBean.getAcl().getCreator(), dataBean.getCategory());
                                       } else {
                                           keyTasksDao.updateDataKC(dataBean.getServerId(), dataBean.getName(), dataBean.getMetadata().getLmt(), dataBean.getCategory());
                                       }
                                   }
                                   // Re-reads the whole table so the posted list includes rows
                                   // outside this batch.
                                   return keyTasksDao.getData(KeyTasksDao.QUERY_GET_ALL, KeyTasksDao.TABLE_NAME);
                               }

                               @Override
                               protected void onPostExecute(List<KeyTasksBean> keyTasks) {
                                   allKeyTasks.setValue(keyTasks);
                               }
                           }.execute();
                       }
                       else {
                           allKeyTasks.setValue(keyTasksDao.getData(KeyTasksDao.QUERY_GET_ALL, KeyTasksDao.TABLE_NAME));
                       }
                   }

                   @Override
                   public void onFailure(Throwable throwable) {
                       throwable.printStackTrace();
                       // A failed read falls back to the rows already stored locally.
                       allKeyTasks.setValue(keyTasksDao.getData(KeyTasksDao.QUERY_GET_ALL, KeyTasksDao.TABLE_NAME));
                   }
               });

            }

            @Override
            public void onFailure(Throwable error) {
                // A failed pull skips find and posts the local rows before logging.
                allKeyTasks.setValue(keyTasksDao.getData(KeyTasksDao.QUERY_GET_ALL, KeyTasksDao.TABLE_NAME));
                error.printStackTrace();
            }
        });
    }


    public List<KeyTasksBean> getCurrentKeyTasks(int stepId) {
        // Returns the temp rows stored under stepId, the key given to saveTemp.
        return keyTasksDao.getTempData(stepId);
    }

    public long saveFinalKeyTask(long keyTaskId, long jobStepId) {
        // Links a key task to a job step in the final table; clearFinalData removes those links by
        // job step id.
        return keyTasksDao.insertDataFinal(keyTaskId, jobStepId);
    }

    public long clearFinalData(long jobStepId) {
        return keyTasksDao.clearDataFinal(jobStepId);
    }

    public List<KeyTasksBean> getFinalKeyTaskList(int jobStepId) {
        return keyTasksDao.getFinalData(jobStepId, "S");
    }


    public boolean alreadyExists(String taskName) {
        // Only active rows (status='A') count as existing.
        return commonDao.alreadyExists(KeyTasksDao.TABLE_NAME, "name='" + escapeQuotes(taskName) + "' AND status='A' ");
    }

    public long saveNew(KeyTasksBean selectedTask) {
        String datetime = AppProperties.getCurrentDateISO();
        String customerId = AppProperties.getUserCustomerId(mContext);
        String userId = AppProperties.getUserId(mContext);
        // New local tasks get a null server id, the current ISO time, "No" instead of the sync's
        // "Yes", and the user's customer and user ids.
        return keyTasksDao.insertData(null, selectedTask.getName(), datetime, "No", customerId, userId, selectedTask.getCategoryId());
    }

    public long saveNew(String name) {
        String datetime = AppProperties.getCurrentDateISO();
        String customerId = AppProperties.getUserCustomerId(mContext);
        String userId = AppProperties.getUserId(mContext);
        // Same as the bean overload without a category; insert(String) performs the identical
        // insert.
        return keyTasksDao.insertData(null, name, datetime, "No", customerId, userId);
    }

    public void updateKeyStepId(long keyStepId, long jsaId, String type) {
        // Sets key_step_id on final key-task rows of every job step in the JSA with the given
        // org_name; for keyStepId 7, jsaId 3 and type "X", the filter is job_step_id IN(select id
        // from tblJobStepsFinal where jsa_id=3) AND org_name='X'.
        commonDao.updateTableFieldSync(KeyTasksDao.TABLE_NAME_FINAL, "key_step_id", String.valueOf(keyStepId), " job_step_id IN(select id from tblJobStepsFinal where jsa_id=" + jsaId + ") AND org_name='" + escapeQuotes(type) + "' ");
    }


    public long saveTemp(KeyTasksBean task, Integer questionId) {
        // questionId is the key the temp row is stored under, and getCurrentKeyTasks reads rows
        // back by it.
        return keyTasksDao.insertTempData(task.getId(), questionId);
    }

    public long saveTemp(int taskId, Integer questionId) {
        return keyTasksDao.insertTempData(taskId, questionId);
    }

    public long removeTemp(KeyTasksBean task, Integer questionId) {
        return keyTasksDao.deleteTempRec(task.getId());
    }

    public long insert(String name) {
        String datetime = AppProperties.getCurrentDateISO();
        String customerId = AppProperties.getUserCustomerId(mContext);
        String userId = AppProperties.getUserId(mContext);
        return keyTasksDao.insertData(null, name, datetime, "No", customerId, userId);
    }

    public KeyTasksBean getKeyTask(long taskId) {
        return keyTasksDao.getDataById(taskId);
    }

    public void addToList(KeyTasksBean selectedTask) {
        // Adds the task, marked checked, to the list already held by the LiveData and re-sets it
        // to notify observers; does nothing before a list has been posted.
        List<KeyTasksBean> list = allKeyTasks.getValue();
        if (list != null) {
            selectedTask.setCheck(true);
            list.add(selectedTask);
            allKeyTasks.setValue(list);
        }
    }


    public long clearTempData() {
        return keyTasksDao.clearTempTable();
    }

    public int getKeyTaskId(String taskName) {
        // Looks up the id of the active task with this name through CommonDao.getColumnValueInt.
        return commonDao.getColumnValueInt(KeyTasksDao.TABLE_NAME, "id", "name='" + escapeQuotes(taskName) + "' AND status='A' ");
    }

    public long deleteJobStep(int process) {
       // Removes temp data for the given id through the DAO's deleteTempData.
       return keyTasksDao.deleteTempData(process);
    }
}
