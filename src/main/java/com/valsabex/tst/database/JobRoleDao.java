/*
 * Manages job roles in a local SQLite table, with a sync flag and soft deletes. isSynced holds
 * "Yes" or "No": local edits through updateDataLazy, deleteRecord and deleteColumnValue set it to
 * "No", so QUERY_GET_MODIFIED picks those rows up. A delete sets status to 'D' instead of removing
 * the row, and the active-only queries filter on status 'A'. The constructor seeds six default
 * roles whenever no active role exists. getNameById, getIdByName and getDataLVB call
 * AppDatabase.closedatabase() once they have read their results.
 */
package com.valsabex.tst.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valsabex.tst.beans.JobRoleBean;
import com.valsabex.tst.beans.LabelValueBean;
import com.valsabex.tst.common.AppProperties;

import java.util.ArrayList;
import java.util.List;

public class JobRoleDao {

	/**
	 * Unlike QUERY_TABLE_CREATE, this name is not final, but the query strings below copy it once
	 * when the class loads.
	 */
	public static String TABLE_NAME = "tblJobRole";
	public static String COLUMN_ID = "id";
	public static String COLUMN_NAME = "name";
	public static String COLUMN_MODIFIED_ON = "modified_on";
	public static String COLUMN_IS_SYNCED = "isSynced";
	public static String COLUMN_STATUS = "status";

	public static final String QUERY_TABLE_CREATE = "create table " + TABLE_NAME
			+ " (" + COLUMN_ID + " integer primary key autoincrement, "
			+ COLUMN_NAME + " text, " + COLUMN_MODIFIED_ON + " text, "
			+ COLUMN_IS_SYNCED + " text, " // Yes OR No
			+ COLUMN_STATUS + " text, "+
			"server_id"+" text, "+
			"customer_id"+" text, "+
			"business_unit_id"+" text, "+
			"creatorId"+" text, "+
			"group_id"+" text);";

	public static final String QUERY_GET_ALL = "SELECT * from " + TABLE_NAME + " WHERE status='A'";

	/**
	 * Selects the id first and the name second, and cursorToLabelValueBean depends on that column
	 * order.
	 */
	public static final String QUERY_GET_ALL_LABEL_VALUE = "SELECT "+COLUMN_ID+","+COLUMN_NAME+" from " + TABLE_NAME + " WHERE status='A'";

	/**
	 * This query has no status filter, so soft-deleted rows whose isSynced is "No" are returned
	 * along with edited active rows.
	 */
	public static final String QUERY_GET_MODIFIED = "SELECT * from " + TABLE_NAME + " WHERE "
			+ COLUMN_IS_SYNCED + "='No'";

	Context mContext;
	SQLiteDatabase _database;

	public JobRoleDao(Context context) {
		this.mContext = context;
		_database = AppDatabase.openDataBase(context);

		// Seed the default roles when no active role exists
		String condition = COLUMN_STATUS + "='A'";
		// The check counts only active rows, so if every role has been soft-deleted the six
		// defaults are inserted again the next time a JobRoleDao is created. The seeds are marked
		// "Yes" for isSynced, so QUERY_GET_MODIFIED does not report them, and they carry "-1" for
		// their ids.
		if (AppDatabase.alreadyExists(TABLE_NAME, condition) == false) {

			insertData(null, "Supervisor", "2010-01-01T00:00:00.000Z", "Yes", "-1", "-1", "-1", "-1");
			insertData(null, "Leading Hand", "2010-01-01T00:00:00.000Z", "Yes", "-1", "-1", "-1", "-1");
			insertData(null, "Labourer", "2010-01-01T00:00:00.000Z", "Yes", "-1", "-1", "-1", "-1");
			insertData(null, "Trade Assistant", "2010-01-01T00:00:00.000Z", "Yes", "-1", "-1", "-1", "-1");
			insertData(null,"Engineer", "2010-01-01T00:00:00.000Z", "Yes", "-1", "-1", "-1", "-1");
			insertData(null,"Visitor", "2010-01-01T00:00:00.000Z", "Yes", "-1", "-1", "-1", "-1");

		}

	}

