/*
 * Stores, reads and updates form records in the SQLite table tblJSA. Each row holds company, site,
 * work area, author, status and sync columns. Writes go through the SQLiteDatabase handle opened
 * in the constructor. Most reads pass raw SQL to AppDatabase.get and map the cursor into beans,
 * either by column name or by column position. List reads through getDataShow and getDataLVB are
 * first narrowed by getFinalQuery to rows the current user created, or for admins also rows with
 * the user's owner key. saveJSARecord takes a filled bean and resolves or creates its client,
 * site, work area and author rows. It then inserts or updates the main row by server id and
 * rebuilds the per-step child rows in the *Final tables, which populateTempTablesForEdit later
 * copies into the matching *Temp tables.
 */
package com.valsabex.tst.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valsabex.tst.beans.ClientBean;
import com.valsabex.tst.beans.JSABean;
import com.valsabex.tst.beans.JobSiteBean;
import com.valsabex.tst.beans.KCFilesBean;
import com.valsabex.tst.beans.LabelValueBean;
import com.valsabex.tst.beans.SafetyFormDisplayBean;
import com.valsabex.tst.beans.TeamMemberBean;
import com.valsabex.tst.beans.WorkAreaBean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.model.KcJsaConsequenceBean;
import com.valsabex.tst.model.KcJsaHazardBean;
import com.valsabex.tst.model.KcJsaHazardItemBean;
import com.valsabex.tst.model.KcJsaKeyTaskBean;
import com.valsabex.tst.model.KcJsaResponsiblityBean;
import com.valsabex.tst.model.KcJsaRiskBean;
import com.valsabex.tst.model.KcJsaSafetyControlsBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Local edits set isSynced to "No", while saveDataKC sets it to "Yes". Rows are written with
 * status 'A', and the read queries select either status 'A' or status 'D'.
 */
public class JSADao {

    /**
     * Opened once in the constructor and shared by every write method and by deleteColumnValue,
     * runQuery and getServerIdById. Reads that go through AppDatabase.get use mContext instead.
     */
    SQLiteDatabase database;
    /**
     * Used both for AppDatabase.get reads and for the AppProperties user lookups (user id, owner
     * key, admin flag) that build owner filters.
     */
    Context mContext;

    /**
     * Column names shared by the CREATE statement, the ContentValues writes and the by-name cursor
     * reads, so a rename here must match the stored schema.
     */
    public static String COLUMN_MODIFIED_ON = "modified_on";
    public static String COLUMN_IS_SYNCED = "isSynced";
    public static String COLUMN_STATUS = "status";
    public static String COLUMN_ID = "id";
    public static final String TABLE_NAME = "tblJSA";

    /**
     * The seven columns are in a fixed order because cursorToShowBean reads them by position 0 to
     * 6 (file name, activity, work area, site, company, date, id), so reordering or inserting a
     * column here shifts every field.
     */
    public static final String SELECT_DISPLAY_ATTRIBUTES = "SELECT DISTINCT file_name, activity_name, work_area_name, site_name, company_name, date, " + COLUMN_ID +  " from " + JSADao.TABLE_NAME ;
    /**
     * Contains " WHERE ", so getFinalQuery inserts the owner filter right after it instead of
     * appending a second WHERE.
     */
    public static final String QUERY_GET_ALL_DISPLAY = SELECT_DISPLAY_ATTRIBUTES + " WHERE status='A'";
    /**
     * jsa_status 'C' is written by saveJSARecord when the bean reports complete, and 'I'
     * otherwise; this query and the next split active rows on that flag.
     */
    public static final String QUERY_GET_ALL_COMPLETE = "SELECT DISTINCT file_name, activity_name, work_area_name, site_name, company_name, date, " + COLUMN_ID +  " from " + JSADao.TABLE_NAME + " WHERE status='A' AND jsa_status = 'C' ";
    public static final String QUERY_GET_ALL_INCOMPLETE = "SELECT DISTINCT file_name, activity_name, work_area_name, site_name, company_name, date, " + COLUMN_ID +  " from " + JSADao.TABLE_NAME + " WHERE status='A' AND jsa_status = 'I' ";
    /**
     * Selects rows with status 'D' regardless of jsa_status, using the same seven display columns,
     * so it can also go through getDataShow.
     */
    public static final String QUERY_GET_ALL_ARCHIVED = "SELECT DISTINCT file_name, activity_name, work_area_name, site_name, company_name, date, " + COLUMN_ID +  " from " + JSADao.TABLE_NAME + " WHERE status='D'";
    public static final String QUERY_GET_COUNT_SAVED = "SELECT count(*) from tblJSA WHERE status='S'";
    public static final String QUERY_GET_ALL_ACTIVE = "SELECT DISTINCT file_name, activity_name, work_area_name, site_name, company_name, date, " + COLUMN_ID +  " from " + JSADao.TABLE_NAME + " WHERE status='A'";
    public static final String QUERY_GET_ALL = "SELECT * from " + JSADao.TABLE_NAME + " WHERE status='A'";
    /**
     * Each count query returns a single row with one column, which getCount reads as column 0.
     */
    public static final String QUERY_GET_COUNT_ACTIVE = "SELECT count(*) from tblJSA WHERE status='A'";
    /**
     * The completed and draft counts filter only on jsa_status, so rows with status 'D' are
     * counted too, unlike the active count above.
     */
    public static final String QUERY_GET_COUNT_COMPLETED = "SELECT count(*) from tblJSA WHERE jsa_status='C'";
    public static final String QUERY_GET_COUNT_DRAFT = "SELECT count(*) from tblJSA WHERE jsa_status='I'";
    public static final String QUERY_GET_COUNT_DELETED = "SELECT count(*) from tblJSA WHERE status='D'";

