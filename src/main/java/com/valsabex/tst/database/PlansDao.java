/*
 * Stores plan records, each with a price and a billing interval, in a local SQLite table and reads
 * them back as beans. The constructor opens the database once and keeps the handle for inserts,
 * updates and the existence check. The read methods instead fetch cursors through AppDatabase.get
 * and convert the rows with cursorToBean or cursorToLabelValueBean. Rows are keyed by a text id,
 * so callers can use isPlanExists to choose between insertData and updateData.
 */
package com.valsabex.tst.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valsabex.tst.beans.LabelValueBean;
import com.valsabex.tst.model.KCMetaDataBean;
import com.valsabex.tst.model.KCPlansBean;

import java.util.ArrayList;
import java.util.List;

public class PlansDao {
	public static String TABLE_NAME = "tblPlans";

	/**
	 * The id column is the primary key. interval_count is declared as text but is read back as an
	 * int in cursorToBean.
	 */
	public static final String QUERY_TABLE_CREATE = "create table " + TABLE_NAME
			+ " (id text primary key, name text,jsa_number text, users_number text, logo_number text,status text,price real,currency text, interval text, interval_count text, ios_identifier text, android_identifier text, modified_on text);";

	public static final String QUERY_GET_ALL = "SELECT * from " + TABLE_NAME;

	/**
	 * Only rows whose status is 'active' are returned. The order id, name matters because
	 * cursorToLabelValueBean reads these columns by position.
	 */
	public static final String QUERY_GET_ALL_LABEL_VALUE = "SELECT id,name from " + TABLE_NAME + " WHERE status='active'";

	Context mContext;

	SQLiteDatabase _database;

	public PlansDao(Context context) {
		super();
		mContext = context;
		// insertData, updateData and isPlanExists all use this handle, while the read methods go
		// through AppDatabase.get with the context.
		_database = AppDatabase.openDataBase(mContext);
	}

	/**
	 * Returns the new row id, -1 when SQLite rejects the row (for example a duplicate id), or 0
	 * when insert throws.
	 */
	public long insertData(KCPlansBean plansBean) {
		long _id = 0;
		ContentValues insertValues = new ContentValues();
		insertValues.put("id", plansBean.getId());
		insertValues.put("name", plansBean.getName());
		insertValues.put("jsa_number", plansBean.getJsaNumber());
		insertValues.put("users_number", plansBean.getUsersNumber());
		insertValues.put("logo_number", plansBean.getLogoNumber());
		insertValues.put("status", plansBean.getStatus());
		insertValues.put("price", plansBean.getPrice());
		insertValues.put("currency", plansBean.getCurrency());
		insertValues.put("interval", plansBean.getInterval());
		insertValues.put("interval_count", plansBean.getIntervalCount());
		insertValues.put("ios_identifier", plansBean.getIosIdentifier());
		insertValues.put("android_identifier", plansBean.getAndroidIdentifier());
		// The metadata bean must be non-null, because this call runs outside the try and its
		// exception reaches the caller.
		insertValues.put("modified_on", plansBean.getMetadata().getLmt());
		try {
			_id = _database.insert(TABLE_NAME, null, insertValues);
		} catch (Exception ex) {
			_id = 0;
			Log.e("Error while inserting", ex.toString());
		}

		return _id;
	}

	/**
	 * Matches the row on id and never changes the id itself. Returns the number of rows changed: 1
	 * when the plan exists, and 0 when it does not or when update throws.
	 */
	public long updateData(KCPlansBean plansBean) {
		long _id = 0;
		ContentValues updateValues = new ContentValues();
		updateValues.put("name", plansBean.getName());
		updateValues.put("jsa_number", plansBean.getJsaNumber());
		updateValues.put("users_number", plansBean.getUsersNumber());
		updateValues.put("logo_number", plansBean.getLogoNumber());
		updateValues.put("status", plansBean.getStatus());
		updateValues.put("price", plansBean.getPrice());
		updateValues.put("currency", plansBean.getCurrency());
		updateValues.put("interval", plansBean.getInterval());
		updateValues.put("interval_count", plansBean.getIntervalCount());
		updateValues.put("ios_identifier", plansBean.getIosIdentifier());
		updateValues.put("android_identifier", plansBean.getAndroidIdentifier());
		updateValues.put("modified_on", plansBean.getMetadata().getLmt());
		try {
			_id = _database.update(TABLE_NAME, updateValues, "id=?", new String[] { plansBean.getId() });
		} catch (Exception ex) {
			_id = 0;
			Log.e("Error while inserting", ex.toString());
		}

		return _id;
	}