	/**
	 * Always stores status 'A' and replaces a null id or creator with "-1". Customer, business
	 * unit and group are stored only for enterprise clients. Returns the new row id, -1 if SQLite
	 * rejects the row, or 0 if the call throws.
	 */
	public long insertData(String id, String name, String modified_on, String is_synced, String creator_id, String customer_id, String business_unit_id, String group_id) {

		long rowId = 0;

		ContentValues contentValues = new ContentValues();
		contentValues.put(COLUMN_NAME, name);
		contentValues.put(COLUMN_STATUS, "A");
		contentValues.put(COLUMN_MODIFIED_ON, modified_on);
		contentValues.put(COLUMN_IS_SYNCED, is_synced);
		contentValues.put("server_id", AppProperties.NVL(id, "-1"));
		contentValues.put("creatorId", AppProperties.NVL(creator_id, "-1"));

		if (AppProperties.isEnterpriseClient()){
			contentValues.put("customer_id", AppProperties.NVL(customer_id, "-1"));
			contentValues.put("business_unit_id", AppProperties.NVL(business_unit_id, "-1"));
			contentValues.put("group_id", AppProperties.NVL(group_id, "-1"));
		}

		try {
			rowId = _database.insert(TABLE_NAME, null, contentValues);

		} catch (Exception e) {
			Log.e("Error while inserting", e.toString());
		}

		return rowId;
	}

	/**
	 * Same as the eight-argument overload except that customer, business unit and group are never
	 * written, even for enterprise clients.
	 */
	public long insertData(String id, String name, String modified_on, String is_synced, String creator_id) {

		long rowId = 0;

		ContentValues contentValues = new ContentValues();
		contentValues.put(COLUMN_NAME, name);
		contentValues.put(COLUMN_STATUS, "A");
		contentValues.put(COLUMN_MODIFIED_ON, modified_on);
		contentValues.put(COLUMN_IS_SYNCED, is_synced);
		contentValues.put("server_id", AppProperties.NVL(id, "-1"));
		contentValues.put("creatorId", AppProperties.NVL(creator_id, "-1"));

		try {
			rowId = _database.insert(TABLE_NAME, null, contentValues);

		} catch (Exception e) {
			Log.e("Error while inserting", e.toString());
		}

		return rowId;
	}

	/**
	 * Leaves server_id and creatorId unset, so those columns are NULL rather than "-1", and it
	 * uses the same fixed modified_on value as the seeded rows.
	 */
	public long insertData(String name, String is_synced) {

		String modified_on = "2010-01-01T00:00:00.000Z";
		long rowId = 0;

		ContentValues contentValues = new ContentValues();
		contentValues.put(COLUMN_NAME, name);
		contentValues.put(COLUMN_STATUS, "A");
		contentValues.put(COLUMN_MODIFIED_ON, modified_on);
		contentValues.put(COLUMN_IS_SYNCED, is_synced);

		try {
			rowId = _database.insert(TABLE_NAME, null, contentValues);

		} catch (Exception e) {
			Log.e("Error while inserting", e.toString());
		}

		return rowId;
	}

	/**
	 * Sets status back to 'A', so updating a soft-deleted role makes it active again. group_id is
	 * written only when non-empty, so a missing group keeps the stored value. For example, id "5"
	 * updates the row whose id is 5, while id null with server_id "77" updates the rows whose
	 * server_id is 77.
	 */
	public long updateData(String id, String name, String modified_on,
			String is_synced, String server_id, String group_id) {

		long rowId = 0;

		ContentValues contentValues = new ContentValues();
		contentValues.put(COLUMN_NAME, name);
		contentValues.put(COLUMN_STATUS, "A");
		contentValues.put(COLUMN_MODIFIED_ON, modified_on);
		contentValues.put(COLUMN_IS_SYNCED, is_synced);

		if (AppProperties.isNull(group_id) == false)
			contentValues.put("group_id", group_id);

		try {
			String whereClause;
			String[] whereArgs;

			// Match on the local id when given, otherwise on the server id
			if (AppProperties.isNull(id) == false){
				whereClause = COLUMN_ID + "=?";
				whereArgs = new String[] { id };
			}else{
				whereClause = "server_id" + "=?";
				whereArgs = new String[] { server_id };
			}

			rowId = _database.update(TABLE_NAME, contentValues, whereClause,
					whereArgs);

		} catch (Exception e) {
			Log.e("Error while inserting", e.toString());
		}

		return rowId;
	}

