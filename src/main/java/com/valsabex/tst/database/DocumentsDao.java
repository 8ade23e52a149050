/*
 * Stores document records in a local SQLite table and reads them back as DocumentBean lists. The
 * constructor opens a database handle that the insert and update methods write through, while
 * getData sends a caller-supplied query through AppDatabase.get and maps each cursor row with
 * cursorToBean. Updates find rows by server id, not by the local autoincrement id. Customer,
 * business unit and department values are written only when AppProperties.isEnterpriseClient() is
 * true, and a null value in those fields becomes "-1" through NVL. An exception during a write is
 * caught and logged, so the method returns 0.
 */
package com.valsabex.tst.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valsabex.tst.beans.DocumentBean;
import com.valsabex.tst.common.AppProperties;

import java.util.ArrayList;
import java.util.List;

public class DocumentsDao {

	public static final String TABLE_NAME = "tblDocuments";
	public static String COLUMN_ID = "id";
	public static final String COLUMN_FILE_ID = "file_id";
	public static final String COLUMN_ORDER = "order";

	public static final String COLUMN_DEPARTMENT = "dept_id";
	public static final String COLUMN_BUSINESS_UNIT = "business_unit_id";


	public static String COLUMN_CATEGORY = "category";
	public static String COLUMN_SERVER_ID = "server_id";
	public static String COLUMN_NAME = "name";
	public static String COLUMN_MODIFIED_ON = "modified_on";
	public static String COLUMN_PATH = "path";
	public static String COLUMN_DESCRIPTION = "description";
	public static final String COLUMN_WORKFLOW = "workflow";

	public static int GROUP_ID_OTHERS = 9999;

	/**
	 * The business unit, department and customer columns are created for every client type, but
	 * only the enterprise branches of insertData and updateData fill them.
	 */
	public static final String QUERY_TABLE_CREATE = "create table "
			+ TABLE_NAME + " (" +
			COLUMN_ID + " integer primary key autoincrement, "
			+ COLUMN_NAME + " text, " + COLUMN_MODIFIED_ON + " text, "
			+ COLUMN_SERVER_ID + " text, " +

			COLUMN_BUSINESS_UNIT + " text, " +
			COLUMN_DEPARTMENT + " text, " +
			"customer_id" + " text, " +

			COLUMN_CATEGORY + " text, " + COLUMN_PATH + " text);";

	public static final String QUERY_GET_ALL = "SELECT * from " + TABLE_NAME
			+ " WHERE status='A'";

	Context mContext;
	SQLiteDatabase _database;

	public DocumentsDao(Context context) {

		this.mContext = context;
		// The handle opened here is used only by the writes, and reads go through AppDatabase.get
		// with the stored context.
		_database = AppDatabase.openDataBase(context);

	}

	/**
	 * Returns the id that SQLiteDatabase.insert gives the new row, which is -1 when SQLite rejects
	 * the row, or 0 when the call throws. A null serverId is stored as "-1".
	 */
	public long insertData(String serverId, String name, String description,
			String modified_on, String category,
			String business_unit_id, String dept_id,
			String customer_id) {

		long rowId = 0;

		ContentValues contentValues = new ContentValues();
		contentValues.put(COLUMN_NAME, name);
		contentValues.put(COLUMN_CATEGORY, category);
		contentValues.put(COLUMN_MODIFIED_ON, modified_on);
		contentValues.put(COLUMN_SERVER_ID,
				AppProperties.NVL(serverId, "-1"));
		contentValues.put(COLUMN_DESCRIPTION, description);


		// For non-enterprise clients these three keys are left out, so the columns stay NULL in
		// the new row.
		if (AppProperties.isEnterpriseClient()){
			contentValues.put("customer_id",
					AppProperties.NVL(customer_id, "-1"));

			contentValues.put(COLUMN_BUSINESS_UNIT,
					AppProperties.NVL(business_unit_id, "-1"));
			contentValues.put(COLUMN_DEPARTMENT,
					AppProperties.NVL(dept_id, "-1"));
		}

		try {
			rowId = _database.insert(TABLE_NAME, null, contentValues);

		} catch (Exception e) {
			Log.e("Error while inserting", e.toString());
		}

		return rowId;
	}

