/*
 * Stores and reads job sites in an SQLite table on Android, setting isSynced to 'No' on each local
 * change so that QUERY_GET_MODIFIED can find those rows later. Deletes are soft: status becomes
 * 'D', and the list queries keep only status 'A'. Writes go through the SQLiteDatabase handle
 * opened in the constructor. List reads send SQL text with a business-unit clause appended to
 * AppDatabase.get, then map the cursor to JobSiteBean objects through cursorToBean or
 * cursorToJobSiteBean. Single-value lookups go to AppDatabase.getColumnValue.
 */
package com.valsabex.tst.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valsabex.tst.beans.JobSiteBean;
import com.valsabex.tst.common.AppProperties;

import java.util.ArrayList;
import java.util.List;

public class SitesDao {
	public static String TABLE_NAME = "tblSites";

	/**
	 * Every column except id and logo is text, so server and foreign ids are stored as strings; no
	 * method here writes logo, which getImageById reads and deleteColumnValue can clear.
	 */
	public static final String QUERY_TABLE_CREATE = "create table "
			+ TABLE_NAME
			+ " (id integer primary key autoincrement, name text,logo BLOB, activity_name text, "
			+ "work_area text, modified_on text, isSynced text, status text, server_id text, customer_id text, business_unit_id text, creatorId text, "
			+ "dept_id text, client_id text);";

	/**
	 * The query ends in a WHERE clause so that callers such as getById can append further "AND
	 * ..." conditions.
	 */
	public static final String QUERY_GET_ALL = "SELECT * from " + TABLE_NAME
			+ " WHERE status='A'";

	/**
	 * Column order matters: cursorToJobSiteBean reads id at position 0 and name at position 1.
	 */
	public static final String QUERY_GET_ALL_LABEL_VALUE = "SELECT id,name from "
			+ TABLE_NAME + " WHERE status='A'";

	/**
	 * Status is not filtered, so soft-deleted rows are returned too and their deletion can be sent
	 * on.
	 */
	public static final String QUERY_GET_MODIFIED = "SELECT * from "
			+ TABLE_NAME + " WHERE isSynced='No'";

	public static String COLUMN_ID = "id";
	public static String COLUMN_NAME = "name";
	public static String COLUMN_LOGO = "logo";
	public static String COLUMN_CLIENT = "client_id";
	public static String COLUMN_MODIFIED_ON = "modified_on";
	public static String COLUMN_IS_SYNCED = "isSynced";
	public static String COLUMN_STATUS = "status";

	Context mContext;

	SQLiteDatabase _database;

	/**
	 * The database handle is held for the object's lifetime, while the read methods pass the
	 * context to AppDatabase instead.
	 */
	public SitesDao(Context context) {
		super();
		mContext = context;
		_database = AppDatabase.openDataBase(mContext);
	}

	/**
	 * The id argument goes to server_id, because the local id autoincrements. Returns the new row
	 * id, or 0 if an exception was thrown; SQLiteDatabase.insert also returns -1 on failure
	 * without throwing, so callers can see either value.
	 */
	public long insertData(String id, String name, String modified_on,
			String isSynced, String customerId, String businessUnitId,
			String creatorId, String departmentId, String clientId) {
		long _id = 0;
		ContentValues insertValues = new ContentValues();
		insertValues.put(COLUMN_NAME, name);
		insertValues.put(COLUMN_STATUS, "A");
		insertValues.put(COLUMN_MODIFIED_ON, modified_on);
		insertValues.put(COLUMN_IS_SYNCED, isSynced);
		insertValues.put(COLUMN_CLIENT, clientId);
		insertValues.put("server_id", AppProperties.NVL(id, "-1"));
		insertValues.put("creatorId", AppProperties.NVL(creatorId, "-1"));
		// Customer, business unit and department are written only for enterprise clients;
		// otherwise those columns stay null.
		if (AppProperties.isEnterpriseClient()) {
			insertValues.put("customer_id",
					AppProperties.NVL(customerId, "-1"));
			insertValues.put("business_unit_id",
					AppProperties.NVL(businessUnitId, "-1"));
			insertValues.put("dept_id",
					AppProperties.NVL(departmentId, "-1"));
		}
		try {
			_id = _database.insert(TABLE_NAME, null, insertValues);
		} catch (Exception ex) {
			Log.e("Error while inserting", ex.toString());
			_id = 0;
		}

		return _id;
	}