    /**
     * id autoincrements and is the local id used by every by-id update and delete. date,
     * modified_on, start_time and end_time are plain text. template_modified and signed are
     * integers that cursorToBean reads back as true only when equal to 1.
     */
    public static final String QUERY_TABLE_CREATE =
            "create table " + TABLE_NAME + " ("
                    + COLUMN_ID + " integer primary key autoincrement, "
                    + "file_name text, "
                    + "company_id integer, "
                    + "company_name text, "
                    + "site_id integer, "
                    + "site_name text, "
                    + "work_area_id integer, "
                    + "work_area_name text, "
                    + "address text, "
                    + "activity_name text, "
                    + "work_permit text, "
                    + "date text, "
                    + "written_by integer, "
                    + "written_by_name text, "
                    + "jsa_status text, "
                    + "modified_on text, "
                    + "isSynced text, "
                    + "status text, "
                    + "server_id text, "
                    + "customer_id text, "
                    + "business_unit_id text, "
                    + "dept_id text, "
                    + "creatorId text, "
                    + "ownerKey text, "
                    + "template_id text, "
                    + "template_modified integer, "
                    + "start_time text, "
                    + "end_time text, "
                    + "signed integer);";

    /**
     * Opens the database through AppDatabase using the given context and keeps both for the
     * lifetime of this object.
     */
    public JSADao(Context context) {
        mContext = context;
        database = AppDatabase.openDataBase(context);
        getJsas = new MutableLiveData<>();
    }

    private LiveData<List<SafetyFormDisplayBean>> getJsas;

    /**
     * Creates a new local record. It always sets status 'A', sets modified_on to the start date
     * and sets isSynced to "No". end_time is not written here and stays NULL. Returns the new row
     * id from SQLiteDatabase.insert, which is -1 when SQLite rejects the row, or 0 if an exception
     * escapes the insert.
     */
    public long insertData(String name, int compId, String companyName, int siteId, String site, int workAreaId, String workArea, String address ,
                           String activity, String workPermit, String startDate, String startTime, int writtenId, String writtenBy, String status, String author, String customerId,
                            String businessUnitId, String deptId, String serverId, String ownerKey, String templateId, boolean isTemplateModified) {
        ContentValues values = new ContentValues();
        long id = 0;

        values.put("file_name", name);
        values.put("company_id", compId);
        values.put("company_name", companyName);
        values.put("site_id", siteId);
        values.put("site_name", site);
        values.put("work_area_id", workAreaId);
        values.put("work_area_name", workArea);
        values.put("address", address);
        values.put("activity_name", activity);
        values.put("work_permit", workPermit);
        values.put("date", startDate);
        values.put("written_by", writtenId);
        values.put("written_by_name", writtenBy);
        values.put("jsa_status", status);
        values.put("ownerKey" ,ownerKey);
        values.put("template_id",templateId);
        // A Boolean in ContentValues is bound as integer 1 or 0, which matches the == 1 check in
        // cursorToBean.
        values.put("template_modified",isTemplateModified);
        values.put("start_time",startTime);
        values.put("creatorId" , author);
        values.put("server_id" , serverId);

        // The three tenant columns are written only for enterprise clients. Each falls back to
        // "-1" through AppProperties.NVL; for other clients they stay NULL.
        if(AppProperties.isEnterpriseClient()){
            values.put("customer_id" , AppProperties.NVL(customerId,"-1"));
            values.put("business_unit_id" , AppProperties.NVL(businessUnitId,"-1"));
            values.put("dept_id" , AppProperties.NVL(deptId,"-1"));

        }

        values.put(COLUMN_STATUS, "A");
        values.put(COLUMN_MODIFIED_ON, startDate);
        values.put(COLUMN_IS_SYNCED, "No");
        try{
            id = database.insert(TABLE_NAME, null, values);
        }catch(Exception e){Log.e("Error inserting",e.toString());}

        return id;
    }




    /**
     * Inserts or updates a record built from server data, so isSynced is set to "Yes" and
     * modified_on comes from the caller. With an empty id (per AppProperties.isNull) it inserts
     * and returns the new row id. Otherwise it updates the row with that local id and returns the
     * number of rows changed, 1 or 0, not the id. That is why saveJSARecord takes the id from its
     * own lookup in the update case.
     */
    public long saveDataKC(String id, String serverId , String name, int compId, String companyName, int siteId, String site, int workAreaId, String workArea, String address,
                           String activity, String workPermit, String startDate, int writtenId, String writtenBy, String status,String modifiedOn,
                           String customerId, String businessUnitId, String deptId, String author , String ownerKey, String templateId, boolean isTemplateModified, String startTime , String endTime) {
        ContentValues values = new ContentValues();
        long count = 0;
        String companyNameCopy = "";
        String siteNameCopy = "";
        String activityCopy = "";
        // The copies start as empty strings, so when AppProperties.isNull holds for a name, the
        // column stores "" rather than the raw value.
        if(!AppProperties.isNull(companyName)){
            companyNameCopy += companyName.replace("'", "\'");
        }

        if(!AppProperties.isNull(site)){
            siteNameCopy += site.replace("'", "\'");
        }

        if(!AppProperties.isNull(activity)){
            activityCopy += activity.replace("'", "\'");
        }

        values.put("file_name", name);
        values.put("company_id", compId);
        values.put("company_name", companyNameCopy);
        values.put("site_id", siteId);
        values.put("site_name", siteNameCopy);
        values.put("work_area_id", workAreaId);
        values.put("work_area_name", workArea);
        values.put("address", address);
        values.put("activity_name", activityCopy);
        values.put("work_permit", workPermit);
        values.put("date", startDate);
        values.put("written_by", writtenId);
        values.put("written_by_name", writtenBy);
        values.put("jsa_status", status);
        values.put("ownerKey" ,ownerKey);
        values.put("template_id",templateId);
        values.put("template_modified",isTemplateModified);
        values.put("start_time", startTime);
        values.put("end_time", endTime);
        // server_id and creatorId fall back to "-1" through AppProperties.NVL, unlike insertData,
        // which stores them as passed.
        values.put("server_id" , AppProperties.NVL(serverId,"-1"));
        values.put("creatorId" , AppProperties.NVL(author,"-1"));
        values.put(COLUMN_STATUS, "A");
        values.put(COLUMN_MODIFIED_ON, modifiedOn);
        values.put(COLUMN_IS_SYNCED, "Yes");
        if(AppProperties.isEnterpriseClient()){
            values.put("customer_id" , AppProperties.NVL(customerId,"-1"));
            values.put("business_unit_id" , AppProperties.NVL(businessUnitId,"-1"));
            values.put("dept_id" , AppProperties.NVL(deptId,"-1"));

        }


        try{

            // The insert branch returns a row id (or -1), while the update branch returns an
            // affected-row count. Either is 0 if an exception is caught.
            if(AppProperties.isNull(id)){
                count = database.insert(TABLE_NAME, null, values);
            }else{
                count = database.update(TABLE_NAME, values, COLUMN_ID + "=?", new String[]{id});
            }

        }catch(Exception e){Log.e("Error inserting",e.toString());}

        return count;

    }



