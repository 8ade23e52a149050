/*
 * Base background task that builds local query suffixes for loading forms: a business-unit filter
 * from AppProperties, followed by either a newest-first date sort or a page clause.
 */
package com.valsabex.tst.repository.forms;

import android.content.Context;
import android.os.AsyncTask;

import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.common.AppProperties;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class FetchAllForms<Form extends SafetyFormBean> extends AsyncTask<SafetyFormBean.Status, Void, List<Form>> {
    WeakReference<Context> contextRef;

    public FetchAllForms(Context context){
        contextRef = new WeakReference<Context>(context);
    }

    private String SORT_QUERY = " ORDER BY date DESC";

    protected String getPageQuery(int page){
        String query = "";
        if(page > 0){
            // Page 0 adds no clause, and page n skips (n+1)*15 rows, so page 1 gives LIMIT 15
            // OFFSET 30.
            query = " LIMIT 15 OFFSET " + (page * 15 + 15);
        }
        return query;
    }

    public String getBasicQuery(int page){

        String query ="";
        // The context is held weakly, so if it has been collected the business-unit filter is left
        // out.
        if(contextRef.get() !=null){
            query+= AppProperties.getBusinessUnitLocalQuery(contextRef.get());
        }
        return query + getPageQuery(page);

    }
    public String getBasicQuery(){

        String query ="";
        if(contextRef.get() !=null){
            query+= AppProperties.getBusinessUnitLocalQuery(contextRef.get());
        }
        return query + SORT_QUERY;

    }


}
