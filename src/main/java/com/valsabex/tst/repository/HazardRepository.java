/*
 * Links the hazard list to a remote "hazards" collection, a local hazards table, and the working
 * tables used while a safety form is edited. getAllHazards syncs once: it publishes the cached
 * rows, pulls records changed since the table's last modified timestamp, and upserts them in the
 * background before republishing. The remaining methods are thin wrappers over HazardsDao and
 * CommonDao. The temp methods hold selections and images keyed by hazard and job step while a form
 * is open. The final methods store hazards against a saved form id. addToList edits the published
 * list directly, so it has an effect only after getAllHazards has produced a value.
 */
package com.valsabex.tst.repository;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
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
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.beans.Step3Bean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.database.CommonDao;
import com.valsabex.tst.database.HazardsDao;
import com.valsabex.tst.model.KcFormDataBean;

import java.util.Iterator;
import java.util.List;

public class HazardRepository {

    private Context mContext;
    private HazardsDao hazardsDao;
    private CommonDao commonDao;
    private Client bralelioClient;
    /**
     * Created and filled only by the first getAllHazards call. Later calls return the same
     * instance without syncing again.
     */
    private MutableLiveData<List<Step3Bean>> hazardsLiveData;

    public HazardRepository(Application context, Client client) {
        mContext = context;
        bralelioClient = client;
        commonDao = new CommonDao(context);
        hazardsDao = new HazardsDao(context);
    }

    // Doubles single quotes so a value can be placed inside a quoted SQL literal
    private static String escapeQuotes(String value) {
        // Example: Men's room becomes Men''s room before it is placed between the quotes of a
        // name='...' condition.
        return value == null ? null : value.replace("'", "''");
    }

    public LiveData<List<Step3Bean>> getAllHazards() {
        if (hazardsLiveData == null) {
            hazardsLiveData = new MutableLiveData<>();
            loadData();
        }
        return hazardsLiveData;
    }