    /**
     * Overwrites the editable columns of the row whose local id is in the bean and marks it
     * unsynced. status, modified_on, server_id, template and tenant columns are left as they are.
     * Returns the count of updated rows, so 0 means no row had that local id or the update failed.
     */
    public long updateData(JSABean jsaBean){
        ContentValues values = new ContentValues();
        long id = 0;
        values.put("file_name",jsaBean.getDisplayName());
        values.put("company_id",jsaBean.getClientId());
        values.put("company_name",jsaBean.getClientName());
        values.put("site_id",jsaBean.getSiteId());
        values.put("site_name",jsaBean.getJobSiteName());
        values.put("work_area_id", jsaBean.getWorkAreaId());
        values.put("work_area_name", jsaBean.getWorkAreaName());
        values.put("activity_name",jsaBean.getActivity());
        values.put("address", jsaBean.getAddress());
        values.put("work_permit",jsaBean.getWorkPermitNum());
        values.put("date",jsaBean.getDateTime());
        // The author id comes from the bean's author value, while written_by_name comes separately
        // from getAuthorName.
        values.put("written_by",jsaBean.getAuthor().getValue());
        values.put("written_by_name", jsaBean.getAuthorName());
        values.put("jsa_status",jsaBean.getCompletionStatus().toString());
        values.put("start_time", jsaBean.getStartTime());
        values.put("end_time", jsaBean.getEndTime());

        values.put(COLUMN_IS_SYNCED, "No");

        try{
            id = database.update(TABLE_NAME, values, COLUMN_ID + "=?", new String[]{String.valueOf(jsaBean.getLocalId())});
        }catch(Exception e){Log.e("Error inserting",e.toString());}

        return id;
    }

    /**
     * Changes only start_time. isSynced is left untouched, unlike updateData and updateTableField.
     * Returns the number of rows updated, or 0 on failure.
     */
    public long updateStartTime(long id, String time){
        ContentValues values = new ContentValues();
        int count = 0;
        values.put("start_time", time);
        try{
            count = database.update(TABLE_NAME, values, COLUMN_ID + "=?", new String[]{String.valueOf(id)});
        }catch(Exception e){
            Log.e("Error inserting",e.toString());
        }
        return count;
    }

    /**
     * The query must return every column cursorToBean reads by name. A missing column makes
     * getColumnIndex return -1, the read throws, and the catch here yields an empty list. Never
     * returns null. No owner filter is applied, unlike getDataShow.
     */
    public List<JSABean> getData(String query) {
        Cursor cursor = AppDatabase.get(query, mContext);
        List<JSABean> allStorage = null;
        try {
            allStorage = cursorToBean(cursor);
        } catch (Exception e) {
            Log.i("Error in getting data ", e.toString());
        }
        if (cursor != null) {
            cursor.close();
        }
        if(allStorage == null){
            allStorage = new ArrayList<>();
        }
        return allStorage;
    }

    public List<JSABean> getAllByDaysOld(int days) {
        // DATETIME('now', '-N day') yields a UTC 'YYYY-MM-DD HH:MM:SS' string, so the text
        // comparison with date only orders correctly when dates are stored in the same form. For
        // days = 7 the bound is now minus seven days. Rows of any status value are included.
        String qry = "SELECT * from " + TABLE_NAME + " WHERE date > (SELECT DATETIME('now', '-" + days + " day')) AND jsa_status IN ('C', 'S')";
        return getData(qry);
    }

    /**
     * Looks up an active row by local id and returns null when none is found or mapping fails. If
     * several rows matched, the first is returned.
     */
    public JSABean getById(long jsaId){
        String qry = "SELECT * from " + TABLE_NAME + " WHERE status='A' AND id=" + jsaId;
        JSABean jsaBean = null;
        List<JSABean> allStorage = null;
        Cursor cursor = AppDatabase.get(qry, mContext);
        try{
            allStorage = cursorToBean(cursor);
        }catch (Exception e){
            Log.i("Error in getting data ", e.toString());
        }
        if(cursor != null){
            cursor.close();
        }
        if(allStorage != null && allStorage.size() > 0){
            jsaBean = allStorage.get(0);
        }
        return jsaBean;
    }


    public JSABean getById(String jsaId){
        // sqlEscapeString quotes the value. String.valueOf turns a null id into the text "null",
        // which then matches only a server_id stored as that text.
        String qry = "SELECT * from " + TABLE_NAME + " WHERE status='A' AND server_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(jsaId));
        JSABean jsaBean = null;
        List<JSABean> allStorage = null;
        Cursor cursor = AppDatabase.get(qry, mContext);
        try{
            allStorage = cursorToBean(cursor);
        }catch (Exception e){
            Log.i("Error in getting data ", e.toString());
        }
        if(cursor != null){
            cursor.close();
        }
        if(allStorage != null && allStorage.size() > 0){
            jsaBean = allStorage.get(0);
        }
        return jsaBean;
    }


