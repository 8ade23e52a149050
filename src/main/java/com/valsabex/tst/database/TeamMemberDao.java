/*
 * Stores team members in SQLite and links them to records through two companion tables. The master
 * table holds members, which this code marks with status 'A' on insert and 'D' on soft delete,
 * plus an isSynced flag. The temp table holds self_id/ref_id pairs that stage a selection. The
 * final table holds per-record copies keyed by person_id and jsa_id, with role name and signature
 * image. A typical flow stages pairs with insertTempData, copies them into the final table with
 * insertDataFinal(refId, jsaId), then stores signatures with saveSignatureImage; write methods use
 * the _database handle opened in the constructor, while several readers go through AppDatabase.get
 * and then call AppDatabase.closedatabase.
 */
package com.valsabex.tst.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.valsabex.tst.beans.JSABean;
import com.valsabex.tst.beans.LabelValueBean;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.beans.TeamMemberBean;
import com.valsabex.tst.common.AppProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Each instance opens its database handle once, in the constructor, and keeps it in _database for
 * every insert, update, delete and rawQuery call below.
 */
public class TeamMemberDao {

    /**
     * Master member table. QUERY_GET_ALL filters on status='A', so rows soft-deleted by
     * deleteRecord drop out of normal lists but stay in the table until deleteRecordPerm removes
     * them.
     */
    public static String TABLE_NAME = "tblTeamMember";
    /**
     * Per-record membership table: one row per person_id and jsa_id pair. Every signature read and
     * write below finds its row by matching both values.
     */
    public static String TABLE_NAME_FINAL = "tblTeamMemberFinal";
    /**
     * Staging table of self_id/ref_id pairs. insertDataFinal reads it with ref_id as the selection
     * key, and getTempData resolves self_id back to master rows.
     */
    public static String TABLE_NAME_TEMP = "tblTeamMemberTemp";

    /**
     * sign_time and modified_on are stored as text, so their format is whatever the inserting
     * method writes: current_date, a fixed literal, or a UTC ISODate-wrapped string.
     */
    public static final String QUERY_TABLE_CREATE_FINAL = "create table "
            + TABLE_NAME_FINAL
            + " (id integer primary key autoincrement, person_id integer, jsa_id integer,"
            + " sign_image BLOB, sign_time text, sign_id text, org_name text, role_id integer,"
            + " role_name text, modified_on text, isSynced text, status text);";

    /**
     * server_id links a local row to its server copy; updateDataKC falls back to it when no local
     * id is given, and deleteRecordPerm deletes by it.
     */
    public static final String QUERY_TABLE_CREATE = "create table "
            + TABLE_NAME
            + " (id integer primary key autoincrement, name text, role_id text, modified_on text,"
            + " isSynced text, status text, server_id text, business_unit_id text,"
            + " customer_id text, creatorId text, dept_id text);";

    public static final String QUERY_TABLE_CREATE_TEMP = "create table "
            + TABLE_NAME_TEMP
            + " (id integer primary key autoincrement, self_id integer,"
            + " ref_id integer);";


    /**
     * Passed to getData, which appends the department clause, so this text must remain a query
     * that can take that suffix.
     */
    public static final String QUERY_GET_ALL = "SELECT * from "
            + TABLE_NAME
            + " WHERE status='A'";
    /**
     * Column order matters: cursorToLabelValueBean reads by position, giving column 1 (name) as
     * the first constructor argument and column 0 (id) as the second.
     */
    public static final String QUERY_GET_ALL_LABEL_VALUE = "SELECT id,name from "
            + TABLE_NAME
            + " WHERE status='A'";
    /**
     * No status filter, so soft-deleted rows, which deleteRecord marks isSynced='No', are also
     * returned here.
     */
    public static final String QUERY_GET_MODIFIED = "SELECT * from "
            + TABLE_NAME
            + " WHERE isSynced='No'";
    /**
     * Has no WHERE clause, so callers append " WHERE jsa_id=..." directly to it.
     */
    public static final String QUERY_GET_ALL_FINAL = "SELECT * from "
            + TABLE_NAME_FINAL;

    public static String COLUMN_ID = "id";
    public static String COLUMN_NAME = "name";
    public static String COLUMN_PERSON_ID = "person_id";
    public static String COLUMN_ROLE_ID = "role_id";
    public static String COLUMN_MODIFIED_ON = "modified_on";
    public static String COLUMN_IS_SYNCED = "isSynced";
    public static String COLUMN_STATUS = "status";
    public static String COLUMN_SIGN_ID = "sign_id";
    public static String COLUMN_SERVER_ID = "server_id";


    /**
     * Used for every AppDatabase call and for the user, customer and department lookups in
     * AppProperties.
     */
    Context mContext = null;

    SQLiteDatabase _database;

    public TeamMemberDao(Context context) {
        mContext = context;
        _database = AppDatabase.openDataBase(mContext);
    }
    /**
     * Inserts an active master row with a numeric role id and the caller's isSynced flag. serverId
     * and creator_id go through AppProperties.NVL with "-1" as the second argument.
     */
    public long insertData(String serverId, String name, long role_id, String modified_on,
                           String isSynced, String creator_id, String businessUnitId, String deptId) {
        long id = 0;

        ContentValues initialValues = new ContentValues();
        initialValues.put(COLUMN_NAME, name);
        initialValues.put(COLUMN_ROLE_ID, role_id);
        initialValues.put(COLUMN_STATUS, "A");
        initialValues.put(COLUMN_MODIFIED_ON, modified_on);
        initialValues.put(COLUMN_IS_SYNCED, isSynced);
        initialValues.put(COLUMN_SERVER_ID, AppProperties.NVL(serverId, "-1"));
        initialValues.put("creatorId", AppProperties.NVL(creator_id, "-1"));
        // Enterprise clients also get customer, business unit and department columns; the customer
        // id comes from the signed-in user, not from a parameter.
        if (AppProperties.isEnterpriseClient()) {
            initialValues.put("customer_id", AppProperties.NVL(AppProperties.getUserCustomerId(mContext), "-1"));
            initialValues.put("business_unit_id", AppProperties.NVL(businessUnitId, "-1"));
            initialValues.put("dept_id", AppProperties.NVL(deptId, "-1"));
        }

        // SQLiteDatabase.insert returns the new row id, or -1 when it reports a failure; a thrown
        // exception leaves the result at 0.
        try {
            id = _database.insert(TABLE_NAME, null, initialValues);
        } catch (Exception ex) {
            Log.e("Error while inserting", ex.toString());
        }
        return id;
    }
    /**
     * Same as the overload above but with a textual role id. The creator comes from the current
     * user via AppProperties.getUserId, and no enterprise columns are written.
     */
    public long insertData(String serverId, String name, String modified_on,
                           String role_id, String isSynced) {
        long id = 0;

        ContentValues initialValues = new ContentValues();
        initialValues.put(COLUMN_NAME, name);
        initialValues.put(COLUMN_ROLE_ID, role_id);
        initialValues.put(COLUMN_STATUS, "A");
        initialValues.put(COLUMN_MODIFIED_ON, modified_on);
        initialValues.put(COLUMN_IS_SYNCED, isSynced);
        initialValues.put(COLUMN_SERVER_ID, AppProperties.NVL(serverId, "-1"));
        initialValues.put("creatorId", AppProperties.NVL(AppProperties.getUserId(mContext), "-1"));

        try {
            id = _database.insert(TABLE_NAME, null, initialValues);
        } catch (Exception ex) {
            Log.e("Error while inserting", ex.toString());
        }
        return id;
    }

