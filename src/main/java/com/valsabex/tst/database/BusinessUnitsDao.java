/*
 * Stores business units in a local SQLite table and reads them back in several shapes:
 * `BusinessUnit` trees, label/value lists, and lists grouped by first letter. Writes go through
 * the `_database` handle opened once in the constructor. Most reads go through `AppDatabase.get`
 * with the stored context. `getNameById`, `getIdByName`, `getIdByServerId` and `getDataLVB` call
 * `AppDatabase.closedatabase()` when they finish. Rows are soft-deleted: status 'A' marks live
 * rows, 'D' marks deleted ones, and `isSynced` 'No' marks rows changed locally that still need
 * sending.
 */
package com.valsabex.tst.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valsabex.tst.beans.BusinessUnitsBean;
import com.valsabex.tst.beans.LabelValueBean;
import com.valsabex.tst.beans.LabelValueSelectBean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.model.BusinessUnit;

import java.util.ArrayList;
import java.util.List;

public class BusinessUnitsDao {


	/**
	 * Passed to `AppDatabase.get` and `AppProperties` lookups on every read; `_database` is tied
	 * to it only through the constructor.
	 */
	Context mContext;

	public static String TABLE_NAME = "tblBusinessUnits";

	/**
	 * `parent_id` holds the `server_id` of another row, which is how `getData` finds children. The
	 * ids are stored as text, so callers compare them as strings.
	 */
	public static final String QUERY_TABLE_CREATE = "create table "
			+ TABLE_NAME
			+ " (id integer primary key autoincrement, "
			+ "name text, "
			+ "modified_on text, "
			+ "isSynced text, "
			+ "status text, "
			+ "server_id text, parent_id text, customer_id text);";

	/**
	 * Only live rows; rows soft-deleted by `deleteRecord` (status 'D') drop out.
	 */
	public static final String QUERY_GET_ALL = "SELECT * from " + TABLE_NAME + " WHERE status='A'";

	/**
	 * Column order matters: the label/value converters read `name` from index 1 and `server_id`
	 * from index 0.
	 */
	public static final String QUERY_GET_ALL_LABEL_VALUE = "SELECT server_id,name from " + TABLE_NAME + " WHERE status='A'";

	/**
	 * The four-argument `insertData` never sets `parent_id`, so its rows stay NULL there and never
	 * match this filter.
	 */
	public static final String QUERY_GET_ALL_SUB_UNITS = QUERY_GET_ALL_LABEL_VALUE + " AND parent_id IS NOT NULL";

	/**
	 * `deleteRecord` and `deleteColumnValue` set `isSynced` to 'No'. The inserts and `updateData`
	 * leave it untouched, so a freshly inserted row has NULL there and is not selected.
	 */
	public static final String QUERY_GET_MODIFIED = "SELECT * from " + TABLE_NAME + " WHERE isSynced='No'";

	/**
	 * `parent_id` and `customer_id` have no constant and appear as string literals below.
	 */
	public static String COLUMN_ID = "id";
	public static String COLUMN_SERVER_ID = "server_id";
	public static String COLUMN_NAME = "name";
	public static String COLUMN_MODIFIED_ON = "modified_on";
	public static String COLUMN_IS_SYNCED = "isSynced";
	public static String COLUMN_STATUS = "status";

	/**
	 * Shared by the insert, update and delete methods and by the `getServerId*` lookups.
	 */
	SQLiteDatabase _database;

	public BusinessUnitsDao(Context context) {
		mContext = context;
		_database = AppDatabase.openDataBase(context);
	}

