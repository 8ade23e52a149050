/*
 * Gives the app one data-access object over its SQLite database. Most methods hand the work to
 * static helpers on AppDatabase while holding this instance's lock. The rest run raw SQL,
 * ContentValues updates and inserts against the handle opened in the constructor. Creating an
 * instance opens the database and, if the categories table is empty, seeds default categories
 * whose name depends on the client type. The sync updates find a row by its local id and mark it
 * synced with server ids. The cursor helpers turn query results into CommonBean or LabelValueBean
 * lists and close the cursor they read.
 */
package com.valsabex.tst.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valsabex.tst.beans.CommonBean;
import com.valsabex.tst.beans.LabelValueBean;
import com.valsabex.tst.common.AppProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * Synchronized instance methods lock on the object itself, so two CommonDao instances do not block
 * each other. Static synchronized methods lock on the class instead.
 */
public class CommonDao {

    public static final String TABLE_NAME_CATEGORIES = "tblTemplateCategories";

    /**
     * id is the local autoincrement key and server_id is stored as text. insertFormData reads
     * template_item from this table by server_id.
     */
    public static final String QUERY_CREATE_TABLE_CATEGORIES = "create table "
            + TABLE_NAME_CATEGORIES
            + " ("
            + "id integer primary key autoincrement, "
            + "name text, "
            + "customer_id text, "
            + "default_category_id text, "
            + "server_id text, "
            + "template_item text" + ");";

    /**
     * The always-true 1=1 lets callers append further conditions that begin with AND.
     */
    public static final String QUERY_GET_ALL_CATEGORIES = "SELECT * from " + TABLE_NAME_CATEGORIES
            + " WHERE 1=1";


    Context mContext;
    /**
     * Set once from AppDatabase.openDataBase in the constructor. clearTable, checkRecExists,
     * runQuery, the column lookups and every update and insert here write through this handle.
     */
    SQLiteDatabase _database;

    public CommonDao(Context ctx) {
        mContext = ctx;
        // The handle must be open before the seeding below, because insertCategoryData writes
        // through _database.
        _database = AppDatabase.openDataBase(ctx);

        // Insert default categories
        if (!AppDatabase.alreadyExists(TABLE_NAME_CATEGORIES, "1=1")) {
            // Seeding happens only when the table has no rows at all, so later instances add
            // nothing. The five template items hazards, safety-controls, consequences, job-steps
            // and key-tasks each get a row with server id 0 and default category -1. Enterprise
            // clients get the name Other and small-business clients get All. Any other client type
            // gets no rows.
            if (AppProperties.isEnterpriseClient()) {
                insertCategoryData("0", "Other", "hazards", "-1");
                insertCategoryData("0", "Other", "safety-controls", "-1");
                insertCategoryData("0", "Other", "consequences", "-1");
                insertCategoryData("0", "Other", "job-steps", "-1");
                insertCategoryData("0", "Other", "key-tasks", "-1");
            } else if (AppProperties.isSmallBusinessClient()) {
                insertCategoryData("0", "All", "hazards", "-1");
                insertCategoryData("0", "All", "safety-controls", "-1");
                insertCategoryData("0", "All", "consequences", "-1");
                insertCategoryData("0", "All", "job-steps", "-1");
                insertCategoryData("0", "All", "key-tasks", "-1");
            }
        }
    }

    public void forceCloseDatabase() {
        // Any exception thrown while closing is caught and discarded.
        try {
            AppDatabase.forceCloseDatabase();
        } catch (Exception ex) {
        }
    }

    public void openDatabase(Context ctx) {
        // The handle returned here is not stored, so methods that use _database keep the handle
        // from construction.
        try {
            AppDatabase.openDataBase(ctx);
        } catch (Exception ex) {
        }
    }

    public synchronized void deleteData(String tablename, String whereClause) {
        AppDatabase.deletedData(tablename, whereClause);
    }

