/*
 * Syncs template categories from the remote "jsa-categories" collection into the local
 * tblTemplateCategories table and reports the outcome as an integer through LiveData. The first
 * getCategories call creates the LiveData and starts a pull. After the pull, a find runs with the
 * same query. New rows are inserted on a background executor, and then the pulled count is posted;
 * any failure posts 0. Later calls return the same LiveData without loading again.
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
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.database.CommonDao;
import com.valsabex.tst.model.KcCategoryBean;

public class CategoryRepository {
    Context mContext;
    /**
     * Null until the first getCategories call, so its creation marks that loading has started;
     * every callback in loadData posts its result here.
     */
    MutableLiveData<Integer> getCategories;
    Client bralelioClient;
    CommonDao commonDao;

    public CategoryRepository(Context mContext, Client kc) {
        this.mContext = mContext;
        bralelioClient = kc;
        commonDao = new CommonDao(mContext);
    }

    public LiveData<Integer> getCategories() {
        // Only the first call runs loadData, and the field is assigned before loading so the
        // callbacks have somewhere to post.
        if (getCategories == null) {
            getCategories = new MutableLiveData<Integer>();
            loadData();
        }
        return getCategories;
    }

    private void loadData() {
        String lastModifiedTimestamp = commonDao.getLastModifiedTimestamp("tblTemplateCategories");
        final DataStore<KcCategoryBean> categoriesCollection = DataStore.collection("jsa-categories", KcCategoryBean.class, StoreType.SYNC, bralelioClient);
        // The same query object is used for both pull and find, so the local read uses the same
        // filter and timestamp as the pull.
        final Query query = AppProperties.getSafetyElementsQuery(mContext, lastModifiedTimestamp);
        categoriesCollection.pull(query, new BralelioPullCallback() {
            @Override
            public void onSuccess(final BralelioPullResponse bralelioPullResponse) {
                categoriesCollection.find(query, new BralelioReadCallback<KcCategoryBean>() {

                    @Override
                    public void onSuccess(final BralelioReadResponse<KcCategoryBean> bralelioReadResponse) {
                        // The find has already run when this is checked; with a pull count of 0
                        // nothing is written and 0 is posted at once, while a count of 3 runs the
                        // insert loop and later posts 3.
                        if (bralelioPullResponse.getCount() > 0) {
                            new AsyncTask<Void, Void, Integer>() {
                                @Override
                                protected Integer doInBackground(Void... voids) {
                                    for (KcCategoryBean bean : bralelioReadResponse.getResult()) {
                                        // Items whose id is the string "-1" are skipped and never
                                        // stored.
                                        if ("-1".equals(bean.getId())) {
                                            continue;
                                        }
                                        // Existence is checked by name only, with quotes doubled
                                        // so a name such as O'Neil becomes O''Neil inside the
                                        // condition; rows whose name is already present are left
                                        // as they are.
                                        if (!commonDao.alreadyExists("tblTemplateCategories", "name='" + escapeSql(bean.getName()) + "'")) {
                                            commonDao.insertCategoryData(bean.getId(), bean.getName(), bean.getTemplateItem(), bean.getCategory());
                                        }
                                    }
                                    // The posted value is the pull count, not the number of rows
                                    // actually inserted.
                                    return bralelioPullResponse.getCount();
                                }

                                @Override
                                protected void onPostExecute(Integer count) {
                                    // onPostExecute runs on the main thread, where
                                    // MutableLiveData.setValue has to be called.
                                    getCategories.setValue(count);
                                }
                            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            getCategories.setValue(bralelioPullResponse.getCount());
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        getCategories.setValue(0);
                    }
                });

            }

            @Override
            public void onFailure(Throwable throwable) {
                // A pull failure posts 0, the same value an empty pull produces, and prints the
                // stack trace.
                getCategories.setValue(0);
                throwable.printStackTrace();
            }
        });
    }

    // Doubles single quotes so a value can be placed inside an SQL string literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