	/**
	 * Renames a role found by its local id and sets isSynced to "No", without touching status or
	 * modified_on. Returns the count of updated rows.
	 */
	public long updateDataLazy(String id, String name) {

		long rowId = 0;

		ContentValues contentValues = new ContentValues();
		contentValues.put(COLUMN_NAME, name);
		contentValues.put(COLUMN_IS_SYNCED, "No");

		try {
			String whereClause = COLUMN_ID + "=?";
			String[] whereArgs = new String[] { id };
			rowId = _database.update(TABLE_NAME, contentValues, whereClause,
					whereArgs);

		} catch (Exception e) {
			Log.e("Error while userExists", e.toString());
		}

		return rowId;
	}

	/**
	 * An exception while mapping rows is logged and turned into an empty list instead of being
	 * thrown to the caller.
	 */
	public List<JobRoleBean> getData(String query) {

		Cursor c = AppDatabase.get(query, mContext);

		List<JobRoleBean> bean = null;

		try {
			bean = cursorToBean(c);
		} catch (Exception e) {
			Log.i("Error in getting data ", e.toString());
		}

		if (c != null) {
			c.close();
		}

		if (bean == null) {
			bean = new ArrayList<JobRoleBean>();
		}

		return bean;
	}

	/**
	 * Looks up one name by local id. The int is added directly to the SQL, and only the first
	 * row's column 0 is read. The result is passed through AppProperties.NVL before it is
	 * returned.
	 */
	public String getNameById(int id) {
		String name = null;
		// If the cursor is null, moveToFirst throws, the catch logs the error and name stays null.
		// The finally block then closes the cursor and the shared database.
		Cursor c = AppDatabase.get("SELECT " + COLUMN_NAME + " FROM "
				+ TABLE_NAME + " WHERE " + COLUMN_ID + "=" + id, mContext);

		try {
			if (c.moveToFirst()) {
				name = c.getString(0);
			}

		} catch (Exception e) {
			Log.i("Error in getting data ", e.toString());
		} finally {
			try {
				if (c != null) {
					c.close();
				}
				AppDatabase.closedatabase();
			} catch (Exception e) {
			}
		}

		return AppProperties.NVL(name);
	}

	/**
	 * Returns 0 when no role has that name. Single quotes are doubled before the name goes into
	 * the SQL text, so O'Brien is matched as 'O''Brien'. A null name becomes the text "null"
	 * through String.valueOf.
	 */
	public int getIdByName(String name) {
		int id = 0;
		String query = "SELECT " + COLUMN_ID + " FROM " + TABLE_NAME
				+ " WHERE " + COLUMN_NAME + "=" + "'" + String.valueOf((Object) name).replace("'", "''") + "' ";

		Cursor c = AppDatabase.get(query, mContext);

		try {
			if (c.moveToFirst()) {
				id = c.getInt(0);
			}

		} catch (Exception e) {
			Log.i("Error in getting data ", e.toString());
		} finally {
			try {
				if (c != null) {
					c.close();
				}
				AppDatabase.closedatabase();
			} catch (Exception e) {
			}
		}

		return id;
	}

	/**
	 * A soft delete that marks the row 'D' and unsynced, so it drops out of the active-only
	 * queries but is still returned by QUERY_GET_MODIFIED. There is no try block here, so an
	 * exception from update reaches the caller.
	 */
	public long deleteRecord(String id) {
		long rowId = 0;

		ContentValues contentValues = new ContentValues();
		contentValues.put(COLUMN_STATUS, "D");
		contentValues.put(COLUMN_IS_SYNCED, "No");
		String whereClause = COLUMN_ID + "=?";
		String[] whereArgs = new String[] { id };

		rowId = _database.update(TABLE_NAME, contentValues, whereClause,
				whereArgs);

		return rowId;
	}