	/**
	 * The id argument has two jobs: it is the server id written into the row and also the value
	 * that selects rows in the where clause. For example, id "42" rewrites every row whose
	 * server_id is "42". The long that is returned is the number of rows updated, not a row id.
	 */
	public long updateData(String id, String name, String description,
			String modified_on, String category, String path,
			String business_unit_id, String dept_id,
			String customer_id) {
		long rowId = 0;

		ContentValues contentValues = new ContentValues();
		contentValues.put(COLUMN_NAME, name);
		contentValues.put(COLUMN_CATEGORY, category);
		contentValues.put(COLUMN_MODIFIED_ON, modified_on);
		contentValues.put(COLUMN_SERVER_ID,
				AppProperties.NVL(id, "-1"));
		contentValues.put(COLUMN_DESCRIPTION, description);
		contentValues.put(COLUMN_PATH, path);

		if (AppProperties.isEnterpriseClient()){
			contentValues.put("customer_id",
					AppProperties.NVL(customer_id, "-1"));

			contentValues.put(COLUMN_BUSINESS_UNIT,
					AppProperties.NVL(business_unit_id, "-1"));
			contentValues.put(COLUMN_DEPARTMENT,
					AppProperties.NVL(dept_id, "-1"));
		}

		try {
			String whereClause = COLUMN_SERVER_ID + "=?";
			String[] whereArgs = new String[] { id };
			rowId = _database.update(TABLE_NAME, contentValues, whereClause,
					whereArgs);
			Log.i("update " + id, "row id:" + rowId);

		} catch (Exception e) {
			Log.e("Error while inserting", e.toString());
		}

		return rowId;
	}

	/**
	 * Writes only the path column on rows whose server_id equals id and returns how many rows
	 * changed. A result of 0 means no row had that server id or the call threw.
	 */
	public long addFilePath(String id, String path) {

		long rowId = 0;

		ContentValues contentValues = new ContentValues();
		contentValues.put(COLUMN_PATH, path);

		try {
			String whereClause = COLUMN_SERVER_ID + "=?";
			String[] whereArgs = new String[] { id };
			rowId = _database.update(TABLE_NAME, contentValues, whereClause,
					whereArgs);

		} catch (Exception e) {
			Log.e("Error while inserting", e.toString());
		}

		return rowId;
	}

	/**
	 * A null cursor gives an empty list instead of null. cursorToBean has already closed a
	 * non-empty cursor, so the close here mainly matters for other outcomes.
	 */
	public List<DocumentBean> getData(String query) {

		Cursor c = AppDatabase.get(query, mContext);

		List<DocumentBean> bean = cursorToBean(c);
		if (bean == null) {
			bean = new ArrayList<DocumentBean>();
		}

		if (c != null) {
			c.close();
		}

		return bean;
	}

	/**
	 * Returns null for a null cursor and an empty list when the cursor has no rows. It closes the
	 * cursor before returning, so a caller cannot reuse it afterwards.
	 */
	public static List<DocumentBean> cursorToBean(Cursor c) {

		if (c == null) {
			return null;
		}

		List<DocumentBean> beans = new ArrayList<DocumentBean>();
		if (c.moveToFirst()) {
			do {
				DocumentBean bean = new DocumentBean();

				bean.setId(c.getInt(c.getColumnIndex(COLUMN_ID)));
				bean.setId(c.getString(c.getColumnIndex(COLUMN_SERVER_ID)));
				bean.setName(c.getString(c.getColumnIndex(COLUMN_NAME)));
				bean.setCategory(c.getString(c.getColumnIndex(COLUMN_CATEGORY)));
				bean.setDescription(c.getString(c.getColumnIndex(COLUMN_DESCRIPTION)));
				bean.setLastModifiedTime(c.getString(c
						.getColumnIndex(COLUMN_MODIFIED_ON)));
				bean.setOrder(c.getInt(c.getColumnIndex(COLUMN_ORDER)));
				// Only the integer 1 in the workflow column sets the flag, and 0 or any other
				// value clears it.
				bean.setReadBeforeJsa(c.getInt(c
						.getColumnIndex(COLUMN_WORKFLOW)) == 1);
				bean.setFileId(c.getString(c
						.getColumnIndex(COLUMN_FILE_ID)));
				bean.setPath(c.getString(c.getColumnIndex(COLUMN_PATH)));

				// If reading customer_id throws, the error is swallowed and the bean is still
				// added without a customer id.
				try{
					if (AppProperties.isEnterpriseClient())
						bean.setCustomerId(c.getString(c
								.getColumnIndex("customer_id")));
				}catch (Exception e){}


				beans.add(bean);
			} while (c.moveToNext());
		}

		if (c != null && c.isClosed() == false) {
			c.close();
		}

		return beans;
	}
}
