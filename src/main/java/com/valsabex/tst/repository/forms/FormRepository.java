/*
 * Base for form repositories that return LiveData holders and fill them from the server when the
 * device is online, or from local storage when it is not. Each public get method creates or reuses
 * a MutableLiveData field, then calls a fetch method. The fetch method either builds a query from
 * AppProperties and hands it to the subclass downloadFromServer, or calls the subclass
 * loadAllForms. Some get calls replace the shared holder fields, so a caller sees only results
 * that are posted to the holder it was given.
 */
package com.valsabex.tst.repository.forms;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bralelio.android.Client;
import com.bralelio.java.Query;
import com.bralelio.java.query.AbstractQuery;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.common.Utils;
import com.valsabex.tst.database.CommonDao;
import com.valsabex.tst.database.JSADao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class FormRepository<LocalDocument extends SafetyFormBean>{
    protected Client bralelioClient;
    protected Context mContext;
    protected CommonDao commonDao;
    public static final int LIMIT = 15;
    protected JSADao jsaDao;
    protected List<LocalDocument> allForms;
    /**
     * When true, fetchAllForms reads local data even while online.
     */
    protected boolean loadingComplete;

    protected boolean refreshing;

    protected MutableLiveData<LocalDocument> documentLiveData;
    protected MutableLiveData<List<LocalDocument>> formListLiveData;
    protected MutableLiveData<Integer> formCount;
    /**
     * Holds one count holder per status; getFormCount replaces the entry for its status on each
     * call.
     */
    protected Map<SafetyFormBean.Status, MutableLiveData<Integer>> formCounts = new HashMap<>();

    public FormRepository(Context context, Client client){
        bralelioClient = client;
        this.mContext = context;
        jsaDao = new JSADao(context);
        commonDao = new CommonDao(context);
    }

    public LiveData<List<LocalDocument>> getAllForms(SafetyFormBean.Status status){
        if (formListLiveData == null) {
            formListLiveData = new MutableLiveData<List<LocalDocument>>();
        }

        if(formCount == null){
            formCount = new MutableLiveData<>();
        }
        fetchAllForms(status);
        return formListLiveData;
    }

    /**
     * Reuses an existing list holder, so observers of earlier calls also receive this page's
     * results.
     */
    public LiveData<List<LocalDocument>> getAllForms(SafetyFormBean.Status status,int page){
        if (formListLiveData == null) {
            formListLiveData = new MutableLiveData<List<LocalDocument>>();
        }

        if(formCount == null){
            formCount = new MutableLiveData<>();
        }
        fetchAllForms(status,page);
        return formListLiveData;
    }

    public LiveData<List<LocalDocument>> getForms(SafetyFormBean.Status status){

        if(formListLiveData == null){
            formListLiveData = new MutableLiveData<>();
        }

        if(formCount == null){
            formCount = new MutableLiveData<>();
        }
        fetchLatestForms(status);
        return formListLiveData;
    }
    public LiveData<List<LocalDocument>> getForms(SafetyFormBean.Status status,int page){

        // Always installs a fresh holder, unlike the unpaged getForms, so observers of earlier
        // lists do not receive this page.
        formListLiveData = new MutableLiveData<List<LocalDocument>>();

        if(formCount == null){
            formCount = new MutableLiveData<>();
        }
        fetchMoreForms(status,page);
        return formListLiveData;
    }

    public LiveData<LocalDocument> getForm(long form_id){
        // A new holder on each call means only the latest caller receives the fetched document.
        documentLiveData = new MutableLiveData<>();
        fetchDocument(form_id);
        return documentLiveData;
    }

    public LiveData<LocalDocument> getForm(String serverId){
        documentLiveData = new MutableLiveData<>();
        fetchDocument(serverId);
        return documentLiveData;
    }

    public LiveData<Integer> getFormCount(SafetyFormBean.Status status){
        // Also overwrites formCount, so code that posts to formCount reaches the holder for the
        // status requested most recently.
        formCount = new MutableLiveData<>();
        formCounts.put(status, formCount);
        fetchCount(status);
        return formCount;
    }

    abstract public LiveData<Long> saveNew(LocalDocument form);


    abstract protected void  loadAllForms(SafetyFormBean.Status status);

    /**
     * The page value is used directly as the row offset, unlike getPageQuery's (page+1)*15 rule.
     */
    protected String addPageQuery(int page){
        return " LIMIT 15 OFFSET " + page;
    }

    public List<LocalDocument> getAllForms(){
        return allForms;
    }

    abstract protected void fetchDocument(long id);
    /**
     * The default does nothing, so getForm(String) returns a holder that stays empty unless a
     * subclass overrides this.
     */
    protected void fetchDocument(String serverId){};

    abstract protected void fetchCount(SafetyFormBean.Status status);

    protected void  fetchAllForms(SafetyFormBean.Status status){
        if(Utils.isOnline(mContext) && !loadingComplete){
            String last_modified_date = getLastModifiedDate();
            // Only COMPLETED maps to is_complete true; every other status queries for incomplete
            // forms.
            boolean completed = status.equals(SafetyFormBean.Status.COMPLETED);
            Query  formQuery = AppProperties.getFormsQuery(mContext,last_modified_date);
            // This adds a query filter on the field; it is not Object.equals.
            formQuery.equals("is_complete", completed);
            downloadFromServer(formQuery,status);
        } else {
            loadAllForms(status);
        }
    }

    protected void  fetchAllForms(SafetyFormBean.Status status,int page){
        if(Utils.isOnline(mContext) && !loadingComplete){
            String last_modified_date = getLastModifiedDate();
            Query  formQuery = AppProperties.getFormsQuery(mContext,last_modified_date);
            boolean completed = status.equals(SafetyFormBean.Status.COMPLETED);
            formQuery.equals("is_complete", completed);
            // The page value is passed directly as the skip count, so callers pass a row offset
            // rather than a page number.
            formQuery.setSkip(page);
            downloadFromServer(formQuery,status);
        } else {
            loadAllForms(status);
        }
    }




    protected abstract void downloadFromServer(Query query, SafetyFormBean.Status formStatus);

    protected void fetchLatestForms(SafetyFormBean.Status status){
        if(Utils.isOnline(mContext)){
            String last_modified_date = getLastModifiedDate();
            Query  formQuery = AppProperties.getFormsQuery(mContext,last_modified_date);
            boolean completed = status.equals(SafetyFormBean.Status.COMPLETED);
            formQuery.equals("is_complete", completed);
            // Requests the 30 newest forms (LIMIT * 2), sorted by _kmd.ect in descending order.
            formQuery.setLimit(LIMIT * 2).addSort("_kmd.ect", AbstractQuery.SortOrder.DESC);
            downloadFromServer(formQuery,status);
        } else {
            loadAllForms(status);
        }
    }

    protected void fetchMoreForms(SafetyFormBean.Status status,int page){
        if(!Utils.isOnline(mContext)){
            loadAllForms(status);
        } else {
            // Built from getQuery rather than getFormsQuery, so no last-modified date filter is
            // applied.
            Query query =  AppProperties.getQuery(mContext);
            boolean completed = status.equals(SafetyFormBean.Status.COMPLETED);
            query.equals("is_complete", completed);
            // Skips page*15+15 rows and takes 15, so page 0 returns rows 16–30 and page 1 returns
            // rows 31–45.
            query.setLimit(LIMIT).setSkip((page *LIMIT + LIMIT)).addSort("_kmd.ect", AbstractQuery.SortOrder.DESC);
            // The three-argument overload passes the page number on to the subclass.
            downloadFromServer(query,status,page);

        }
    }

    protected abstract void downloadFromServer(Query query, SafetyFormBean.Status formStatus, int page);

    protected abstract String getLastModifiedDate();

    abstract public LiveData<Long> update(LocalDocument form);
    abstract public long clearTempData();

}
