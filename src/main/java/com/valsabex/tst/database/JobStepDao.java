/*
 * Stores job-step records in three SQLite tables through one database handle opened in the
 * constructor. The first is a master table of named steps. The second is a scratch table of
 * (self_id, ref_id) pairs, each with a risk level and a responsible member. The third is a final
 * table keyed by jsa_id. Scratch rows are added with insertTempData, changed one column at a time,
 * and read back joined to master names; clearDataFinal and insertDataFinal remove and add final
 * rows for a jsa_id. Master rows are soft-deleted with status 'D' and flagged isSynced 'No' after
 * local edits or 'Yes' after server updates. Getters that return lists give an empty list instead
 * of null when a query fails.
 */
package com.valsabex.tst.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valsabex.tst.beans.JobStepsBean;
import com.valsabex.tst.beans.LabelValueBean;
import com.valsabex.tst.beans.Step3GroupBean;
import com.valsabex.tst.common.AppProperties;

import java.util.ArrayList;
import java.util.List;

public class JobStepDao {

    /**
     * Counts matching rows with COUNT(*). rowCnt starts at -1, so if the query throws, the method
     * reports false, the same as "no rows". The where clause is pasted into the SQL as given.
     */
    public synchronized boolean alreadyExists(String tableName, String whereClause) {

        int rowCnt = -1;
        try {
            String sql = "SELECT COUNT(*) AS num_rows FROM " + tableName + " WHERE " + whereClause;
            Cursor cursor = _database.rawQuery(sql, null);

            if (cursor.moveToFirst()) {
                rowCnt = cursor.getInt(0);
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {

        }
        if (rowCnt > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Scratch table: one row per selected step (self_id) under a parent record (ref_id), plus
     * risk_level and responsible_id.
     */
    public static String TABLE_NAME_TEMP = "tblJobStepsTemp";

    public static final String QUERY_TABLE_CREATE_TEMP = "create table " + TABLE_NAME_TEMP +
            " (id integer primary key autoincrement, self_id integer, " +
            "ref_id integer, risk_level integer, responsible_id integer);";

    /**
     * Returns 1L without inserting when the (selfId, refId) pair is already present, so that
     * return is not a row id. Otherwise it returns the new row id from insert, or 0 if insert
     * throws. A new row gets risk_level -1 as its "not yet set" value; responsible_id is left
     * null.
     */
    public long insertTempData(int selfId, int refId) {

        // Example: selfId 7 and refId 3 produce "self_id=7 AND ref_id=3", which alreadyExists
        // checks before the insert.
        String where = "self_id=" + selfId + " AND ref_id=" + refId;

        boolean canContinue = !alreadyExists(TABLE_NAME_TEMP, where);

        if (!canContinue)
            return 1L;

        ContentValues values = new ContentValues();
        values.put("self_id", selfId);
        values.put("ref_id", refId);
        values.put("risk_level", -1);

        long inserted = 0L;
        try {

            inserted = _database.insert(TABLE_NAME_TEMP, null, values);

        } catch (Exception exception) {
            Log.e("Error while inserting", exception.toString());
        }
        return inserted;
    }

    //ref_id and self_id will work as composite keys 
    public long updateColumnValueTemp(int selfId, int refId, String columnName, String columnValue) {

        // The value is always put as a String, even for integer columns such as risk_level. The
        // returned value is the number of rows updated, which is 0 when the pair is absent.
        ContentValues cv = new ContentValues();
        cv.put(columnName, columnValue);

        return _database.update(TABLE_NAME_TEMP, cv, "self_id=? AND ref_id=?",
                new String[]{String.valueOf(selfId), String.valueOf(refId)});

    }

    /**
     * Removes every scratch row for one step across all refs and returns how many rows were
     * deleted.
     */
    public long deleteTempData(int selfId) {

        return _database.delete(TABLE_NAME_TEMP, "self_id=?", new String[]{String.valueOf(selfId)});

    }

    /**
     * Removes every scratch row under one ref (all steps picked for it) and returns the delete
     * count.
     */
    public long deleteTempRec(int refId) {

        return _database.delete(TABLE_NAME_TEMP, "ref_id=?", new String[]{String.valueOf(refId)});

    }

    public long clearTempTable() {

        // A null where clause makes SQLiteDatabase.delete remove all rows and return their count.
        return _database.delete(TABLE_NAME_TEMP, null, null);

    }

    /**
     * The inner join on js.id=tmp.self_id drops scratch rows whose step is not in the master
     * table. member_name is null when no tblTeamMember row matches responsible_id. The five
     * columns are selected in the positional order that cursorToBeanTemp reads.
     */
    public List<JobStepsBean> getTempData(int jsaId) {

        String sql = "SELECT tmp.self_id, js.name, tmp.responsible_id, (select name from tblTeamMember where id=tmp.responsible_id) member_name, tmp.risk_level " +
                " from "+ TABLE_NAME +" js,"+ TABLE_NAME_TEMP +" tmp " +
                "WHERE js.id=tmp.self_id and tmp.ref_id="+jsaId;

        return getDataTemp(sql);
    }

    /**
     * Shared reader for getTempData and getFinalData. It maps rows positionally, logs any failure
     * and falls back to an empty list. It never returns null.
     */
    public List<JobStepsBean> getDataTemp(String query) {

        List<JobStepsBean> list = null;

        Cursor cursor = AppDatabase.get(query, mContext);
        if (cursor != null) {
            try {
                list = cursorToBeanTemp(cursor);
            } catch (Exception ex) {
                Log.i("Error in getting data ", ex.toString());
            }

            if (cursor != null)
                cursor.close();
        }
        if (list == null) {
            list = new ArrayList<JobStepsBean>();
        }
        return list;
    }

    /**
     * Reads columns by index (0 id, 1 name, 2 responsible id, 3 member name, 4 risk level), so
     * every query passed in must select exactly that order. It returns null only for a null cursor
     * and closes the cursor itself.
     */
    public static List<JobStepsBean> cursorToBeanTemp(Cursor cursor) {

        if (cursor == null)
            return null;

        List<JobStepsBean> list = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {

                JobStepsBean detail = new JobStepsBean();

                detail.setId(cursor.getInt(0));
                detail.setName(cursor.getString(1));
                detail.setTeamMemberId(cursor.getInt(2));
                detail.setTeamMemberName(cursor.getString(3));
                detail.setRiskMatrixValue(cursor.getInt(4));

                list.add(detail);

            } while (cursor.moveToNext());
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

    /**
     * Both branches select final-table rows for one jsa_id in the positional order that
     * cursorToBeanTemp expects.
     */
    public List<JobStepsBean> getFinalData(long jsaId, String template_id) {

        String sql;
        // For template "S" or "C", the name and responsible name come from the text stored in the
        // final row itself. Any other template, including null, reads the step name from the
        // master table and the member name from tblTeamMember.
        if("S".equals(template_id) || "C".equals(template_id)) {
            sql = "SELECT id, org_name, responsible_id,responsible_name, risk_level  " +
                    "from "+ TABLE_NAME_FINAL +" " +
                    "WHERE jsa_id="+jsaId;
        } else {

            // Here column 0 is the final-table id, not the step id used in getTempData. The join
            // also drops final rows whose job_step_type_id has no master row.
            sql = "SELECT tmp.id, js.name, tmp.responsible_id,(select name from tblTeamMember where id=tmp.responsible_id) member_name, tmp.risk_level  " +
                    "from " + TABLE_NAME + " js," + TABLE_NAME_FINAL + " tmp " +
                    "WHERE js.id=tmp.job_step_type_id and tmp.jsa_id=" + jsaId;
        }

        return getDataTemp(sql);
    }

    //From Final table
    public long clearDataFinal(long jsaId) {

        // The result of runQuery is only printed. The method returns 1 whether or not the delete
        // succeeded.
        try {
            String sql = "DELETE FROM " + TABLE_NAME_FINAL + " WHERE jsa_id=" + jsaId;
            boolean isOk = runQuery(sql);
            System.out.println("clearDataFinal: " + isOk);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * Stores the names as text alongside the ids, which is what the "S"/"C" branch of getFinalData
     * reads back. modified_on and category_id are left null.
     */
    public long insertDataFinal(int job_step_type_id, long jsa_id, int risk_level, int responsible_id,
                                String responsible_name, String org_name) {

        ContentValues values = new ContentValues();
        values.put("job_step_type_id", job_step_type_id);
        values.put("jsa_id", jsa_id);
        values.put("risk_level", risk_level);
        values.put("responsible_id", responsible_id);
        values.put("responsible_name", responsible_name);
        values.put("org_name", org_name);

        // New final rows start active and unsynced.
        values.put(COLUMN_STATUS, "A");
        values.put(COLUMN_IS_SYNCED, "No");

        // Returns the new row id, -1 if SQLiteDatabase.insert fails without throwing, or 0 if it
        // throws.
        long inserted = 0L;
        try {
            inserted = _database.insert(TABLE_NAME_FINAL, null, values);

        } catch (Exception exception) {

            Log.e("Error while inserting", exception.toString());
        }
        return inserted;
    }

    /**
     * Runs a statement that returns no rows. Any exception is printed and reported as false. This
     * method and alreadyExists are the only ones synchronized on the instance.
     */
    public synchronized boolean runQuery(String sql) {

        try {
            _database.execSQL(sql);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the first row for the step regardless of ref_id. It returns 0 when no row exists or
     * when the cursor is null, because the null dereference is caught. A stored -1 from
     * insertTempData is returned as -1.
     */
    public int getRiskLevel(int id) {

        String query = "SELECT risk_level FROM " + TABLE_NAME_TEMP + " WHERE self_id=" + id;

        int riskLevel = 0; //a default value

        Cursor cursor = AppDatabase.get(query, mContext);
        try {
            if (cursor.moveToFirst()) {
                riskLevel = cursor.getInt(0);
            }

        } catch (Exception ex) {
            Log.i("Error in getting data ", ex.toString());
        }

        if (cursor != null)
            cursor.close();

        return riskLevel;
    }

    /**
     * Final table: saved step selections per jsa_id, with denormalized names and sync/status
     * columns.
     */
    public static String TABLE_NAME_FINAL = "tblJobStepsFinal";

    public static final String QUERY_TABLE_CREATE_FINAL =
            "create table " + TABLE_NAME_FINAL +
                    " (id integer primary key autoincrement, " +
                    "job_step_type_id integer, " +
                    "jsa_id integer, " +
                    "risk_level integer, " +
                    "responsible_id integer," +
                    "responsible_name text, " +
                    "org_name text, " +
                    "modified_on TIMESTAMP, " +
                    "isSynced text, " +
                    "status text, " +
                    "category_id text);";

    /* ********************************CODE ABOVE IS FOR TEMPORARY SAVING DATA*******************************/
    public static String TABLE_NAME = "tblJobSteps";

    /**
     * Master table of step definitions. status 'A' marks active and 'D' marks soft-deleted;
     * isSynced 'No' marks rows changed locally.
     */
    public static final String QUERY_TABLE_CREATE =
            "create table " + TABLE_NAME +
                    " (id integer primary key autoincrement, " +
                    "name text, " +
                    "modified_on text, " +
                    "isSynced text, " +
                    "status text , " +
                    "server_id text, " +
                    "business_unit_id text, " +
                    "customer_id text, " +
                    "creatorId text, " +
                    "category_id text);";

    /**
     * Active master rows only; rows with status 'D' are excluded.
     */
    public static final String QUERY_GET_ALL =
            "SELECT * from " + TABLE_NAME + " WHERE status='A'";

    /**
     * Selects id first and name second, the order that cursorToLabelValueBean relies on.
     */
    public static final String QUERY_GET_ALL_LABEL_VALUE =
            "SELECT id,name from " + TABLE_NAME + " WHERE status='A'";

    /**
     * Master rows with local changes, including soft deletes, since deleteRecord and updateData
     * both set isSynced to 'No'.
     */
    public static final String QUERY_GET_MODIFIED =
            "SELECT * from " + TABLE_NAME + " WHERE isSynced='No'";

    public static String COLUMN_ID = "id";
    public static String COLUMN_NAME = "name";
    public static String COLUMN_MODIFIED_ON = "modified_on";
    public static String COLUMN_IS_SYNCED = "isSynced";
    public static String COLUMN_STATUS = "status";
    public static String COLUMN_CATEGORY_ID = "category_id";

    /**
     * Both fields are set once in the constructor. mContext is used for AppDatabase.get and the
     * customer id; _database is used for direct inserts, updates and deletes.
     */
    Context mContext;
    SQLiteDatabase _database;

    public JobStepDao(Context context) {
        mContext = context;
        _database = AppDatabase.openDataBase(context);
    }

    /**
     * Each missing server, creator or category id is stored as "-1" through NVL. customer_id is
     * written only for enterprise clients; otherwise that column stays null. The method returns
     * the new row id, or 0 if insert throws.
     */
    public long insertData(String server_id, String name, String modifiedOnDate,
            String syncedString, String creatorId, String category_id) {

        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, name);
        values.put(COLUMN_STATUS, "A");
        values.put(COLUMN_MODIFIED_ON, modifiedOnDate);
        values.put(COLUMN_IS_SYNCED, syncedString);
        values.put(COLUMN_CATEGORY_ID, AppProperties.NVL(category_id, "-1"));
        values.put("server_id", AppProperties.NVL(server_id, "-1"));
        values.put("creatorId", AppProperties.NVL(creatorId, "-1"));

        if (AppProperties.isEnterpriseClient()) {
            values.put("customer_id", AppProperties.NVL(AppProperties.getUserCustomerId(mContext), "-1"));
        }

        long inserted = 0L;
        try {
            inserted = _database.insert(TABLE_NAME, null, values);

        } catch (Exception exception) {
            Log.e("Error while inserting", exception.toString());
        }
        return inserted;
    }

    /**
     * A local rename is flagged isSynced 'No' so that QUERY_GET_MODIFIED picks it up. The method
     * returns the number of rows updated, or 0 on an exception.
     */
    public long updateData(String id, String name) {

        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, name);
        values.put(COLUMN_IS_SYNCED, "No");

        long inserted = 0;
        try {
            inserted = _database.update(TABLE_NAME, values, COLUMN_ID + "=?", new String[]{id});

        } catch (Exception exception) {
            Log.e("Error while inserting", exception.toString());
        }
        return inserted;
    }

    /**
     * Matches on server_id rather than the local id and marks the row 'Yes', since the values come
     * from the server copy. If several local rows share a server_id, all of them are updated.
     */
    public long updateDataKC(String serverId, String name, String modifiedOnDate, String category_id) {

        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, name);
        values.put(COLUMN_MODIFIED_ON, modifiedOnDate);
        values.put(COLUMN_CATEGORY_ID, category_id);
        values.put(COLUMN_IS_SYNCED, "Yes");

        long updated = 0;
        try {
            updated = _database.update(TABLE_NAME, values, "server_id=?", new String[]{serverId});

        } catch (Exception exception) {
            Log.e("Error while inserting", exception.toString());
        }
        return updated;
    }

    /**
     * Accepts any query whose columns include those that cursorToBean reads by name. A null cursor
     * or a mapping error yields an empty list.
     */
    public List<JobStepsBean> getData(String query) {
        List<JobStepsBean> list = null;

        Cursor cursor = AppDatabase.get(query, mContext);
        try {
            list = cursorToBean(cursor);
        } catch (Exception ex) {
            Log.i("Error in getting data ", ex.toString());
        }

        if (cursor != null)
            cursor.close();
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Binds selectionArgs to the query's ? placeholders through rawQuery. Any exception, including
     * from rawQuery itself, leaves cursor null and gives an empty list.
     */
    private List<JobStepsBean> getData(String query, String[] selectionArgs) {
        List<JobStepsBean> list = null;
        Cursor cursor = null;
        try {
            cursor = _database.rawQuery(query, selectionArgs);
            list = cursorToBean(cursor);
        } catch (Exception ex) {
            Log.i("Error in getting data ", ex.toString());
        }

        if (cursor != null)
            cursor.close();
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * The id is not filtered on status, so a soft-deleted row is still returned. The method
     * returns null when no row matches or mapping fails.
     */
    public JobStepsBean getDataById(long master_id) {
        String query = "SELECT * from " + TABLE_NAME + " WHERE " + COLUMN_ID + "=" + master_id;
        List<JobStepsBean> list = null;

        Cursor cursor = AppDatabase.get(query, mContext);

        try {
            list = cursorToBean(cursor);
        } catch (Exception ex) {
            Log.i("Error in getting data ", ex.toString());
        }
        if (cursor != null)
            cursor.close();

        if (list != null && list.size() >= 1) {
            JobStepsBean bean = list.get(0);

            return bean;
        }
        return null;
    }

    /**
     * Loads the job-steps categories and then runs one step query per category. For enterprise
     * clients, each group gets the active steps whose category_id equals the group's server id.
     * Otherwise every group gets the same full list of active steps.
     */
    public List<Step3GroupBean> getDataGroup() {
        String categoryQuery = "SELECT * from tblTemplateCategories WHERE 1=1 AND template_item='job-steps'";

        List<Step3GroupBean> list = null;

        Cursor cursor = AppDatabase.get(categoryQuery, mContext);
        try {
            list = cursorToBeanGroup(cursor);
        } catch (Exception ex) {
            Log.i("Error in getting data ", ex.toString());
        }

        if (cursor != null)
            cursor.close();

        if (list == null) {
            list = new ArrayList<>();
        } else {
            for (Step3GroupBean bean : list) {

                List<JobStepsBean> listItems = null;
                String query = "";
                if (AppProperties.isEnterpriseClient()) {
                    query = QUERY_GET_ALL + " AND " + COLUMN_CATEGORY_ID + "=?";
                    listItems = getData(query, new String[]{String.valueOf(bean.getServerId())});
                } else {
                    query = QUERY_GET_ALL;
                    listItems = getData(query);
                }
                if (listItems == null) {
                    listItems = new ArrayList<>();
                }
                bean.setJobStepItems(listItems);
            }
        }

        return list;
    }

    /**
     * Same grouping as getDataGroup, narrowed by a substring match on name. Example: "pipe" binds
     * into '%' || ? || '%' to give the pattern %pipe%. A null searchString becomes the text "null"
     * through String.valueOf.
     */
    public List<Step3GroupBean> getDataGroup(String searchString) {
        String categoryQuery = "SELECT * from tblTemplateCategories WHERE 1=1 AND template_item='job-steps'";

        List<Step3GroupBean> list = null;

        Cursor cursor = AppDatabase.get(categoryQuery, mContext);
        try {
            list = cursorToBeanGroup(cursor);
        } catch (Exception ex) {
            Log.i("Error in getting data ", ex.toString());
        }

        if (cursor != null)
            cursor.close();

        // One argument string is reused for every group in the loop below.
        String searchArg = String.valueOf(searchString);

        if (list == null) {
            list = new ArrayList<>();
        } else {
            for (Step3GroupBean bean : list) {

                List<JobStepsBean> listItems = null;
                String query = "";
                if (AppProperties.isEnterpriseClient()) {
                    query = QUERY_GET_ALL + " AND " + COLUMN_CATEGORY_ID + "=?"
                            + " AND " + COLUMN_NAME + " like '%' || ? || '%'";
                    listItems = getData(query, new String[]{String.valueOf(bean.getServerId()), searchArg});
                } else {
                    query = QUERY_GET_ALL + " AND " + COLUMN_NAME + " like '%' || ? || '%'";
                    listItems = getData(query, new String[]{searchArg});
                }
                if (listItems == null) {
                    listItems = new ArrayList<>();
                }
                bean.setJobStepItems(listItems);
            }
        }

        return list;
    }

    /**
     * The id is bound as a parameter. When no row exists or the query fails, name stays null and
     * is passed through AppProperties.NVL.
     */
    public String getNameById(String id) {

        String name = null;
        String query = "SELECT " + COLUMN_NAME + " FROM " + TABLE_NAME + " WHERE " + COLUMN_ID + "=?";
        Cursor cursor = null;

        try {
            cursor = _database.rawQuery(query, new String[]{id});
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
            }

        } catch (Exception ex) {
            Log.i("Error in getting data ", ex.toString());
        }

        if (cursor != null)
            cursor.close();

        return AppProperties.NVL(name);
    }

    /**
     * Returns the id of the first row whose name matches exactly, whatever its status.
     */
    public String getIdByName(String name) {

        String id = null;
        // escape single quotes so the name stays inside the SQL literal
        String safeName = name == null ? null : name.replace("'", "''");
        // Example: a'b is written into the query as 'a''b'. A null name is concatenated as the
        // text null inside quotes.
        String query = "SELECT " + COLUMN_ID + " FROM " + TABLE_NAME + " WHERE " + COLUMN_NAME + "='" + safeName + "' ";
        Cursor cursor = AppDatabase.get(query, mContext);

        try {
            if (cursor.moveToFirst()) {
                id = cursor.getString(0);
            }

        } catch (Exception ex) {
            Log.i("Error in getting data ", ex.toString());
        }

        if (cursor != null)
            cursor.close();

        return AppProperties.NVL(id);
    }

    /**
     * Soft delete: the master row stays but is marked 'D' and unsynced, so QUERY_GET_ALL hides it
     * and QUERY_GET_MODIFIED reports it. The return value counts the master rows updated.
     */
    public long deleteRecord(String id) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_STATUS, "D");
        values.put(COLUMN_IS_SYNCED, "No");

        long deleted = _database.update(TABLE_NAME, values, COLUMN_ID + "=?", new String[]{id});
        // Scratch selections of the deleted step are removed so it drops out of any in-progress
        // list. A failure here is ignored and does not change the return value.
        try {
            //also remove from temp table
            _database.delete(TABLE_NAME_TEMP, "self_id=?", new String[]{id});
        } catch (Exception e) {

        }
        return deleted;
    }

    /**
     * Sets the named master column to SQL NULL and flags the row unsynced. The method returns the
     * number of rows updated.
     */
    public long deleteColumnValue(String columnName, String id) {

        ContentValues cv = new ContentValues();
        cv.putNull(columnName);
        cv.put(COLUMN_IS_SYNCED, "No");

        return _database.update(TABLE_NAME, cv, COLUMN_ID + "=?", new String[]{id});
    }

    /**
     * The query must put the id at column 0 and the label at column 1, as
     * QUERY_GET_ALL_LABEL_VALUE does.
     */
    public List<LabelValueBean> getDataLVB(String query) {
        List<LabelValueBean> list = null;

        Cursor cursor = AppDatabase.get(query, mContext);
        try {
            list = cursorToLabelValueBean(cursor);
        } catch (Exception ex) {
            Log.i("Error in getting data ", ex.toString());
        }

        if (cursor != null)
            cursor.close();

        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Reads columns by name, so it works with SELECT * in any column order. If one of the first
     * five columns is missing, getColumnIndex gives -1 and the read throws out of this method, so
     * callers fall back to an empty or null result.
     */
    public static List<JobStepsBean> cursorToBean(Cursor cursor) {

        if (cursor == null)
            return null;

        List<JobStepsBean> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                JobStepsBean detail = new JobStepsBean();

                detail.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
                detail.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
                detail.setModified_on(cursor.getString(cursor.getColumnIndex(COLUMN_MODIFIED_ON)));
                detail.setIsSynced(cursor.getString(cursor.getColumnIndex(COLUMN_IS_SYNCED)));
                detail.setStatus(cursor.getString(cursor.getColumnIndex(COLUMN_STATUS)));

                // These columns are optional. If one is missing, the exception is swallowed, the
                // remaining optional fields stay unset, and the bean is still added to the list.
                try {
                    detail.setServerId(cursor.getString(cursor.getColumnIndex("server_id")));
                    detail.setCategoryId(cursor.getString(cursor.getColumnIndex(COLUMN_CATEGORY_ID)));
                    if (AppProperties.isEnterpriseClient()) {
                        detail.setCustomerId(cursor.getString(cursor.getColumnIndex("customer_id")));
                        detail.setBusinessUnitId(cursor.getString(cursor.getColumnIndex("business_unit_id")));
                    }
                } catch (Exception e) {
                }

                list.add(detail);

            } while (cursor.moveToNext());
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

    /**
     * Passes column 1 as the first constructor argument and column 0 as the second.
     */
    private List<LabelValueBean> cursorToLabelValueBean(Cursor cursor) {

        if (cursor == null)
            return null;

        List<LabelValueBean> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                LabelValueBean detail = new LabelValueBean(cursor.getString(1), cursor.getString(0));

                list.add(detail);

            } while (cursor.moveToNext());
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

    /**
     * Reads id, name and server_id by column name from category rows. server_id is what
     * getDataGroup matches against the step category_id for enterprise clients.
     */
    private List<Step3GroupBean> cursorToBeanGroup(Cursor cursor) {

        if (cursor == null)
            return null;

        List<Step3GroupBean> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                Step3GroupBean detail = new Step3GroupBean();
                detail.setId(cursor.getInt(cursor.getColumnIndex("id")));
                detail.setName(cursor.getString(cursor.getColumnIndex("name")));
                detail.setServerId(cursor.getString(cursor.getColumnIndex("server_id")));

                list.add(detail);

            } while (cursor.moveToNext());
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

}
