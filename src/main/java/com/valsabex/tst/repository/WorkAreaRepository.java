/*
 * Keeps a local work-area table in step with a remote "work-areas" collection and offers helpers
 * to add, look up and link work areas. The first call to getWorkAreas creates the LiveData and
 * starts one load. The load pulls changes for the department, using the table's last-modified
 * timestamp, and reads any pulled records. On a worker thread it updates rows whose name already
 * exists or inserts new ones, marked "Yes", then publishes the whole table. Failures and empty
 * pulls publish the stored table unchanged. The other methods read or write the database directly
 * on the calling thread.
 */
package com.valsabex.tst.repository;

import android.content.Context;
import android.database.DatabaseUtils;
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
import com.valsabex.tst.beans.WorkAreaBean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.database.CommonDao;
import com.valsabex.tst.database.WorkAreaDao;
import com.valsabex.tst.model.WorkArea;

import java.util.List;

public class WorkAreaRepository {
    Context mContext;
    Client bralelioClient;

    CommonDao commonDao;
    WorkAreaDao workAreaDao;

    MutableLiveData<List<WorkAreaBean>> getWorkAreas;

    public WorkAreaRepository(Context mContext, Client bralelioClient) {
        this.mContext = mContext;
        this.bralelioClient = bralelioClient;
        this.commonDao = new CommonDao(mContext);
        this.workAreaDao = new WorkAreaDao(mContext);
    }

    /**
     * Loading happens only when the LiveData is first created; later calls return the same
     * instance without a new pull, and until a callback fires it holds no value.
     */
    public LiveData<List<WorkAreaBean>> getWorkAreas(){
        if(getWorkAreas == null){
            getWorkAreas = new MutableLiveData<>();
            loadData();
        }
        return getWorkAreas;
    }

    private void loadData(){
        String lastModifiedTime = commonDao.getLastModifiedTimestamp(WorkAreaDao.TABLE_NAME);
        final DataStore<WorkArea> workAreaCollection = DataStore.collection("work-areas", WorkArea.class, StoreType.SYNC, bralelioClient);

        final Query query = AppProperties.getDepartmentQuery(mContext, lastModifiedTime);

        workAreaCollection.pull(query, new BralelioPullCallback() {
            @Override
            public void onSuccess(final BralelioPullResponse bralelioPullResponse) {
                // A count of zero means nothing new arrived, so the stored table is published
                // without a read.
                if (bralelioPullResponse.getCount() > 0) {
                    //Get records and save it

                    workAreaCollection.find(query, new BralelioReadCallback<WorkArea>() {
                        @Override
                        public void onSuccess(final BralelioReadResponse<WorkArea> bralelioReadResponse) {

                            // Anonymous task on the shared thread pool: doInBackground writes to
                            // the database and onPostExecute publishes on the main thread.
                            new AsyncTask<Void, Void, List<WorkAreaBean>>() {
                                @Override
                                protected List<WorkAreaBean> doInBackground(Void... voids) {

                                    workAreaDao.getData(WorkAreaDao.QUERY_GET_ALL);

                                    for (WorkArea workArea : bralelioReadResponse.getResult()) {
                                        // Records whose server id is "-1" are skipped and never
                                        // written.
                                        if ("-1".equals(workArea.getServerId())) {
                                            continue;
                                        }

                                        // Existence is decided by the escaped name alone. An
                                        // existing row gets the server's name, the metadata's
                                        // last-modified time, "Yes", the server id and the group
                                        // id. A new row also gets the customer, business unit, ACL
                                        // creator and job site.
                                        if (commonDao.alreadyExists(WorkAreaDao.TABLE_NAME, "name=" + DatabaseUtils.sqlEscapeString(String.valueOf(workArea.getName())))) {
                                            //update record(mark sync yes)
                                            workAreaDao.updateData(null, workArea.getName(), workArea.getMetadata().getLmt(), "Yes", workArea.getServerId(), workArea.getGroupId());
                                        } else {
                                            //insert record(mark sync yes)
                                            workAreaDao.insertData(workArea.getServerId(), workArea.getName(), workArea.getMetadata().getLmt(), "Yes",
                                                    workArea.getCustomerId(), workArea.getBusinessUnitId(), workArea.getAcl().getCreator(), workArea.getGroupId(), workArea.getJobSiteId());
                                        }

                                    }

                                    // Returns the full table after the writes, not only the pulled
                                    // records.
                                    return workAreaDao.getData(WorkAreaDao.QUERY_GET_ALL);

                                }

                                @Override
                                protected void onPostExecute(List<WorkAreaBean> list) {
                                    getWorkAreas.setValue(list);
                                }
                            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            getWorkAreas.setValue(workAreaDao.getData(WorkAreaDao.QUERY_GET_ALL));

                        }
                    });
                } else {
                    getWorkAreas.setValue(workAreaDao.getData(WorkAreaDao.QUERY_GET_ALL));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                getWorkAreas.setValue(workAreaDao.getData(WorkAreaDao.QUERY_GET_ALL));
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Unlike the sync path, this check also requires status 'A', so a row with the same name but
     * another status does not count; the label is escaped before it enters the condition.
     */
    public boolean alreadyExists(String label) {
        return commonDao.alreadyExists(WorkAreaDao.TABLE_NAME, "name=" + DatabaseUtils.sqlEscapeString(String.valueOf(label)) + "  AND status='A' ");
    }

    /**
     * A locally created work area has a null server id, takes the current ISO date as its modified
     * time and is marked "Yes". The form's department id fills the slot that the sync path fills
     * with the group id. Returns the long from insertData.
     */
    public long saveNew(SafetyFormBean bean) {
        return workAreaDao.insertData(null, bean.getWorkArea().getLabel(), AppProperties.getCurrentDateISO(), "Yes",
                bean.getCustomerId(), bean.getBusinessUnitId(), bean.getCreatorId(), bean.getDeptId(), bean.getWorkArea().getJobSiteId());
    }

    /**
     * Same insert as saveNew, but with a known server id and separate values instead of a form
     * bean.
     */
    public long saveFromServer(String serverId, String label, String customerId, String businessUnitId, String creatorId, String deptId, String jobSiteId) {
        return workAreaDao.insertData(serverId, label, AppProperties.getCurrentDateISO(), "Yes",
                customerId, businessUnitId, creatorId, deptId, jobSiteId);
    }

    public void updateWorkArea(String workAreaId, long clientId) {
        // Writes workAreaId into the work_area_id column of the tblJSA row whose id equals
        // clientId.
        commonDao.updateTableFieldSync("tblJSA", "work_area_id", String.valueOf(workAreaId), "id=" + clientId);
    }


    public String getNameById(int id) {
        return workAreaDao.getNameById(id);
    }

    public WorkAreaBean getById(int id){
        return workAreaDao.getById(id);
    }

}
