/*
 * Base task that reads saved form rows from the local database off the main thread and publishes
 * them to LiveData. The subclass supplies the status-specific query through getQuery and the row
 * mapping through getData. saveNewData adds the business-unit filter, a newest-first sort and no
 * row limit. onPostExecute publishes the total row count and either all rows or one page of them.
 */
package com.valsabex.tst.repository.forms;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Parcelable;

import androidx.lifecycle.MutableLiveData;

import com.valsabex.tst.beans.JSABean;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.database.CommonDao;
import com.valsabex.tst.database.JSADao;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class AddDataFromServer<Data extends Parcelable> extends AsyncTask<SafetyFormBean.Status, Void, List<Data>> {
    /**
     * Sorts by the date column descending, comparing without regard to case.
     */
    private static final String QUERY_SORT = " ORDER BY date COLLATE NOCASE desc ";
    /**
     * In SQLite a negative LIMIT means no limit, so all matching rows are read and any paging is
     * done in memory afterwards.
     */
    private static final String QUERY_NO_LIMIT = " LIMIT -1 ";
    private int page = 0;

    /**
     * Held weakly so the running task does not keep the context or DAOs alive; if the context is
     * gone, the business-unit filter is left off. jsaDaoRef stays null for the constructors that
     * take no JSADao.
     */
    protected WeakReference<Context> activityRef;

    protected List<JSABean> newFormRecords;
    protected MutableLiveData<List<Data>> liveData;
    protected MutableLiveData<Integer> count;
    protected List<Data> listData;

    protected WeakReference<CommonDao> commonDaoRef;
    protected WeakReference<JSADao> jsaDaoRef;

    public AddDataFromServer(MutableLiveData<List<Data>> list, MutableLiveData<Integer> count,Context context, CommonDao commonDao) {
        this.liveData = list;
        this.count = count;
        this.commonDaoRef = new WeakReference<>(commonDao);
        this.activityRef = new WeakReference<>(context);
        this.listData = new ArrayList<>();
    }

    public AddDataFromServer(MutableLiveData<List<Data>> list, MutableLiveData<Integer> count,Context context, CommonDao commonDao, int page) {
        this(list, count, context, commonDao);
        this.page = page;
    }

    public AddDataFromServer(MutableLiveData<List<Data>> list, MutableLiveData<Integer> count, Context context, CommonDao commonDao, JSADao jsaDao) {
        this(list, count,context, commonDao);
        this.jsaDaoRef = new WeakReference<>(jsaDao);
    }

    public AddDataFromServer(MutableLiveData<List<Data>> list, MutableLiveData<Integer> count, Context context, CommonDao commonDao, JSADao jsaDao, int page){
        this(list, count, context, commonDao, page);
        this.jsaDaoRef = new WeakReference<>(jsaDao);
    }

    @Override
    protected List<Data> doInBackground(SafetyFormBean.Status... statuses) {
        // A null status defaults to ACTIVE; only the first argument is read.
        return saveNewData(getQuery(statuses[0] != null ? statuses[0] : SafetyFormBean.Status.ACTIVE));
    }

    @Override
    protected void onPostExecute(List<Data> list) {
        if(count != null){
            // The count is the size of the whole result, not of the page that is published.
            count.setValue(list.size());
        }

        if (liveData != null) { // a page's pull lists only that page: the rows after those already shown
            // Page 0 publishes the whole list. Otherwise the slice starts at page×LIMIT+LIMIT and
            // runs LIMIT rows, clipped to the list size. So page 1 yields rows 2×LIMIT up to
            // 3×LIMIT, and a list no longer than the start yields an empty sublist. The sublist is
            // a view backed by listData.
            int from = Math.min(list.size(), page * FormRepository.LIMIT + FormRepository.LIMIT);
            liveData.setValue(page > 0 ? list.subList(from, Math.min(list.size(), from + FormRepository.LIMIT)) : list);
        }
    }

    public abstract String getQuery(SafetyFormBean.Status status);

    public List<Data> saveNewData(String query) {

        if (activityRef.get() != null) {
            query += AppProperties.getBusinessUnitLocalQuery(activityRef.get());
        }

        query += QUERY_SORT;
        query += QUERY_NO_LIMIT;

        // listData is reused: it is cleared and refilled on each call, and the same list object is
        // returned.
        listData.clear();
        listData.addAll(getData(query));
        return listData;
    }

    public abstract List<Data> getData(String query);

}