    /**
     * Returns 0 when no active row has that server id. 0 works as "not found" because
     * autoincrement ids start at 1.
     */
    public long getLocalIdByServerId(String jsaServerId){

        String qry = "SELECT * from " + TABLE_NAME + " WHERE status='A' AND server_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(jsaServerId));
        JSABean jsaBean = null;
        List<JSABean> allStorage = null;
        Cursor cursor = AppDatabase.get(qry, mContext);
        try{
            allStorage = cursorToBean(cursor);
        }catch (Exception e){
            Log.i("Error in getting data ", e.toString());
        }
        if(cursor != null){
            cursor.close();
        }
        if(allStorage != null && allStorage.size() > 0){
            jsaBean = allStorage.get(0);
            return jsaBean.getLocalId();
        }
        return 0L;
    }


    /**
     * The base query must select the seven columns in SELECT_DISPLAY_ATTRIBUTES order, because
     * cursorToShowBean maps by position. The owner filter from getFinalQuery is added before
     * running it.
     */
    public List<JSABean> getDataShow(String query) {
        String finalQuery = getFinalQuery(query);
        Cursor cursor = AppDatabase.get(finalQuery, mContext);
        List<JSABean> allStorage = null;
        try {
            allStorage = cursorToShowBean(cursor);
        } catch (Exception e) {
            Log.i("Error in getting data ", e.toString());
        }
        if (cursor != null) {
            cursor.close();
        }
        if(allStorage == null){
            allStorage = new ArrayList<>();
        }
        return allStorage;
    }

    /**
     * Removes the row outright through AppDatabase.deletedData instead of changing its status, and
     * returns 1 whatever the delete did. Child rows in the *Final tables are not touched here.
     */
    public long deleteRecord(int jsaID){
        String whereClause = COLUMN_ID + "=" + jsaID;
        AppDatabase.deletedData(JSADao.TABLE_NAME, whereClause);
        return 1L;
    }

    /**
     * Clears one column of one row and marks it unsynced. Unlike the other writers it has no
     * try/catch, so an unknown column name or SQL error reaches the caller. Returns the number of
     * rows updated.
     */
    public long deleteColumnValue(String columnName, String jsaId){
        ContentValues values = new ContentValues();
        values.putNull(columnName);
        values.put(COLUMN_IS_SYNCED, "No");
        return database.update(TABLE_NAME, values, COLUMN_ID + "=?", new String[]{jsaId});
    }


    /**
     * Rows become LabelValueBeans with column 1 as the first constructor argument and column 0 as
     * the second. The query's first two columns must be in that order, and the owner filter is
     * added first.
     */
    public List<LabelValueBean> getDataLVB(String query) {
        String finalQuery = getFinalQuery(query);
        Cursor cursor = AppDatabase.get(finalQuery, mContext);
        List<LabelValueBean> allStorage = null;
        try {
            allStorage = cursorToLabelValueBean(cursor);
        } catch (Exception e) {
            Log.i("Error in getting data ", e.toString());
        }
        if (cursor != null) {
            cursor.close();
        }
        if(allStorage == null){
            allStorage = new ArrayList<>();
        }
        return allStorage;
    }