    public synchronized long deleteDataLazy(String tablename, String whereClause) {
        return AppDatabase.deleteDataLazy(tablename, whereClause);
    }

    public long clearTable(String tablename, long formId) {
        // Deletes every row whose form_id equals formId and returns the count from
        // SQLiteDatabase.delete. The table must have a form_id column.
        return _database.delete(tablename, "form_id=" + formId, null);
    }

    public synchronized void truncateTable(String tablename) {
        AppDatabase.truncateTable(tablename);
    }

    public synchronized void truncateAll() {
        AppDatabase.truncateAll();
    }

    public synchronized boolean isSyncedTable(String tableName) {
        return AppDatabase.isSyncedTable(tableName);
    }

    public synchronized String getMaxId(String tableName) {
        return AppDatabase.getMaxId(tableName);
    }

    public synchronized String getLastSyncDate(String tableName) {
        return AppDatabase.getLastSyncDate(tableName);
    }

    public synchronized boolean alreadyExists(String tableName, String whereClause) {
        return AppDatabase.alreadyExists(tableName, whereClause);
    }

    public synchronized void updateTableField(String tableName, String column,
                                              String value, String whereClause) {
        AppDatabase.updateTableField(tableName, column, value, whereClause);
    }

    public synchronized void updateSignatureByteArray(String tableName, int id, byte[] image) {
        AppDatabase.updateSignatureImage(tableName, id, image);
    }

    public synchronized void updateTableFieldNoSync(String tableName, String column,
                                                    String value, String whereClause) {
        AppDatabase.updateTableFieldNoSync(tableName, column, value, whereClause);
    }

    public synchronized void updateTableFieldSync(String tableName, String column,
                                                  String value, String whereClause) {
        AppDatabase.updateTableFieldSync(tableName, column, value, whereClause);
    }

    public synchronized long getLastInsertedId(String tableName) {
        return AppDatabase.getLastInsertedId(tableName);
    }

    public synchronized boolean checkRecExists(String tableName, String whereClause) {
        boolean hasObject = false;
        try {
            // whereClause is pasted into the statement unchanged, so callers must pass valid SQL
            // with any literals already quoted.
            String selectQuery = "SELECT COUNT(*) AS num_rows FROM " + tableName
                    + " WHERE " + whereClause;
            Cursor cursor = _database.rawQuery(selectQuery, null);
            // rowCount stays -1 when the cursor has no first row, and that case is treated like a
            // count of 0. For example, a count of 3 returns true, while 0 or -1 returns false. An
            // exception, such as an unknown table, also leaves the result false.
            int rowCount = -1;
            if (cursor.moveToFirst() == true) {
                rowCount = cursor.getInt(0);
            }
            cursor.close();

            if (rowCount <= 0) {
                hasObject = false;
            } else {
                hasObject = true;
            }
        } catch (Exception ex) {

        }

        return hasObject;
    }

    public synchronized boolean runQuery(String sql) {
        boolean result = true;

        try {
            // execSQL runs one statement that returns no rows. A throw is printed and reported as
            // false rather than passed to the caller.
            _database.execSQL(sql);
        } catch (Exception ex) {
            ex.printStackTrace();
            result = false;
        }
        return result;
    }

    public synchronized String getEarliestRecordTimestamp(String tableName) {
        String value = "";

        // The column is the aggregate MIN(date), so the table needs a date column and the whole
        // table is scanned. The result is whatever getColumnValue returns for that expression.
        String colName = "MIN(" + "date" + ")";
        String whereClause = "1=1";

        value = getColumnValue(tableName, colName, whereClause);

        return value;
    }

    public synchronized String getLastModifiedTimestamp(String tableName) {
        String value = "";

        // MAX(modified_on) over all rows, which gives the newest modification time if the column's
        // text sorts in time order.
        String colName = "MAX(" + "modified_on" + ")";
        String whereClause = "1=1";

        value = getColumnValue(tableName, colName, whereClause);

        return value;
    }