	/**
	 * Inserts a row with no parent. It returns the new local id from `SQLiteDatabase.insert`, or 0
	 * if an exception escapes the insert.
	 */
	public long insertData(String serverId, String strValue, String modifiedOn, String customerId) {

		ContentValues cv = new ContentValues();
		cv.put(COLUMN_NAME, strValue);
		cv.put(COLUMN_STATUS, "A");
		cv.put(COLUMN_MODIFIED_ON, modifiedOn);
		// A missing customer or server id is passed to `AppProperties.NVL` with "-1" as the
		// fallback.
		cv.put("customer_id", AppProperties.NVL(customerId, "-1"));
		cv.put("server_id", AppProperties.NVL(serverId, "-1"));

		long result = 0;
		try {
			result = _database.insert(TABLE_NAME, null, cv);
		} catch (Exception e) {
			Log.e("Error while inserting", e.toString());

		}
		return result;
	}

	/**
	 * Same as the four-argument insert, but also writes `parent_id`, so the row shows up in
	 * sub-unit queries.
	 */
	public long insertData(String serverId, String strValue, String modifiedOn, String parentId, String customerId) {

		ContentValues cv = new ContentValues();
		cv.put(COLUMN_NAME, strValue);
		cv.put(COLUMN_STATUS, "A");
		cv.put(COLUMN_MODIFIED_ON, modifiedOn);
		cv.put("parent_id", AppProperties.NVL(parentId, ""));

		cv.put("customer_id", AppProperties.NVL(customerId, "-1"));
		cv.put("server_id", AppProperties.NVL(serverId, "-1"));

		long result = 0;
		try {
			result = _database.insert(TABLE_NAME, null, cv);
		} catch (Exception e) {
			Log.e("Error while inserting", e.toString());

		}
		return result;
	}

	/**
	 * Overwrites name, modified date and server id, and forces status back to 'A', so it also
	 * revives a soft-deleted row. It returns the number of rows changed, or 0 if an exception is
	 * caught.
	 */
	public long updateData(String id, String strValue, String modifiedOn, String serverId) {

		ContentValues cv = new ContentValues();
		cv.put(COLUMN_NAME, strValue);
		cv.put(COLUMN_STATUS, "A");
		cv.put(COLUMN_MODIFIED_ON, modifiedOn);
		cv.put(COLUMN_SERVER_ID, serverId);

		long result = 0;
		try {
			// With a local id, exactly that row is matched. Otherwise every row whose `server_id`
			// equals `serverId` is matched; for example, `id` null and `serverId` "42" updates all
			// rows with `server_id` '42'.
			if (!AppProperties.isNull(id)) {
				result = _database.update(TABLE_NAME, cv,
						COLUMN_ID + "=?", new String[]{id});
			}
			else {
				result = _database.update(TABLE_NAME, cv,
                        COLUMN_SERVER_ID + "=?", new String[]{serverId});
			}
		} catch (Exception e) {
			Log.e("Error while inserting", e.toString());

		}
		return result;
	}

	/**
	 * Builds a tree depth-first. For each row returned it runs `QUERY_GET_ALL` again, filtered on
	 * `parent_id` equal to that row's `server_id`, and recurses. The descent stops at rows with no
	 * active children, so parent links must not loop back to an ancestor.
	 */
	public List<BusinessUnit> getData(String queryStr) {
		List<BusinessUnit> list = null;
		Cursor cursor = AppDatabase.get(queryStr, mContext);
		try {
			list = cursorToBean(cursor);
		} catch (Exception e) {
			Log.i("Error in getting data ", e.toString());
		} finally {
			if (cursor != null)
				cursor.close();
		}
		// `list` is still null when the cursor was null or conversion threw; callers always get a
		// list.
		if (list == null)
			list = new ArrayList<>();

		if (list.size() > 0) {
			for (BusinessUnit bean : list) {
				// A null server id passes through `escapeSql` as null and is concatenated as the
				// text null, so the filter becomes `parent_id='null'`.
				List<BusinessUnit> subUnits = getData(QUERY_GET_ALL + " AND parent_id='" + escapeSql(bean.getServerId()) + "'");
				// Rows without children keep whatever sub-unit list `BusinessUnit` starts with.
				if (subUnits.size() > 0) bean.setSubUnits(subUnits);
			}
		}

		return list;

	}

