/*
 * Keeps one process-wide SQLite connection in the static sqLiteDb field, which openDataBase fills
 * lazily and most helpers here read directly, so openDataBase must have run before they are
 * called. onCreate builds the whole schema the first time the file is created, and the truncate
 * helpers empty tables and reset their id counters. The remaining helpers serve a sync workflow
 * built on the isSynced, status and modified_on columns: local edits set isSynced to 'No',
 * getModifiedData returns those pending rows, updateSynced flips them to 'Yes', and
 * getLastSyncDate reads the newest synced timestamp. Table names, column names and where clauses
 * are spliced into the SQL as raw text, so callers must pass valid SQL fragments.
 */
package com.valsabex.tst.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.valsabex.tst.common.AppProperties;

import java.io.File;
import java.util.Date;

public class AppDatabase extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper compares this with the version stored in the file: onCreate runs only when
     * no database exists yet, and an existing file with a lower version is sent to onUpgrade
     * instead.
     */
    private static final int DATABASE_VERSION = 22;
    private static final String DATABASE_NAME = "jsa_data.db";

    /**
     * Null until openDataBase succeeds; public and static so every caller shares the same handle
     * instead of opening its own.
     */
    public static SQLiteDatabase sqLiteDb;
    static final int BUNDLE_INT = 0;

    private Context ctx;

    AppDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.ctx = context;
    }

    /**
     * Goes through truncateTable for every table, so each table also has its autoincrement counter
     * reset, and a failure on one table is logged without stopping the rest.
     */
    public static void truncateUserInfo() {
        truncateTable(ClientDao.TABLE_NAME);
        truncateTable(SitesDao.TABLE_NAME);
        truncateTable(WorkAreaDao.TABLE_NAME);
        truncateTable(JobRoleDao.TABLE_NAME);
        truncateTable(TeamMemberDao.TABLE_NAME);
        truncateTable(TeamMemberDao.TABLE_NAME_TEMP);
        truncateTable(TeamMemberDao.TABLE_NAME_FINAL);
        truncateTable(PlansDao.TABLE_NAME);
        truncateTable(BusinessUnitsDao.TABLE_NAME);
    }

    /**
     * Clears the user tables first, then every form table with its group, temp and final variants.
     * Tables created in onCreate from literal SQL are named here as literals too, so renaming one
     * of them means changing both places.
     */
    public static void truncateAll() {
        truncateUserInfo();
        truncateTable("tblJSA");
        truncateTable(JobStepDao.TABLE_NAME);
        truncateTable(JobStepDao.TABLE_NAME_TEMP);
        truncateTable(JobStepDao.TABLE_NAME_FINAL);
        truncateTable(KeyTasksDao.TABLE_NAME);
        truncateTable(KeyTasksDao.TABLE_NAME_TEMP);
        truncateTable(KeyTasksDao.TABLE_NAME_FINAL);
        truncateTable(HazardsDao.TABLE_NAME);
        truncateTable(HazardsDao.TABLE_NAME_GROUP);
        truncateTable(HazardsDao.TABLE_NAME_TEMP);
        truncateTable(HazardsDao.TABLE_NAME_FINAL);
        truncateTable(ConsequencesDao.TABLE_NAME);
        truncateTable(ConsequencesDao.TABLE_NAME_GROUP);
        truncateTable(ConsequencesDao.TABLE_NAME_TEMP);
        truncateTable(ConsequencesDao.TABLE_NAME_FINAL);
        truncateTable("tblControls");
        truncateTable("tblControlsGroup");
        truncateTable("tblControlsTemp");
        truncateTable("tblControlsFinal");
        truncateTable(StopTheJobDao.TABLE_NAME);
        truncateTable(NearMissDao.TABLE_NAME);
        truncateTable(SafetyObservationDao.TABLE_NAME);
        truncateTable(SafetyObservationDao.TABLE_NAME_BEHAVIORS);
        truncateTable(SafetyObservationDao.TABLE_NAME_BEHAVIORS_TEMP);
        truncateTable(SafetyObservationDao.TABLE_NAME_BEHAVIORS_ADDED);
        truncateTable(SafetyObservationDao.TABLE_NAME_COMPLIANCE);
        truncateTable(SafetyObservationDao.TABLE_NAME_EXPLANATION);
        truncateTable(IncidentReportDao.TABLE_NAME);
        truncateTable(IncidentReportDao.TABLE_NAME_ACTIONS);
        truncateTable(IncidentReportDao.TABLE_NAME_ACTIONS_ADDED);
        truncateTable(IncidentReportDao.TABLE_NAME_ACTIONS_TEMP);
        truncateTable(IncidentReportDao.TABLE_NAME_INJURY_TEMP);
        truncateTable(IncidentReportDao.TABLE_NAME_INJURY_ADDED);
        truncateTable(IncidentReportDao.TABLE_NAME_SEVERITY);
        truncateTable(IncidentReportDao.TABLE_NAME_SEVERITY_ADDED);
        truncateTable(IncidentReportDao.TABLE_NAME_SEVERITY_TEMP);
        truncateTable(AfterActionReviewDao.TABLE_NAME);
        truncateTable(TemplatesDao.TABLE_NAME);
        truncateTable("tblTemplateCategories");
        truncateTable("tblEmergencyContacts");
        truncateTable("tblDocuments");
        truncateTable("tblLocations");
    }

    /**
     * SQLiteOpenHelper calls this once, when the database file is first created, and wraps it in a
     * transaction. If any statement throws, creation is rolled back and the next open tries again.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(ClientDao.QUERY_TABLE_CREATE);
        db.execSQL(SitesDao.QUERY_TABLE_CREATE);
        db.execSQL(WorkAreaDao.QUERY_TABLE_CREATE);
        db.execSQL(JobRoleDao.QUERY_TABLE_CREATE);
        db.execSQL(TeamMemberDao.QUERY_TABLE_CREATE);
        db.execSQL(TeamMemberDao.QUERY_TABLE_CREATE_TEMP);
        db.execSQL(TeamMemberDao.QUERY_TABLE_CREATE_FINAL);

        // isSynced, status and modified_on here are the columns the generic sync helpers below
        // read and write, so any table meant for those helpers needs them too.
        db.execSQL("create table tblJSA (id integer primary key autoincrement, file_name text, company_id " +
                "integer, company_name text, site_id integer, site_name text, work_area_id integer, work_area_name text, address " +
                "text, activity_name text, work_permit text, date text, written_by integer, written_by_name text, jsa_status text, modified_on text, isSynced text, status text, server_id text, customer_id text, business_unit_id text, dept_id text, creatorId text, ownerKey text, template_id text, template_modified integer, start_time text, end_time text, signed integer);");

        db.execSQL(JobStepDao.QUERY_TABLE_CREATE);
        db.execSQL(JobStepDao.QUERY_TABLE_CREATE_TEMP);
        db.execSQL(JobStepDao.QUERY_TABLE_CREATE_FINAL);

        db.execSQL(KeyTasksDao.QUERY_TABLE_CREATE);
        db.execSQL(KeyTasksDao.QUERY_TABLE_CREATE_TEMP);
        db.execSQL(KeyTasksDao.QUERY_TABLE_CREATE_FINAL);

        db.execSQL(HazardsDao.QUERY_TABLE_CREATE);
        db.execSQL(HazardsDao.QUERY_TABLE_CREATE_GROUP);
        db.execSQL(HazardsDao.QUERY_TABLE_CREATE_TEMP);
        db.execSQL(HazardsDao.QUERY_TABLE_CREATE_FINAL);

        db.execSQL(ConsequencesDao.QUERY_TABLE_CREATE);
        db.execSQL(ConsequencesDao.QUERY_TABLE_CREATE_GROUP);
        db.execSQL(ConsequencesDao.QUERY_TABLE_CREATE_TEMP);
        db.execSQL(ConsequencesDao.QUERY_TABLE_CREATE_FINAL);

        db.execSQL("create table tblControls (id integer primary key autoincrement, name text, modified_on text, isSynced " +
                "text, status text, server_id text, business_unit_id text, customer_id text, creatorId text, form_type text, " +
                "category_id text);");

        // Group, Temp and Final tables follow the same pattern as the DAO-built sets; the Temp
        // shape of self_id and ref_id matches what createFormDataTable produces for
        // TEMPORARY_TABLE.
        db.execSQL("create table tblControlsGroup (id integer primary key autoincrement, group_id integer, name text);");

        db.execSQL("create table tblControlsTemp (id integer primary key autoincrement, self_id integer, ref_id integer);");

        db.execSQL("create table tblControlsFinal (id integer primary key autoincrement, control_type_id " +
                "integer, job_step_id integer, form_id integer, form_type text, org_name text, modified_on TIMESTAMP, isSynced " +
                "text, status text, category_id text);");

        db.execSQL(PlansDao.QUERY_TABLE_CREATE);

        db.execSQL(BusinessUnitsDao.QUERY_TABLE_CREATE);
        db.execSQL(TemplatesDao.QUERY_TABLE_CREATE);

        db.execSQL("create table tblTemplateCategories (id integer primary key autoincrement, name text, customer_id " +
                "text, default_category_id text, server_id text, template_item text);");



        db.execSQL(StopTheJobDao.QUERY_TABLE_CREATE);

        db.execSQL(NearMissDao.QUERY_TABLE_CREATE);

        db.execSQL(SafetyObservationDao.QUERY_TABLE_CREATE);
        db.execSQL(SafetyObservationDao.QUERY_TABLE_BEHAVIORS_CREATE);
        db.execSQL(SafetyObservationDao.QUERY_TABLE_BEHAVIORS_TEMP_CREATE);
        db.execSQL(SafetyObservationDao.QUERY_TABLE_CREATE_BEHAVIORS_ADDED);
        db.execSQL(SafetyObservationDao.QUERY_TABLE_COMPLIANCE_CREATE);
        db.execSQL(SafetyObservationDao.QUERY_TABLE_EXPLANATION_CREATE);


        db.execSQL(IncidentReportDao.QUERY_TABLE_CREATE);
        db.execSQL(IncidentReportDao.QUERY_TABLE_ACTIONS_CREATE);
        db.execSQL(IncidentReportDao.QUERY_TABLE_CREATE_ACTIONS_TEMP);
        db.execSQL(IncidentReportDao.QUERY_TABLE_CREATE_ACTIONS_ADDED);
        db.execSQL(IncidentReportDao.QUERY_TABLE_CREATE_INJURY_TEMP);
        db.execSQL(IncidentReportDao.QUERY_TABLE_CREATE_INJURY_ADDED);
        db.execSQL(IncidentReportDao.QUERY_TABLE_CREATE_SEVERITY);
        db.execSQL(IncidentReportDao.QUERY_TABLE_CREATE_SEVERITY_TEMP);
        db.execSQL(IncidentReportDao.QUERY_TABLE_CREATE_SEVERITY_ADDED);

        db.execSQL(AfterActionReviewDao.QUERY_TABLE_CREATE);

        db.execSQL("create table tblEmergencyContacts (id integer primary key autoincrement, first_name text, last_name " +
                "text, phone text, country text, address" + " text, email text, company text, modified_on text, server_id text, dept_id " +
                "text, business_unit_id text, customer_id text, category text, location_id integer, status text);");
        // "int" + "eger" joins into the single type name integer, so number is an integer column.
        db.execSQL("create table tblLocations (id integer primary key autoincrement, street text, number int" +
                "eger, city text, state text, country text, zip text, formatted_address text, latitude real, longitude real, modified_on text, server_id text, customer_id text);");

        // order is quoted because ORDER is an SQL keyword; status defaults to 'A' when an insert
        // leaves it out.
        db.execSQL("create table tblDocuments (id integer primary key autoincrement, name text, modified_on " +
                "text, server_id text, business_unit_id text, dept_id text, customer_id text, category text, path text, description text, file_id text, status text default 'A', \"order\" integer, workflow integer);");


    }

    /**
     * Builds a new helper only when there is no handle or it was closed; otherwise it returns the
     * existing one. The first getWritableDatabase call creates the file and runs onCreate, and a
     * failure surfaces as SQLException.
     */
    public static SQLiteDatabase openDataBase(Context kontext) throws SQLException {
        if (sqLiteDb == null || !sqLiteDb.isOpen())
            sqLiteDb = (new AppDatabase(kontext)).getWritableDatabase();
        return sqLiteDb;
    }

    public static void closedatabase()

    {
    }

    /**
     * Deletes every row but, unlike truncateTable, leaves the SQLITE_SEQUENCE entry alone, so new
     * ids continue above the old maximum instead of restarting at 1.
     */
    public synchronized void cleanTable(String table_name) {
        sqLiteDb.delete(table_name, null, null);
    }

    /**
     * After this, openDataBase sees isOpen() as false and opens a fresh handle through a new
     * helper.
     */
    public static void forceCloseDatabase() {
        if (sqLiteDb != null && sqLiteDb.isOpen())
            sqLiteDb.close();
    }

    /**
     * Returns null when sqLiteDb was never set, so it only reopens a handle that openDataBase
     * created before and that was later closed. The caller owns the returned cursor and must close
     * it; a failing query also yields null.
     */
    public static synchronized Cursor get(String sqlQuery, Context context) {
        if (sqLiteDb != null) {
            try {

                openDataBase(context);

                return sqLiteDb.rawQuery(sqlQuery, null);

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }

    }

    /**
     * A null whereCondition deletes every row. Errors are logged and swallowed, so the caller
     * cannot tell whether anything was removed.
     */
    public static synchronized void deletedData(String table_name, String whereCondition) {
        try {

            sqLiteDb.delete(table_name, whereCondition, null);
        } catch (Exception ex) {
            Log.e("DB Error", ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * Soft delete: rows stay in the table with status 'D' and isSynced 'No', so the sync pass can
     * still read and upload them. Returns the number of rows changed; with no try block here, a
     * missing column or bad clause throws to the caller.
     */
    public static synchronized long deleteDataLazy(String table_name, String whereCondition) {
        ContentValues dataToSave = new ContentValues();
        dataToSave.put("status", "D");
        dataToSave.put("isSynced", "No");

        return sqLiteDb.update(table_name, dataToSave, whereCondition, null);

    }

    /**
     * Depth-first: children are removed before their parent because File.delete fails on a
     * non-empty directory. For a containing b/c.txt the order is c.txt, b, then a; the first
     * failure returns false at once and leaves the remaining entries in place.
     */
    public static synchronized boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }

        }
        return dir.delete();
    }

    public static synchronized void truncateTable(String table_name) {
        try {
            sqLiteDb.delete(table_name, null, null);
            // SQLITE_SEQUENCE holds the last AUTOINCREMENT value per table; removing the table's
            // row there makes the next insert start again at id 1. The name is quoted text, so a
            // table without AUTOINCREMENT simply matches no row.
            sqLiteDb.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE name='" + table_name + "';");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Chooses which column layout createFormDataTable returns.
     */
    public enum Type {
        TEMPORARY_TABLE, FINAL_TABLE, MASTER_TABLE
    }

    /**
     * Only builds the CREATE statement; the caller must execute it. MASTER_TABLE adds status,
     * server_id, customer_id, category_id and isSynced on top of the FINAL_TABLE columns so master
     * rows can take part in sync, while TEMPORARY_TABLE is just a self_id and ref_id link pair. A
     * null table_type throws NullPointerException at the switch.
     */
    public static String createFormDataTable(String table_name, Type table_type) {
        switch (table_type) {
            case MASTER_TABLE:
                return "create table " + table_name + " (id integer primary key autoincrement, name text, type_id integer, group_id text, " +
                        "form_id integer, form_type text, template_item text, status text, server_id text, customer_id text, category_id text, isSynced text);";
            case FINAL_TABLE:
                return "create table " + table_name + " (id integer primary key autoincrement, name text, type_id integer, group_id text, " +
                        "form_id integer, form_type text, template_item text);";

            case TEMPORARY_TABLE:
                return "create table " + table_name + " (id integer primary key autoincrement, self_id integer, ref_id integer);";

            default:
                return "create table " + table_name + " (id integer primary key autoincrement, self_id integer, ref_id integer);";

        }
    }

    /**
     * True when no row has isSynced='No'. Because cnt starts true, any error, such as a table
     * without an isSynced column, also reports the table as synced. Example: three pending rows
     * give COUNT 3, so the result is false.
     */
    public static synchronized boolean isSyncedTable(String table_name) {
        boolean cnt = true;
        try {
            String sql = "SELECT COUNT(*) AS num_rows FROM " + table_name + " WHERE " + "isSynced='No' ";

            Cursor cursor = sqLiteDb.rawQuery(sql, null);
            int num_rows = -1;
            if (cursor.moveToFirst()) {
                num_rows = cursor.getInt(0);
                if (num_rows > 0) {
                    cnt = false;
                }
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception ex) {
        }
        return cnt;

    }

    /**
     * MAX of an empty table is NULL, so this returns null for an empty table as well as after an
     * error; otherwise the highest id as text.
     */
    public static synchronized String getMaxId(String table_name) {
        String str = null;
        try {

            String sql = "SELECT MAX(id) AS max_id FROM " + table_name;

            Cursor cursor = sqLiteDb.rawQuery(sql, null);

            if (cursor.moveToFirst()) {
                str = cursor.getString(0);
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception ex) {
        }
        return str;

    }

    /**
     * modified_on is a text column, so MAX picks the lexically largest string among synced rows.
     * Returns null when no row is synced yet or the query fails.
     */
    public static synchronized String getLastSyncDate(String table_name) {
        String lastSyncDate = null;
        try {
            String sql = "SELECT MAX(modified_on) AS max_dt FROM " + table_name + " WHERE isSynced='Yes' ";

            Cursor cursor = sqLiteDb.rawQuery(sql, null);

            if (cursor.moveToFirst()) {
                lastSyncDate = cursor.getString(0);
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception ex) {
        }
        return lastSyncDate;

    }

    /**
     * whereclause is inserted verbatim after WHERE and must be a complete condition. Any error is
     * printed and reported as false, the same as no match.
     */
    public static synchronized boolean alreadyExists(String table_name, String whereclause) {
        boolean cnt = false;
        try {
            String query = "SELECT COUNT(*) AS num_rows FROM " + table_name + " WHERE " + whereclause;

            Cursor cursor = sqLiteDb.rawQuery(query, null);
            int num_rows = -1;
            if (cursor.moveToFirst()) {
                num_rows = cursor.getInt(0);
                if (num_rows > 0) {
                    cnt = true;
                }
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cnt;

    }

    /**
     * Same count check, but against the database passed in instead of the shared sqLiteDb field.
     */
    public static synchronized boolean alreadyExists(String table_name, String whereclause, SQLiteDatabase db) {
        boolean cnt = false;
        try {
            String query = "SELECT COUNT(*) AS num_rows FROM " + table_name + " WHERE " + whereclause;

            Cursor cursor = db.rawQuery(query, null);
            int num_rows = -1;
            if (cursor.moveToFirst()) {
                num_rows = cursor.getInt(0);
                if (num_rows > 0) {
                    cnt = true;
                }
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cnt;

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {

    }

    /**
     * Returns every pending row, or null if the query fails; the caller must close the cursor.
     * Although this is an instance method, it reads the static shared handle.
     */
    public synchronized Cursor getModifiedData(String table_name) {
        Cursor modifiedCursor = null;
        try {

            String sql = "SELECT * FROM " + table_name + " WHERE isSynced ='No' ";

            modifiedCursor = sqLiteDb.rawQuery(sql, null);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return modifiedCursor;

    }


    /**
     * Also stamps modified_on with the current time and sets isSynced to 'No', so the change is
     * queued for upload. Returns true only when at least one row matched.
     */
    public synchronized boolean updateStatus(String table_name, String whereCondition, String status) {
        boolean updated = false;
        try {
            ContentValues dataToSave = new ContentValues();
            dataToSave.put("isSynced", "No");
            dataToSave.put("modified_on", AppProperties.convertDateToString(new Date()));
            dataToSave.put("status", status);
            if (sqLiteDb.update(table_name, dataToSave, whereCondition, null) > 0)
                updated = true;


        } catch (Exception ex) {
            Log.e("DB Error", ex.toString());
            ex.printStackTrace();
        }
        return updated;

    }


    /**
     * Counterpart to the pending markers: it leaves modified_on untouched, so getLastSyncDate
     * later reports the time of the row's last local edit, not the moment it was synced.
     */
    public synchronized void updateSynced(String table_name, String whereCondition) {
        try {
            String queryString = "UPDATE " + table_name + " SET ";
            queryString += " isSynced='Yes'";
            queryString += " WHERE " + whereCondition + " ";

            sqLiteDb.execSQL(queryString);
        } catch (Exception ex) {
            Log.e("DB Error", ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * Writes the bytes into a sign_image blob column matched by id, bound as an argument. Returns
     * the number of rows updated: 0 when no row has that id or the update fails.
     */
    public static synchronized long updateSignatureImage(String table_name, int id, byte[] imgByte) {
        long idi = 0;
        ContentValues values = new ContentValues();
        values.put("sign_image", imgByte);
        try {
            idi = sqLiteDb.update(table_name, values, "id=?", new String[]{String.valueOf(id)});
        } catch (Exception ex) {
            Log.e("Error while inserting", ex.toString());
        }

        return idi;

    }

    /**
     * Refreshes modified_on but leaves isSynced as it is. String.valueOf turns a null field_value
     * into the text "null" instead of SQL NULL.
     */
    public static synchronized void updateTableField(String table_name, String field_name, String field_value, String whereCondition) {
        try {
            StringBuffer sb = new StringBuffer("UPDATE ").append(table_name);
            sb.append(" SET ").append(field_name).append(" = ?");
            sb.append(",modified_on = ?");
            sb.append(" WHERE ").append(whereCondition);

            // values are bound so quotes in them cannot break the statement
            sqLiteDb.execSQL(sb.toString(), new Object[]{String.valueOf(field_value), AppProperties.convertDateToString(new Date())});
        } catch (Exception ex) {
            Log.e("DB Error", ex.toString());
            ex.printStackTrace();
        }

    }

    /**
     * Marks the row pending by setting isSynced to 'No' but, unlike updateStatus, leaves
     * modified_on unchanged. Returns the count of updated rows, or 0 on error.
     */
    public static synchronized long updateTableFieldSync(String table_name, String field_name, String field_value, String whereCondition) {
        long idi = 0;
        ContentValues values = new ContentValues();
        values.put(field_name, field_value);
        values.put("isSynced", "No");
        try {
            idi = sqLiteDb.update(table_name, values, whereCondition, null);
        } catch (Exception ex) {
            Log.e("Error while inserting", ex.toString());
        }

        return idi;

    }

    /**
     * Changes only the given field, so a row that was synced stays synced and getModifiedData does
     * not pick up this edit.
     */
    public static synchronized long updateTableFieldNoSync(String table_name, String field_name, String field_value, String whereCondition) {
        long idi = 0;
        ContentValues values = new ContentValues();
        values.put(field_name, field_value);
        try {
            idi = sqLiteDb.update(table_name, values, whereCondition, null);
        } catch (Exception ex) {
            Log.e("Error while inserting", ex.toString());
        }

        return idi;

    }

    /**
     * Hard delete like deletedData; the rows are removed outright, and errors are logged but not
     * rethrown.
     */
    public synchronized void deletedSynced(String table_name, String whereClause) {
        try {

            sqLiteDb.delete(table_name, whereClause, null);

        } catch (Exception ex) {
            Log.e("DB Error", ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * Takes the highest ROWID, which equals id for these tables because an integer primary key is
     * an alias of ROWID. Returns 0 when the table is empty.
     */
    public static synchronized long getLastInsertedId(String table_name) {
        long rowId = 0;
        String sql = "SELECT ROWID from " + table_name + " order by ROWID DESC limit 1";
        Cursor cursor = sqLiteDb.rawQuery(sql, null);
        if (cursor != null && cursor.moveToFirst()) {
            rowId = cursor.getLong(0);
        }
        return rowId;

    }

    /**
     * Returns the first matching row's value as text. The result is "" when DB is null, nothing
     * matches or the query fails, and null when the stored value is SQL NULL. select_field may be
     * any expression, since it is inserted before AS as written.
     */
    public static synchronized String getColumnValue(String table_name, String select_field, String whereClause, SQLiteDatabase DB) {

        String rowId = "";

        try {

            if (DB != null) {

                String query = "SELECT " + select_field + " AS result_value FROM " + table_name + " WHERE " + whereClause;

                Cursor cursor = DB.rawQuery(query, null);

                if (cursor.moveToFirst()) {
                    cursor.getCount();
                    rowId = cursor.getString(0);
                }
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }

            }

        } catch (Exception ex) {
            return "";
        }
        return rowId;

    }

}
