/*
 * Keeps emergency contacts in a local SQLite table. Writes go through a handle opened in the
 * constructor, and reads send a caller-supplied query through AppDatabase.get, with cursorToBean
 * turning the rows into EmergencyContactBean objects. Inserts mark each new row active with status
 * 'A', so QUERY_GET_ALL returns it, and updates find rows by server id. The customer id is written
 * only for enterprise clients, with null replaced by "-1".
 */
package com.valsabex.tst.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valsabex.tst.beans.EmergencyContactBean;
import com.valsabex.tst.common.AppProperties;

import java.util.ArrayList;
import java.util.List;

public class EmergencyContactsDao {

	public static final String TABLE_NAME = "tblEmergencyContacts";
	public static String COLUMN_ID = "id";
	public static String COLUMN_CATEGORY = "category";
	public static String COLUMN_SERVER_ID = "server_id";
	public static String COLUMN_FIRST_NAME = "first_name";
	public static String COLUMN_LAST_NAME = "last_name";
	public static String COLUMN_EMAIL = "email";
	public static String COLUMN_ADDRESS = "address";
	public static String COLUMN_PHONE = "phone";
	public static String COLUMN_MODIFIED_ON = "modified_on";
	public static String COLUMN_COMPANY = "company";
	public static String COLUMN_COUNTRY = "country";
	public static String COLUMN_LOCATION = "location_id";
	public static String COLUMN_STATUS = "status";

	public static int GROUP_ID_OTHERS = 9999;

	/**
	 * location_id is the only integer column apart from the key, and it matches the long that
	 * insertData and updateData pass in and the getLong call used to read it.
	 */
	public static final String QUERY_TABLE_CREATE = "create table "
			+ TABLE_NAME + " (" + COLUMN_ID
			+ " integer primary key autoincrement, " + COLUMN_FIRST_NAME
			+ " text, " + COLUMN_LAST_NAME + " text, " + COLUMN_PHONE
			+ " text, " +

			COLUMN_COUNTRY + " text, " + COLUMN_ADDRESS + " text, " + COLUMN_EMAIL
			+ " text, " + COLUMN_COMPANY + " text, " +

			COLUMN_MODIFIED_ON + " text, " + COLUMN_SERVER_ID + " text, " +

			"dept_id" + " text, " +
			"business_unit_id" + " text, " +
			"customer_id" + " text, " +

			COLUMN_CATEGORY + " text, " + COLUMN_LOCATION + " integer, "
			+ COLUMN_STATUS + " text);";

	public static final String QUERY_GET_ALL = "SELECT * from " + TABLE_NAME + " WHERE status='A'";
	
	Context mContext;
	SQLiteDatabase _database;

	public EmergencyContactsDao(Context context) {

		this.mContext = context;
		_database = AppDatabase.openDataBase(context);

	}

	/**
	 * Returns the new row id from SQLiteDatabase.insert, or 0 if an exception escaped. A null id
	 * is stored as server id "-1".
	 */
	public long insertData(String id, String first_name, String last_name,
			String address, String phone, String email, String modified_on,
			String customer_id, String category, long location_id) {

		long rowId = 0;

		ContentValues contentValues = new ContentValues();
		contentValues.put(COLUMN_FIRST_NAME, first_name);
		contentValues.put(COLUMN_LAST_NAME, last_name);
		contentValues.put(COLUMN_LOCATION, location_id);
		contentValues.put(COLUMN_PHONE, phone);
		contentValues.put(COLUMN_EMAIL, email);
		contentValues.put(COLUMN_COMPANY, address);
		contentValues.put(COLUMN_CATEGORY, category);
		contentValues.put(COLUMN_MODIFIED_ON, modified_on);
		contentValues.put(COLUMN_SERVER_ID, AppProperties.NVL(id, "-1"));
		// Every inserted contact starts active, and no method here changes status, so the status
		// filter in QUERY_GET_ALL includes it.
		contentValues.put(COLUMN_STATUS, "A");

		if (AppProperties.isEnterpriseClient()){
			contentValues.put("customer_id",
					AppProperties.NVL(customer_id, "-1"));
		}

		try {
			rowId = _database.insert(TABLE_NAME, null, contentValues);

		} catch (Exception e) {
			Log.e("Error while inserting", e.toString());
		}

		return rowId;
	}