	/**
	 * Looks up the user's business unit and department by `server_id` from `AppProperties`. The
	 * department is attached only when both rows exist, and the result is null when the business
	 * unit row is missing.
	 */
	public BusinessUnit getActiveBusinessUnit() {

		BusinessUnit businessUnit = null;
		BusinessUnit departmentUnit = null;

		// `String.valueOf` turns the stored id into text for comparison with the text `server_id`
		// column.
		Cursor businessCursor = AppDatabase.get(QUERY_GET_ALL + " AND server_id='" + escapeSql(String.valueOf(AppProperties.getUserBusinessUnitId(mContext))) + "'", mContext);
		try {
			if (businessCursor.moveToFirst()) {
				businessUnit = createBusinessUnit(businessCursor);
			}
		}
		catch (Exception e) {
			Log.i("Error in getting data ", e.toString());
		}

		Cursor departmentCursor = AppDatabase.get(QUERY_GET_ALL + " AND server_id='" + escapeSql(String.valueOf(AppProperties.getUserDepartmentId(mContext))) + "'", mContext);
		try {
			if (departmentCursor.moveToFirst()) {
				departmentUnit = createBusinessUnit(departmentCursor);
			}
		}
		catch (Exception e) {
			Log.i("Error in getting data ", e.toString());
		}

		if (businessUnit != null && departmentUnit != null)
			businessUnit.setActiveSubUnit(departmentUnit);


		if (departmentCursor != null) departmentCursor.close();




		return businessUnit;

	}

	/**
	 * Looks a name up by local id. A null id short-circuits to "" before any query runs, and the
	 * result is passed through `AppProperties.NVL` before returning.
	 */
	public String getNameById(String id) {

		if (AppProperties.isNull(id)) return "";

		String name = null;
		String query = "SELECT " + COLUMN_NAME + " FROM " + TABLE_NAME + " WHERE " + COLUMN_ID
				+ "='" + escapeSql(id) + "'";
		Cursor cursor = AppDatabase.get(query, mContext);
		try {
			if (cursor.moveToFirst())
				name = cursor.getString(0);
		}
		catch (Exception e) {
			Log.i("Error in getting data ", e.toString());
		}
		finally {
			try {
				if (cursor != null)
					cursor.close();
				AppDatabase.closedatabase();
			} catch (Exception e) {

			}
		}

		return AppProperties.NVL(name);
	}

	/**
	 * Exact match on name; SQLite's default comparison is case-sensitive. It returns the first
	 * row's local id, or 0 when nothing matches.
	 */
	public long getIdByName(String name) {
		long id = 0;
		String query = "SELECT " + COLUMN_ID + " FROM " + TABLE_NAME + " WHERE " + COLUMN_NAME + "='" + escapeSql(name) + "' ";

		Cursor cursor = AppDatabase.get(query, mContext);
		try {
			if (cursor.moveToFirst())
				id = cursor.getLong(0);
		}
		catch (Exception e) {
			Log.i("Error in getting data ", e.toString());
		}
		finally {
			try {
				if (cursor != null)
					cursor.close();
				AppDatabase.closedatabase();
			} catch (Exception e) {

			}
		}

		return id;
	}

	/**
	 * Despite its name, the parameter is compared against `server_id`; the result is the local id,
	 * or 0 if not found.
	 */
	public long getIdByServerId(String name) {
		long id = 0;
		String query = "SELECT " + COLUMN_ID + " FROM " + TABLE_NAME + " WHERE " + COLUMN_SERVER_ID + "='" + escapeSql(name) + "' ";

		Cursor cursor = AppDatabase.get(query, mContext);
		try {
			if (cursor.moveToFirst())
				id = cursor.getLong(0);
		}
		catch (Exception e) {
			Log.i("Error in getting data ", e.toString());
		}
		finally {
			try {
				if (cursor != null)
					cursor.close();
				AppDatabase.closedatabase();
			} catch (Exception e) {

			}
		}

		return id;
	}