    /**
     * Maps each row to a JSABean by column name. Returns null for a null cursor and an empty list
     * when there are no rows. It closes the cursor itself, so later close calls by callers have no
     * further effect.
     */
    public static List<JSABean> cursorToBean(Cursor cursor){
        List<JSABean> allStorage = new ArrayList<JSABean>();
        if(cursor == null){
            allStorage = null;
        }else{
            if (cursor.moveToFirst()) {
                do {
                    JSABean bean = new JSABean();
                    bean.setLocalId(cursor.getLong(cursor.getColumnIndex(COLUMN_ID)));
                    bean.setDisplayName(cursor.getString(cursor.getColumnIndex("file_name")));
                    bean.setClientId(cursor.getInt(cursor.getColumnIndex("company_id")));
                    bean.setSiteId(cursor.getInt(cursor.getColumnIndex("site_id")));
                    bean.setWorkAreaId(cursor.getInt(cursor.getColumnIndex("work_area_id")));
                    bean.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                    bean.setActivity(cursor.getString(cursor.getColumnIndex("activity_name")));
                    bean.setWorkPermitNum(cursor.getString(cursor.getColumnIndex("work_permit")));
                    bean.setDateTime(cursor.getString(cursor.getColumnIndex("date")));
                    // written_by goes to the int overload of setWrittenBy and written_by_name to
                    // the String overload.
                    bean.setWrittenBy(cursor.getInt(cursor.getColumnIndex("written_by")));
                    bean.setWrittenBy(cursor.getString(cursor.getColumnIndex("written_by_name")));
                    bean.setCompletionStatus(cursor.getString(cursor.getColumnIndex("jsa_status")));
                    // A NULL in signed reads as 0 through getInt, so unsigned and never-set rows
                    // both map to false.
                    bean.setSigned(cursor.getInt(cursor.getColumnIndex("signed")) == 1);

                    // The client, site and work area beans are rebuilt from the stored names and
                    // ids. Server ids for them are not stored in this table.
                    ClientBean clientBean = new ClientBean();
                    clientBean.setLabel(cursor.getString(cursor.getColumnIndex("company_name")));
                    clientBean.setId(bean.getClientId());
                    bean.setClient(clientBean);

                    JobSiteBean jobSiteBean = new JobSiteBean();
                    jobSiteBean.setLabel(cursor.getString(cursor.getColumnIndex("site_name")));
                    jobSiteBean.setId(bean.getSiteId());
                    bean.setJobSite(jobSiteBean);

                    WorkAreaBean workAreaBean = new WorkAreaBean();
                    workAreaBean.setLabel(cursor.getString(cursor.getColumnIndex("work_area_name")));
                    workAreaBean.setId(bean.getWorkAreaId());
                    bean.setWorkArea(workAreaBean);

                    bean.setModifiedOn(cursor.getString(cursor.getColumnIndex(COLUMN_MODIFIED_ON)));
                    bean.setIsSynced(cursor.getString(cursor.getColumnIndex(COLUMN_IS_SYNCED)));
                    bean.setDocumentVisibility(cursor.getString(cursor.getColumnIndex(COLUMN_STATUS)));

                    bean.setTemplateId(cursor.getString(cursor.getColumnIndex("template_id")));
                    bean.setTemplateModified(cursor.getInt(cursor.getColumnIndex("template_modified")) == 1);
                    // Errors in this block are swallowed. The bean is still added, with server id,
                    // tenant ids or creator left unset, which keeps a single bad column from
                    // dropping the whole row.
                    try{
                        // server_id is set only when AppProperties.isNull does not hold for it, so
                        // an empty stored value leaves the bean's default.
                        if(!AppProperties.isNull(cursor.getString(cursor.getColumnIndex("server_id")))){
                            bean.setServerId(cursor.getString(cursor.getColumnIndex("server_id")));
                        }

                        // Tenant columns are read only for enterprise clients, matching the
                        // writers that store them only in that case.
                        if(AppProperties.isEnterpriseClient()){
                            bean.setCustomerId(cursor.getString(cursor.getColumnIndex("customer_id")));
                            bean.setBusinessUnitId(cursor.getString(cursor.getColumnIndex("business_unit_id")));
                            bean.setDeptId(cursor.getString(cursor.getColumnIndex("dept_id")));
                        }

                        bean.setCreatorId(cursor.getString(cursor.getColumnIndex("creatorId")));

                        // Writes the whole cursor to the debug log on every row pass.
                        Log.d("CURSOR: ", DatabaseUtils.dumpCursorToString(cursor));
                    }catch (Exception e){
                    }

                    allStorage.add(bean);
                } while (cursor.moveToNext());
            }
        }
        if(cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        return allStorage;
    }

    /**
     * Reads by position 0 to 6 in the SELECT_DISPLAY_ATTRIBUTES order. Only display fields and the
     * local id are filled, so these beans are not full records. Returns null for a null cursor.
     */
    private List<JSABean> cursorToShowBean(Cursor cursor){
        List<JSABean> allStorage = new ArrayList<JSABean>();
        if(cursor == null){
            allStorage = null;
        }else{
            if (cursor.moveToFirst()) {
                do {
                    JSABean bean = new JSABean();
                    bean.setDisplayName(cursor.getString(0));
                    bean.setActivity(cursor.getString(1));
                    bean.setWorkAreaName(cursor.getString(2));
                    bean.setJobSiteName(cursor.getString(3));
                    bean.setClientName(cursor.getString(4));
                    bean.setDateTime(cursor.getString(5));
                    bean.setLocalId(cursor.getLong(6));

                    allStorage.add(bean);
                } while (cursor.moveToNext());
            }
        }
        if(cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        return allStorage;
    }

    /**
     * Reads only columns 0 and 1, passing column 1 first and column 0 second. Returns null for a
     * null cursor.
     */
    private List<LabelValueBean> cursorToLabelValueBean(Cursor cursor){
        List<LabelValueBean> allStorage = new ArrayList<LabelValueBean>();
        if(cursor == null){
            allStorage = null;
        }else{
            if (cursor.moveToFirst()) {
                do {
                    LabelValueBean bean = new LabelValueBean(cursor.getString(1), cursor.getString(0));
                    allStorage.add(bean);
                } while (cursor.moveToNext());
            }
        }
        if(cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        return allStorage;
    }

    /**
     * Copies the stored children of one record (local id) from the *Final tables into the matching
     * *Temp tables. Job steps and team members get ref_id 0. Key tasks, hazards, consequences and
     * controls get the job_step_type_id of their step as ref_id, so they are linked by step type
     * rather than by final step row id. The temp tables are not cleared here, so rows are added to
     * whatever they already hold.
     */
    public void populateTempTablesForEdit(long id) {

        try {
            //fill tblJobStepsTemp table
            String query = "insert into tblJobStepsTemp (self_id,ref_id,risk_level,responsible_id)" +
                           " select job_step_type_id,0,risk_level,responsible_id" +
                           " from tblJobStepsFinal where jsa_id=" + id;

            // runQuery swallows its own errors, so a failing statement does not stop the later
            // ones. Only the last statement's result is printed.
            runQuery(query);
            query = "insert into tblTeamMemberTemp (self_id,ref_id) " +
                    " select person_id,0" +
                    " from tblTeamMemberFinal where jsa_id=" + id;

            runQuery(query);

            query = "insert into tblKeyTasksTemp (self_id,ref_id) " +
                    " select fnl.key_step_id,steps.job_step_type_id" +
                    " from tblKeyTasksFinal fnl,tblJobStepsFinal steps" +
                    " where fnl.job_step_id  in (select id from tblJobStepsFinal where jsa_id=" + id + ")" +
                    " AND fnl.job_step_id=steps.id ";

            runQuery(query);

            // Hazards also carry their image and image id into the temp table, unlike the other
            // child tables.
            query = "insert into tblHazardsTemp (self_id,ref_id,hazardImage,hazard_image_id) " +
                    " select fnl.hazard_type_id,steps.job_step_type_id ,hazardImage,fnl.hazard_image_id" +
                    " from tblHazardsFinal fnl,tblJobStepsFinal steps" +
                    " where fnl.job_step_id in (select id from tblJobStepsFinal where jsa_id=" + id + ")" +
                    "  AND fnl.job_step_id=steps.id ";

            runQuery(query);

            query = "insert into tblConsequencesTemp (self_id,ref_id) " +
                    " select fnl.consequence_type_id,steps.job_step_type_id" +
                    " from tblConsequencesFinal fnl,tblJobStepsFinal steps" +
                    " where fnl.job_step_id in (select id from tblJobStepsFinal where jsa_id=" + id + ")" +
                    "  AND fnl.job_step_id=steps.id ";

            runQuery(query);

            query = "insert into tblControlsTemp (self_id,ref_id) " +
                    " select fnl.control_type_id,steps.job_step_type_id" +
                    " from tblControlsFinal fnl,tblJobStepsFinal steps" +
                    " where fnl.job_step_id in (select id from tblJobStepsFinal where jsa_id=" + id + ")" +
                    "  AND fnl.job_step_id=steps.id ";

            boolean result = runQuery(query);
            System.out.println(result);
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Synchronized on this DAO so two threads using the same instance do not run statements at the
     * same time. execSQL is for statements that return no rows. Returns true only when execSQL
     * throws nothing.
     */
    public synchronized boolean runQuery(String query) {
        boolean status = false;
        try{
            database.execSQL(query);
            status = true;
        }catch(Exception e){
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Sets any column, named by the caller, to a string value for one local id and marks the row
     * unsynced. Errors are logged, not thrown.
     */
    public void updateTableField(String fieldName, String value, int id) {
        try {
            ContentValues cv = new ContentValues();
            cv.put(fieldName, value);
            cv.put(COLUMN_IS_SYNCED, "No");
            database.update(TABLE_NAME, cv, COLUMN_ID + "=?", new String[] {String.valueOf(id)});
        }catch(Exception e) {
            Log.e("DB Error", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Returns whatever AppDatabase.getColumnValue gives for server_id of that local id, using this
     * DAO's open database.
     */
    public String getServerIdById(long localId){
        return AppDatabase.getColumnValue(TABLE_NAME, "server_id", COLUMN_ID + "=" + localId, database);
    }

    /**
     * Adds an owner filter to a query. Admins see rows whose creatorId is their user id or whose
     * ownerKey is their owner key, and other users only their own creatorId. Both values fall back
     * to "-1". Example: for a non-admin with user id 42, "... from tblJSA WHERE status='A'"
     * becomes "... from tblJSA WHERE  creatorId = '42'  AND status='A'".
     */
    private String getFinalQuery(String baseQuery){
        String ownerWhereClause = "";
        String query = baseQuery;
        if(AppProperties.isUserAdmin(mContext)){
            ownerWhereClause = " (creatorId = '" + AppProperties.getUserId(mContext,"-1") + "' OR ownerKey = '" + AppProperties.getUserOwnerKey(mContext,"-1") + "') ";
        } else {
            ownerWhereClause = " creatorId = '" + AppProperties.getUserId(mContext,"-1") + "' ";
        }

        // The check needs a space on both sides of "where" and replaces only the first match,
        // case-insensitively. If the first " where " belongs to a subquery, the filter lands
        // there.
        if(query.toLowerCase().contains(" where ")){
            query = query.replaceFirst("(?i) where ", " WHERE " + ownerWhereClause + " AND ");
        }else{
            query += " WHERE " + ownerWhereClause;
        }

        return query;
    }

    /**
     * Saves a bean built from server data into local tables, in this order: client, site, work
     * area and author rows, resolved by name or created; then the main row, upserted by server id;
     * then, for that record, team members and per-step children. The bean is updated in place with
     * the resolved ids and local id and returned.
     */
    public JSABean saveJSARecord(Context mContext, CommonDao commonDao, JobRoleDao jobRoleDao, ClientDao clientDao, SitesDao sitesDao, WorkAreaDao workAreaDao, TeamMemberDao teamMemberDao,
                                 JobStepDao jobStepDao, KeyTasksDao keyTasksDao, HazardsDao hazardsDao, ControlsDao controlsDao, ConsequencesDao consequencesDao, JSABean jsaBean){

        String customerId = AppProperties.getUserCustomerId(mContext);
        String currDate = AppProperties.convertDateToStringISO(new Date());

        String id = null;
        long clientId = 0;
        long siteId = 0;
        long workAreaId = 0;
        long jsaId = 0;
        long writtenBy = 0;



        //Save the client first and then send back id and name
        id = commonDao.getColumnValue(ClientDao.TABLE_NAME, COLUMN_ID, "name=" + DatabaseUtils.sqlEscapeString(String.valueOf(jsaBean.getCompany())) + " AND " + JSADao.COLUMN_STATUS + "='A' " + AppProperties.getSelectWhereClause(mContext));
        if(AppProperties.isNull(id)){
            id = String.valueOf(clientDao.insertData(null, jsaBean.getCompany(), currDate, "No", jsaBean.getCustomerId(), jsaBean.getBusinessUnitId(), customerId, jsaBean.getDeptId()));
        }
        // The found or new id is parsed with default 0, and a fresh ClientBean carrying only the
        // label replaces the bean's client.
        clientId = AppProperties.getInteger(id, 0);
        jsaBean.setClientId((int) clientId);
        ClientBean clientBean = new ClientBean();
        clientBean.setLabel(jsaBean.getCompany());
        jsaBean.setClient(clientBean);


        //Save the site after the client has been saved with all data
        id = commonDao.getColumnValue(SitesDao.TABLE_NAME, COLUMN_ID, "name=" + DatabaseUtils.sqlEscapeString(String.valueOf(jsaBean.getSite())) + " AND " + JSADao.COLUMN_STATUS + "='A' " + AppProperties.getSelectWhereClause(mContext));
        if(AppProperties.isNull(id)){
            id = String.valueOf(sitesDao.insertData(null, jsaBean.getSite(), currDate, "No", jsaBean.getCustomerId(), jsaBean.getBusinessUnitId(), customerId, jsaBean.getDeptId(), jsaBean.getClient().getServerId()));
        }
        siteId = AppProperties.getInteger(id, 0);
        jsaBean.setSiteId((int)siteId);
        JobSiteBean jobSiteBean = new JobSiteBean();
        jobSiteBean.setLabel(jsaBean.getSite());
        jsaBean.setJobSite(jobSiteBean);

        //Save the work area after the client and site has been saved with all data
        id = commonDao.getColumnValue(WorkAreaDao.TABLE_NAME, COLUMN_ID, "name=" + DatabaseUtils.sqlEscapeString(String.valueOf(jsaBean.getArea())) + " AND " + JSADao.COLUMN_STATUS + "='A' " + AppProperties.getSelectWhereClause(mContext));
        if(AppProperties.isNull(id)){
            id = String.valueOf(workAreaDao.insertData(null, jsaBean.getArea(), currDate, "No", jsaBean.getCustomerId(), jsaBean.getBusinessUnitId(), customerId, jsaBean.getDeptId(), "-1"));
        }
        workAreaId = AppProperties.getInteger(id,0);
        jsaBean.setWorkAreaId((int) workAreaId);
        WorkAreaBean areaBean = new WorkAreaBean();
        areaBean.setLabel(jsaBean.getArea());
        jsaBean.setWorkArea(areaBean);


        //Save the writtenBy
        id = commonDao.getColumnValue(TeamMemberDao.TABLE_NAME, COLUMN_ID, "name=" + DatabaseUtils.sqlEscapeString(String.valueOf(jsaBean.getWrittenBy())) + " AND " + JSADao.COLUMN_STATUS + "='A' " + AppProperties.getSelectWhereClause(mContext));
        if(AppProperties.isNull(id) && !AppProperties.isNull(jsaBean.getWrittenBy())){
            id = String.valueOf(teamMemberDao.insertData(null, jsaBean.getWrittenBy(), 0L, currDate, "No", customerId, jsaBean.getBusinessUnitId(), jsaBean.getDeptId()));
        }
        writtenBy = AppProperties.getInteger(id,0);
        jsaBean.setWrittenBy((int) writtenBy);
        jsaBean.setWrittenBy(jsaBean.getWrittenBy());



        // When the bean has no date, the metadata's ect value is used, so the stored date and the
        // days-old query depend on that field.
        if(AppProperties.isNull(jsaBean.getDateTime())){
            jsaBean.setDateTime(jsaBean.getMetadata().getEct());
        }

        // The display name joins display date, work area and activity with hyphens, for example
        // date D, area Yard, activity Lifting gives "D-Yard-Lifting".
        String name = jsaBean.getDisplayDate() + "-" + jsaBean.getWorkArea() + "-" + jsaBean.getActivity();

        jsaBean.setWorkPermitNum(jsaBean.getWorkPermit());

        // Maps the bean's completion flag to 'C' or 'I', the values the complete and incomplete
        // queries filter on.
        String completionStatus = jsaBean.isComplete() ? "C" : "I";

        // Insert a new record unless one with this server id already exists locally
        String servId = commonDao.getColumnValue(JSADao.TABLE_NAME, COLUMN_ID, "server_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(jsaBean.getServerId())));
        if(AppProperties.isNull(servId)){
            // New record: saveDataKC inserts and returns the new row id, or -1 when the insert
            // fails.
            jsaId = saveDataKC(null, jsaBean.getServerId() , name, jsaBean.getClientId(), jsaBean.getClientName(), jsaBean.getSiteId(), jsaBean.getJobSiteName(), jsaBean.getWorkAreaId(), jsaBean.getWorkAreaName(), jsaBean.getAddress(), jsaBean.getActivity(), jsaBean.getWorkPermitNum(), jsaBean.getDateTime(), jsaBean.getWrittenById(), jsaBean.getAuthor().getLabel(), completionStatus, jsaBean.getMetadata().getLmt(), jsaBean.getCustomerId(), jsaBean.getBusinessUnitId(), jsaBean.getDeptId(), jsaBean.getAcl().getCreator(),AppProperties.getUserOwnerKey(mContext), jsaBean.getTemplateId(), jsaBean.isTemplateModified(), jsaBean.getStartTime(), jsaBean.getEndTime());
        }else{
            // Existing record: the id is taken from the lookup because saveDataKC's update branch
            // returns a row count, not an id.
            jsaId = AppProperties.getInteger(servId,0);
            saveDataKC(servId, jsaBean.getServerId() , name, jsaBean.getClientId(), jsaBean.getClientName(), jsaBean.getSiteId(), jsaBean.getJobSiteName(), jsaBean.getWorkAreaId(), jsaBean.getWorkAreaName(), jsaBean.getAddress(), jsaBean.getActivity(), jsaBean.getWorkPermitNum(), jsaBean.getDateTime(), jsaBean.getWrittenById(), jsaBean.getAuthor().getLabel(), completionStatus, jsaBean.getMetadata().getLmt(), jsaBean.getCustomerId(), jsaBean.getBusinessUnitId(), jsaBean.getDeptId(), jsaBean.getAcl().getCreator(),AppProperties.getUserOwnerKey(mContext), jsaBean.getTemplateId(), jsaBean.isTemplateModified(), jsaBean.getStartTime(), jsaBean.getEndTime());
        }
        jsaBean.setLocalId(jsaId);

        // Children are written only when there is a valid local id, so a failed insert (-1 or 0)
        // leaves the child tables untouched.
        if(jsaId > 0){

            //delete the JSA final Tables
            commonDao.deleteData(TeamMemberDao.TABLE_NAME_FINAL, "jsa_id=" + jsaId);
            commonDao.deleteData(JobStepDao.TABLE_NAME_FINAL, "jsa_id=" + jsaId);

            //insert team members
            List<String> teamMembers = jsaBean.getTeamMemberNames();
            if(teamMembers != null){
                for(String x: teamMembers){
                    // Team members are matched by name against existing rows. A name with no match
                    // is logged and skipped, not created.
                    TeamMemberBean teamMemberBean = teamMemberDao.getDataByName(x);
                    if(teamMemberBean == null){
                        Log.w("IBERROR", "No data found for member: " + x + "");
                        continue;
                    }
                    String role = jobRoleDao.getNameById(teamMemberBean.getRole_id());
                    teamMemberDao.insertDataKC(teamMemberBean.getLocalId(), jsaId, teamMemberBean.getName(), teamMemberBean.getRoleName(), role);
                }
            }

            List<String> jobSteps = jsaBean.getSteps();
            // Each per-step list is keyed by step name. If the same step appears twice in a list,
            // the later entry replaces the earlier one.
            HashMap<String, List<String>> keyTasksMap = new HashMap<>();
            List<KcJsaKeyTaskBean> keyTasks = jsaBean.getKeyTasks();
            if(keyTasks != null){
                for(KcJsaKeyTaskBean x: keyTasks){
                    keyTasksMap.put(x.getStep(), x.getTask());
                }
            }

            HashMap<String, List<KcJsaHazardItemBean>> hazardsMap = new HashMap<>();
            List<KcJsaHazardBean> hazards = jsaBean.getHazards();
            if(hazards != null){
                for(KcJsaHazardBean x: hazards){
                    hazardsMap.put(x.getStep(), x.getHazard());
                }
            }

            HashMap<String, List<String>> consequencesMap = new HashMap<>();
            List<KcJsaConsequenceBean> consequences = jsaBean.getConsequences();
            if(consequences != null){
                for(KcJsaConsequenceBean x: consequences){
                    consequencesMap.put(x.getStep(), x.getConsequence());
                }
            }

            HashMap<String, String> responsibleMap = new HashMap<>();
            List<KcJsaResponsiblityBean> responsibles = jsaBean.getResponsiblity();
            if(responsibles != null){
                for(KcJsaResponsiblityBean x: responsibles){
                    responsibleMap.put(x.getStep(), x.getResponsiblity());
                }
            }

            HashMap<String, String> stepRisksMap = new HashMap<>();
            List<KcJsaRiskBean> stepRisks = jsaBean.getRiskCalculation();
            if(stepRisks != null){
                for(KcJsaRiskBean x: stepRisks){
                    stepRisksMap.put(x.getStep(), x.getRisk());
                }
            }

            HashMap<String, List<String>> safetyControlsMap = new HashMap<>();
            List<KcJsaSafetyControlsBean> safetyControls = jsaBean.getSafetyControls();
            if(safetyControls != null){
                for(KcJsaSafetyControlsBean x: safetyControls){
                    safetyControlsMap.put(x.getStep(), x.getControl());
                }
            }

            if(jobSteps != null){
                for(String x: jobSteps){

                    // The step type is resolved by name and parses to 0 when no step type has that
                    // name.
                    String stepId = jobStepDao.getIdByName(x);
                    int jobStepTypeId = AppProperties.getInteger(stepId, 0);

                    String stepRisk = stepRisksMap.get(x);
                    // The step's risk name is turned into a number by
                    // AppProperties.getRiskNumberByName. A step with no risk entry passes null.
                    int riskLevel = AppProperties.getRiskNumberByName(stepRisk, mContext);

                    String respName = responsibleMap.get(x);
                    // The responsible person is resolved by name among active team members in the
                    // user's scope and becomes 0 when not found. The name itself is also stored
                    // with the step.
                    String respId = commonDao.getColumnValue(TeamMemberDao.TABLE_NAME, COLUMN_ID, "name=" + DatabaseUtils.sqlEscapeString(String.valueOf(respName)) + " AND " + JSADao.COLUMN_STATUS + "='A' " + AppProperties.getSelectWhereClause(mContext));
                    int responsibleId = AppProperties.getInteger(respId, 0);
                    long finalJobStepId = jobStepDao.insertDataFinal(jobStepTypeId, jsaId,riskLevel, responsibleId, respName, x);

                    // Any children already attached to this final step id are cleared before
                    // inserting, so each step ends up with exactly the lists from the bean.
                    if(finalJobStepId > 0){
                        commonDao.deleteData(KeyTasksDao.TABLE_NAME_FINAL, "job_step_id=" + finalJobStepId);
                        commonDao.deleteData(HazardsDao.TABLE_NAME_FINAL, "job_step_id=" + finalJobStepId);
                        commonDao.deleteData(ConsequencesDao.TABLE_NAME_FINAL, "job_step_id=" + finalJobStepId);
                        // The controls table is named by literal string here, while the other
                        // three use their DAO constants.
                        commonDao.deleteData("tblControlsFinal", "job_step_id=" + finalJobStepId);

                        //key tasks
                        List<String> keyTasksList = keyTasksMap.get(x);
                        if(keyTasksList != null){
                            for(String y: keyTasksList){
                                // Each child is looked up by name for its type id and stored with
                                // the new final step id and its name.
                                String keyTaskId = keyTasksDao.getIdByName(y);
                                keyTasksDao.insertDataKC(keyTaskId, finalJobStepId, y);
                            }
                        }

                        List<String> consequencesList = consequencesMap.get(x);
                        if(consequencesList != null){
                            for(String y: consequencesList){
                                String consequenceId = consequencesDao.getIdByName(y);
                                consequencesDao.insertDataKC(consequenceId, finalJobStepId, y, "");
                            }
                        }

                        List<String> safetyControlsList = safetyControlsMap.get(x);
                        if(safetyControlsList != null){
                            for(String y: safetyControlsList){
                                int controlId = controlsDao.getIdByName(y);
                                controlsDao.insertDataKC(controlId, finalJobStepId, y, "");
                            }
                        }

                        // Hazards also store the path from the server item alongside the name.
                        List<KcJsaHazardItemBean> hazardsList = hazardsMap.get(x);
                        if(hazardsList != null){
                            for(KcJsaHazardItemBean y: hazardsList){
                                long hazardId = hazardsDao.getIdByName(y.getName());
                                KCFilesBean hazardImage = new KCFilesBean();
                                hazardImage.setId(hazardId);
                                hazardImage.setName(y.getName());
                                hazardImage.setType("hazard");
                                hazardImage.setRefId(String.valueOf(finalJobStepId));
                                hazardImage.setPath(y.getPath());
                                hazardsDao.insertDataKC(hazardId, finalJobStepId, y.getName(), y.getPath(), "");
                            }
                        }
                    }
                }
            }

        }

        return jsaBean;
    }


    /**
     * Returns column 0 of the last row read, which for a count(*) query is its only row. A null
     * cursor throws inside the try and the method returns 0. Calling close again after the inner
     * close has no further effect.
     */
    public int getCount(String query) {
        Cursor cursor = AppDatabase.get(query, mContext);
        int count = 0;
        try {
            if (cursor.moveToFirst()) {
                do {
                    count = cursor.getInt(0);
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception e) {
            Log.i("Error in getting data ", e.toString());
        }
        if (cursor != null) {
            cursor.close();
        }
        return count;
    }
}
