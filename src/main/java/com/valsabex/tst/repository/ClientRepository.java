/*
 * Keeps a local client table in step with the remote "companies" collection and exposes the local
 * client list as LiveData, with helpers to add, look up and link clients. The first getClients
 * call creates the LiveData and pulls with a department query built from the stored last-modified
 * timestamp. When items arrive, they are read back with find and upserted by name on a background
 * executor, and then the local list is posted. A pull that returns no items, or any failure, posts
 * the current local list instead. The remaining methods read or write the local tables directly
 * through ClientDao and CommonDao.
 */
package com.valsabex.tst.repository;

import android.app.Application;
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
import com.valsabex.tst.beans.ClientBean;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.database.ClientDao;
import com.valsabex.tst.database.CommonDao;
import com.valsabex.tst.model.KCIdNameBean;

import java.util.List;

public class ClientRepository {
    Context mContext;
    /**
     * Null until the first getClients call; the load callbacks post their result here.
     */
    MutableLiveData<List<ClientBean>> getClients;
    Client bralelioClient;
    CommonDao commonDao;
    ClientDao clientDao;

    public ClientRepository(Application mContext, Client kc) {
        this.mContext = mContext;
        bralelioClient = kc;
        commonDao = new CommonDao(mContext);
        clientDao = new ClientDao(mContext);
    }

    public LiveData<List<ClientBean>> getClients() {
        // Only the first call triggers loadData; later callers share the same LiveData.
        if (getClients == null) {
            getClients = new MutableLiveData<List<ClientBean>>();
            loadData();
        }
        return getClients;
    }

    private void loadData() {
        String lastModifiedTimestamp = commonDao.getLastModifiedTimestamp(ClientDao.TABLE_NAME);
        final DataStore<KCIdNameBean> companiesCollection = DataStore.collection("companies", KCIdNameBean.class, StoreType.SYNC, bralelioClient);
        final Query query = AppProperties.getDepartmentQuery(mContext, lastModifiedTimestamp);
        companiesCollection.pull(query, new BralelioPullCallback() {
            @Override
            public void onSuccess(final BralelioPullResponse bralelioPullResponse) {
                // find runs only when the pull brought at least one item; otherwise the local list
                // is posted unchanged.
                if (bralelioPullResponse.getCount() > 0) {
                    companiesCollection.find(query, new BralelioReadCallback<KCIdNameBean>() {
                        @Override
                        public void onSuccess(final BralelioReadResponse<KCIdNameBean> bralelioReadResponse) {
                            new AsyncTask<Void, Void, List<ClientBean>>() {
                                @Override
                                protected List<ClientBean> doInBackground(Void... voids) {
                                    for (KCIdNameBean bean : bralelioReadResponse.getResult()) {
                                        // Items whose server id is the string "-1" are skipped.
                                        if ("-1".equals(bean.getServerId())) {
                                            continue;
                                        }
                                        // Matching by escaped name chooses the write: a new name
                                        // is inserted with its server id, metadata lmt, flag
                                        // "Yes", customer, unit, ACL creator and group, while an
                                        // existing name is updated rather than duplicated.
                                        if (!commonDao.alreadyExists(ClientDao.TABLE_NAME, "name='" + escapeSql(bean.getName()) + "'")) {
                                            clientDao.insertData(bean.getServerId(), bean.getName(), bean.getMetadata().getLmt(), "Yes", bean.getCustomerId(), bean.getBusinessUnitId(), bean.getAcl().getCreator(), bean.getGroupId());
                                        } else {
                                            clientDao.updateData(null, bean.getName(), bean.getMetadata().getLmt(), "Yes", bean.getServerId(), bean.getGroupId());
                                        }
                                    }
                                    // The result is re-read from the local table with
                                    // QUERY_GET_ALL after all writes, rather than built from the
                                    // pulled items.
                                    return clientDao.getData(ClientDao.QUERY_GET_ALL);
                                }

                                @Override
                                protected void onPostExecute(List<ClientBean> clients) {
                                    getClients.setValue(clients);
                                }
                            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            // If the local read after the pull fails, the rows already stored are
                            // posted so observers still get a list.
                            getClients.setValue(clientDao.getData(ClientDao.QUERY_GET_ALL));
                        }
                    });
                } else {
                    getClients.setValue(clientDao.getData(ClientDao.QUERY_GET_ALL));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // A pull failure also posts the stored rows, then prints the stack trace.
                getClients.setValue(clientDao.getData(ClientDao.QUERY_GET_ALL));
                throwable.printStackTrace();
            }
        });
    }

    public boolean alreadyExists(String name) {
        // Unlike the check in the sync loop, this one also requires status='A', so rows with
        // another status do not count as existing.
        return commonDao.alreadyExists(ClientDao.TABLE_NAME, "name='" + escapeSql(name) + "'  AND status='A' ");
    }

    public long saveNew(SafetyFormBean safetyFormBean) {
        // Stores a client from a form with no server id, the form's client label as its name, the
        // current ISO date as the timestamp and flag "Yes"; the customer, unit, creator and
        // department ids come from the form.
        return clientDao.insertData(null, safetyFormBean.getClient().getLabel(), AppProperties.getCurrentDateISO(), "Yes", safetyFormBean.getCustomerId(), safetyFormBean.getBusinessUnitId(), safetyFormBean.getCreatorId(), safetyFormBean.getDeptId());
    }

    public long saveNew(String clientName) {
        // A client entered by name alone gets flag "No", no server id and the current user as
        // creator; its customer, unit and department ids are null.
        String userId = AppProperties.getUserId(mContext);
        return clientDao.insertData(null, clientName, AppProperties.getCurrentDateISO(), "No", null, null, userId, null);
    }

    public long saveFromServer(String serverId, String clientName, String customerId, String businessUnitId, String userId, String deptId) {
        // Same as the form insert, but the server id and the other ids are passed in explicitly.
        return clientDao.insertData(serverId, clientName, AppProperties.getCurrentDateISO(), "Yes", customerId, businessUnitId, userId, deptId);
    }

    public void updateClient(String clientId, long jsaId) {
        // Sets company_id in tblJSA on the row whose id equals jsaId, for example "id=12" when
        // jsaId is 12.
        commonDao.updateTableFieldSync("tblJSA", "company_id", clientId, "id=" + jsaId);
    }

    public String getNameById(int id) {
        return clientDao.getNameById(id);
    }

    public ClientBean getById(int clientId) {
        // For clientId 7, the query becomes QUERY_GET_ALL + " AND id=7"; get(0) needs at least one
        // matching row, otherwise it throws IndexOutOfBoundsException.
        List<ClientBean> list = (List<ClientBean>) clientDao.getData(ClientDao.QUERY_GET_ALL + " AND id=" + clientId);
        return list.get(0);
    }

    // Doubles single quotes so a value can be placed inside an SQL string literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