	/**
	 * Marks a record as deleted in the local database and sets its isSynced
	 * status to No so that it is sent with the next sync.
	 */
	public long deleteRecord(String localId) {
		long result = 0;
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_STATUS, "D");
		cv.put(COLUMN_IS_SYNCED, "No");
		// No status filter, so a row already marked 'D' is updated again. The result is the number
		// of rows changed.
		result = _database.update(TABLE_NAME, cv, COLUMN_ID + "=?",
				new String[]{localId});
		return result;
	}

	/**
	 * Sets the column named by `fieldName` to NULL on one row and flags it as unsynced.
	 * `fieldName` is used directly as the column key.
	 */
	public long deleteColumnValue(String fieldName, String localId) {
		long result = 0;
		ContentValues cv = new ContentValues();
		cv.putNull(fieldName);
		cv.put(COLUMN_IS_SYNCED, "No");
		result = _database.update(TABLE_NAME, cv, COLUMN_ID + "=?",
				new String[]{localId});
		return result;
	}

	/**
	 * The query must return `server_id` in column 0 and `name` in column 1, as
	 * `QUERY_GET_ALL_LABEL_VALUE` does.
	 */
	public List<LabelValueBean> getDataLVB(String queryStr) {
		List<LabelValueBean> list = null;
		Cursor cursor = AppDatabase.get(queryStr, mContext);
		try {
			list = cursorToLabelValueBean(cursor);
		} catch (Exception e) {
			Log.i("Error in getting data ", e.toString());
		}
		if (cursor != null)
			cursor.close();
		AppDatabase.closedatabase();
		if (list == null)
			list = new ArrayList<LabelValueBean>();
		return list;

	}

	/**
	 * Returns null only for a null cursor and an empty list for a cursor with no rows. It closes
	 * the cursor in both the empty and filled cases.
	 */
	public static List<BusinessUnit> cursorToBean(Cursor cursor) {
		if (cursor == null)
			return null;

		List<BusinessUnit> beans = new ArrayList<>();
		if (cursor.moveToFirst()) {
			do {
				BusinessUnit bean = createBusinessUnit(cursor);
				beans.add(bean);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return beans;
	}

	/**
	 * id, status and name are read outside the try, so a failure there propagates. A failure
	 * reading `server_id`, `customer_id` or `modified_on` is swallowed and leaves the remaining
	 * fields unset. `customer_id` is read only for enterprise clients, and `parent_id` is never
	 * read.
	 */
	private static BusinessUnit createBusinessUnit(Cursor cursor) {
		BusinessUnit bean = new BusinessUnit();
		bean.setLocalId(cursor.getInt(cursor
				.getColumnIndex(COLUMN_ID)));

		bean.setStatus(cursor.getString(cursor
				.getColumnIndex(COLUMN_STATUS)));

		bean.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
		try {
			bean.setServerId(cursor.getString(cursor
					.getColumnIndex(COLUMN_SERVER_ID)));
			if(AppProperties.isEnterpriseClient()) {
				bean.setCustomerId(cursor.getString(cursor.getColumnIndex("customer_id")));
			}
			bean.setModified_on(cursor.getString(cursor
					.getColumnIndex(COLUMN_MODIFIED_ON)));
		} catch (Exception e) {
		}


		return bean;
	}

	private List<LabelValueBean> cursorToLabelValueBean(Cursor cursor) {
		if (cursor == null)
			return null;
		List<LabelValueBean> beans = new ArrayList<LabelValueBean>();
		if (cursor.moveToFirst()) {
			do {
				// Column 1 (`name`) is passed as the first constructor argument and column 0
				// (`server_id`) as the second.
				LabelValueBean bean = new LabelValueBean(cursor.getString(1), cursor.getString(0));
				beans.add(bean);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return beans;
	}

	/**
	 * Same iteration and closing rules as `cursorToLabelValueBean`, producing
	 * `LabelValueSelectBean` instances with the same argument order.
	 */
	private List<LabelValueSelectBean> cursorToLabelValueSelectBean(Cursor cursor) {
		if (cursor == null)
			return null;

		List<LabelValueSelectBean> beans = new ArrayList<LabelValueSelectBean>();
		if (cursor.moveToFirst()) {
			do {
				LabelValueSelectBean bean = new LabelValueSelectBean(cursor.getString(1), cursor.getString(0));
				beans.add(bean);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return beans;
	}

	// Doubles single quotes so the value can be used inside a quoted SQL literal
	private static String escapeSql(String value) {
		// Callers that concatenate a null result get the literal text null in their SQL.
		if (value == null)
			return null;
		return value.replace("'", "''");
	}

	/**
	 * A null name short-circuits to "0"; otherwise it returns `server_id` of the row whose name
	 * matches.
	 */
	public String getServerIdByName(String name) {
		if (AppProperties.isNull(name)) return "0";

		String queryStr = "name='" + escapeSql(name) + "'";
		return AppDatabase.getColumnValue(TABLE_NAME, COLUMN_SERVER_ID, queryStr, _database);
	}
	/**
	 * A null local id short-circuits to "", unlike the "0" returned by `getServerIdByName`.
	 */
	public String getServerIdById(String localId) {
		if (AppProperties.isNull(localId)) return "";

		String queryStr = "id='" + escapeSql(localId) + "'";
		return AppDatabase.getColumnValue(TABLE_NAME, COLUMN_SERVER_ID, queryStr, _database);
	}

	/**
	 * "#" selects names whose first character, uppercased, falls outside A–Z, such as "3M" or
	 * "_x". Any other value is a prefix match with LIKE, which in SQLite ignores ASCII case, so
	 * "B" matches "beta". There is no status filter, so deleted rows are included.
	 */
	public List<LabelValueSelectBean> getBusinessUnitItems(String name) {

		String queryStr = "SELECT server_id,name FROM " + TABLE_NAME
				+ " WHERE " + ("#".equals(name) ? "upper(substr(name,1,1)) NOT BETWEEN 'A' AND 'Z'" : "name like'" + escapeSql(name) + "%'");

		List<LabelValueSelectBean> list = null;
		Cursor cursor = AppDatabase.get(queryStr, mContext);
		try {
			list = cursorToLabelValueSelectBean(cursor);
		} catch (Exception e) {
			Log.i("Error in getting data ", e.toString());
		}
		if (cursor != null)
			cursor.close();
		if (list == null)
			list = new ArrayList<LabelValueSelectBean>();
		return list;
	}
	/**
	 * An empty prefix becomes `LIKE '%'`, which matches every non-null name.
	 */
	public List<LabelValueSelectBean> getAllBusinessUnits() {
		return getBusinessUnitItems("");
	}
	/**
	 * Collects the second constructor argument (`server_id`) of every row that has a parent,
	 * regardless of status.
	 */
	public List<String> getDepartmentIds() {

		String queryStr = "SELECT server_id,name FROM " + TABLE_NAME
				+ " WHERE parent_id IS NOT NULL";

		List<LabelValueSelectBean> list = null;
		Cursor cursor = AppDatabase.get(queryStr, mContext);
		try {
			list = cursorToLabelValueSelectBean(cursor);
		} catch (Exception e) {
			Log.i("Error in getting data ", e.toString());
		}
		if (cursor != null)
			cursor.close();
		if (list == null)
			list = new ArrayList<LabelValueSelectBean>();

		List<String> ids = new ArrayList<String>();
		for (LabelValueSelectBean bean : list) {
			ids.add(bean.getValue());
		}

		return ids;
	}

	/**
	 * Runs the same parent-only query as `getDepartmentIds` and returns the beans themselves.
	 */
	public List<LabelValueSelectBean> getGroupItems(String name) {

		String queryStr = "SELECT server_id,name FROM " + TABLE_NAME
				+ " WHERE parent_id IS NOT NULL";

		List<LabelValueSelectBean> list = null;
		Cursor cursor = AppDatabase.get(queryStr, mContext);
		try {
			list = cursorToLabelValueSelectBean(cursor);
		} catch (Exception e) {
			Log.i("Error in getting data ", e.toString());
		}
		if (cursor != null)
			cursor.close();
		if (list == null)
			list = new ArrayList<LabelValueSelectBean>();

		return list;
	}

	/**
	 * Runs one `getBusinessUnitItems` query per bucket, 27 in all, and keeps only buckets that
	 * found rows, in the order "#", then A to Z.
	 */
	public List<BusinessUnitsBean> getBusinessUnitsBeanData() {

		List<BusinessUnitsBean> alphabetLists = getAlphabetList();

		for (BusinessUnitsBean bean : alphabetLists) {

			List<LabelValueSelectBean> items = getBusinessUnitItems(bean
					.getName());
			if (items == null)
				items = new ArrayList<LabelValueSelectBean>();
			bean.setItems(items);
		}

		List<BusinessUnitsBean> list = new ArrayList<BusinessUnitsBean>();
		for (BusinessUnitsBean businessUnitsBean : alphabetLists) {
			if (businessUnitsBean.getItems() != null
					&& businessUnitsBean.getItems().size() > 0) {
				list.add(businessUnitsBean);
			}
		}

		return list;
	}

	/**
	 * This method will return list of Business Unit Names
	 */
	public List<String> getBusinessUnitNames(Context context) {

		// Creates a second DAO from the given context, which opens the database again through the
		// constructor.
		BusinessUnitsDao businessUnitsDao = new BusinessUnitsDao(context);
		List<BusinessUnitsBean> beans = businessUnitsDao.getBusinessUnitsBeanData();

		List<String> strNames = new ArrayList<String>();
		if (beans != null && beans.size() > 0) {
			for (BusinessUnitsBean bean : beans) {
				for (LabelValueSelectBean lvBean : bean.getItems()) {
					strNames.add(lvBean.getLabel());
				}
			}
		}

		return strNames;
	}

	/**
	 * Builds a new list on every call, so the `setItems` calls in `getBusinessUnitsBeanData` never
	 * carry over between calls.
	 */
	private List<BusinessUnitsBean> getAlphabetList() {
		List<BusinessUnitsBean> list = new ArrayList<BusinessUnitsBean>();
		list.add(new BusinessUnitsBean("#"));
		list.add(new BusinessUnitsBean("A"));
		list.add(new BusinessUnitsBean("B"));
		list.add(new BusinessUnitsBean("C"));
		list.add(new BusinessUnitsBean("D"));
		list.add(new BusinessUnitsBean("E"));
		list.add(new BusinessUnitsBean("F"));
		list.add(new BusinessUnitsBean("G"));
		list.add(new BusinessUnitsBean("H"));
		list.add(new BusinessUnitsBean("I"));
		list.add(new BusinessUnitsBean("J"));
		list.add(new BusinessUnitsBean("K"));
		list.add(new BusinessUnitsBean("L"));
		list.add(new BusinessUnitsBean("M"));
		list.add(new BusinessUnitsBean("N"));
		list.add(new BusinessUnitsBean("O"));
		list.add(new BusinessUnitsBean("P"));
		list.add(new BusinessUnitsBean("Q"));
		list.add(new BusinessUnitsBean("R"));
		list.add(new BusinessUnitsBean("S"));
		list.add(new BusinessUnitsBean("T"));
		list.add(new BusinessUnitsBean("U"));
		list.add(new BusinessUnitsBean("V"));
		list.add(new BusinessUnitsBean("W"));
		list.add(new BusinessUnitsBean("X"));
		list.add(new BusinessUnitsBean("Y"));
		list.add(new BusinessUnitsBean("Z"));
		return list;

	}
}
