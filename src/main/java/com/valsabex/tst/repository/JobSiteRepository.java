/*
 * Keeps a local sites table in step with a remote "sites" collection, exposes the list as
 * LiveData, and writes the job site chosen on a safety form. The first getJobSites call creates
 * the LiveData and starts the only sync. That sync pulls records changed since the table's last
 * timestamp, reads them back with the same query if any arrived, upserts them by name on a
 * background thread, then publishes the whole table. Nothing is published until the sync finishes
 * or fails, and each failure path falls back to the cached rows. The other methods are direct
 * reads and writes through SitesDao and CommonDao.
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
import com.valsabex.tst.beans.JobSiteBean;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.database.CommonDao;
import com.valsabex.tst.database.SitesDao;
import com.valsabex.tst.model.JobSite;

import java.util.Iterator;
import java.util.List;

public class JobSiteRepository {
    private Context mContext;
    /**
     * This is the LiveData holder, not a method. It stays null until the first getJobSites call,
     * which is the only caller of loadData.
     */
    private MutableLiveData<List<JobSiteBean>> getJobSites;
    private Client bralelioClient;
    private CommonDao commonDao;
    private SitesDao sitesDao;

    public JobSiteRepository(Context mContext, Client bralelioClient) {
        this.mContext = mContext;
        this.bralelioClient = bralelioClient;
        this.commonDao = new CommonDao(mContext);
        sitesDao = new SitesDao(mContext);
    }

    // Doubles single quotes so a value can be placed inside a quoted SQL literal
    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public LiveData<List<JobSiteBean>> getJobSites() {
        if (getJobSites == null) {
            getJobSites = new MutableLiveData<>();
            loadData();
        }
        return getJobSites;
    }

    private void loadData() {
        String lastModifiedTimestamp = commonDao.getLastModifiedTimestamp(SitesDao.TABLE_NAME);
        final DataStore<JobSite> sitesCollection = DataStore.collection("sites", JobSite.class, StoreType.SYNC, bralelioClient);
        // Passing the table's last modified timestamp limits the pull to sites changed since the
        // newest local row.
        final Query query = AppProperties.getDepartmentQuery(mContext, lastModifiedTimestamp);
        sitesCollection.pull(query, new BralelioPullCallback() {
            @Override
            public void onSuccess(final BralelioPullResponse bralelioPullResponse) {
                // The read-back and the database writes happen only when the pull returned
                // records. Otherwise the current table is published straight away.
                if (bralelioPullResponse.getCount() > 0) {
                    sitesCollection.find(query, new BralelioReadCallback<JobSite>() {
                        @Override
                        public void onSuccess(BralelioReadResponse<JobSite> bralelioReadResponse) {
                            // The upserts run on the shared thread pool, and onPostExecute
                            // publishes on the main thread, as setValue requires.
                            new AsyncTask<Void, Void, List<JobSiteBean>>() {

                                @Override
                                protected List<JobSiteBean> doInBackground(Void... voids) {
                                    Iterator iterator = bralelioReadResponse.getResult().iterator();
                                    while (iterator.hasNext()) {
                                        JobSite jobSite = (JobSite) iterator.next();
                                        // Records whose server id is the string "-1" are skipped.
                                        if ("-1".equals(jobSite.getServerId()))
                                            continue;
                                        // Sites are matched by name. An unseen name is inserted
                                        // with its server id, customer, business unit, creator,
                                        // group and client. A known name is updated with the
                                        // latest timestamp, server id and group id.
                                        if (!commonDao.alreadyExists(SitesDao.TABLE_NAME, "name='" + escapeQuotes(jobSite.getName()) + "'")) {
                                            sitesDao.insertData(jobSite.getServerId(), jobSite.getName(), jobSite.getMetadata().getLmt(), "Yes",
                                                    jobSite.getCustomerId(), jobSite.getBusinessUnitId(), jobSite.getAcl().getCreator(), jobSite.getGroupId(),
                                                    jobSite.getClientId());
                                        } else {
                                            sitesDao.updateData(null, jobSite.getName(), jobSite.getMetadata().getLmt(), "Yes", jobSite.getServerId(), jobSite.getGroupId());
                                        }
                                    }
                                    // Rereads the whole table, so earlier rows are published along
                                    // with the new ones.
                                    List<JobSiteBean> jobsites = sitesDao.getData(SitesDao.QUERY_GET_ALL);
                                    return jobsites;
                                }

                                @Override
                                protected void onPostExecute(List<JobSiteBean> departments) {
                                    getJobSites.setValue(departments);
                                }
                            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            // If the read-back fails, the cached table is still published.
                            getJobSites.setValue(sitesDao.getData(SitesDao.QUERY_GET_ALL));
                        }
                    });
                } else {
                    getJobSites.setValue(sitesDao.getData(SitesDao.QUERY_GET_ALL));
                }
            }

            @Override
            public void onFailure(Throwable error) {
                getJobSites.setValue(sitesDao.getData(SitesDao.QUERY_GET_ALL));
                error.printStackTrace();
            }
        });
    }

    public boolean alreadyExists(String value) {
        // Only rows with status 'A' count, and the name is quoted and escaped.
        return commonDao.alreadyExists(SitesDao.TABLE_NAME, "name='" + escapeQuotes(value) + "' AND status='A' ");
    }

    public void updateJobSite(String siteId, long jsaId) {
        // Writes siteId into the site_id column of the tblJSA row whose id is jsaId.
        commonDao.updateTableFieldSync("tblJSA", "site_id", String.valueOf(siteId), "id=" + jsaId);
    }

    public long saveNew(SafetyFormBean formBean) {
        // A site typed on a form is stored with a null server id, the work area label as its name,
        // and the current ISO date. It also takes the form's customer, business unit, creator,
        // department and client ids, and the department id goes in the position that pulled sites
        // fill with their group id.
        return sitesDao.insertData(null, formBean.getWorkArea().getLabel(),
                AppProperties.getCurrentDateISO(), "Yes", formBean.getCustomerId(), formBean.getBusinessUnitId(), formBean.getCreatorId(), formBean.getDeptId(), formBean.getJobSite().getClientId());
    }

    public String getNameById(int siteId) {
        return sitesDao.getNameById(siteId);
    }

    public JobSiteBean getById(int siteId) {
        return sitesDao.getById(siteId);
    }
}
