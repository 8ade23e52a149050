/*
 * Caches templates in the tblTemplates table, keyed by the template's id. The full bean is
 * serialized to JSON in jsonData, and a few columns are copied out to support listing and
 * filtering. saveData inserts or updates one template. getData adds a business-unit WHERE clause
 * to a base query and maps the cursor with cursorToBean. getDataLVB returns id and name pairs for
 * pickers.
 */
package com.valsabex.tst.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.valsabex.tst.beans.LabelValueBean;
import com.valsabex.tst.beans.TemplatesBean;
import com.valsabex.tst.common.AppProperties;

import java.util.ArrayList;
import java.util.List;

public class TemplatesDao {
    public static String TABLE_NAME = "tblTemplates";

    public static final String QUERY_TABLE_CREATE = "create table "
            + TABLE_NAME
            + " (id text primary key, "
            + "name text,"
            + "groupName text, "
            + "jsonData text, "
            + " modified_on text, "
            + "customer_id text, "
            + "business_unit_id text, "
            + "creatorId text, "
            + "dept_id text, "
            + "server_id text);";

    public static final String QUERY_GET_ALL = "SELECT * from "
            + TABLE_NAME;

    public static final String QUERY_GET_ALL_LABEL_VALUE = "SELECT id,name from " + TABLE_NAME;

    Context mContext;
    SQLiteDatabase _database;

    public TemplatesDao(Context context) {
        mContext = context;
        _database = AppDatabase.openDataBase(context);

    }

    /**
     * isNew chooses between insert, which also writes the text id, and update, which matches id=?.
     * The bean id goes to both the id and server_id columns. The method returns the insert row id
     * or the updated row count, and 0 after a logged exception.
     */
    public long saveData(TemplatesBean bean, boolean isNew) {
        ContentValues values = new ContentValues();
        long id = 0;
        values.put("name", bean.getName());
        values.put("modified_on", bean.getModifiedOn());
        values.put("creatorId", bean.getCreatorId());
        values.put("server_id", bean.getId());
        try {
            // If Gson serialization throws, the row is still saved, but jsonData is left out of
            // the values.
            String data = (new Gson()).toJson(bean);
            values.put("jsonData", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // In this table the department column holds the bean's group id, and cursorToBean reads it
        // back into both group and groupId.
        if (AppProperties.isEnterpriseClient()) {
            values.put("customer_id", bean.getCustomerId());
            values.put("business_unit_id", bean.getBusinessUnitId());
            values.put("dept_id", bean.getGroupId());
        }
        try {
            if (isNew) {
                values.put("id", bean.getId());
                id = _database.insert(TABLE_NAME, null, values);
            } else {
                id = _database.update(TABLE_NAME, values, "id=?", new String[]{bean.getId()});
            }
        } catch (Exception e) {
            Log.e("Error while inserting", e.toString());
        }
        return id;
    }

    public List<TemplatesBean> getData(String query) {

        // The base query must have no WHERE clause of its own, because " WHERE " and the
        // business-unit condition are appended directly. QUERY_GET_ALL meets this rule.
        Cursor mCursor = AppDatabase.get(query + " WHERE " + AppProperties.getBusinessUnitLocalQuery(mContext, false), mContext);
        List<TemplatesBean> listComplete = null;
        try {
            listComplete = cursorToBean(mCursor);
        } catch (Exception localException) {
            Log.i("Error in getting data ", localException.toString());
        }
        if (mCursor != null)
            mCursor.close();
        if (listComplete == null)
            listComplete = new ArrayList<TemplatesBean>();
        return listComplete;
    }

    public List<LabelValueBean> getDataLVB(String query) {

        // The query runs as given, with no business-unit filter.
        Cursor mCursor = AppDatabase.get(query, mContext);
        List<LabelValueBean> listComplete = null;
        try {
            listComplete = cursorToLabelValueBean(mCursor);
        } catch (Exception localException) {
            Log.i("Error in getting data ", localException.toString());
        }
        if (mCursor != null)
            mCursor.close();
        if (listComplete == null)
            listComplete = new ArrayList<LabelValueBean>();
        return listComplete;
    }

    public static List<TemplatesBean> cursorToBean(Cursor mCursor) {
        if (mCursor == null)
            return null;

        List<TemplatesBean> listComplete = new ArrayList<TemplatesBean>();
        if (mCursor.moveToFirst()) {
            do {
                TemplatesBean bean = new TemplatesBean();
                bean.setId(mCursor.getString(mCursor.getColumnIndex("id")));
                bean.setName(mCursor.getString(mCursor.getColumnIndex("name")));
                // group is filled from dept_id for every client, while groupId and the other
                // enterprise fields are filled only for enterprise clients.
                bean.setGroup(mCursor.getString(mCursor.getColumnIndex("dept_id")));
                bean.setJsonData(mCursor.getString(mCursor.getColumnIndex("jsonData")));
                bean.setModifiedOn(mCursor.getString(mCursor.getColumnIndex("modified_on")));
                if (AppProperties.isEnterpriseClient()) {
                    bean.setCustomerId(mCursor.getString(mCursor.getColumnIndex("customer_id")));
                    bean.setBusinessUnitId(mCursor.getString(mCursor.getColumnIndex("business_unit_id")));
                    bean.setGroupId(mCursor.getString(mCursor.getColumnIndex("dept_id")));
                }
                bean.setCreatorId(mCursor.getString(mCursor.getColumnIndex("creatorId")));

                listComplete.add(bean);
            } while (mCursor.moveToNext());
        }
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        return listComplete;
    }

    private List<LabelValueBean> cursorToLabelValueBean(Cursor mCursor) {
        if (mCursor == null)
            return null;

        List<LabelValueBean> listComplete = new ArrayList<LabelValueBean>();
        if (mCursor.moveToFirst()) {
            do {
                // As in the label-value query, column 1 (name) is the first argument and column 0
                // (id) the second.
                listComplete.add(new LabelValueBean(mCursor.getString(1), mCursor.getString(0)));
            } while (mCursor.moveToNext());
        }
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        return listComplete;
    }

}
