/*
 * Stores work area records in a local SQLite table and reads them back as WorkAreaBean objects.
 * The constructor opens one database handle that all writes and name or id lookups use, while list
 * and single-row reads send SQL text through AppDatabase.get and map the cursor with cursorToBean
 * or cursorToLabelValueBean. Deleting sets status to 'D' rather than removing the row, and the
 * active-row queries keep only status 'A'. The lazy update, delete and column-clearing methods set
 * isSynced to 'No', the value QUERY_GET_MODIFIED selects on.
 */
package com.valsabex.tst.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valsabex.tst.beans.WorkAreaBean;
import com.valsabex.tst.common.AppProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * Database Operations for Work Areas
 */
public class WorkAreaDao {

    public static String TABLE_NAME = "tblWorkArea";

    /**
     * Only id is an integer and logo a blob; every other column is text, so server_id, dept_id and
     * the other ids are stored and compared as strings.
     */
    public static final String QUERY_TABLE_CREATE="create table "+TABLE_NAME+" (id integer primary key autoincrement, "+
            "name text,logo BLOB, activity_name text, work_area text, modified_on text, isSynced text, status text, server_id text, business_unit_id text," +
            " customer_id text, creatorId text, dept_id text, job_site_id text);";

    /**
     * Ends in a WHERE clause so getById can append " AND id=..." to it.
     */
    public static final String QUERY_GET_ALL="SELECT * from "+TABLE_NAME +" WHERE status='A'";
    /**
     * Column order matters: cursorToLabelValueBean reads the name from position 1 and the id from
     * position 0.
     */
    public static final String QUERY_GET_ALL_LABEL_VALUE="SELECT id,name from "+TABLE_NAME+ " WHERE status='A'";
    /**
     * Has no status filter, so rows soft-deleted with status 'D' are returned along with edited
     * ones.
     */
    public static final String QUERY_GET_MODIFIED="SELECT * from "+TABLE_NAME+" WHERE isSynced='No'";
    SQLiteDatabase _database;
    Context mContext;

    public static String COLUMN_ID="id";
    public static String COLUMN_NAME = "name";
    public static String COLUMN_LOGO="logo";



    public static String COLUMN_JOB_SITE = "job_site_id";
    public static String COLUMN_ACTIVITY_NAME="activity_name";
    public static String COLUMN_WORK_AREA="work_area";
    public static String COLUMN_MODIFIED_ON="modified_on";
    public static String COLUMN_IS_SYNCED = "isSynced";
    public static String COLUMN_STATUS="status";


    /**
     * The context is kept because the read methods pass it to AppDatabase.get rather than using
     * _database.
     */
    public WorkAreaDao(Context context) {
        this.mContext = context;
        this._database = AppDatabase.openDataBase(mContext);
    }


    /**
     * Insert Data To Database
     * @param serverId
     * @param name
     * @param modifiedOn
     * @param isSynced
     * @param customerId
     * @param businessUnitId
     * @param creatorId
     * @param deptId
     * @param jobSiteId
     * @return
     */
    public long insertData(String serverId, String name,
                           String modifiedOn, String isSynced,
                           String customerId, String businessUnitId, String creatorId, String deptId, String jobSiteId) {

        ContentValues cv = new ContentValues();
        cv.put(COLUMN_NAME,name);
        cv.put(COLUMN_STATUS,"A");
        cv.put(COLUMN_MODIFIED_ON,modifiedOn);
        cv.put(COLUMN_IS_SYNCED,isSynced);
        cv.put(COLUMN_JOB_SITE,jobSiteId);
        // server_id and creatorId get "-1" through NVL when no value is given.
        cv.put("server_id",AppProperties.NVL(serverId,"-1"));
        cv.put("creatorId",AppProperties.NVL(creatorId,"-1"));
        // Customer, business unit and department are written only for enterprise clients;
        // otherwise those columns are left NULL.
        if (AppProperties.isEnterpriseClient()) {
            cv.put("customer_id",AppProperties.NVL(customerId,"-1"));
            cv.put("business_unit_id",AppProperties.NVL(businessUnitId,"-1"));
            cv.put("dept_id",AppProperties.NVL(deptId,"-1"));
        }
        // Result is the new row id, -1 if SQLiteDatabase.insert reports failure, or 0 if it
        // throws.
        long insert=0;
        try{
            insert=_database.insert(TABLE_NAME, null, cv);
        }catch (Exception e){
            Log.e("Error while inserting",e.toString());
        }
        return insert;
    }

