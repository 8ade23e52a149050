/*
 * Keeps client company records in the SQLite table tblCompany, opened through AppDatabase when a
 * ClientDao is built, which also seeds a default row if AppDatabase.alreadyExists finds no active
 * one. Deletes only set status to 'D', and QUERY_GET_ALL and QUERY_GET_ALL_LABEL_VALUE keep only
 * status 'A' rows. Local edits set isSynced to "No" so QUERY_GET_MODIFIED can find them. Reads
 * append AppProperties.getBusinessUnitLocalQuery to the caller's query, run it with
 * AppDatabase.get, and map rows into ClientBean objects. The customer, business unit and dept
 * columns are written and read only when AppProperties.isEnterpriseClient() is true.
 */
package com.valsabex.tst.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valsabex.tst.beans.ClientBean;
import com.valsabex.tst.common.AppProperties;

import java.util.ArrayList;
import java.util.List;

public class ClientDao {
    /**
     * TABLE_NAME is not final, but the query strings below copy its value when the class loads, so
     * reassigning it later leaves them pointing at the old name.
     */
    public static String TABLE_NAME = "tblCompany";

    // Table create statement
    public static final String QUERY_TABLE_CREATE = "create table "
            + TABLE_NAME
            + " ("
            + "id integer primary key autoincrement, "
            + "name text,"
            + "logo BLOB, "
            + "activity_name text, "
            + "work_area text, "
            + "modified_on text, "
            + "isSynced text, "
            + "status text, "
            + "server_id text, "
            + "customer_id text, "
            + "business_unit_id text, "
            + "creatorId text, "
            + "dept_id text" + ");";

    public static final String QUERY_GET_ALL = "SELECT * from " + TABLE_NAME
            + " WHERE status='A'";

    /**
     * The column order id, name matters because cursorToLabelValueBean reads columns by position,
     * not by name.
     */
    public static final String QUERY_GET_ALL_LABEL_VALUE = "SELECT id,name from " + TABLE_NAME
            + " WHERE status='A'";

    /**
     * There is no status filter here, so rows soft-deleted by deleteRecord or deleteDataLazy
     * (status 'D', isSynced 'No') are returned too.
     */
    public static final String QUERY_GET_MODIFIED = "SELECT * from " + TABLE_NAME
            + " WHERE isSynced='No'";

    public static String COLUMN_ID = "id";
    public static String COLUMN_NAME = "name";
    public static String COLUMN_LOGO = "logo";
    public static String COLUMN_ACTIVITY_NAME = "activity_name";
    public static String COLUMN_WORK_AREA = "work_area";
    public static String COLUMN_MODIFIED_ON = "modified_on";
    public static String COLUMN_IS_SYNCED = "isSynced";
    public static String COLUMN_STATUS = "status";

    Context mContext;
    SQLiteDatabase _database;
    private static ClientDao instance = null;

    /**
     * Each construction opens the database and checks for active rows; the seed row gets server_id
     * "-1" through the null serverId and isSynced "Yes", so QUERY_GET_MODIFIED does not return it.
     */
    public ClientDao(Context ctx) {
        mContext = ctx;
        _database = AppDatabase.openDataBase(ctx);
        if (!AppDatabase.alreadyExists(TABLE_NAME, "status='A'")) {
            insertData(null, "ABC Company", "2010-01-01T00:00:00.000Z", "Yes", "-1", "-1", "-1", "-1");
        }
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, which gives -1 when the insert fails; if
     * an exception is thrown instead, the method logs it and returns 0.
     */
    public long insertData(String serverId, String name, String mtime, String synced, String customerId, String businessUnitId, String creatorId, String deptId) {
        long id = 0;

        if ("-1".equals(deptId)) {
            Log.e("IBLOG:", "INSERT: " + name + " :: " + serverId);
        }

        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, name);
        values.put(COLUMN_STATUS, "A");
        values.put(COLUMN_MODIFIED_ON, mtime);
        values.put(COLUMN_IS_SYNCED, synced);
        values.put("server_id", AppProperties.NVL(serverId, "-1"));
        values.put("creatorId", AppProperties.NVL(creatorId, "-1"));

        // For non-enterprise clients these three columns are not put, so the inserted row holds
        // NULL in them.
        if (AppProperties.isEnterpriseClient()) {
            values.put("customer_id", AppProperties.NVL(customerId, "-1"));
            values.put("business_unit_id", AppProperties.NVL(businessUnitId, "-1"));
            values.put("dept_id", AppProperties.NVL(deptId, "-1"));
        }

        try {
            id = _database.insert(TABLE_NAME, null, values);
        } catch (Exception e) {
            Log.e("Error while inserting", e.toString());
        }
        return id;
    }