	/**
	 * Turns a null cursor into an empty list, so callers can loop over the result without a null
	 * check.
	 */
	public List<EmergencyContactBean> getData(String query) {

		Cursor c = AppDatabase.get(query, mContext);

		List<EmergencyContactBean> bean = cursorToBean(c);
		if (bean == null) {
			bean = new ArrayList<EmergencyContactBean>();
		}

		if (c != null) {
			c.close();
		}

		return bean;
	}

	/**
	 * Returns null for a null cursor and otherwise a list with one bean per row, in cursor order.
	 * The cursor is closed before the list is returned.
	 */
	public static List<EmergencyContactBean> cursorToBean(Cursor c) {

		if (c == null) {
			return null;
		}

		List<EmergencyContactBean> beans = new ArrayList<EmergencyContactBean>();
		if (c.moveToFirst()) {
			do {
				EmergencyContactBean bean = new EmergencyContactBean();

				bean.setId(c.getInt(c.getColumnIndex(COLUMN_ID)));
				bean.setId(c.getString(c.getColumnIndex(COLUMN_SERVER_ID)));
				bean.setFirstName(c.getString(c
						.getColumnIndex(COLUMN_FIRST_NAME)));
				bean.setLastName(c
						.getString(c.getColumnIndex(COLUMN_LAST_NAME)));
				bean.setAddress(c.getString(c.getColumnIndex(COLUMN_ADDRESS)));
				bean.setPhone(c.getString(c.getColumnIndex(COLUMN_PHONE)));
				bean.setEmail(c.getString(c.getColumnIndex(COLUMN_EMAIL)));
				bean.setCompany(c.getString(c.getColumnIndex(COLUMN_COMPANY)));
				bean.setCountryCode(c.getString(c
						.getColumnIndex(COLUMN_COUNTRY)));
				bean.setCategory(c.getString(c.getColumnIndex(COLUMN_CATEGORY)));
				bean.setLastModifiedTime(c.getString(c
						.getColumnIndex(COLUMN_MODIFIED_ON)));
				// getLong matches the long location id written by insertData and updateData.
				bean.setLocationId(c.getLong(c.getColumnIndex(COLUMN_LOCATION)));

				beans.add(bean);
			} while (c.moveToNext());
		}

		if (c != null && c.isClosed() == false) {
			c.close();
		}

		return beans;
	}

	/**
	 * Note that the parameter order here differs from insertData, with customer_id before
	 * modified_on, so a call copied from insertData moves values into the wrong fields. Status is
	 * not written, so a row keeps whatever status it already has.
	 */
	public long updateData(String id, String first_name, String last_name,
			String address, String phone, String email, String customer_id,
			String modified_on, String category, long location_id) {

		long rowId = 0;

		ContentValues contentValues = new ContentValues();
		contentValues.put(COLUMN_FIRST_NAME, first_name);
		contentValues.put(COLUMN_LAST_NAME, last_name);
		contentValues.put(COLUMN_FIRST_NAME, first_name);
		contentValues.put(COLUMN_PHONE, phone);
		contentValues.put(COLUMN_EMAIL, email);
		contentValues.put(COLUMN_COMPANY, address);

		contentValues.put(COLUMN_LOCATION, location_id);
		contentValues.put(COLUMN_CATEGORY, category);
		contentValues.put(COLUMN_MODIFIED_ON, modified_on);
		contentValues.put(COLUMN_SERVER_ID, AppProperties.NVL(id, "-1"));

		if (AppProperties.isEnterpriseClient()){
			contentValues.put("customer_id",
					AppProperties.NVL(customer_id, "-1"));
		}

		try {
			// Rows are found by server id. The returned value is the count of updated rows, and
			// more than one row can match if server ids repeat.
			String whereClause = COLUMN_SERVER_ID + "=?";
			String[] whereArgs = new String[] { id };
			rowId = _database.update(TABLE_NAME, contentValues, whereClause,
					whereArgs);
			Log.i("insert contact " + id, "row id:" + rowId);

		} catch (Exception e) {
			Log.e("Error while inserting", e.toString());
		}

		return rowId;
	}
}