	/**
	 * Matches on the local id when it is given and otherwise on server_id, so localId null with
	 * serverId "42" updates the row whose server_id is '42'. Returns the number of rows changed,
	 * or 0 on an exception.
	 */
	public long updateData(String localId, String name, String modified_on,
			String isSynced, String serverId, String departmentId) {
		long _id = 0;
		ContentValues updateValues = new ContentValues();
		updateValues.put(COLUMN_NAME, name);
		// Forcing status to 'A' means an update also revives a soft-deleted row.
		updateValues.put(COLUMN_STATUS, "A");
		updateValues.put(COLUMN_MODIFIED_ON, modified_on);
		updateValues.put(COLUMN_IS_SYNCED, isSynced);
		// dept_id is overwritten only when a value is given, so an existing department survives an
		// update without one.
		if (!AppProperties.isNull(departmentId))
			updateValues.put("dept_id", departmentId);
		try {
			if (!AppProperties.isNull(localId))
				_id = _database.update(TABLE_NAME, updateValues, COLUMN_ID
						+ "=?", new String[] { localId });
			else
				_id = _database.update(TABLE_NAME, updateValues, "server_id=?",
						new String[] { serverId });
		} catch (Exception ex) {
			Log.e("Error while inserting", ex.toString());
			_id = 0;
		}

		return _id;
	}

	/**
	 * Changes only the name and the sync flag, leaving modified_on and status as they were.
	 */
	public long updateDataLazy(String localId, String name) {
		long _id = 0;
		ContentValues updateValues = new ContentValues();
		updateValues.put(COLUMN_NAME, name);
		updateValues.put(COLUMN_IS_SYNCED, "No");
		try {
			_id = _database.update(TABLE_NAME, updateValues, COLUMN_ID + "=?",
					new String[] { localId });
		} catch (Exception ex) {
			Log.e("Error while userExists", ex.toString());
			_id = 0;
		}

		return _id;
	}

	/**
	 * Unlike the insert and update methods, this soft delete does not catch exceptions from
	 * update; it writes the same values as deleteRecord.
	 */
	public long deleteDataLazy(String localId) {
		ContentValues updateValues = new ContentValues();
		updateValues.put(COLUMN_STATUS, "D");
		updateValues.put(COLUMN_IS_SYNCED, "No");
		return _database.update(TABLE_NAME, updateValues, COLUMN_ID + "=?",
				new String[] { localId });
	}

	/**
	 * The query must accept the appended business-unit clause, as QUERY_GET_ALL does. The result
	 * is never null: a null cursor or a mapping error gives an empty list.
	 */
	public List<JobSiteBean> getData(String query) {
		Cursor cursor = AppDatabase.get(query
				+ AppProperties.getBusinessUnitLocalQuery(mContext), mContext);
		List<JobSiteBean> itemList = null;
		try {
			itemList = cursorToBean(cursor);
		} catch (Exception e) {
			Log.i("Error in getting data ", e.toString());
		}

		// cursorToBean closes the cursor when it finishes, so this close matters on the exception
		// path.
		if (cursor != null) {
			cursor.close();
		}
		return itemList == null ? new ArrayList<JobSiteBean>() : itemList;
	}

	/**
	 * Returns null when no row matches or reading fails. Neither the status filter nor the
	 * business-unit filter applies here.
	 */
	public byte[] getImageById(String id) {
		byte[] imageBytes = null;
		String query = "SELECT " + SitesDao.COLUMN_LOGO + " FROM "
				+ SitesDao.TABLE_NAME + " WHERE " + SitesDao.COLUMN_ID + "="
				+ id;
		Cursor cursor = AppDatabase.get(query, mContext);

		try {
			if (cursor.moveToFirst())
				imageBytes = cursor.getBlob(0);
		} catch (Exception e) {
			Log.i("Error in getting data ", e.toString());
		}

		if (cursor != null) {
			cursor.close();
		}
		return imageBytes;

	}

	public long deleteRecord(String id) {
		ContentValues updateValues = new ContentValues();
		updateValues.put(COLUMN_STATUS, "D");
		updateValues.put(COLUMN_IS_SYNCED, "No");
		return _database.update(TABLE_NAME, updateValues, COLUMN_ID + "=?",
				new String[] { id });
	}

	/**
	 * key names the column to clear, and the row is then flagged for sync so the cleared value is
	 * sent on.
	 */
	public long deleteColumnValue(String key, String id) {
		ContentValues updateValues = new ContentValues();
		updateValues.putNull(key);
		updateValues.put(COLUMN_IS_SYNCED, "No");
		return _database.update(TABLE_NAME, updateValues, COLUMN_ID + "=?",
				new String[] { id });
	}

	/**
	 * Meant for id/name queries such as QUERY_GET_ALL_LABEL_VALUE, which cursorToJobSiteBean reads
	 * by position.
	 */
	public List<JobSiteBean> getDataLVB(String query) {
		Cursor cursor = AppDatabase.get(query
				+ AppProperties.getBusinessUnitLocalQuery(mContext), mContext);
		List<JobSiteBean> itemList = null;
		try {
			itemList = cursorToJobSiteBean(cursor);
		} catch (Exception e) {
			Log.i("Error in getting data ", e.toString());
		}

		if (cursor != null) {
			cursor.close();
		}
		return itemList == null ? new ArrayList<JobSiteBean>() : itemList;
	}