    public synchronized String getLMTByOwnerKey(String tableName, String ownerKey) {
        String value = "";

        String colName = "MAX(" + "modified_on" + ")";
        // Single quotes are doubled so the key stays inside the SQL literal; for example a'b
        // becomes 'a''b'. String.valueOf turns a null key into the text null.
        String whereClause = "ownerKey='" + String.valueOf(ownerKey).replace("'", "''") + "'";

        value = getColumnValue(tableName, colName, whereClause);

        return value;
    }

    /**
     * Same as the one-argument version, but with a caller-supplied condition that is inserted into
     * the query unchanged.
     */
    public synchronized String getLastModifiedTimestamp(String tableName, String whereClause) {
        String value = "";

        String colName = "MAX(" + "modified_on" + ")";

        value = getColumnValue(tableName, colName, whereClause);

        return value;
    }


    public synchronized String getColumnValue(String tableName, String colName, String whereClause) {
        // Passes this object's handle so the lookup runs on the same connection as the other
        // methods here.
        return AppDatabase.getColumnValue(tableName, colName, whereClause, _database);
    }

    public synchronized int getColumnValueInt(String tableName, String colName, String whereClause) {
        String value = AppDatabase.getColumnValue(tableName, colName, whereClause, _database);
        // The text result is converted by AppProperties.getInteger, with 0 passed as its second
        // argument.
        return AppProperties.getInteger(value, 0);
    }