    /**
     * Returns the number of rows changed. A non-null id matches one row by primary key; otherwise
     * every row whose server_id equals serverId is updated. A null deptId leaves the stored
     * dept_id unchanged.
     */
    public long updateData(String id, String name, String mtime, String synced, String serverId, String deptId) {
        long returnVal = 0;

        if ("-1".equals(deptId)) {
            Log.e("IBLOG:", "UPDATE: " + name + " :: " + serverId);
        }

        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, name);
        values.put(COLUMN_STATUS, "A");
        values.put(COLUMN_MODIFIED_ON, mtime);
        values.put(COLUMN_IS_SYNCED, synced);

        if (!AppProperties.isNull(deptId)) {
            values.put("dept_id", deptId);
        }
        try {
            if (!AppProperties.isNull(id)) {
                returnVal = _database.update(TABLE_NAME, values,
                        COLUMN_ID + "=?", new String[]{id});
            } else {
                returnVal = _database.update(TABLE_NAME, values,
                        "server_id" + "=?", new String[]{serverId});
            }
        } catch (Exception e) {
            Log.e("Error while inserting", e.toString());
        }
        return returnVal;
    }

    /**
     * Changes only the name and marks the row unsynced; modified_on and status keep their stored
     * values.
     */
    public long updateDataLazy(String id, String name) {
        long returnVal = 0;
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, name);
        values.put(COLUMN_IS_SYNCED, "No");
        try {
            returnVal = _database.update(TABLE_NAME, values, COLUMN_ID + "=?",
                    new String[]{id});
        } catch (Exception e) {
            Log.e("Error while inserting", e.toString());
        }
        return returnVal;
    }

    /**
     * Soft delete, the same as deleteRecord. There is no try/catch here, so a database exception
     * reaches the caller, unlike in insertData and updateData.
     */
    public long deleteDataLazy(String id) {
        long count = 0;
        ContentValues values = new ContentValues();
        values.put(COLUMN_STATUS, "D");
        values.put(COLUMN_IS_SYNCED, "No");

        count = _database.update(TABLE_NAME, values, COLUMN_ID + "=?",
                new String[]{id});
        return count;
    }

    /**
     * The appended business-unit fragment must form valid SQL with the caller's query, which for
     * QUERY_GET_ALL extends its WHERE clause. The result is never null: a null cursor or a mapping
     * exception gives an empty list.
     */
    public List<ClientBean> getData(String query) {
        List<ClientBean> data = null;

        query += AppProperties.getBusinessUnitLocalQuery(mContext);
        Cursor cursor = AppDatabase.get(query, mContext);
        try {
            data = cursorToBean(cursor);
        } catch (Exception e) {
            Log.i("Error in getting data ", e.toString());
        }
        if (cursor != null) {
            cursor.close();
        }

        if (data == null) {
            data = new ArrayList<>();
        }

        return data;
    }

    public long deleteRecord(String id) {
        long count = 0;
        ContentValues values = new ContentValues();
        values.put(COLUMN_STATUS, "D");
        values.put(COLUMN_IS_SYNCED, "No");

        count = _database.update(TABLE_NAME, values, COLUMN_ID + "=?",
                new String[]{id});
        return count;
    }

    /**
     * columnName is put directly as a key, so it must be a real column of tblCompany or the update
     * throws, and nothing here catches it. The column is set to NULL and the row marked unsynced.
     */
    public long deleteColumnValue(String columnName, String id) {
        long count = 0;
        ContentValues values = new ContentValues();
        values.putNull(columnName);
        values.put(COLUMN_IS_SYNCED, "No");

        count = _database.update(TABLE_NAME, values, COLUMN_ID + "=?",
                new String[]{id});
        return count;
    }

    /**
     * Same flow as getData, but rows are mapped by position, so the query must return id first and
     * name second, as QUERY_GET_ALL_LABEL_VALUE does.
     */
    public List<ClientBean> getDataLVB(String query) {
        List<ClientBean> data = null;

        query += AppProperties.getBusinessUnitLocalQuery(mContext);
        Cursor cursor = AppDatabase.get(query, mContext);
        try {
            data = cursorToLabelValueBean(cursor);
        } catch (Exception e) {
            Log.i("Error in getting data ", e.toString());
        }
        if (cursor != null) {
            cursor.close();
        }
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    /**
     * Builds each bean from column 1 (name) and then column 0 (id), so a row (7, "ABC Company")
     * becomes new ClientBean("ABC Company", "7").
     */
    private List<ClientBean> cursorToLabelValueBean(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        List<ClientBean> data = new ArrayList<>();
        ClientBean dataObject;
        if (cursor.moveToFirst()) {
            do {
                dataObject = new ClientBean(cursor.getString(1), cursor.getString(0));
                data.add(dataObject);
                dataObject = null;
            } while (cursor.moveToNext());
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return data;
    }

    /**
     * Maps columns by name. If one of the first six columns is missing from the cursor,
     * getColumnIndex gives -1 and the read throws outside the inner try, which getData catches and
     * turns into an empty list.
     */
    public static List<ClientBean> cursorToBean(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        List<ClientBean> list = new ArrayList<>();
        ClientBean object;
        if (cursor.moveToFirst()) {
            do {
                object = new ClientBean();
                object.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
                object.setName(cursor.getString(cursor
                        .getColumnIndex(COLUMN_NAME)));
                object.setActivity_name(cursor.getString(cursor
                        .getColumnIndex(COLUMN_ACTIVITY_NAME)));
                object.setModified_on(cursor.getString(cursor
                        .getColumnIndex(COLUMN_MODIFIED_ON)));
                object.setIsSynced(cursor.getString(cursor
                        .getColumnIndex(COLUMN_IS_SYNCED)));
                object.setStatus(cursor.getString(cursor
                        .getColumnIndex(COLUMN_STATUS)));

                // A failure reading server_id, creatorId or the enterprise columns leaves the rest
                // of those fields unset but still adds the row.
                try {
                    object.setServerId(cursor.getString(cursor.getColumnIndex("server_id")));
                    object.setCreatorId(cursor.getString(cursor.getColumnIndex("creatorId")));

                    if (AppProperties.isEnterpriseClient()) {
                        object.setCustomerId(cursor.getString(cursor.getColumnIndex("customer_id")));
                        object.setBusinessUnitId(cursor.getString(cursor.getColumnIndex("business_unit_id")));
                        object.setGroupId(cursor.getString(cursor.getColumnIndex("dept_id")));
                    }
                } catch (Exception ex) {

                }

                list.add(object);
                object = null;
            } while (cursor.moveToNext());
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

    /**
     * A non-positive id, such as 0, returns "" without querying.
     */
    public String getNameById(int id) {
        if (id <= 0) {
            return "";
        } else {
            return AppDatabase.getColumnValue(TABLE_NAME, "name", "id=" + id, _database);
        }
    }

    /**
     * A null-like name returns "0". Single quotes are doubled, so Joe's becomes 'Joe''s' in the
     * condition. There is no status filter, so a soft-deleted row can match.
     */
    public String getIdByName(String name) {

        String value = "0";

        if (AppProperties.isNull(name)) {
            return value;
        } else {
            value = AppDatabase.getColumnValue(TABLE_NAME, "id", "name='" + name.replace("'", "''") + "'", _database);
        }

        return value;
    }

    /**
     * Same lookup as getIdByName, but returns server_id, with "0" for a null-like name.
     */
    public String getServerIdByName(String name) {

        String value = "0";

        if (AppProperties.isNull(name)) {
            return value;
        } else {
            value = AppDatabase.getColumnValue(TABLE_NAME, "server_id", "name='" + name.replace("'", "''") + "'", _database);
        }

        return value;
    }

    /**
     * Unlike the name lookups, a null-like clientId returns "" rather than "0"; the id is compared
     * as a quoted string.
     */
    public String getServerIdById(String clientId) {

        String value = "";

        if (AppProperties.isNull(clientId)) {
            return value;
        } else {
            value = AppDatabase.getColumnValue(TABLE_NAME, "server_id", "id='" + clientId.replace("'", "''") + "'", _database);
        }

        return value;
    }


    public byte[] getImageById(String id) {
        return null;
    }

}