    private void loadData() {
        hazardsLiveData.setValue(getAll());

        // Passing the table's last modified timestamp into the shared query limits the pull to
        // hazards changed since the newest local row.
        String lastModified = commonDao.getLastModifiedTimestamp(HazardsDao.TABLE_NAME);
        final DataStore<KcFormDataBean> hazardCollection = DataStore.collection("hazards", KcFormDataBean.class, StoreType.SYNC, bralelioClient);
        final Query query = AppProperties.getSafetyElementsQuery(mContext, lastModified);
        hazardCollection.pull(query, new BralelioPullCallback() {
            @Override
            public void onSuccess(final BralelioPullResponse bralelioPullResponse) {
                hazardCollection.find(query, new BralelioReadCallback<KcFormDataBean>() {
                    @Override
                    public void onSuccess(BralelioReadResponse<KcFormDataBean> bralelioReadResponse) {
                        // A pull count of zero means nothing new arrived, so the cached list is
                        // republished without touching the table.
                        if (bralelioPullResponse.getCount() > 0) {
                            new AsyncTask<Void, Void, List<Step3Bean>>() {

                                @Override
                                protected List<Step3Bean> doInBackground(Void... voids) {
                                    Iterator iterator = bralelioReadResponse.getResult().iterator();
                                    while (iterator.hasNext()) {
                                        KcFormDataBean bean = (KcFormDataBean) iterator.next();
                                        // Records whose server id is the string "-1" are skipped.
                                        if ("-1".equals(bean.getServerId()))
                                            continue;
                                        // Existence is tested by name, not by server id. A pulled
                                        // hazard whose name is already in the table goes to
                                        // updateDataKC with its server id, timestamp and category
                                        // instead of being inserted a second time.
                                        if (!commonDao.alreadyExists(HazardsDao.TABLE_NAME, "name='" + escapeQuotes(bean.getName()) + "'")) {
                                            // Pulled hazards are stored with "Yes" in the column
                                            // where insertHazard stores "No", and with the creator
                                            // taken from the record's access list.
                                            hazardsDao.insertData(bean.getServerId(), bean.getName(), bean.getMetadata().getLmt(), "Yes",
                                                    bean.getCustomerId(), bean.getAcl().getCreator(), bean.getCategory());
                                        } else {
                                            hazardsDao.updateDataKC(bean.getServerId(), bean.getName(), bean.getMetadata().getLmt(), bean.getCategory());
                                        }

                                    }
                                    // Returns the full table, so observers see every hazard, not
                                    // only the ones just pulled.
                                    return getAll();
                                }

                                @Override
                                protected void onPostExecute(List<Step3Bean> safetyElements) {
                                    hazardsLiveData.setValue(safetyElements);
                                }
                            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            hazardsLiveData.setValue(getAll());
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        hazardsLiveData.setValue(getAll());
                    }
                });
            }

            @Override
            public void onFailure(Throwable error) {
                // A failed pull still republishes the cached rows before the error is printed.
                hazardsLiveData.setValue(getAll());
                error.printStackTrace();
            }
        });
    }

    public List<Step3Bean> getAll() {
        return hazardsDao.getData(HazardsDao.QUERY_GET_ALL);
    }

    public void saveTempImage(int hazardId, int jobStepId, byte[] img) {
        hazardsDao.saveTempImage(hazardId, jobStepId, img);
    }

    public List<Step3Bean> getCurrentHazardsByForm(long formId, SafetyFormBean.Type formType) {
        return hazardsDao.getFinalData(formId, formType);
    }

    public List<Step3Bean> getCurrentHazardsByJobStep(int jobStepId) {
        return hazardsDao.getTempData(jobStepId);
    }

    public List<Step3Bean> getCurrentHazards() {
        // Job step 0 is the key used by saveTemp(bean) and removeTempHazard(bean), so this returns
        // the temp selections stored without a job step.
        return hazardsDao.getTempData(0);
    }

    public boolean checkImageExists(int hazardId, int jobStepId) {
        return hazardsDao.checkImageExists(hazardId, jobStepId);
    }

    public void deleteTempImage(int hazardId, int jobStepId) {
        hazardsDao.deleteTempImage(hazardId, jobStepId);
    }

    /**
     * This overload passes only a JSA id and a sphere id. The overload below stores one hazard's
     * id and name, plus the form type's value, against a form id.
     */
    public long saveFinalHazard(long jsaId, long sphereId) {
        return hazardsDao.insertDataFinal(jsaId, sphereId);
    }

    public long clearFinalData(long formId) {
        return hazardsDao.clearDataFinal(formId);
    }

    public long saveFinalHazard(long formId, Step3Bean hazard, SafetyFormBean.Type formType) {
        return hazardsDao.insertDataFinal(formId, hazard.getId(), hazard.getName(), formType.getValue());
    }

    public List<Step3Bean> getFinalHazardsList(int formId) {
        // Always reads with the JSA form type, whatever form the id belongs to.
        return hazardsDao.getFinalData(formId, SafetyFormBean.Type.JSA);
    }

    public boolean alreadyExists(String userInput) {
        // Only rows with status 'A' count, and the input is quoted and escaped. A row with any
        // other status and the same name does not make this return true.
        return commonDao.alreadyExists(HazardsDao.TABLE_NAME, "name='" + escapeQuotes(userInput) + "' AND status='A' ");
    }

    public long insertHazard(Step3Bean bean) {
        // A hazard entered by the user gets a null server id, the current ISO date as its
        // timestamp, "No" in the flag column, and the signed-in user's customer and user ids.
        String currentDate = AppProperties.getCurrentDateISO(), customerId = AppProperties.getUserCustomerId(mContext), creatorId = AppProperties.getUserId(mContext);
        return hazardsDao.insertData(null, bean.getName(), currentDate, "No", customerId, creatorId, bean.getCategory());
    }

    public long insertHazard(String userInput) {
        String currentDate = AppProperties.getCurrentDateISO(), customerId = AppProperties.getUserCustomerId(mContext), creatorId = AppProperties.getUserId(mContext);
        // Same as the overload above, but built from free text with no category, using the
        // six-argument insertData.
        return hazardsDao.insertData(null, userInput, currentDate, "No", customerId, creatorId);
    }

    public Step3Bean getHazard(long hazardId) {
        return hazardsDao.getDataById(hazardId);
    }

    public void addToList(Step3Bean hazard) {
        // Nothing has been published before getAllHazards has run, so the call is ignored in that
        // case. Otherwise the hazard is marked checked and appended to the list instance the
        // LiveData already holds. setValue then republishes it, so observers are notified even
        // though the reference is unchanged. This must run on the main thread.
        List<Step3Bean> list = hazardsLiveData.getValue();
        if (list == null) return;
        hazard.setCheck(true);
        list.add(hazard);
        hazardsLiveData.setValue(list);
    }

    public void updateHazardType(long typeId, long jsaId, String orgId) {
        // Sets hazard_type_id on the final hazard rows whose job step belongs to the given JSA and
        // whose org_name equals orgId. jsaId is numeric and is inserted unquoted; orgId is quoted
        // and escaped.
        commonDao.updateTableFieldSync(HazardsDao.TABLE_NAME_FINAL, "hazard_type_id", String.valueOf(typeId), " job_step_id IN(select id from tblJobStepsFinal where jsa_id=" + jsaId + ") AND org_name='" + escapeQuotes(orgId) + "' ");
    }

    public long saveTemp(Step3Bean bean, int jobId) {
        return hazardsDao.insertTempData(bean.getId(), jobId);
    }

    public long saveTemp(int hazardId, int jobId) {
        return hazardsDao.insertTempData(hazardId, jobId);
    }

    public long saveTemp(Step3Bean bean) {
        return hazardsDao.insertTempData(bean.getId(), 0);
    }

    public long removeTempHazard(Step3Bean bean) {
        return hazardsDao.deleteTempRec(bean.getId(), 0);
    }

    public long removeTempHazard(Step3Bean bean, int jobId) {
        return hazardsDao.deleteTempRec(bean.getId(), jobId);
    }

    public long clearTempData() {
        return hazardsDao.clearTempTable();
    }

    public int getHazardId(String userInput) {
        // Returns the id of the active hazard with exactly this name. What comes back when no row
        // matches is decided by getColumnValueInt.
        return commonDao.getColumnValueInt(HazardsDao.TABLE_NAME, "id", "name='" + escapeQuotes(userInput) + "' AND status='A' ");
    }

    public Bitmap getImage(int hazardId, int jobId) {
        return hazardsDao.getFinalImage(hazardId, jobId);
    }

    public long deleteJobStep(int jobId) {
        // Calls the single-argument deleteTempRec with only the job id, whereas removeTempHazard
        // also passes a hazard id.
        return hazardsDao.deleteTempRec(jobId);
    }
}
