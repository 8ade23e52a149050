/*
 * Keeps a local table of consequences in step with a remote "consequences" sync collection and
 * serves the table through LiveData. The first call to getConsequences creates the LiveData and
 * starts a pull, then a find, both with the same query. When the pull returned records, a
 * background task inserts or updates each one, matched by name, and the table is then read back
 * into the LiveData. If either network step fails, the LiveData gets whatever the table already
 * holds. The remaining methods are thin wrappers over the DAOs for temporary, final and locally
 * created consequence rows, building WHERE fragments with quotes escaped.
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
import com.valsabex.tst.beans.Step3Bean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.database.CommonDao;
import com.valsabex.tst.database.ConsequencesDao;
import com.valsabex.tst.database.JobStepDao;
import com.valsabex.tst.model.KcFormDataBean;

import java.util.List;

public class ConsequenceRepository {
    /**
     * Null until getConsequences is first called; loadData's callbacks and addToList both write to
     * it, so they rely on that call having happened first.
     */
    MutableLiveData<List<Step3Bean>> consequencesLiveData;
    ConsequencesDao consequencesDao;
    Client bralelioClient;
    CommonDao commonDao;
    Context mContext;


    public ConsequenceRepository(Context mContext, Client bralelioClient) {
        this.bralelioClient = bralelioClient;
        this.mContext = mContext;
        commonDao = new CommonDao(mContext);
        consequencesDao = new ConsequencesDao(mContext);
    }

    /**
     * Only the first call starts a sync; later calls return the same LiveData without reloading.
     */
    public LiveData<List<Step3Bean>> getConsequences() {
        if (consequencesLiveData == null) {
            consequencesLiveData = new MutableLiveData<List<Step3Bean>>();
            loadData();
        }
        return consequencesLiveData;
    }

    private void loadData() {
        // The table's stored last-modified stamp is passed in to build the query used by both the
        // pull and the find.
        String lastModifiedTimestamp = commonDao.getLastModifiedTimestamp(ConsequencesDao.TABLE_NAME);
        final DataStore<KcFormDataBean> consequencesCollection = DataStore.collection("consequences", KcFormDataBean.class, StoreType.SYNC, bralelioClient);
        final Query query = AppProperties.getSafetyElementsQuery(mContext, lastModifiedTimestamp);
        // The find is issued only from the pull's success callback, so it reads the store after
        // the pull has finished.
        consequencesCollection.pull(query, new BralelioPullCallback() {
            @Override
            public void onSuccess(final BralelioPullResponse bralelioPullResponse) {
                consequencesCollection.find(query, new BralelioReadCallback<KcFormDataBean>() {

                    @Override
                    public void onSuccess(final BralelioReadResponse<KcFormDataBean> bralelioReadResponse) {
                        // The pull's count, not the find's result, decides the branch: a count of
                        // 0 skips all database writes and publishes the table as it stands.
                        if (bralelioPullResponse.getCount() > 0) {
                            // The inserts and updates run on the thread pool; onPostExecute then
                            // sets the value on the main thread, as setValue requires.
                            new AsyncTask<Void, Void, List<Step3Bean>>() {
                                @Override
                                protected List<Step3Bean> doInBackground(Void... voids) {
                                    for (KcFormDataBean bean : bralelioReadResponse.getResult()) {
                                        // Records whose server id is "-1" are skipped and never
                                        // written.
                                        if ("-1".equals(bean.getServerId())) {
                                            continue;
                                        }
                                        // Existence is matched by name, not server id, so a server
                                        // record whose name already exists updates that row.
                                        // escapeSql turns O'Neil into O''Neil inside the quotes.
                                        if (!commonDao.alreadyExists(ConsequencesDao.TABLE_NAME, "name='" + escapeSql(bean.getName()) + "'")) {
                                            // The "Yes" flag marks rows that came from the server;
                                            // rows made by saveNew and insertConsequence carry
                                            // "No" and a null server id.
                                            consequencesDao.insertData(bean.getServerId(), bean.getName(), bean.getMetadata().getLmt(), "Yes", bean.getCustomerId(), bean.getAcl().getCreator(), bean.getCategory());
                                        } else {
                                            consequencesDao.updateDataKC(bean.getServerId(), bean.getName(), bean.getMetadata().getLmt(), bean.getCategory());
                                        }
                                    }
                                    // Runs on the background thread after every record is written,
                                    // so the list includes this sync's changes.
                                    return getAll();
                                }

                                @Override
                                protected void onPostExecute(List<Step3Bean> consequences) {
                                    consequencesLiveData.setValue(consequences);
                                }
                            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            // The pull brought nothing new, so the local table is published
                            // directly.
                            consequencesLiveData.setValue(getAll());
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // A failed read still publishes the local table, so observers are not left
                        // without a value.
                        consequencesLiveData.setValue(consequencesDao.getData(ConsequencesDao.QUERY_GET_ALL, ConsequencesDao.TABLE_NAME));
                    }
                });
            }

            @Override
            public void onFailure(Throwable throwable) {
                // A failed pull, for example while offline, falls back to the rows already stored.
                consequencesLiveData.setValue(consequencesDao.getData(ConsequencesDao.QUERY_GET_ALL, ConsequencesDao.TABLE_NAME));
                throwable.printStackTrace();
            }
        });
    }

    public List<Step3Bean> getCurrentConsequences(int jobStepId) {
        return consequencesDao.getTempData(jobStepId);
    }

    public List<Step3Bean> getAll() {
        return consequencesDao.getData(ConsequencesDao.QUERY_GET_ALL, ConsequencesDao.TABLE_NAME);
    }

    public long saveFinalConsequence(long jobStepId, long consequenceId) {
        return consequencesDao.insertDataFinal(jobStepId, consequenceId);
    }

    public long clearFinalData(long jobStepId) {
        return consequencesDao.clearDataFinal(jobStepId);
    }

    /**
     * Creates a local-only row: null server id, "No" flag, the current ISO date as timestamp, and
     * customer and user ids from AppProperties.
     */
    public long saveNew(Step3Bean bean) {
        String dateISO = AppProperties.getCurrentDateISO();
        String customerId = AppProperties.getUserCustomerId(mContext);
        String userId = AppProperties.getUserId(mContext);
        return consequencesDao.insertData(null, bean.getName(), dateISO, "No", customerId, userId, bean.getCategory());
    }

    /**
     * Same as the Step3Bean overload but with no category, using the six-argument insertData.
     */
    public long saveNew(String consequenceName) {
        String dateISO = AppProperties.getCurrentDateISO();
        String customerId = AppProperties.getUserCustomerId(mContext);
        String userId = AppProperties.getUserId(mContext);
        return consequencesDao.insertData(null, consequenceName, dateISO, "No", customerId, userId);
    }

    /**
     * Sets consequence_type_id on every final row whose job step belongs to the given JSA and
     * whose org_name equals type; jsaId is concatenated as a number, type is escaped.
     */
    public void updateType(long consequenceTypeId, long jsaId, String type) {
        commonDao.updateTableFieldSync(ConsequencesDao.TABLE_NAME_FINAL, "consequence_type_id", String.valueOf(consequenceTypeId), " job_step_id IN(select id from tblJobStepsFinal where jsa_id=" + jsaId + ") AND org_name='" + escapeSql(type) + "' ");
    }

    public List<Step3Bean> getFinalConsequencesList(int jobStepId) {
        return consequencesDao.getFinalData(jobStepId, "S");
    }

    /**
     * Unlike the check in the sync loop, this counts only rows with status 'A'.
     */
    public boolean alreadyExists(String consequenceName) {
        return commonDao.alreadyExists(ConsequencesDao.TABLE_NAME, "name='" + escapeSql(consequenceName) + "' AND status='A' ");
    }

    /**
     * Builds exactly the same row as saveNew(String).
     */
    public long insertConsequence(String name) {
        String dateISO = AppProperties.getCurrentDateISO();
        String customerId = AppProperties.getUserCustomerId(mContext);
        String userId = AppProperties.getUserId(mContext);
        return consequencesDao.insertData(null, name, dateISO, "No", customerId, userId);
    }

    public Step3Bean getConsequence(long conseqId) {
        return consequencesDao.getDataById(conseqId);
    }

    /**
     * Appends only when the LiveData already holds a list; the bean is marked checked and the same
     * list instance is set again so observers are notified.
     */
    public void addToList(Step3Bean newConsequence) {
        List<Step3Bean> value = consequencesLiveData.getValue();
        if (value != null) {
            newConsequence.setCheck(true);
            value.add(newConsequence);
            consequencesLiveData.setValue(value);
        }
    }

    public long saveTemp(int linkId, int parentId) {
        return consequencesDao.insertTempData(linkId, parentId);
    }

    public long removeTemp(int linkId, int consequenceId) {
        return consequencesDao.deleteTempRec(linkId, consequenceId);
    }

    public long clearTempData() {
        return consequencesDao.clearTempTable();
    }

    /**
     * Looks up the id of the active row with this exact name.
     */
    public int getConsequenceId(String consequenceName) {
        return commonDao.getColumnValueInt(ConsequencesDao.TABLE_NAME, "id", "name='" + escapeSql(consequenceName) + "' AND status='A' ");
    }

    /**
     * Uses the one-argument deleteTempRec, passing the job step id.
     */
    public long deleteJobStep(int jobStepId) {
        return consequencesDao.deleteTempRec(jobStepId);
    }

    // Doubles single quotes so a value can be placed inside an SQL string literal
    private static String escapeSql(String value) {
        // For example it's becomes it''s; null passes through unchanged.
        return value == null ? null : value.replace("'", "''");
    }
}
