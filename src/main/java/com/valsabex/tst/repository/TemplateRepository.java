/*
 * Keeps a local template table in step with a remote "templates" collection and exposes it as
 * LiveData. loadData first publishes the rows already stored. It then pulls changes for the
 * department, using the table's last-modified timestamp. When the pull reports records, it reads
 * them back, and AddRecordsFromServer inserts or updates them by name on a worker thread before
 * publishing the refreshed table. A failed call, or a pull with no records, republishes the stored
 * rows instead.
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
import com.valsabex.tst.beans.TemplatesBean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.database.CommonDao;
import com.valsabex.tst.database.TemplatesDao;
import com.valsabex.tst.model.KCTemplateBean;

import java.util.List;

public class TemplateRepository {
    Context mContext;
    Client bralelioClient;

    CommonDao commonDao;
    TemplatesDao templateDao;

    MutableLiveData<List<TemplatesBean>> templatesLiveData;

    public TemplateRepository(Context mContext, Client bralelioClient) {
        this.mContext = mContext;
        this.bralelioClient = bralelioClient;
        this.commonDao = new CommonDao(mContext);
        this.templateDao = new TemplatesDao(mContext);
    }

    /**
     * The LiveData instance is created once and reused, but each call runs loadData again, so
     * every call republishes the stored rows and starts a new pull.
     */
    public LiveData<List<TemplatesBean>> getTemplates() {
        if (templatesLiveData == null) {
            templatesLiveData = new MutableLiveData<>();
        }
        loadData();
        return templatesLiveData;
    }

    private void loadData() {
        List<TemplatesBean> list = getAllTemplates();
        // Publishing the stored rows before any network call lets observers show data at once; a
        // successful pull replaces it later.
        templatesLiveData.setValue(list);

        String lastModifiedTime = commonDao.getLastModifiedTimestamp(TemplatesDao.TABLE_NAME);
        final DataStore<KCTemplateBean> templateCollection = DataStore.collection("templates", KCTemplateBean.class, StoreType.SYNC, bralelioClient);

        // The stored timestamp for the templates table is passed into the department query, so the
        // pull can be limited by it.
        final Query query = AppProperties.getDepartmentQuery(mContext, lastModifiedTime);

        templateCollection.pull(query, new BralelioPullCallback() {
            @Override
            public void onSuccess(BralelioPullResponse bralelioPullResponse) {

                // A count of zero means the pull brought nothing, so the stored rows are
                // republished without a read.
                if (bralelioPullResponse.getCount() > 0) {
                    // The read reuses the pull's query, so it covers the same records.
                    templateCollection.find(query, new BralelioReadCallback<KCTemplateBean>() {
                        @Override
                        public void onSuccess(BralelioReadResponse<KCTemplateBean> bralelioReadResponse) {
                            // Saving runs on the shared thread pool rather than the serial
                            // executor; onPostExecute then publishes the result on the main
                            // thread.
                            new AddRecordsFromServer(bralelioReadResponse.getResult()) {
                                @Override
                                protected void onPostExecute(List<TemplatesBean> list) {
                                    templatesLiveData.setValue(list);
                                }
                            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            templatesLiveData.setValue(getAllTemplates());
                        }
                    });


                } else {
                    templatesLiveData.setValue(getAllTemplates());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                throwable.printStackTrace();
                templatesLiveData.setValue(getAllTemplates());
            }
        });

    }

    public List<TemplatesBean> getAllTemplates() {
        return templateDao.getData(TemplatesDao.QUERY_GET_ALL);
    }

    /**
     * Non-static inner task so it can reach the repository's DAOs and getAllTemplates; it returns
     * the whole table, not only the records it saved.
     */
    public class AddRecordsFromServer extends AsyncTask<Void, Void, List<TemplatesBean>> {

        private List<KCTemplateBean> newTemplateRecords;

        public AddRecordsFromServer(List<KCTemplateBean> newTemplateRecords) {
            this.newTemplateRecords = newTemplateRecords;
        }

        @Override
        protected List<TemplatesBean> doInBackground(Void... voids) {
            for (KCTemplateBean bean : newTemplateRecords) {
                // Records whose id is "-1" are skipped and never saved.
                if ("-1".equals(bean.getId())) {
                    continue;
                }
                TemplatesBean templatesBean = TemplatesBean.createNew(bean);

                // Matching is by name only, escaped with sqlEscapeString; saveData gets true when
                // no row has that name and false when one does.
                if (!commonDao.alreadyExists(TemplatesDao.TABLE_NAME, "name=" + DatabaseUtils.sqlEscapeString(String.valueOf(bean.getName())))) {
                    templateDao.saveData(templatesBean, true);
                } else {
                    //Update record
                    templateDao.saveData(templatesBean, false);
                }
            }
            return getAllTemplates();
        }
    }
}