    /**
     * Insert for a member created on the device: isSynced is forced to "No" so QUERY_GET_MODIFIED
     * picks it up, and server_id is left unset.
     */
    public long insertData(String name, String role_id, String modified_on,
                           String creator_id, String customerId, String businessUnitId, String deptId) {
        long id = 0;

        ContentValues initialValues = new ContentValues();
        initialValues.put(COLUMN_NAME, name);
        initialValues.put(COLUMN_ROLE_ID, role_id);
        initialValues.put(COLUMN_STATUS, "A");
        initialValues.put(COLUMN_MODIFIED_ON, modified_on);
        initialValues.put(COLUMN_IS_SYNCED, "No");
        initialValues.put("creatorId", AppProperties.NVL(creator_id, "-1"));
        if (AppProperties.isEnterpriseClient()) {
            initialValues.put("customer_id", AppProperties.NVL(customerId, "-1"));
            initialValues.put("business_unit_id", AppProperties.NVL(businessUnitId, "-1"));
            initialValues.put("dept_id", AppProperties.NVL(deptId, "-1"));
        }

        try {
            id = _database.insert(TABLE_NAME, null, initialValues);
        } catch (Exception ex) {
            Log.e("Error while inserting", ex.toString());
        }
        return id;
    }

    /**
     * Applies a server-side update, always reactivating the row with status 'A'. dept_id changes
     * only when department_id is not null per AppProperties.isNull, so an empty value keeps the
     * stored department.
     */
    public long updateDataKC(String id, String name, long role_id,
                             String modified_on, String isSynced, String server_id, String department_id) {
        long num = 0;

        ContentValues cv = new ContentValues();
        cv.put(COLUMN_NAME, name);
        cv.put(COLUMN_ROLE_ID, role_id);
        cv.put(COLUMN_STATUS, "A");
        cv.put(COLUMN_MODIFIED_ON, modified_on);
        cv.put(COLUMN_IS_SYNCED, isSynced);
        cv.put(COLUMN_SERVER_ID, server_id);
        if (!AppProperties.isNull(department_id))
            cv.put("dept_id", department_id);

        try {
            // With a local id the row is matched by id; otherwise it is matched by server_id. For
            // example, id=null and server_id="42" updates every row whose server_id is "42". The
            // return value is the number of rows changed.
            if (!AppProperties.isNull(id))
                num = _database.update(TABLE_NAME, cv, COLUMN_ID + "=?",
                        new String[]{id});
            else
                num = _database.update(TABLE_NAME, cv, "server_id=?",
                        new String[]{server_id});
        } catch (Exception ex) {
            Log.e("Error while inserting", ex.toString());
        }
        return num;
    }

    /**
     * Stores signature bytes on the final row for this person and record, and marks it isSynced
     * "Yes". Returns the number of matched rows, which is 0 when no such pair exists.
     */
    public long updateSignatureImage(int personId, long _jsaId, byte[] bArray) {
        long num = 0;

        ContentValues cv = new ContentValues();
        cv.put("sign_image", bArray);
        cv.put(COLUMN_IS_SYNCED, "Yes");

        try {
            num = _database.update(TABLE_NAME_FINAL, cv, "person_id=? AND jsa_id=?",
                    new String[]{String.valueOf(personId),
                            String.valueOf(_jsaId)});
        } catch (Exception ex) {
            Log.e("Error while inserting", ex.toString());
        }
        return num;
    }
    /**
     * Records the server's signature id on the person/record row instead of the image, also
     * marking it as synced.
     */
    public long updateSignatureImage(int personId, long _jsaId, String signId) {
        long num = 0;

        ContentValues cv = new ContentValues();
        cv.put(COLUMN_SIGN_ID, signId);
        cv.put(COLUMN_IS_SYNCED, "Yes");

        try {
            num = _database.update(TABLE_NAME_FINAL, cv, "person_id=? AND jsa_id=?",
                    new String[]{String.valueOf(personId),
                            String.valueOf(_jsaId)});
        } catch (Exception ex) {
            Log.e("Error while inserting", ex.toString());
        }
        return num;
    }


    /**
     * Local edit of name and role; isSynced becomes "No" so the change is queued for upload.
     * Status is not touched, so a soft-deleted row stays deleted.
     */
    public long updateData(String id, String name, String role_id) {
        long num = 0;

        ContentValues cv = new ContentValues();
        cv.put(COLUMN_NAME, name);
        cv.put(COLUMN_ROLE_ID, role_id);
        cv.put(COLUMN_IS_SYNCED, "No");

        try {
            num = _database.update(TABLE_NAME, cv, COLUMN_ID + "=?",
                    new String[]{id});
        } catch (Exception ex) {
            Log.e("Error while inserting", ex.toString());
        }
        return num;

    }