    /**
     * Update Data in Database, by local id or else by server id
     * @param id
     * @param name
     * @param modifiedOn
     * @param isSynced
     * @param _id
     * @param deptId
     * @return
     */
    public long updateData(String id, String name,
                           String modifiedOn, String isSynced, String _id, String deptId) {

        // Status is forced back to 'A', so updating a soft-deleted row also reactivates it.
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_NAME,name);
        cv.put(COLUMN_STATUS,"A");
        cv.put(COLUMN_MODIFIED_ON,modifiedOn);
        cv.put(COLUMN_IS_SYNCED,isSynced);

        // An empty deptId leaves the stored department unchanged instead of clearing it.
        if (!AppProperties.isNull(deptId))
            cv.put("dept_id",deptId);

        int i =0;
        try{
            // The local id wins; only when it is empty is the row matched on server_id using _id.
            // The result is the number of rows changed, or 0 after an exception.
            if (!AppProperties.isNull(id))
                i=_database.update(TABLE_NAME, cv, "id=?" , new String[]{id});
            else
                i=_database.update(TABLE_NAME, cv, "server_id=?" , new String[]{_id});
        }catch (Exception e){
            Log.e("Error while inserting",e.toString());
        }

        return i;
    }

    /**
     * Update Data into Database
     * @param id
     * @param name
     * @return
     */
    public long updateDataLazy(String id, String name) {

        // Only the name changes; status is untouched and the row is flagged for syncing.
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_NAME,name);
        cv.put(COLUMN_IS_SYNCED,"No");

        int i=0;
        try{
            i=_database.update(TABLE_NAME, cv, "id=?" , new String[]{id});
        }catch (Exception e){
            Log.e("Error while userExists",e.toString());
        }

        return i;
    }

    /**
     * Mark data as deleted in Database
     * @param id
     * @return
     */
    public long deleteDataLazy(String id) {
        // Unlike the insert and update methods this has no try block, so database exceptions reach
        // the caller.
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_STATUS,"D");
        cv.put(COLUMN_IS_SYNCED,"No");

        return _database.update(TABLE_NAME, cv, COLUMN_ID+"=?" , new String[]{id});
    }



    /**
     * Get Data from Table using query
     * @param sql
     * @return
     */
    public List<WorkAreaBean> getData(String sql){
        // A null cursor or a mapping exception both end in an empty list, never null.
        List<WorkAreaBean> list =null;
        Cursor c=null;
        c= AppDatabase.get(sql,mContext);
        try{
            list=cursorToBean(c);
        } catch(Exception e){
            Log.i("Error getting data ",e.toString());
        }
        if(c!=null)
            c.close();
        if (list==null)
            return new ArrayList<>();

        return list;
    }

    /**
     * Get Image Blob Data using work area id
     * @param id
     * @return
     */
    public byte[] getImageById(String id) {
        // The id is placed into the SQL as a literal, so it must be a numeric string.
        String sql ="SELECT "+ COLUMN_LOGO +" FROM "+TABLE_NAME+" WHERE "+ COLUMN_ID+"="+id;
        Cursor c = null;
        byte[] blob=null;
        c= AppDatabase.get(sql,mContext);
        try{
            // If no row matches, or AppDatabase.get returned null so moveToFirst throws into the
            // catch, the method returns null.
            if (c.moveToFirst()){
                blob = c.getBlob(0);
            }
        } catch(Exception e){
            Log.i("Error getting data ",e.toString());
        }

        if(c!=null)
            c.close();
        return blob;
    }


    /**
     *  Mark Record as Deleted in local database
     * @param id
     * @return
     */
    public long deleteRecord(String id) {
        // Same effect as deleteDataLazy: soft delete plus unsynced flag.
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_STATUS,"D");
        cv.put(COLUMN_IS_SYNCED,"No");
        return _database.update(TABLE_NAME, cv, "id=?" , new String[]{id});
    }


    /***
     * Delete column value
     * @param column
     * @param id
     * @return
     */
    public long deleteColumnValue(String column,String id){
        // The column name is used as given, so any column of the table can be cleared this way.
        ContentValues cv = new ContentValues();
        cv.putNull(column);
        cv.put(COLUMN_IS_SYNCED,"No");
        return _database.update(TABLE_NAME, cv, "id=?" , new String[]{id});
    }

    /**
     * Get Data From Database using Labels value Bean
     * @param sql
     * @return
     */
    public List<WorkAreaBean> getDataLVB(String sql) {
        List<WorkAreaBean> list =new ArrayList<>();
        Cursor c = null;
        // The business unit filter from AppProperties is appended to the caller's SQL, so sql must
        // end where that suffix can follow.
        c= AppDatabase.get(sql+ AppProperties.getBusinessUnitLocalQuery(mContext),mContext);
        try{
            list=cursorToLabelValueBean(c);
        } catch(Exception e){
            Log.i("Error getting data ",e.toString());
        }
        if(c!=null)
            c.close();
        if (list==null)
            return new ArrayList<>();

        return list;
    }


    /**
     * Convert Cursor into Bean Java Object
     * @param c
     * @return
     */
    public static List<WorkAreaBean> cursorToBean(Cursor c) {
        // Callers turn this null into an empty list.
        if (c==null)
            return null;

        List<WorkAreaBean> _list = new ArrayList<>();
        if(c.moveToFirst()){
            do{
                WorkAreaBean bean = new WorkAreaBean();
                bean.setId(c.getInt(c.getColumnIndex(COLUMN_ID)));
                bean.setName(c.getString(c.getColumnIndex(COLUMN_NAME)));
                bean.setStatus(c.getString(c.getColumnIndex(COLUMN_STATUS)));
                bean.setJobSiteId(c.getString(c.getColumnIndex(COLUMN_JOB_SITE)));
                // A missing column gives index -1 and getString throws; the exception is swallowed
                // here so the bean keeps its core fields and is still added.
                try{
                    bean.setServerId(c.getString(c.getColumnIndex("server_id")));
                    if (AppProperties.isEnterpriseClient()) {
                        bean.setGroupId(c.getString(c.getColumnIndex("dept_id")));
                        bean.setBusinessUnitId(c.getString(c.getColumnIndex("business_unit_id")));
                        bean.setCustomerId(c.getString(c.getColumnIndex("customer_id")));
                    }
                }catch (Exception ex){

                }
                _list.add(bean);
            }while(c.moveToNext());
        }
        // The cursor is closed here as well as by the callers; the isClosed check here covers a
        // cursor already closed.
        if(c!=null && !c.isClosed()){
            c.close();
        }

        return _list;
    }

    /**
     * Cursor to Label Value Bean Java Object
     * @param c
     * @return
     */
    private List<WorkAreaBean> cursorToLabelValueBean(Cursor c) {
        if (c==null)
            return null;

        List<WorkAreaBean> _list = new ArrayList<>();
        if(c.moveToFirst()){
            do{
                String jobSiteId = c.getString(c.getColumnIndex("job_site_id"));
                // Constructor arguments are passed as name from column 1, id from column 0, then
                // the job site id.
                _list.add(new WorkAreaBean(c.getString(1),c.getString(0),jobSiteId));
            }while(c.moveToNext());
        }
        if(c!=null && !c.isClosed()){
            c.close();
        }

        return _list;
    }

    /**
     * Get Work Area Name by Id
     * @param id
     * @return
     */
    public String getNameById(int id){
        // Zero or negative ids return "" without querying.
        if (id<=0)
            return "";
        return AppDatabase.getColumnValue(TABLE_NAME,COLUMN_NAME,"id="+id,_database);
    }

    /**
     * Get Work Area id by name
     * @param name
     * @return
     */
    public String getIdByName(String name){
        if (AppProperties.isNull(name))
            return "0";
        // sqlEscapeString quotes the name, so apostrophes in names do not break the WHERE clause;
        // an empty name returns "0".
        return AppDatabase.getColumnValue(TABLE_NAME,COLUMN_ID,COLUMN_NAME+"="+DatabaseUtils.sqlEscapeString(name),_database);
    }

    /**
     * Get Server Id by Work Area Name
     * @param name
     * @return
     */
    public String getServerIdByName(String name){
        if (AppProperties.isNull(name))
            return "0";
        return AppDatabase.getColumnValue(TABLE_NAME, "server_id",COLUMN_NAME +"="+DatabaseUtils.sqlEscapeString(name),_database);
    }


    /**
     *  Get Server Id using Work Area Id
     * @param id
     * @return
     */
    public String getServerIdById(String id) {
        if (AppProperties.isNull(id))
            return "";
        // An empty id returns "" without querying; otherwise the id goes into the SQL as a
        // literal.
        return AppDatabase.getColumnValue(TABLE_NAME, "server_id",COLUMN_ID +"="+id,_database);
    }

    /**
     * Get Work Area Bean using id
     * @param id
     * @return
     */
    public WorkAreaBean getById(int id) {
        List<WorkAreaBean> list =null;
        Cursor c=null;
        // Appending to QUERY_GET_ALL means a soft-deleted or missing id yields null; otherwise the
        // first mapped row is returned.
        c= AppDatabase.get(QUERY_GET_ALL+" AND id="+id,mContext);
        try{
            list=cursorToBean(c);
        } catch(Exception e){
            Log.i("Error in getting data ",e.toString());
        }
        if(c!=null)
            c.close();
        if (list==null)
            list=new ArrayList<>();

        return list.isEmpty() ? null : list.get(0);
    }
}
