/*
 * Keeps the local tblControls table in step with the "safety-controls" collection and exposes the
 * active controls as LiveData. getAllSafetyControls pulls records changed since the table's
 * last-modified timestamp and reads them back from the store. When the pull brought records, it
 * upserts them by name in the background, and in every case it ends by publishing the rows with
 * status 'A'. The other methods are thin wrappers over ControlsDao and CommonDao for user-added
 * controls, a temporary selection table keyed by control id and an actionable id (0 by default),
 * and final per-job-step control records.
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
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.beans.Step3Bean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.database.CommonDao;
import com.valsabex.tst.database.ControlsDao;
import com.valsabex.tst.model.KcFormDataBean;

import java.util.List;

public class SafetyControlRepository {

    private CommonDao commonDao;
    private ControlsDao controlsDao;
    /**
     * Created on the first getAllSafetyControls call and shared by later loads and by addToList.
     */
    private MutableLiveData<List<Step3Bean>> safetyControlsLiveData;
    private Context mContext;
    private Client bralelioClient;

    public SafetyControlRepository(Context context, Client kc) {
        this.mContext = context;
        this.bralelioClient = kc;
        commonDao = new CommonDao(context);
        controlsDao = new ControlsDao(context);
    }

    // Doubles single quotes so the value can be placed inside a quoted SQL literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Each call starts a new pull but returns the same LiveData, which receives the result
     * asynchronously.
     */
    public LiveData<List<Step3Bean>> getAllSafetyControls() {

        if (safetyControlsLiveData == null) {
            safetyControlsLiveData = new MutableLiveData<>();
        }

        loadData();

        return safetyControlsLiveData;
    }

    private void loadData() {
        // Only server records modified after the latest local timestamp are requested, which keeps
        // each pull incremental.
        String lastModified = commonDao.getLastModifiedTimestamp("tblControls");
        final DataStore<KcFormDataBean> collection = DataStore.collection("safety-controls", KcFormDataBean.class, StoreType.SYNC, bralelioClient);

        final Query pullQuery = AppProperties.getSafetyElementsQuery(mContext, lastModified);

        collection.pull(pullQuery, new BralelioPullCallback() {
            @Override
            public void onSuccess(BralelioPullResponse bralelioPullResponse) {

                // The find reuses the pull query, so it reads back from the store the same set of
                // records that was just pulled.
                collection.find(pullQuery, new BralelioReadCallback<KcFormDataBean>() {
                    @Override
                    public void onSuccess(BralelioReadResponse<KcFormDataBean> bralelioReadResponse) {

                        // The branch depends on the pull count, not the read result size. When
                        // nothing new was pulled the table is only re-read.
                        if (bralelioPullResponse.getCount() > 0) {
                            new AsyncTask<Void, Void, List<Step3Bean>>() {

                                @Override
                                protected List<Step3Bean> doInBackground(Void... voids) {

                                    for (KcFormDataBean control : bralelioReadResponse.getResult()) {

                                        // skip entries whose server id is -1
                                        if ("-1".equals(control.getServerId())) {
                                            continue;
                                        }

                                        // Existence is checked by name alone, ignoring status. A
                                        // name such as O'Brien is sent as 'O''Brien'. Server rows
                                        // are inserted with the flag "Yes", while user-created
                                        // rows from saveNew and insert use "No".
                                        if (!commonDao.alreadyExists("tblControls", "name='" + escapeSql(control.getName()) + "'")) {
                                            controlsDao.insertData(control.getServerId(), control.getName(), control.getMetadata().getLmt(),
                                                    "Yes", control.getCustomerId(), control.getAcl().getCreator(), control.getCategory());

                                        } else {
                                            controlsDao.updateDataKC(control.getServerId(), control.getName(), control.getMetadata().getLmt(), control.getCategory());
                                        }
                                    }

                                    // Only rows with status 'A' are published, so the list
                                    // reflects the table after all upserts.
                                    String strQuery = "SELECT * from tblControls WHERE status='A'";

                                    return controlsDao.getData(strQuery);
                                }

                                @Override
                                protected void onPostExecute(List<Step3Bean> safetyControls) {
                                    safetyControlsLiveData.setValue(safetyControls);
                                }
                            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            String strQuery = "SELECT * from tblControls WHERE status='A'";
                            safetyControlsLiveData.setValue(controlsDao.getData(strQuery));
                        }

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A failed read falls back to the local table, just like a failed pull.
                        String strQuery = "SELECT * from tblControls WHERE status='A'";
                        safetyControlsLiveData.setValue(controlsDao.getData(strQuery));
                    }
                });
            }

            @Override
            public void onFailure(Throwable e) {
                String strQuery = "SELECT * from tblControls WHERE status='A'";
                safetyControlsLiveData.setValue(controlsDao.getData(strQuery));
                e.printStackTrace();
            }
        });
    }

    public List<Step3Bean> getCurrentControls(int jsa_id) {
        return controlsDao.getTempData(jsa_id);
    }

    public List<Step3Bean> getCurrentControls() {
        // 0 is the default actionable id, matching saveTemp(control) and removeTemp(control).
        return controlsDao.getTempData(0);
    }

    /**
     * Records that a control belongs to a job step in the final data.
     */
    public long saveFinalControl(long jobStepId, long controlId) {
        //save final Data
        long result = controlsDao.insertDataFinal(jobStepId, controlId);

        return result;
    }
    public long clearFinalData(long jobStepId){
        return controlsDao.clearDataFinal(jobStepId);
    }

    /**
     * Stores the recommended control's id and name together with the form type's value.
     */
    public long saveFinalControl(long controlId, Step3Bean recommendedControl, SafetyFormBean.Type jsa) {
        long result = controlsDao.insertDataFinal(controlId,recommendedControl.getId(),recommendedControl.getName(),jsa.getValue());

        return result;
    }

    public List<Step3Bean> getFinalSafetyControlsList(int form_id){
        // The form type is fixed to JSA, while getCurrentControlsByForm takes it as an argument.
        return controlsDao.getFinalData(form_id,SafetyFormBean.Type.JSA);
    }

    /**
     * Unlike the check in loadData, this matches only active rows.
     */
    public boolean alreadyExists(String controlName) {
        return commonDao.alreadyExists("tblControls", "name='" + escapeSql(controlName) + "' AND "
                + "status='A' ");
    }

    /**
     * Creates a locally added control with no server id, stamped with the current ISO time,
     * customer and user. This overload also stores the category.
     */
    public long saveNew(Step3Bean control) {
        String lmt = AppProperties.getCurrentDateISO();
        String customerId = AppProperties.getUserCustomerId(mContext);
        String userId = AppProperties.getUserId(mContext);

        long recId = controlsDao.insertData(null, control.getName(), control.getCategory(), lmt, "No", customerId, userId);

        return recId;
    }

    /**
     * Same as the Step3Bean overload, but without a category.
     */
    public long saveNew(String controlName) {
        String lmt = AppProperties.getCurrentDateISO();
        String customerId = AppProperties.getUserCustomerId(mContext);
        String userId = AppProperties.getUserId(mContext);

        long recId = controlsDao.insertData(null, controlName, lmt, "No", customerId, userId);

        return recId;
    }

    /**
     * Sets control_type_id on final controls whose job step belongs to the given JSA and whose
     * org_name matches jsaOrg.
     */
    public void updateType(long controlTypeId, long jsaId, String jsaOrg) {

        commonDao.updateTableFieldSync("tblControlsFinal",
                "control_type_id", String.valueOf(controlTypeId)
                , " job_step_id IN(select id from tblJobStepsFinal where " +
                        "jsa_id=" + jsaId + ") AND " +
                        "org_name='" + escapeSql(jsaOrg) + "' ");

    }

    /**
     * Has the same arguments and effect as saveNew(String).
     */
    public long insert(String controlName) {

        String lmt = AppProperties.getCurrentDateISO();
        String customerId = AppProperties.getUserCustomerId(mContext);
        String userId = AppProperties.getUserId(mContext);

        long recId = controlsDao.insertData(null, controlName, lmt, "No", customerId, userId);

        return recId;
    }

    /**
     * Call getAllSafetyControls first, because until then the field is null. The item is added
     * only when a list has already been published. Re-setting the same list instance tells
     * observers it changed, and setValue requires the main thread.
     */
    public void addToList(Step3Bean currentItem) {
        List<Step3Bean> safetyControls = safetyControlsLiveData.getValue();
        if(safetyControls!=null) {
            currentItem.setCheck(true);
            safetyControls.add(currentItem);
            safetyControlsLiveData.setValue(safetyControls);
        }
    }

    public Step3Bean getSafetyControl(long controlId) {

       return controlsDao.getDataById(controlId);
    }

    public long saveTemp(Step3Bean control) {
        long result = controlsDao.insertTempData(control.getId(), 0);

        return result;
    }

    public long saveTemp(Step3Bean control,int actionableId) {
        long result = controlsDao.insertTempData(control.getId(), actionableId);

        return result;
    }

    public long saveTemp(int controlId,int actionableId) {
        long result = controlsDao.insertTempData(controlId, actionableId);

        return result;
    }


    public long removeTemp(Step3Bean control) {
        return controlsDao.deleteTempRec(control.getId(), 0);
    }

    public long removeTemp(Step3Bean control,int actionableId) {
        return controlsDao.deleteTempRec(control.getId(),actionableId);
    }

    public long clearTempData(){
        return controlsDao.clearTempTable();
    }

    /**
     * Returns the id of the active control with this name, using the same escaping as
     * alreadyExists.
     */
    public int getControlId(String controlName) {
        return commonDao.getColumnValueInt("tblControls", "id"
                , "name='" + escapeSql(controlName) + "' AND " + "status='A' ");
    }

    public List<Step3Bean> getCurrentControlsByForm(long formId, SafetyFormBean.Type jsa) {
        return controlsDao.getFinalData(formId,jsa);
    }

    /**
     * Uses the single-argument delete of temporary records, keyed by step_id.
     */
    public long deleteJobStep(int step_id) {
        return controlsDao.deleteTempRec(step_id);
    }
}