    /**
     * Reads columns 0 to 14 of each row by position into field1 through field15, so the query's
     * column order decides the mapping and it must return at least 15 columns. A null cursor
     * returns null, an empty cursor returns an empty list, and the cursor is closed before
     * returning.
     */
    public synchronized static List<CommonBean> cursorToCommonBean(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        List<CommonBean> list = new ArrayList<>();
        CommonBean object;
        if (cursor.moveToFirst()) {
            do {
                object = new CommonBean();
                object.setField1(cursor.getString(0));
                object.setField2(cursor.getString(1));
                object.setField3(cursor.getString(2));
                object.setField4(cursor.getString(3));
                object.setField5(cursor.getString(4));
                object.setField6(cursor.getString(5));
                object.setField7(cursor.getString(6));
                object.setField8(cursor.getString(7));
                object.setField9(cursor.getString(8));
                object.setField10(cursor.getString(9));
                object.setField11(cursor.getString(10));
                object.setField12(cursor.getString(11));
                object.setField13(cursor.getString(12));
                object.setField14(cursor.getString(13));
                object.setField15(cursor.getString(14));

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
     * Same mapping as cursorToCommonBean, plus column index 15 read as a blob into image, so the
     * query needs at least 16 columns with the binary data in the sixteenth.
     */
    public synchronized static List<CommonBean> cursorToCommonBeanBlob(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        List<CommonBean> list = new ArrayList<>();
        CommonBean object;
        if (cursor.moveToFirst()) {
            do {
                object = new CommonBean();
                object.setField1(cursor.getString(0));
                object.setField2(cursor.getString(1));
                object.setField3(cursor.getString(2));
                object.setField4(cursor.getString(3));
                object.setField5(cursor.getString(4));
                object.setField6(cursor.getString(5));
                object.setField7(cursor.getString(6));
                object.setField8(cursor.getString(7));
                object.setField9(cursor.getString(8));
                object.setField10(cursor.getString(9));
                object.setField11(cursor.getString(10));
                object.setField12(cursor.getString(11));
                object.setField13(cursor.getString(12));
                object.setField14(cursor.getString(13));
                object.setField15(cursor.getString(14));
                object.setImage(cursor.getBlob(15));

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
     * Marks the tblJSA row with local id jsaId as synced. It writes modified_on, server_id,
     * isSynced=Yes and status=A. It returns the number of rows changed: 0 if no row matched or the
     * update threw.
     */
    public synchronized long updateKCValues(long jsaId, String modifiedon, String serverId) {
        long returnVal = 0;
        ContentValues values = new ContentValues();
        values.put("modified_on", modifiedon);
        values.put("server_id", serverId);
        values.put("isSynced", "Yes");
        values.put("status", "A");

        try {
            returnVal = _database.update("tblJSA", values,
                    "id" + "=?", new String[]{String.valueOf(jsaId)});
        } catch (Exception e) {
            Log.e("Error while inserting", e.toString());
        }

        return returnVal;
    }

    /**
     * This overload takes seven String arguments after the id; the next one takes eight. Java
     * picks between them by argument count. Team-member and hazard tables receive only
     * modified_on, isSynced and status. Every other table also receives the server, creator,
     * customer and business-unit ids.
     */
    public synchronized long updateKCValues(String tableName, long Id, String modifiedOn, String serverId, String creatorId, String customerId, String businessUnitId, String jsaServerId) {
        long returnVal = 0;
        ContentValues values = new ContentValues();
        values.put("modified_on", modifiedOn);

        if (!tableName.equals(TeamMemberDao.TABLE_NAME_FINAL)
                && !tableName.equals(HazardsDao.TABLE_NAME)) {
            values.put("server_id", serverId);
            values.put("creatorId", creatorId);
            values.put("customer_id", customerId);
            values.put("business_unit_id", businessUnitId);
        }

        values.put("isSynced", "Yes");
        values.put("status", "A");

        try {
            returnVal = _database.update(tableName, values,
                    "id" + "=?",
                    new String[]{String.valueOf(Id)});
        } catch (Exception e) {
            Log.e("Error while inserting", e.toString());
        }

        return returnVal;
    }

    /**
     * Here jsaServerId comes right after serverId rather than last, and it is also written to
     * jsa_server_id for tables other than the team-member and hazard tables. Callers must
     * therefore follow this exact argument order.
     */
    public synchronized long updateKCValues(String tableName, long Id, String modifiedOn, String serverId, String jsaServerId, String creatorId, String customerId, String businessUnitId, String groupId) {
        long returnVal = 0;
        ContentValues values = new ContentValues();
        values.put("modified_on", modifiedOn);

        if (!tableName.equals(TeamMemberDao.TABLE_NAME_FINAL)
                && !tableName.equals(HazardsDao.TABLE_NAME)) {
            values.put("server_id", serverId);
            values.put("jsa_server_id", jsaServerId);
            values.put("creatorId", creatorId);
            values.put("customer_id", customerId);
            values.put("business_unit_id", businessUnitId);
        }

        values.put("isSynced", "Yes");
        values.put("status", "A");

        try {
            returnVal = _database.update(tableName, values,
                    "id" + "=?",
                    new String[]{String.valueOf(Id)});
        } catch (Exception e) {
            Log.e("Error while inserting", e.toString());
        }

        return returnVal;
    }

    public synchronized long updateLMT(String tableName, int Id, String modifiedon) {
        long returnVal = 0;
        ContentValues values = new ContentValues();

        // If modifiedon is null the values stay empty. SQLiteDatabase.update then throws on empty
        // values, the exception is logged below, and 0 is returned.
        if (modifiedon != null) {
            values.put("modified_on", modifiedon);
        }


        try {
            returnVal = _database.update(tableName, values,
                    "id" + "=?",
                    new String[]{String.valueOf(Id)});
        } catch (Exception e) {
            Log.e("Error while inserting", e.toString());
        }

        return returnVal;
    }

    /**
     * Unlike the updateKCValues methods, this one writes category_id and leaves status unchanged.
     */
    public synchronized long updateKCValuesStep3(String tableName, int Id, String modifiedon, String serverId, String creatorId, String customerId, String categoryId) {
        long returnVal = 0;
        ContentValues values = new ContentValues();
        values.put("modified_on", modifiedon);
        values.put("server_id", serverId);
        values.put("isSynced", "Yes");
        values.put("creatorId", creatorId);
        values.put("customer_id", customerId);
        values.put("category_id", categoryId);

        try {
            returnVal = _database.update(tableName, values,
                    "id" + "=?",
                    new String[]{String.valueOf(Id)});
        } catch (Exception e) {
            Log.e("Error while inserting", e.toString());
        }

        return returnVal;
    }

    /**
     * Behaves as an upsert keyed on server_id. It updates first and inserts only when no row
     * matched. The result is therefore 0 after a successful update, the new row id after an
     * insert, -1 if insert reports failure, or 0 if an exception is caught.
     */
    public long insertFormData(String tableName, String serverId, String name, String isSynced, String customerId, String categoryServerId) {
        long id = 0;
        ContentValues values = new ContentValues();

        // Template item of the category the new item belongs to
        String templateItem = getColumnValue(
                TABLE_NAME_CATEGORIES, "template_item",
                "server_id" + "='" + String.valueOf(categoryServerId).replace("'", "''") + "'");

        values.put("name", name);
        values.put("status", "A");
        values.put("isSynced", isSynced);
        values.put("server_id", serverId);
        // customerId and categoryServerId go through AppProperties.NVL with -1 as the second
        // argument.
        values.put("customer_id", AppProperties.NVL(customerId, "-1"));
        values.put("category_id", AppProperties.NVL(categoryServerId, "-1"));
        values.put("template_item", templateItem);

        try {
            if (_database.update(tableName, values, "server_id=?", new String[]{String.valueOf(serverId)}) == 0)
                id = _database.insert(tableName, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * A plain insert with no duplicate check, so calling it twice with the same arguments creates
     * two rows. It returns the new row id, -1 if SQLiteDatabase.insert fails, or 0 if an exception
     * reaches the catch.
     */
    public long insertCategoryData(String serverId, String name, String templateItem, String defaultCategoryId) {
        long id = 0;
        ContentValues values = new ContentValues();
        values.put("server_id", serverId);
        values.put("name", name);
        values.put("default_category_id", defaultCategoryId);
        values.put("template_item", templateItem);

        // customer_id is set only for enterprise clients, using the user's customer id with -1 as
        // the fallback argument. Other clients leave the column null.
        if (AppProperties.isEnterpriseClient()) {
            values.put("customer_id", AppProperties.getUserCustomerId(mContext, "-1"));
        }

        try {
            id = _database.insert(TABLE_NAME_CATEGORIES, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public List<LabelValueBean> getUserBusinessUnits(Context mContext, String urc) {
        // Rows with customer_id -1 are included alongside the user's own customer. Quotes in urc
        // are doubled before the value is placed in the literal.
        String tmp = " AND customer_id IN('-1','" + String.valueOf(urc).replace("'", "''") + "') ";

        return getDataLVB(BusinessUnitsDao.QUERY_GET_ALL_LABEL_VALUE + tmp);
    }

    public List<LabelValueBean> getUserGroups(Context mContext, String urc) {
        String tmp = " AND customer_id IN('-1','" + String.valueOf(urc).replace("'", "''") + "') ";

        // Same customer filter as getUserBusinessUnits, applied to the sub-unit query.
        return getDataLVB(BusinessUnitsDao.QUERY_GET_ALL_SUB_UNITS + tmp);
    }

    /**
     * Always returns a non-null list. A null cursor or an exception while mapping produces an
     * empty list. The cursor is closed here even if the mapper has already closed it.
     */
    public List<LabelValueBean> getDataLVB(String query) {
        List<LabelValueBean> data = null;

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

    private List<LabelValueBean> cursorToLabelValueBean(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        List<LabelValueBean> data = new ArrayList<>();
        LabelValueBean dataObject;
        if (cursor.moveToFirst()) {
            do {
                // Each row passes column 1 as the first constructor argument and column 0 as the
                // second, so queries must select those two columns in that order.
                dataObject = new LabelValueBean(cursor.getString(1), cursor.getString(0));
                data.add(dataObject);
                dataObject = null;
            } while (cursor.moveToNext());
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return data;
    }
}