	/**
	 * The query must select every column that cursorToBean reads, as QUERY_GET_ALL does. Never
	 * returns null: a null cursor or a conversion error yields an empty list.
	 */
	public List<KCPlansBean> getData(String query) {
		Cursor cursor = AppDatabase.get(query, mContext);
		List<KCPlansBean> itemList = null;
		try {
			itemList = cursorToBean(cursor);
		} catch (Exception e) {
			Log.i("Error in getting data ", e.toString());
		}

		// cursorToBean closes the cursor itself, so this close only matters when conversion threw
		// partway through.
		if (cursor != null) {
			cursor.close();
		}
		return itemList == null ? new ArrayList<KCPlansBean>() : itemList;
	}

	public List<LabelValueBean> getDataLVB(String query) {
		Cursor cursor = AppDatabase.get(query, mContext);
		List<LabelValueBean> itemList = null;
		try {
			itemList = cursorToLabelValueBean(cursor);
		} catch (Exception e) {
			Log.i("Error in getting data ", e.toString());
		}
		if (cursor != null) {
			cursor.close();
		}
		return itemList == null ? new ArrayList<LabelValueBean>() : itemList;
	}

	/**
	 * Reads each column by name, so column order in the query is irrelevant. Returns null only for
	 * a null cursor.
	 */
	public static List<KCPlansBean> cursorToBean(Cursor cursor) {
		if (cursor == null) {
			return null;
		}

		List<KCPlansBean> plansList = new ArrayList<KCPlansBean>();
		if (cursor.moveToFirst()) {
			do {
				KCPlansBean bean = new KCPlansBean();
				bean.setId(cursor.getString(cursor.getColumnIndex("id")));
				bean.setName(cursor.getString(cursor.getColumnIndex("name")));
				bean.setJsaNumber(cursor.getString(cursor.getColumnIndex("jsa_number")));
				bean.setUsersNumber(cursor.getString(cursor.getColumnIndex("users_number")));
				bean.setLogoNumber(cursor.getString(cursor.getColumnIndex("logo_number")));
				bean.setStatus(cursor.getString(cursor.getColumnIndex("status")));
				// price is the table's only real column and is narrowed to float here.
				bean.setPrice(cursor.getFloat(cursor.getColumnIndex("price")));
				bean.setCurrency(cursor.getString(cursor.getColumnIndex("currency")));
				bean.setInterval(cursor.getString(cursor.getColumnIndex("interval")));
				bean.setIntervalCount(cursor.getInt(cursor.getColumnIndex("interval_count")));
				bean.setIosIdentifier(cursor.getString(cursor.getColumnIndex("ios_identifier")));
				bean.setAndroidIdentifier(cursor.getString(cursor.getColumnIndex("android_identifier")));
				// Rebuilds the metadata from modified_on, mirroring how insertData stores
				// getMetadata().getLmt().
				KCMetaDataBean metadataBean = new KCMetaDataBean();
				metadataBean.setLmt(cursor.getString(cursor.getColumnIndex("modified_on")));
				bean.setMetadata(metadataBean);
				plansList.add(bean);
			} while (cursor.moveToNext());
		}
		// Closes the cursor it was handed, so callers must not reuse it afterwards.
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return plansList;
	}

	/**
	 * return data bean.
	 * 
	 * @param cursor
	 *            the database cursor.
	 * @return the itemBean arraylist.
	 */
	private List<LabelValueBean> cursorToLabelValueBean(Cursor cursor) {
		if (cursor == null) {
			return null;
		}
		LabelValueBean peopleBean;

		List<LabelValueBean> itemList = new ArrayList<LabelValueBean>();
		if (cursor.moveToFirst()) {
			do {
				// Passes column 1 (name, in QUERY_GET_ALL_LABEL_VALUE) first and column 0 (id)
				// second.
				peopleBean = new LabelValueBean(cursor.getString(1), cursor.getString(0));
				itemList.add(peopleBean);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return itemList;
	}
	
	
	public boolean isPlanExists(String id){
		// sqlEscapeString quotes the value and doubles inner quotes, so a'b becomes 'a''b'. A null
		// id becomes the text null and is matched literally.
		return AppDatabase.alreadyExists(TABLE_NAME, "id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id)), _database);
	}
}