	/**
	 * Returns null only for a null cursor, and otherwise a list that may be empty. The cursor is
	 * closed before returning.
	 */
	public static List<JobSiteBean> cursorToBean(Cursor cursor) {
		if (cursor == null) {
			return null;
		}

		List<JobSiteBean> siteBeanList = new ArrayList<JobSiteBean>();
		if (cursor.moveToFirst()) {
			do {
				JobSiteBean bean = new JobSiteBean();
				bean.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
				bean.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
				bean.setStatus(cursor.getString(cursor
						.getColumnIndex(COLUMN_STATUS)));
				bean.setClientId(cursor.getString(cursor
						.getColumnIndex(COLUMN_CLIENT)));
				bean.setServerId(cursor.getString(cursor
						.getColumnIndex("server_id")));
				// The enterprise columns are read in their own try, so a failure there keeps the
				// row with those fields unset instead of dropping it.
				try {
					if (AppProperties.isEnterpriseClient()) {
						bean.setGroupId(cursor.getString(cursor
								.getColumnIndex("dept_id")));
						bean.setBusinessUnitId(cursor.getString(cursor
								.getColumnIndex("business_unit_id")));
						bean.setCustomerId(cursor.getString(cursor
								.getColumnIndex("customer_id")));
					}
				} catch (Exception e) {
				}
				siteBeanList.add(bean);
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return siteBeanList;
	}

	/**
	 * return data bean.
	 * 
	 * @param cursor
	 *            the database cursor.
	 * @return the itemBean arraylist.
	 */
	private List<JobSiteBean> cursorToJobSiteBean(Cursor cursor) {
		// Reads id and name by position, so the query must select id first and name second; the
		// bean constructor takes name, id and clientId in that order.
		if (cursor == null) {
			return null;
		}

		List<JobSiteBean> itemList = new ArrayList<JobSiteBean>();
		if (cursor.moveToFirst()) {
			do {
				String clientId = cursor.getString(cursor
						.getColumnIndex("client_id"));
				itemList.add(new JobSiteBean(cursor.getString(1), cursor
						.getString(0), clientId));

			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return itemList;
	}

	/**
	 * function to get site name using site id.
	 * 
	 * @param id
	 *            the site id.
	 * @return the site name.
	 */
	public String getNameById(int id) {
		// Ids of zero or below return an empty string without a query.
		if (id <= 0) {
			return "";
		}

		return AppDatabase.getColumnValue(TABLE_NAME, "name", "id=" + id,
				_database);
	}

	/**
	 * function to get site id using site name.
	 * 
	 * @param name
	 *            the site name.
	 * @return the site id.
	 */
	public String getIdByName(String name) {
		// sqlEscapeString quotes the name, so an apostrophe in a site name still gives valid SQL;
		// a null name returns "0".
		if (AppProperties.isNull(name)) {
			return "0";
		}

		return AppDatabase.getColumnValue(TABLE_NAME, "id", "name="
				+ DatabaseUtils.sqlEscapeString(name), _database);
	}

	/**
	 * function to get site server id using site name.
	 * 
	 * @param name
	 *            the site name.
	 * @return the site server id.
	 */
	public String getServerIdByName(String name) {
		if (AppProperties.isNull(name)) {
			return "0";
		}

		return AppDatabase.getColumnValue(TABLE_NAME, "server_id", "name="
				+ DatabaseUtils.sqlEscapeString(name), _database);
	}

	/**
	 * function to get site server id using local site id.
	 * 
	 * @param id
	 *            the site id.
	 * @return the site server id.
	 */
	public String getServerIdById(String id) {
		// A null id returns an empty string without a query.
		if (AppProperties.isNull(id)) {
			return "";
		}
		return AppDatabase.getColumnValue(TABLE_NAME, "server_id", "id=" + id,
				_database);
	}

	/**
	 * function to get active site details using id.
	 * 
	 * @param id
	 *            the site id.
	 * @return the site bean.
	 */
	public JobSiteBean getById(int id) {
		// Only active rows match, and unlike getData no business-unit clause is added. Returns the
		// first mapped bean, or null when nothing matches or reading fails.
		Cursor cursor = AppDatabase.get(QUERY_GET_ALL + " AND id=" + id,
				mContext);
		List<JobSiteBean> itemList = null;
		try {
			itemList = cursorToBean(cursor);
		} catch (Exception e) {
			Log.i("Error in getting data ", e.toString());
		}

		if (cursor != null) {
			cursor.close();
		}
		return (itemList == null || itemList.isEmpty()) ? null : itemList
				.get(0);
	}

}