    /**
     * Runs a master-table query with the department clause appended to the end of the given text,
     * maps the rows, and sorts them by name.
     */
    public List<TeamMemberBean> getData(String query) {
        Cursor cursor = AppDatabase.get(query + AppProperties.getDepartmentClause(mContext), mContext);
        List<TeamMemberBean> list = null;
        // cursorToBean throws when a required master column is absent, for example on a
        // final-table query. In that case the same cursor is re-read as final rows;
        // cursorToFinalBean restarts from moveToFirst, and cursorToBean closes the cursor only
        // after a full pass.
        try {
            list = TeamMemberDao.cursorToBean(cursor);
        } catch (Exception ex) {
            Log.i("TeamMemberDao: Trying cursorToFinalBean", ex.toString());
            list = TeamMemberDao.cursorToFinalBean(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        // The database is closed after each read; writes that use _database afterward depend on
        // how AppDatabase manages that handle.
        AppDatabase.closedatabase();
        // A null cursor yields an empty list. Otherwise the list is sorted by StringUtils.compare
        // on names, which orders null names before non-null ones.
        if (list == null) {
            list = new ArrayList<TeamMemberBean>();
        } else
            Collections.sort(list, (o1, o2) -> StringUtils.compare(o1.getName(), o2.getName()));
        return list;
    }

    /**
     * Like getData but with no department clause, no fallback mapping and no sorting; results keep
     * the cursor's row order.
     */
    public List<TeamMemberBean> getFinalData(String query) {
        Cursor cursor = AppDatabase.get(query, mContext);
        List<TeamMemberBean> list = null;
        try {
            list = TeamMemberDao.cursorToFinalBean(cursor);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (cursor != null) {
            cursor.close();
        }
        AppDatabase.closedatabase();
        if (list == null) {
            list = new ArrayList<TeamMemberBean>();
        }
        return list;
    }

    /**
     * Looks up an active member's name by local id. The identifier is concatenated unquoted, so it
     * must be numeric text; the result passes through AppProperties.NVL.
     */
    public String getNameById(String identifier) {
        String name = null;
        String query = "SELECT " + COLUMN_NAME + " FROM " + TABLE_NAME + //
                " WHERE " + COLUMN_ID + "=" + identifier + " AND " + COLUMN_STATUS + "='A'";
        Cursor cursor = AppDatabase.get(query, mContext);

        try {
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Exception ex) {
            Log.i("Error in getting data ", ex.toString());
        }
        if (cursor != null) {
            cursor.close();
        }
        AppDatabase.closedatabase();
        return AppProperties.NVL(name);
    }

    /**
     * Soft-deletes by numeric id. Any exception from deleteRecord is logged and reported as 0
     * rows.
     */
    public long deleteTeamMember(int Id) {
        long num = 0;
        try {
            num = deleteRecord(String.valueOf(Id));
        } catch (Exception e) {
            num = 0;
            Log.e("Error while deleting", e.toString());
        }

        return num;
    }

    /**
     * Soft delete: sets status 'D' and isSynced 'No', so the row leaves QUERY_GET_ALL results but
     * appears in QUERY_GET_MODIFIED for upload. Exceptions are not caught here.
     */
    public long deleteRecord(String dbId) {
        long num = 0;

        ContentValues cv = new ContentValues();
        cv.put(COLUMN_STATUS, "D");
        cv.put(COLUMN_IS_SYNCED, "No");

        num = _database.update(TABLE_NAME, cv, COLUMN_ID + "=?",
                new String[]{dbId});
        return num;
    }

    /**
     * Nulls one column, whose name is used directly as the ContentValues key, and flags the row
     * for sync.
     */
    public long deleteColumnValue(String column, String dbId) {
        long num = 0;

        ContentValues cv = new ContentValues();
        cv.putNull(column);
        cv.put(COLUMN_IS_SYNCED, "No");

        num = _database.update(TABLE_NAME, cv, COLUMN_ID + "=?",
                new String[]{dbId});
        return num;
    }

    /**
     * Maps a query to label/value pairs; a null cursor or a mapping error gives an empty list.
     */
    public List<LabelValueBean> getDataLVB(String query) {
        Cursor cursor = AppDatabase.get(query, mContext);
        List<LabelValueBean> list = null;
        try {
            list = cursorToLabelValueBean(cursor);
        } catch (Exception ex) {
            Log.i("Error in getting data ", ex.toString());
        }
        if (cursor != null) {
            cursor.close();
        }
        AppDatabase.closedatabase();
        if (list == null) {
            list = new ArrayList<LabelValueBean>();
        }
        return list;
    }

    /**
     * Maps master rows by column name. id, name, modified_on, isSynced, status and role_id are
     * required; a missing one makes getColumnIndex return -1, and the read then throws to the
     * caller.
     */
    public static List<TeamMemberBean> cursorToBean(Cursor cursor) {
        if (cursor == null)
            return null;
        List<TeamMemberBean> list = new ArrayList<TeamMemberBean>();
        if (cursor.moveToFirst()) {
            do {
                TeamMemberBean bean = new TeamMemberBean();
                bean.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
                bean.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
                bean.setModified_on(cursor.getString(cursor
                        .getColumnIndex(COLUMN_MODIFIED_ON)));
                bean.setIsSynced(cursor.getString(cursor
                        .getColumnIndex(COLUMN_IS_SYNCED)));
                bean.setStatus(cursor.getString(cursor.getColumnIndex(COLUMN_STATUS)));
                bean.setRole_id(cursor.getInt(cursor.getColumnIndex(COLUMN_ROLE_ID)));
                // Creator, server and enterprise columns are optional: any error here is
                // swallowed, and the bean keeps only the fields set before the failure.
                try {
                    bean.setCreatorId(cursor.getString(cursor.getColumnIndex("creatorId")));
                    bean.setServerId(cursor.getString(cursor.getColumnIndex("server_id")));
                    if (AppProperties.isEnterpriseClient()) {
                        bean.setGroupId(cursor.getString(cursor.getColumnIndex("dept_id")));
                        bean.setBusinessUnitId(cursor.getString(cursor.getColumnIndex("business_unit_id")));
                        bean.setCustomerId(cursor.getString(cursor.getColumnIndex("customer_id")));
                    }
                } catch (Exception e) {
                }
                list.add(bean);
            } while (cursor.moveToNext());
        }
        // Closes the cursor after a complete pass, so callers may close it again safely with their
        // own null checks.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

    /**
     * Reads by position rather than by name, so the query must select id, name, role_id, signature
     * blob, signature date, modified_on, isSynced and status in exactly that order.
     */
    public static List<TeamMemberBean> cursorToTempBean(Cursor cursor) {
        if (cursor == null)
            return null;
        List<TeamMemberBean> list = new ArrayList<TeamMemberBean>();
        if (cursor.moveToFirst()) {
            do {
                TeamMemberBean bean = new TeamMemberBean();
                bean.setId(cursor.getInt(0));
                bean.setName(cursor.getString(1));
                bean.setRole_id(cursor.getInt(2));
                bean.setSignatureImage(cursor.getBlob(3));
                bean.setSignatureDate(cursor.getString(4));
                bean.setModified_on(cursor
                        .getString(5));
                bean.setIsSynced(cursor
                        .getString(6));
                bean.setStatus(cursor
                        .getString(7));

                list.add(bean);
            } while (cursor.moveToNext());
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

    /**
     * Maps final-table rows: the bean id is taken from person_id and the name from org_name, not
     * from the master table's id and name.
     */
    public static List<TeamMemberBean> cursorToFinalBean(Cursor cursor) {
        if (cursor == null)
            return null;
        List<TeamMemberBean> list = new ArrayList<TeamMemberBean>();
        if (cursor.moveToFirst()) {
            do {
                TeamMemberBean bean = new TeamMemberBean();

                bean.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_PERSON_ID)));
                bean.setName(cursor.getString(cursor.getColumnIndex("org_name")));
                try {
                    // Optional columns are read only when present, so narrower SELECT lists still
                    // map. A null blob or sign_time leaves the bean's existing value in place.
                    if (cursor.getColumnIndex("sign_image") != -1) {
                        if (cursor.getBlob(cursor.getColumnIndex("sign_image")) != null)
                            bean.setSignatureImage(cursor.getBlob(cursor.getColumnIndex("sign_image")));
                    }
                    if (cursor.getColumnIndex("sign_time") != -1) {
                        if (cursor.getString(cursor.getColumnIndex("sign_time")) != null)
                            bean.setSignatureDate(cursor.getString(cursor.getColumnIndex("sign_time")));
                    }
                    if (cursor.getColumnIndex(COLUMN_IS_SYNCED) != -1) {
                        bean.setIsSynced(cursor.getString(cursor.getColumnIndex(COLUMN_IS_SYNCED)));
                    }
                    if (cursor.getColumnIndex(COLUMN_STATUS) != -1) {
                        bean.setStatus(cursor.getString(cursor.getColumnIndex(COLUMN_STATUS)));
                    }
                    if (cursor.getColumnIndex(COLUMN_ROLE_ID) != -1) {
                        bean.setRole_id(cursor.getInt(cursor.getColumnIndex(COLUMN_ROLE_ID)));
                    }
                    if (cursor.getColumnIndex("role_name") != -1) {
                        bean.setRoleName(cursor.getString(cursor.getColumnIndex("role_name")));
                    }
                    if (cursor.getColumnIndex(COLUMN_MODIFIED_ON) != -1) {
                        bean.setModified_on(cursor.getString(cursor
                                .getColumnIndex(COLUMN_MODIFIED_ON)));
                    }
                    if (cursor.getColumnIndex(COLUMN_SIGN_ID) != -1) {
                        bean.setSignId(cursor.getString(cursor.getColumnIndex(COLUMN_SIGN_ID)));
                    }
                    // jsa_id and customer_id are read without a presence check. Any exception in
                    // this block is printed, and the bean is still added with the fields set so
                    // far.
                    bean.setJsaId(cursor.getLong(cursor.getColumnIndex("jsa_id")));
                    bean.setCustomerId(cursor.getString(cursor.getColumnIndex("customer_id")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                list.add(bean);
            } while (cursor.moveToNext());
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

    /**
     * Builds one LabelValueBean per row from the first two selected columns.
     */
    private List<LabelValueBean> cursorToLabelValueBean(Cursor cursor) {
        if (cursor == null)
            return null;
        List<LabelValueBean> list = new ArrayList<LabelValueBean>();
        if (cursor.moveToFirst()) {
            do {
                list.add(new LabelValueBean(cursor.getString(1), cursor
                        .getString(0)));
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

    /**
     * Stages one member (self_id) under a selection key (ref_id). Duplicate pairs are not
     * prevented, so the same pair can be staged twice.
     */
    public long insertTempData(int self_id, int ref_id) {
        long id = 0;

        ContentValues initialValues = new ContentValues();
        initialValues.put("self_id", self_id);
        initialValues.put("ref_id", ref_id);

        try {
            id = _database.insert(TABLE_NAME_TEMP, null, initialValues);
        } catch (Exception ex) {
            Log.e("Error while inserting", ex.toString());
        }
        return id;
    }

    /**
     * Clears every staged member under one ref_id and returns the number of rows deleted.
     */
    public long deleteTempRec(int ref_id) {
        return _database.delete(TABLE_NAME_TEMP, "ref_id=?", new String[]{String.valueOf(ref_id)});
    }

    /**
     * Removes a single staged pair, for example when one member is deselected.
     */
    public long deleteTempRec(int self_id, int ref_id) {
        return _database.delete(TABLE_NAME_TEMP, "self_id=? AND ref_id=?", new String[]{String.valueOf(self_id), String.valueOf(ref_id)});
    }

    /**
     * Deletes every staged pair for every ref_id.
     */
    public long clearTempTable() {
        return _database.delete(TABLE_NAME_TEMP, null, null);
    }

    /**
     * Resolves staged self_ids for ref_id to active master rows. Because it goes through getData,
     * the department clause is appended and the result is sorted by name.
     */
    public List<TeamMemberBean> getTempData(int ref_id) {
        String query = "SELECT * from "
                + TABLE_NAME
                + " WHERE id in(SELECT self_id from "
                + TABLE_NAME_TEMP
                + " WHERE ref_id="
                + ref_id
                + ")"
                + " AND status='A'";
        return getData(query);
    }

    /**
     * Id -1 yields "All", any other id at or below 0 yields "" (for example 0 or -5), and positive
     * ids are looked up among active rows.
     */
    public String getNameById(int _id) {
        String name = "";
        if (_id == -1)
            return "All";
        else if (_id <= 0)
            return name;
        name = AppDatabase.getColumnValue(TABLE_NAME, COLUMN_NAME, COLUMN_ID + "=" + _id +
                " AND " + COLUMN_STATUS + "='A'", _database);

        return name;
    }

    /**
     * An empty or null name per AppProperties.isNull gives "0". Single quotes are doubled for the
     * SQL literal, so O'Neil becomes 'O''Neil'; when names repeat, the row chosen is whatever
     * AppDatabase.getColumnValue returns.
     */
    public String getIdByName(String name) {
        if (AppProperties.isNull(name))
            return "0";
        String id = AppDatabase.getColumnValue(TABLE_NAME, COLUMN_ID, COLUMN_NAME + "='" +
                name.replace("'", "''") + "'", _database);
        return id;
    }

    /**
     * Members attached to one record. The query form depends on entity: "S" or "C" read final
     * rows, and any other value reads master rows.
     */
    public List<TeamMemberBean> getFinalData(long actionId, String entity) {
        List<TeamMemberBean> tempList = new ArrayList<TeamMemberBean>();
        String query;
        // For "S" and "C", the rows come from the final table, carrying the copied org_name, role
        // and signature fields. Only status='A' rows are included.
        if ("S".equals(entity) || "C".equals(entity)) {
            query = TeamMemberDao.QUERY_GET_ALL_FINAL
                    + " WHERE jsa_id=" + actionId + " AND status='A'";
            tempList = getFinalData(query);
        } else {
            // Otherwise it returns current active master rows whose id appears as person_id on the
            // record, so later name or role edits in the master table show through.
            query = "SELECT * from "
                    + TABLE_NAME
                    + " WHERE id in(SELECT person_id from "
                    + TABLE_NAME_FINAL
                    + " WHERE jsa_id=" + actionId + ")"
                    + " AND status='A'";
            tempList = getData(query);
        }
        return tempList;
    }

    /**
     * Same as the single-record form but across several records, with GROUP BY so each person
     * appears at most once.
     */
    public List<TeamMemberBean> getFinalData(String entity, List<JSABean> finalJSAList) {
        List<TeamMemberBean> tempList = new ArrayList<TeamMemberBean>();
        String query;
        // Builds a parenthesized id list from local ids. For ids 3 and 7 the loop gives "(3,7,",
        // the trailing character is cut to "(3,7", and ")" is appended to make "(3,7)".
        String inClause = "(";
        for (JSABean bean : finalJSAList) {
            inClause += bean.getLocalId() + ",";
        }
        inClause = inClause.substring(0, inClause.length() - 1);
        inClause += ")";
        // In the "S"/"C" branch, GROUP BY person_id keeps one final row per person. SQLite picks
        // which jsa's columns that row carries.
        if ("S".equals(entity) || "C".equals(entity)) {
            query = TeamMemberDao.QUERY_GET_ALL_FINAL
                    + " WHERE jsa_id IN " + inClause + " AND status='A' GROUP BY person_id";
            tempList = getFinalData(query);
        } else {
            // In this branch the department clause added by getData lands after GROUP BY id,
            // because it is appended to the end of the query text.
            query = "SELECT * from "
                    + TABLE_NAME
                    + " WHERE id in(SELECT person_id from "
                    + TABLE_NAME_FINAL
                    + " WHERE jsa_id IN " + inClause + ")"
                    + " AND status='A' GROUP BY id";
            tempList = getData(query);
        }
        return tempList;
    }

    /**
     * Loads every final row for one record regardless of status, for editing.
     */
    public List<TeamMemberBean> getFinalDataToEdit(int finalListId) {
        return getFinalData(TeamMemberDao.QUERY_GET_ALL_FINAL
                + " WHERE jsa_id=" + finalListId);
    }

    /**
     * Hard-deletes every final row for the record. It returns 1 whether or not runQuery succeeded.
     */
    public long clearDataFinal(long jsa_Id) {
        try {
            String removeFinalQuery = "DELETE FROM " + TeamMemberDao.TABLE_NAME_FINAL + " " +
                    "WHERE jsa_id=" + jsa_Id + "";
            boolean flag = runQuery(removeFinalQuery);
            System.out.println(flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * Copies all members staged under refId into the final table for jsa_Id in one INSERT ...
     * SELECT. Each staged self_id becomes person_id.
     */
    public long insertDataFinal(int refId, long jsa_Id) {
        try {

            String query = "INSERT INTO " + TeamMemberDao.TABLE_NAME_FINAL + "" +
                    " (person_id, jsa_id,org_name,role_id,role_name,status,modified_on,isSynced) ";
            // The member name is copied into org_name at this moment, so later renames in the
            // master table do not change existing final rows.
            query += "SELECT self_id," + jsa_Id + "" +
                    ",(select " + COLUMN_NAME + " from " + TABLE_NAME + " where " + COLUMN_ID + "=ct.self_id) name";
            // The role id and role name come from tblJobRole, looked up through the member's
            // master role_id. If there is no matching role, both are NULL.
            query += " " +
                    ",(SELECT " + COLUMN_ID + " from tblJobRole where " + COLUMN_ID + " = " +
                    "(SELECT " + COLUMN_ROLE_ID + " from " + TABLE_NAME + " where " + COLUMN_ID + "=ct.self_id)) ";
            query += " " +
                    ",(SELECT " + COLUMN_NAME + " from tblJobRole where " + COLUMN_ID + " = " +
                    "(SELECT " + COLUMN_ROLE_ID + " from " + TABLE_NAME + " where " + COLUMN_ID + "=ct.self_id)) ";
            // New rows are active, unsynced, and stamped with SQLite current_date. The method
            // returns 1 regardless of the runQuery outcome.
            query += " " +
                    ",'A',current_date,'No' " +
                    "FROM " + TABLE_NAME_TEMP + " ct WHERE ref_id=" + refId + "";

            boolean flag = runQuery(query);
            System.out.println(flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * Same copy as above, restricted to one staged member by self_id.
     */
    public long insertDataFinal(int refId, long jsa_Id, int selfId) {
        try {

            String query = "INSERT INTO " + TeamMemberDao.TABLE_NAME_FINAL + "" +
                    " (person_id, jsa_id,org_name,role_id,role_name,status,modified_on,isSynced) ";
            query += "SELECT self_id," + jsa_Id + "" +
                    ",(select " + COLUMN_NAME + " from " + TABLE_NAME + " where " + COLUMN_ID + "=ct.self_id) name";
            query += " " +
                    ",(SELECT " + COLUMN_ID + " from tblJobRole where " + COLUMN_ID + " = " +
                    "(SELECT " + COLUMN_ROLE_ID + " from " + TABLE_NAME + " where " + COLUMN_ID + "=ct.self_id)) ";
            query += " " +
                    ",(SELECT " + COLUMN_NAME + " from tblJobRole where " + COLUMN_ID + " = " +
                    "(SELECT " + COLUMN_ROLE_ID + " from " + TABLE_NAME + " where " + COLUMN_ID + "=ct.self_id)) ";
            query += " " +
                    ",'A',current_date,'No' " +
                    "FROM " + TABLE_NAME_TEMP + " ct WHERE ref_id=" + refId + " AND self_id=" + selfId + "";

            boolean flag = runQuery(query);
            System.out.println(flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * Copies staged members under _from into record _to. Then, if the person already has a
     * non-empty signature on record _from, it moves that signed row to _to by rewriting its
     * jsa_id.
     */
    public long transferSavedSignature(int _from, int _to, int personId) {
        long id = -1;
        boolean flagBlob = false;

        // do FINAL insert
        id = insertDataFinal(_from, _to);

        // check for signature
        try {
            // The INSERT's return value is overwritten below: the result is the number of moved
            // rows when a signature exists, or -1 when none does or the lookup failed.
            String queryString = "SELECT sign_image,sign_time FROM " + TABLE_NAME_FINAL + " " +
                    "WHERE " + COLUMN_PERSON_ID + "=" + personId
                    + " AND jsa_id=" + _from;
            Cursor cursor2 = _database.rawQuery(queryString, null);
            String createdDate = "";
            byte[] bArray = null;
            if (cursor2.moveToFirst()) {
                bArray = cursor2.getBlob(0);
                createdDate = cursor2.getString(1);
            }

            flagBlob = ((bArray != null) && (bArray.length > 0));

            // Closing cursor2

            if (cursor2 != null)
                if (!cursor2.isClosed()) {
                    cursor2.close();
                }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only a row with a non-empty blob is moved. A person with no signature keeps just the
        // freshly inserted unsigned row, if one was staged.
        if (flagBlob) {
            ContentValues cv = new ContentValues();
            cv.put("jsa_id", _to);

            id = _database.update(TABLE_NAME_FINAL, cv, COLUMN_PERSON_ID + "=? AND jsa_id=?",
                    new String[]{String.valueOf(personId), String.valueOf(_from)});
        } else
            id = -1;

        return id;
    }

    /**
     * Inserts a complete final row, signature included, as unsynced. modified_on is a fixed
     * literal rather than the current time.
     */
    public long insertDataMigrated(String person_id, long jsa_Id, String org_name, String role_id, String role_name, byte[] signImage, String sign_time) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(COLUMN_PERSON_ID, person_id);
        initialValues.put("jsa_id", jsa_Id);
        initialValues.put("org_name", org_name);
        initialValues.put(COLUMN_ROLE_ID, role_id);
        initialValues.put("role_name", role_name);
        initialValues.put("sign_image", signImage);
        initialValues.put("sign_time", sign_time);
        initialValues.put(COLUMN_STATUS, "A");
        initialValues.put(COLUMN_MODIFIED_ON, "2010-01-01T00:00:00.000Z");
        initialValues.put(COLUMN_IS_SYNCED, "No");
        long id = 0;

        try {
            id = _database.insert(TABLE_NAME_FINAL, null, initialValues);
        } catch (Exception ex) {
            Log.e("Error while inserting", ex.toString());
        }
        return id;
    }

    /**
     * Final-row insert without signature fields, also with the fixed modified_on literal and
     * isSynced "No".
     */
    public long insertDataFinal(String person_id, long jsa_Id, String org_name, String role_id, String role_name) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(COLUMN_PERSON_ID, person_id);
        initialValues.put("jsa_id", jsa_Id);
        initialValues.put("org_name", org_name);
        initialValues.put(COLUMN_ROLE_ID, role_id);
        initialValues.put("role_name", role_name);
        initialValues.put(COLUMN_STATUS, "A");
        initialValues.put(COLUMN_MODIFIED_ON, "2010-01-01T00:00:00.000Z");
        initialValues.put(COLUMN_IS_SYNCED, "No");
        long id = 0;

        try {
            id = _database.insert(TABLE_NAME_FINAL, null, initialValues);
        } catch (Exception ex) {
            Log.e("Error while inserting", ex.toString());
        }
        return id;
    }

    /**
     * Final-row insert with an optional signature and a caller-chosen sync flag.
     */
    public long insertDataFinal(String person_id, long jsa_Id, String org_name, String role_id, String role_name, String isSynced, byte[] bArray) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(COLUMN_PERSON_ID, person_id);
        initialValues.put("jsa_id", jsa_Id);
        initialValues.put("org_name", org_name);
        initialValues.put(COLUMN_ROLE_ID, role_id);
        initialValues.put("role_name", role_name);
        initialValues.put(COLUMN_STATUS, "A");
        initialValues.put("sign_image", bArray);
        // The Joda pattern quotes literal text around a UTC yyyy-MM-dd'T'HH:mm:ss.SSS'Z'
        // timestamp, so the stored string wraps the time in ISODate("...").
        initialValues.put(COLUMN_MODIFIED_ON, new DateTime(DateTimeZone.UTC)
                .toString("'ISODate(\"'yyyy-MM-dd'T'HH:mm:ss.SSS'Z\")'"));
        initialValues.put(COLUMN_IS_SYNCED, isSynced);
        long id = 0;

        try {
            id = _database.insert(TABLE_NAME_FINAL, null, initialValues);
        } catch (Exception ex) {
            Log.e("Error while inserting", ex.toString());
        }
        return id;
    }

    /**
     * Runs raw SQL and reports success as a boolean instead of throwing. The synchronized lock is
     * held only on this DAO instance.
     */
    public synchronized boolean runQuery(String query) {
        try {
            _database.execSQL(query);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Captures a signature on the device: stores the bytes and the current UTC time in the same
     * ISODate-wrapped format, and sets isSynced "No" so the row is queued for upload.
     */
    public long saveSignatureImage(int personId, long _jsaId, byte[] bArray) {
        long num = 0;

        ContentValues cv = new ContentValues();
        cv.put(COLUMN_IS_SYNCED, "No");
        cv.put("sign_image", bArray);
        cv.put("sign_time", new DateTime(DateTimeZone.UTC)
                .toString("'ISODate(\"'yyyy-MM-dd'T'HH:mm:ss.SSS'Z\")'"));

        try {
            num = _database.update(TABLE_NAME_FINAL, cv, "person_id=? AND jsa_id=?",
                    new String[]{String.valueOf(personId),
                            String.valueOf(_jsaId)});
        } catch (Exception ex) {
            Log.e("Error while inserting", ex.toString());
        }
        return num;
    }

    /**
     * Fills the bean's signature image and date from the final row for (bean local id, _from), but
     * only when the stored blob is non-empty. It returns whether that happened.
     */
    public boolean checkSignature(TeamMemberBean bean, long _from) {

        // check for signature
        boolean flagBlob = false;
        Cursor cursor2 = null;
        try {
            // Uses getLocalId, not getId, as the person_id to match.
            String queryString = "SELECT sign_image,sign_time FROM " + TABLE_NAME_FINAL + " " +
                    "WHERE " + COLUMN_PERSON_ID + "=" + bean.getLocalId()
                    + " AND jsa_id=" + _from;
            cursor2 = _database.rawQuery(queryString, null);
            String createdDate = "";
            byte[] bArray = null;
            if (cursor2.moveToFirst()) {
                bArray = cursor2.getBlob(0);
                createdDate = cursor2.getString(1);
            }

            flagBlob = ((bArray != null) && (bArray.length > 0));
            // If there is no row or the blob is empty, the bean is left unchanged and false is
            // returned.
            if (flagBlob) {
                bean.setSignatureImage(bArray);
                bean.setSignatureDate(createdDate);
            }
            // Closing cursor2

            if (cursor2 != null)
                if (!cursor2.isClosed()) {
                    cursor2.close();
                }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return flagBlob;
    }

    /**
     * Loads a stored signature as a Bitmap. Only "jsa" uses personId; every other known entity
     * finds its row by _recordId alone in that form's own table.
     */
    public Bitmap getSignatureImage(int personId, int _recordId, String entity) {
        String q = "";

        int eType;
        // Maps the entity string to a small code used by the query switch below. Any unlisted
        // string gives -1 and an empty query text.
        switch (entity) {
            case "jsa":
                eType = 0;
                break;
            case "stop":
                eType = 1;
                break;
            case "near":
                eType = 2;
                break;
            case "safety":
                eType = 3;
                break;
            case "incident":
                eType = 4;
                break;
            case "review":
                eType = 5;
                break;
            default:
                eType = -1;
                break;
        }

        switch (eType) {
            case 0:
                q = "SELECT sign_image FROM " + TABLE_NAME_FINAL + " "
                        + "WHERE " + COLUMN_PERSON_ID + "=" + personId
                        + " AND jsa_id=" + _recordId;
                break;
            case 1:
                q = "SELECT sign_image FROM " + StopTheJobDao.TABLE_NAME
                        + " WHERE id=" + _recordId;
                break;
            case 2:
                q = "SELECT sign_image FROM " + NearMissDao.TABLE_NAME
                        + " WHERE id=" + _recordId;
                break;
            case 3:
                q = "SELECT sign_image FROM " + SafetyObservationDao.TABLE_NAME
                        + " WHERE id=" + _recordId;
                break;
            case 4:
                q = "SELECT sign_image FROM " + IncidentReportDao.TABLE_NAME
                        + " WHERE id=" + _recordId;
                break;
            case 5:
                q = "SELECT sign_image FROM " + AfterActionReviewDao.TABLE_NAME
                        + " WHERE id=" + _recordId;
                break;
            default:
                q = "";
                break;
        }

        Bitmap sImage = null;
        try {
            // Any exception, including from the query or from decoding, is printed and results in
            // null. An absent row or a null blob also gives null.
            Cursor cursor = _database.rawQuery(q, null);
            byte[] bArray = null;
            if (cursor.moveToFirst()) {
                bArray = cursor.getBlob(0);
            }

            if (cursor != null)
                if (!cursor.isClosed()) {
                    cursor.close();
                }

            // BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image,
            // so callers must handle null even when a row exists.
            if (bArray != null) {
                sImage = BitmapFactory.decodeByteArray(bArray, 0, bArray.length);
            }

        } catch (Exception e) {
            e.printStackTrace();
            sImage = null;
        }

        return sImage;
    }

    /**
     * Raw signature bytes for one person on one record, from the final table. Returns null when no
     * row matches or the query fails.
     */
    public byte[] getSignatureBytes(int personId, long _recordId) {
        String q = "";

        q = "SELECT sign_image FROM " + TABLE_NAME_FINAL + " "
                + "WHERE " + COLUMN_PERSON_ID + "=" + personId
                + " AND jsa_id=" + _recordId;

        byte[] bArray = null;
        try {
            Cursor cursor = _database.rawQuery(q, null);
            if (cursor.moveToFirst()) {
                bArray = cursor.getBlob(0);
            }

            if (cursor != null)
                if (!cursor.isClosed()) {
                    cursor.close();
                }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return bArray;
    }

    /**
     * Raw signature bytes stored on a safety form's own row, chosen by form type. Enum values not
     * listed leave the query empty.
     */
    public byte[] getSignatureBytes(int _recordId, SafetyFormBean.Type type) {
        String q = "";

        switch (type) {
            case STOP_THE_JOB:
                q = "SELECT sign_image FROM " + StopTheJobDao.TABLE_NAME
                        + " WHERE id=" + _recordId;
                break;
            case NEAR_MISS:
                q = "SELECT sign_image FROM " + NearMissDao.TABLE_NAME
                        + " WHERE id=" + _recordId;
                break;
            case SAFETY_OBSERVATION:
                q = "SELECT sign_image FROM " + SafetyObservationDao.TABLE_NAME
                        + " WHERE id=" + _recordId;
                break;
            case INCIDENT_REPORT:
                q = "SELECT sign_image FROM " + IncidentReportDao.TABLE_NAME
                        + " WHERE id=" + _recordId;
                break;
            case AFTER_ACTION_REVIEW:
                q = "SELECT sign_image FROM " + AfterActionReviewDao.TABLE_NAME
                        + " WHERE id=" + _recordId;
                break;
            default:
                q = "";
                break;
        }

        byte[] bArray = null;
        try {
            Cursor cursor = _database.rawQuery(q, null);
            if (cursor.moveToFirst()) {
                bArray = cursor.getBlob(0);
            }
            if (cursor != null)
                if (!cursor.isClosed()) {
                    cursor.close();
                }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return bArray;
    }

    /**
     * Same lookup as getIdByName, but returns server_id; a blank name gives "0".
     */
    public String getServerIdByName(String name) {
        if (AppProperties.isNull(name))
            return "0";
        String id = AppDatabase.getColumnValue(TABLE_NAME, COLUMN_SERVER_ID, COLUMN_NAME + "='" +
                name.replace("'", "''") + "'", _database);
        return id;
    }

    /**
     * A blank identifier gives "". The identifier is concatenated unquoted, so it must be numeric
     * text.
     */
    public String getServerIdById(String identifier) {
        String id = "";
        if (AppProperties.isNull(identifier))
            return id;
        id = AppDatabase.getColumnValue(TABLE_NAME, COLUMN_SERVER_ID, COLUMN_ID + "=" +
                identifier, _database);
        return id;
    }

    /**
     * Fetches one master row by local id with no status filter, so soft-deleted rows are returned
     * as well. AppDatabase.closedatabase is not called here.
     */
    public TeamMemberBean getDataById(long _id) {
        TeamMemberBean bean = null;

        String query = "SELECT * from "
                + TABLE_NAME
                + " WHERE id=" + _id;

        Cursor cursor = AppDatabase.get(query, mContext);
        List<TeamMemberBean> list = null;
        try {
            list = TeamMemberDao.cursorToBean(cursor);

        } catch (Exception ex) {
            Log.i("Error in getting data ", ex.toString());
        }
        if (cursor != null) {
            cursor.close();
        }

        // Returns the first mapped row, or null when nothing matched or mapping threw.
        if ((list != null) && (list.size() >= 1)) {
            bean = list.get(0);
        }

        return bean;
    }

    /**
     * Exact-name lookup with no status filter. The first matching row is returned, or null when
     * there is none.
     */
    public TeamMemberBean getDataByName(String name) {
        TeamMemberBean bean = null;

        String name2 = name;
        // Doubles each single quote so the name stays inside the SQL literal; a plain name is used
        // unchanged.
        if (name.contains("'")) {
            name2 = name.replaceAll("'", "''");
        }

        String query = "SELECT * from "
                + TABLE_NAME
                + " WHERE name='" + name2 + "'";

        Cursor cursor = AppDatabase.get(query, mContext);
        List<TeamMemberBean> list = null;
        try {
            list = TeamMemberDao.cursorToBean(cursor);
        } catch (Exception ex) {
            Log.i("Error in getting data ", ex.toString());
        }
        if (cursor != null) {
            cursor.close();
        }

        if ((list != null) && (list.size() >= 1)) {
            bean = list.get(0);
        }

        return bean;
    }

    /**
     * Permanently deletes master rows by server_id. Rows with no server_id are not matched by this
     * call.
     */
    public long deleteRecordPerm(String serverId) {
        long num = 0;
        try {
            num = _database.delete(TABLE_NAME, COLUMN_SERVER_ID + "=?",
                    new String[]{serverId});
        } catch (IllegalStateException ex2) {
            // reopen the database and retry once
            AppDatabase.closedatabase();
            _database = AppDatabase.openDataBase(mContext);
            // The retry runs outside any try, so a second IllegalStateException propagates to the
            // caller. A successful retry leaves _database pointing at the reopened handle.
            num = _database.delete(TABLE_NAME, COLUMN_SERVER_ID + "=?",
                    new String[]{serverId});
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return num;
    }

    /**
     * Inserts a final row that came from the server, so it starts as synced ("Yes"). modified_on
     * and the signature fields are left unset.
     */
    public long insertDataKC(int person_id, long jsa_Id, String org_name, String role_id, String role_name) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(COLUMN_PERSON_ID, person_id);
        initialValues.put("jsa_id", jsa_Id);
        initialValues.put("org_name", org_name);
        initialValues.put(COLUMN_ROLE_ID, role_id);
        initialValues.put("role_name", role_name);
        initialValues.put(COLUMN_STATUS, "A");
        initialValues.put(COLUMN_IS_SYNCED, "Yes");
        long id = 0;

        try {
            id = _database.insert(TABLE_NAME_FINAL, null, initialValues);
        } catch (Exception ex) {
            Log.e("Error while inserting", ex.toString());
        }
        return id;
    }

    /**
     * Writes server-provided signature data onto an existing final row and marks it synced. Both
     * keys are passed as text, and 0 is returned when no row has that pair.
     */
    public long saveSignatureKC(String person_id, String jsa_Id, byte[] bArray, String signId, String date) {
        long num = 0;
        ContentValues cv = new ContentValues();
        cv.put("sign_time", date);
        cv.put(COLUMN_SIGN_ID, signId);
        cv.put("sign_image", bArray);
        cv.put(COLUMN_IS_SYNCED, "Yes");

        try {
            num = _database.update(TABLE_NAME_FINAL, cv, "person_id=? AND jsa_id=?",
                    new String[]{person_id, jsa_Id});
        } catch (Exception ex) {
            Log.e("Error while inserting", ex.toString());
        }
        return num;
    }

    /**
     * Returns the local id of the first row with this exact name, or 0 when there is no match or
     * an error occurs. Status is not checked.
     */
    public int getLocalIdByName(String name) {
        // Single quotes are doubled for the literal; a null name is concatenated into the query as
        // the text null.
        String safeName = name == null ? null : name.replace("'", "''");
        String query = "SELECT " + COLUMN_ID + " FROM " + TABLE_NAME + " " +
                "WHERE " + COLUMN_NAME + "=\'" + safeName + "\' ";
        Cursor cursor = AppDatabase.get(query, mContext);
        int localId = 0;
        try {
            if (cursor.moveToFirst()) {
                localId = cursor.getInt(0);
            }
        } catch (Exception ex) {
            Log.i("Error in getting data ", ex.toString());
        } finally {
            // Closes both cursor and database even after a failure. Errors while closing are
            // ignored so the id found so far is still returned.
            try {
                if (cursor != null) {
                    cursor.close();
                }
                AppDatabase.closedatabase();
            } catch (Exception e) {
            }
        }
        return localId;
    }

}