	/**
	 * Sets the named column to NULL on one row and marks that row unsynced. columnName goes
	 * straight into ContentValues as the key.
	 */
	public long deleteColumnValue(String columnName, String id) {
		long rowId = 0;

		ContentValues contentValues = new ContentValues();
		contentValues.putNull(columnName);
		contentValues.put(COLUMN_IS_SYNCED, "No");
		String whereClause = COLUMN_ID + "=?";
		String[] whereArgs = new String[] { id };

		rowId = _database.update(TABLE_NAME, contentValues, whereClause,
				whereArgs);

		return rowId;
	}

	/**
	 * Unlike getData, this method also closes the shared database after reading.
	 */
	public List<LabelValueBean> getDataLVB(String query) {

		Cursor c = AppDatabase.get(query, mContext);
		List<LabelValueBean> bean = null;

		try {
			bean = cursorToLabelValueBean(c);
		} catch (Exception e) {
			Log.i("Error in getting data ", e.toString());
		}

		if (c != null) {
			c.close();
		}

		AppDatabase.closedatabase();

		if (bean == null) {
			bean = new ArrayList<LabelValueBean>();
		}

		return bean;
	}

	/**
	 * Returns null for a null cursor. The server, creator and enterprise fields are read inside a
	 * try block, so a failure partway through leaves the rest of those fields unset, but the bean
	 * is still added.
	 */
	public static List<JobRoleBean> cursorToBean(Cursor c) {

		if (c == null) {
			return null;
		}

		List<JobRoleBean> beans = new ArrayList<JobRoleBean>();
		if (c.moveToFirst()) {
			do {
				JobRoleBean bean = new JobRoleBean();

				bean.setId(c.getInt(c.getColumnIndex(COLUMN_ID)));
				bean.setName(c.getString(c.getColumnIndex(COLUMN_NAME)));
				bean.setModified_on(c.getString(c.getColumnIndex(COLUMN_MODIFIED_ON)));
				bean.setIsSynced(c.getString(c.getColumnIndex(COLUMN_IS_SYNCED)));
				bean.setStatus(c.getString(c.getColumnIndex(COLUMN_STATUS)));

				try{
					bean.setServerId(c.getString(c.getColumnIndex("server_id")));
					bean.setCreatorId(c.getString(c.getColumnIndex("creatorId")));

					if (AppProperties.isEnterpriseClient()) {
						bean.setBusinessUnitId(c.getString(c.getColumnIndex("business_unit_id")));
						bean.setCustomerId(c.getString(c.getColumnIndex("customer_id")));
						bean.setGroupId(c.getString(c.getColumnIndex("group_id")));

					}
				}catch (Exception e){}

				beans.add(bean);
			} while (c.moveToNext());
		}

		if (c != null && c.isClosed() == false) {
			c.close();
		}

		return beans;
	}

	/**
	 * Builds each LabelValueBean from column 1 and then column 0. With QUERY_GET_ALL_LABEL_VALUE
	 * that passes the name first and the id second.
	 */
	private List<LabelValueBean> cursorToLabelValueBean(Cursor c) {

		if (c == null) {
			return null;
		}

		List<LabelValueBean> beans = new ArrayList<LabelValueBean>();
		if (c.moveToFirst()) {
			do {
				LabelValueBean bean = new LabelValueBean(c.getString(1), c.getString(0));
				beans.add(bean);
			} while (c.moveToNext());
		}

		if (c != null && c.isClosed() == false) {
			c.close();
		}

		return beans;
	}

	/**
	 * Returns "0" without querying when name is null or empty according to AppProperties.isNull.
	 * Otherwise it doubles single quotes and reads server_id through the instance database handle.
	 */
	public String getServerIdByName(String name) {
		String serverId = "0";
		if (AppProperties.isNull(name) == false){
			serverId = AppDatabase.getColumnValue(TABLE_NAME, "server_id", "name='"+String.valueOf((Object) name).replace("'", "''")+"'", _database);
		}
		return serverId;
	}

	/**
	 * Uses the same lookup as getServerIdByName but matches on the local id, and it returns ""
	 * instead of "0" when no id is given.
	 */
	public String getServerIdById(String id) {
		String serverId = "";
		if (AppProperties.isNull(id) == false){
			serverId = AppDatabase.getColumnValue(TABLE_NAME, "server_id", "id='"+String.valueOf((Object) id).replace("'", "''")+"'", _database);
		}
		return serverId;
	}
}
