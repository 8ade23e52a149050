/*
 * Stores safety controls in SQLite and links them to job steps and forms. tblControls holds the
 * master list; rows are soft-deleted by setting status to 'D', and isSynced tells local edits
 * ('No') apart from rows written from server data ('Yes'). tblControlsTemp holds pending
 * selections as self_id (a control id) grouped under a ref_id. insertDataFinal(long, long) copies
 * those pending selections into tblControlsFinal, which attaches controls to a job step or to a
 * form. Groups are read from tblTemplateCategories and each one is filled with active controls.
 * Writes go through the database opened in the constructor; many reads go through AppDatabase.get
 * with the stored context instead.
 */
package com.valsabex.tst.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valsabex.tst.beans.LabelValueBean;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.beans.Step3Bean;
import com.valsabex.tst.beans.Step3GroupBean;
import com.valsabex.tst.common.AppProperties;

import java.util.ArrayList;
import java.util.List;

public class ControlsDao
{
	/**
	 * Passed to every AppDatabase.get call, so it must stay valid for as long as this object is
	 * used.
	 */
	Context mContext;
	/**
	 * Opened once in the constructor and used for every insert, update, delete, bound-argument
	 * query and execSQL in this class.
	 */
	SQLiteDatabase _database;


	public static String FORM_SAFETY = "safety";
	public static String FORM_REVIEW = "review";
	public static String FORM_STOP = "stop";
	public static String FORM_NEAR = "near";
	public static String FORM_INCIDENT = "incident";

	public static int GROUP_ID_OTHERS = 9999;

	/**
	 * These column names are shared by the create statements and by the cursor mappers below, so
	 * renaming one changes both the schema and how rows are read.
	 */
	public static String COLUMN_ID = "id";
	public static String COLUMN_NAME = "name";
	public static String COLUMN_MODIFIED_ON = "modified_on";
	public static String COLUMN_IS_SYNCED = "isSynced";
	public static String COLUMN_STATUS = "status";
	public static String CATEGORY_ID = "category_id";


	public static final String TABLE_NAME = "tblControls";
	// create table
	public static final String QUERY_TABLE_CREATE = "create table " + TABLE_NAME + " ("
			+ COLUMN_ID + " integer primary key autoincrement, "
			+ COLUMN_NAME + " text, "
			+ COLUMN_MODIFIED_ON + " text, "
			+ COLUMN_IS_SYNCED + " text, "
			+ COLUMN_STATUS + " text, "
			+ "server_id text, "
			+ "business_unit_id text, "
			+ "customer_id text, "
			+ "creatorId text, "
			+ "form_type text, "
			+ CATEGORY_ID + " text);";

	/**
	 * Only active rows are returned. Because the query already has a WHERE clause, callers append
	 * further conditions starting with " AND ".
	 */
	public static final String QUERY_GET_ALL = "SELECT * from " +
			TABLE_NAME + " WHERE status='A'";

	/**
	 * Selects id first and name second; cursorToLabelValueBean relies on that order, reading
	 * column 1 as the label and column 0 as the value.
	 */
	public static final String QUERY_GET_ALL_LABEL_VALUE = "SELECT id,name from " +
			TABLE_NAME + " WHERE status='A'";

	/**
	 * The always-true "WHERE 1=1" lets further AND conditions be appended without checking whether
	 * a WHERE clause already exists.
	 */
	public static final String QUERY_GET_DATA_FULL = "SELECT * from " + "tblControlsGroup" + " WHERE 1=1 ";

	/**
	 * Status is not filtered, so soft-deleted rows that have not been synced are also returned.
	 */
	public static final String QUERY_GET_MODIFIED = "SELECT * from " +
			TABLE_NAME + " WHERE isSynced='No'";

	public ControlsDao(Context context)
	{
		this.mContext = context;
		_database = AppDatabase.openDataBase(mContext);
	}

	/**
	 * Adds an active control that has a category. A null serverId or creatorId is stored via NVL
	 * with "-1". customer_id is written only for enterprise clients. Returns the new row id, -1 if
	 * SQLiteDatabase.insert fails without throwing, or 0 if it throws.
	 */
	public long insertData(String serverId, String name, String modifiedOn, String isSynced, String customerId, String creatorId, String categoryId)
	{
		long NoofRoute;
		ContentValues cv = new ContentValues();

		cv.put(COLUMN_NAME, name);
		cv.put(CATEGORY_ID, categoryId);
		cv.put(COLUMN_STATUS, "A");
		cv.put(COLUMN_MODIFIED_ON, modifiedOn);
		cv.put(COLUMN_IS_SYNCED, isSynced);
		cv.put("server_id", AppProperties.NVL(serverId, "-1"));
		cv.put("creatorId", AppProperties.NVL(creatorId, "-1"));
		if (AppProperties.isEnterpriseClient())
			cv.put("customer_id", AppProperties.NVL(customerId, "-1"));
		try
		{
			NoofRoute = _database.insert(TABLE_NAME, null, cv);
		}
		catch (Exception e)
		{
			Log.e("Error while inserting", e.toString());
			NoofRoute = 0L;
		}
		return NoofRoute;
	}


	/**
	 * Same as the overload above, but category_id is left null.
	 */
	public long insertData(String serverId, String name, String modifiedOn, String isSynced, String customerId, String creatorId)
	{
		long NoofRoute;
		ContentValues cv = new ContentValues();

		cv.put(COLUMN_NAME, name);
		cv.put(COLUMN_STATUS, "A");
		cv.put(COLUMN_MODIFIED_ON, modifiedOn);
		cv.put(COLUMN_IS_SYNCED, isSynced);
		cv.put("server_id", AppProperties.NVL(serverId, "-1"));
		cv.put("creatorId", AppProperties.NVL(creatorId, "-1"));
		if (AppProperties.isEnterpriseClient())
			cv.put("customer_id", AppProperties.NVL(customerId, "-1"));
		try
		{
			NoofRoute = _database.insert(TABLE_NAME, null, cv);
		}
		catch (Exception e)
		{
			Log.e("Error while inserting", e.toString());
			NoofRoute = 0L;
		}
		return NoofRoute;
	}

	/**
	 * The id is joined into the SQL as a number. Only the first mapped row is returned; null is
	 * returned when nothing matches or when mapping throws.
	 */
	public Step3Bean getDataById(long id)
	{
		Step3Bean dataBean = null;

		Cursor cursor = AppDatabase.get("SELECT * from " +
								TABLE_NAME + " WHERE " +
								COLUMN_ID + "=" + id,
				mContext);

		try
		{
			List<Step3Bean> beans = cursorToBean(cursor);
			if (beans != null && beans.size() >= 1)
				dataBean = beans.get(0);
		}
		catch (Exception ex)
		{
			Log.i("Error in getting data ", ex.toString());
		}
		if (cursor != null)
		{
			cursor.close();
		}

		return dataBean;
	}


	/**
	 * Each category from tblTemplateCategories with template_item 'safety-controls' gets its
	 * active controls. For enterprise clients the controls are filtered by category_id equal to
	 * the group's server id; otherwise every group receives the same full active list.
	 */
	public List<Step3GroupBean> getDataGroup()
	{
		List<Step3GroupBean> beans = null;

		Cursor cursor = AppDatabase.get("SELECT * from " +
				"tblTemplateCategories" + " WHERE 1=1 AND template_item='safety-controls'", mContext);

		try
		{
			beans = cursorToBeanHazardGroup(cursor);
		}
		catch (Exception ex)
		{
			Log.i("Error in getting data ", ex.toString());
		}

		if (cursor != null)
		{
			cursor.close();
		}

		// A failed query or a mapping exception leaves beans null, and an empty list is returned
		// instead.
		if (beans == null)
			return new ArrayList<>();

		for (Step3GroupBean bean : beans)
		{
			List<Step3Bean> list;
			if ( AppProperties.isEnterpriseClient() )
				list = getData(QUERY_GET_ALL + " AND " +
						CATEGORY_ID + " =?", new String[]{String.valueOf(bean.getServerId())});
			else
				list = getData(QUERY_GET_ALL);

			if (list == null)
				list = new ArrayList<>();
			bean.setItems(list);
		}
		return beans;
	}

	/**
	 * Works like getDataGroup() but narrows each group's controls by a name substring.
	 */
	public List<Step3GroupBean> getDataGroup(String name)
	{
		List<Step3GroupBean> beans = null;

		Cursor cursor = AppDatabase.get("SELECT * from " +
				"tblTemplateCategories" + " WHERE 1=1 AND template_item='safety-controls'", mContext);

		try
		{
			beans = cursorToBeanHazardGroup(cursor);
		}
		catch (Exception ex)
		{
			Log.i("Error in getting data ", ex.toString());
		}

		if (cursor != null)
		{
			cursor.close();
		}

		if ( beans == null )
			return new ArrayList<>();

		// Single quotes are doubled before the name is placed in the LIKE pattern. For example,
		// O'Neil becomes " AND name like '%O''Neil%'". A null name adds no filter.
		if ( !AppProperties.isNull(name) )
			name = " AND name like '%" + name.replace("'", "''") + "%'";
		else
			name = "";

		for (Step3GroupBean bean : beans)
		{
			List<Step3Bean> list;
			// The name clause follows the placeholder, so only the category id is passed as a bind
			// argument.
			if ( AppProperties.isEnterpriseClient() )
				list = getData(QUERY_GET_ALL + " AND " +
								CATEGORY_ID + "=?" + name, new String[]{String.valueOf(bean.getServerId())});
			else
				list = getData(QUERY_GET_ALL + name);
			if (list == null)
				list = new ArrayList<>();
			bean.setItems(list);
		}
		return beans;
	}

	/**
	 * Attaches a control to a form by form_id and form_type rather than to a job step. Status,
	 * modified_on and isSynced are left null. Returns the row id, or 0 if the insert throws.
	 */
	public long insertDataFinal(long formId, int controlTypeId, String name, String formType)
	{
		long NoofRoute;
		ContentValues cv = new ContentValues();

		cv.put("control_type_id", controlTypeId);
		cv.put("org_name", name);
		cv.put("form_type", formType);
		cv.put("form_id", formId);

		try
		{
			NoofRoute = _database.insert(TABLE_NAME_FINAL, null, cv);
		}
		catch (Exception e)
		{
			Log.e("Error inserting", e.toString());
			NoofRoute = 0L;
		}
		return NoofRoute;
	}


	/**
	 * Writes the server id into group_id and returns the new row id, or 0 if the insert throws.
	 */
	private long insertDataHazardGroup(int serverId, String name)
	{
		long NoofRoute;
		ContentValues cv = new ContentValues();

		cv.put("group_id", serverId);
		cv.put("name", name);

		try
		{
			NoofRoute = _database.insert(TABLE_NAME_GROUP, null, cv);
		}
		catch (Exception e)
		{
			Log.e("Error inserting", e.toString());
			NoofRoute = 0L;
		}
		return NoofRoute;
	}

	/**
	 * A local edit: isSynced is set to 'No' so the row shows up in QUERY_GET_MODIFIED. category_id
	 * is overwritten only when a value is given. Returns the number of rows changed.
	 */
	public long updateData(String id, String name, String category_id )
	{

		long NoofRoute;
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_NAME, name);
		if ( !AppProperties.isNull(category_id))
			cv.put(CATEGORY_ID, category_id);
		cv.put(COLUMN_IS_SYNCED, "No");

		try
		{
			NoofRoute = _database.update(TABLE_NAME, cv, COLUMN_ID + "=?", new String[]{id});
		}
		catch (Exception e)
		{
			Log.e("Error inserting", e.toString());
			NoofRoute = 0L;
		}
		return NoofRoute;
	}

	/**
	 * Applies values from the server. The row is matched by server_id rather than the local id and
	 * is marked 'Yes', so it stays out of QUERY_GET_MODIFIED.
	 */
	public long updateDataKC(String serverId, String name, String modifiedOn, String category_id)
	{
		long NoofRoute;
		ContentValues cv = new ContentValues();

		cv.put(COLUMN_NAME, name);
		cv.put(CATEGORY_ID, category_id);
		cv.put(COLUMN_MODIFIED_ON, modifiedOn);
		cv.put(COLUMN_IS_SYNCED, "Yes");

		try
		{
			NoofRoute = _database.update(TABLE_NAME, cv, "server_id=?", new String[]{serverId});
		}
		catch (Exception e)
		{
			Log.e("Error inserting", e.toString());
			NoofRoute = 0L;
		}
		return NoofRoute;
	}

	/**
	 * Same as the overload above, but category_id is left unchanged.
	 */
	public long updateDataKC(String serverId, String name, String modifiedOn)
	{
		long NoofRoute;
		ContentValues cv = new ContentValues();

		cv.put(COLUMN_NAME, name);
		cv.put(COLUMN_MODIFIED_ON, modifiedOn);
		cv.put(COLUMN_IS_SYNCED, "Yes");

		try
		{
			NoofRoute = _database.update(TABLE_NAME, cv, "server_id=?", new String[]{serverId});
		}
		catch (Exception e)
		{
			Log.e("Error inserting", e.toString());
			NoofRoute = 0L;
		}
		return NoofRoute;
	}

	/**
	 * The table name decides the mapper. tblControlsFinal uses the final-row mapper, tblControls
	 * uses the full mapper, and any other table keeps only id and name with duplicate names
	 * removed. A failure yields an empty list, never null.
	 */
	public List<Step3Bean> getData(long id, SafetyFormBean.Type type, String tblName)
	{
		List<Step3Bean> dataBean = null;

		Cursor cursor = AppDatabase.get(
				getQuery(id, type ,tblName),
				mContext);

		try
		{
			switch ( tblName )
			{
				case "tblControlsFinal":
					dataBean = cursorToFinalBean(cursor);
					break;

				case "tblControls":
					dataBean = cursorToBean(cursor);
					break;

				default:
					dataBean = cursorToBeanWithForm(cursor);
					break;
			}

		}
		catch (Exception ex)
		{
			Log.i("Error in getting data ", ex.toString());
		}

		if ( dataBean == null )
			dataBean = new ArrayList<>();

		if (cursor != null)
		{
			cursor.close();
		}

		return dataBean;
	}

	/**
	 * Runs arbitrary SQL through AppDatabase.get and maps the rows as full tblControls rows; a
	 * null cursor becomes an empty list.
	 */
	public List<Step3Bean> getData(String sql)
	{
		Cursor cursor = AppDatabase.get(sql, mContext);
		List<Step3Bean> beans = cursorToBean(cursor);

		if ( beans == null )
			beans = new ArrayList<>();

		if (cursor != null)
		{
			cursor.close();
		}

		return beans;
	}

	/**
	 * Runs through the held database with bind arguments. If rawQuery fails it returns null,
	 * cursorToBean then returns null, and the caller gets an empty list.
	 */
	private List<Step3Bean> getData(String sql, String[] args)
	{
		Cursor cursor = rawQuery(sql, args);
		List<Step3Bean> beans = cursorToBean(cursor);

		if ( beans == null )
			beans = new ArrayList<>();

		if (cursor != null)
		{
			cursor.close();
		}

		return beans;
	}

	/**
	 * Returns null instead of throwing, so every caller must allow for a null cursor.
	 */
	private Cursor rawQuery(String sql, String[] args)
	{
		try
		{
			return _database.rawQuery(sql, args);
		}
		catch (Exception ex)
		{
			Log.i("Error in getting data ", ex.toString());
			return null;
		}
	}

	/**
	 * Like getData(String), but maps the rows as tblControlsFinal rows.
	 */
	public List<Step3Bean> getFinalData(String sql)
	{
		Cursor cursor = AppDatabase.get(sql, mContext);
		List<Step3Bean> beans = cursorToFinalBean(cursor);

		if ( beans == null )
			beans = new ArrayList<>();

		if (cursor != null)
		{
			cursor.close();
		}

		return beans;
	}


	/**
	 * The id is quoted as text. For example, id 12 with type JSA gives "SELECT * FROM tbl WHERE
	 * form_id='12' AND form_type='jsa'"; STOP_THE_JOB maps to 'stop' and NEAR_MISS to 'near'.
	 */
	private String getQuery(long id, SafetyFormBean.Type type, String tblName)
	{
		String query = "SELECT * FROM " + tblName + " WHERE form_id='" + id + "' AND form_type=";

		switch (type)
		{
			case JSA:
				query += "'jsa'";
				break;

			case STOP_THE_JOB:
				query += "'stop'";
				break;

			case NEAR_MISS:
				query += "'near'";
				break;

			default:
				query += "";
		}

		return query;
	}

	/**
	 * The id is passed as a bind argument. A missing row leaves name null, which is passed to NVL
	 * before it is returned.
	 */
	public String getNameById(String id)
	{
		String name = null;
		String sql = "SELECT " + COLUMN_NAME +
						" FROM " + ControlsDao.TABLE_NAME +
						" WHERE " + COLUMN_ID + "=?";
		Cursor cursor = rawQuery(sql, new String[]{String.valueOf(id)});

		try
		{
			// If rawQuery returned null, moveToFirst throws; the catch logs it and name stays
			// null.
			if (cursor.moveToFirst())
			{
				name = cursor.getString(0);
			}
		}
		catch (Exception ex)
		{
			Log.i("Error in getting data ", ex.toString());
		}
		if (cursor != null)
		{
			cursor.close();
		}

		return AppProperties.NVL(name);
	}

	/**
	 * Soft delete: the row is marked 'D' and unsynced so the deletion can be sent later. Any
	 * pending temp links that use this control as self_id are removed, and failures there are
	 * ignored. Returns the number of control rows updated.
	 */
	public long deleteRecord(String id)
	{
		long NoofRoute;
		ContentValues cv = new ContentValues();

		cv.put(COLUMN_STATUS, "D");
		cv.put(COLUMN_IS_SYNCED, "No");

		NoofRoute = _database.update(TABLE_NAME, cv, COLUMN_ID + "=?", new String[]{id});

		try
		{
			_database.delete(TABLE_NAME_TEMP,"self_id=?",new String[] {id});
		}	catch (Exception e){}

		return NoofRoute;
	}

	/**
	 * Sets the named column to null and marks the row unsynced. The column name goes into
	 * ContentValues exactly as it is given.
	 */
	public long deleteColumnValue(String column, String id) {
		long noOfRecords;
		ContentValues cv = new ContentValues();

		cv.putNull(column);
		cv.put(COLUMN_IS_SYNCED, "No");

		noOfRecords = _database.update(TABLE_NAME, cv, COLUMN_ID + "=?", new String[]{id});
		return noOfRecords;
	}







	/**
	 * Maps each row to a LabelValueBean, using column 1 as the label and column 0 as the value; a
	 * failure returns an empty list.
	 */
	public List<LabelValueBean> getDataLVB(String sql)
	{
		List<LabelValueBean> beans = null;
		Cursor cursor = AppDatabase.get(sql, mContext);

		try
		{
			beans = cursorToLabelValueBean(cursor);
		}
		catch (Exception ex)
		{
			Log.i("Error in getting data ", ex.toString());
		}
		if (cursor != null)
		{
			cursor.close();
		}
		if (beans == null)
			return new ArrayList<>();
		return beans;
	}


	/**
	 * Returns null for a null cursor and an empty list when there are no rows, and closes the
	 * cursor itself. The six main columns are read outside the inner try, so an exception there
	 * propagates to the caller. A failure reading server_id, creatorId or customer_id only leaves
	 * those fields unset.
	 */
	public static List<Step3Bean> cursorToBean(Cursor cursor)
	{
		if (cursor == null)
			return null;
		Step3Bean data;
		List<Step3Bean> beans = new ArrayList<>();
		if (cursor.moveToFirst())
		{
			do
			{
				data = new Step3Bean();
				data.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
				data.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
				data.setCategory(cursor.getString(cursor.getColumnIndex(CATEGORY_ID)));
				data.setModified_on(cursor.getString(cursor.getColumnIndex(COLUMN_MODIFIED_ON)));
				data.setIsSynced(cursor.getString(cursor.getColumnIndex(COLUMN_IS_SYNCED)));
				data.setStatus(cursor.getString(cursor.getColumnIndex(COLUMN_STATUS)));
				try
				{
					data.setServerId(cursor.getString(cursor.getColumnIndex("server_id")));
					data.setOwnerKey(cursor.getString(cursor.getColumnIndex("creatorId")));
					if (AppProperties.isEnterpriseClient())
						data.setCustomerId(cursor.getString(cursor.getColumnIndex("customer_id")));
				}
				catch (Exception ex)
				{
				}

				beans.add(data);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed())
		{
			cursor.close();
		}
		return beans;
	}

	/**
	 * The bean's id is control_type_id (the tblControls id), not the row's own id, and its name
	 * comes from org_name, the copy stored when the link was made.
	 */
	public static List<Step3Bean> cursorToFinalBean(Cursor cursor)
	{
		if (cursor == null)
			return null;
		Step3Bean data;
		List<Step3Bean> beans = new ArrayList<>();
		if (cursor.moveToFirst())
		{
			do
			{
				data = new Step3Bean();

				data.setName(cursor.getString(cursor.getColumnIndex("org_name")));
				data.setModified_on(cursor.getString(cursor.getColumnIndex(COLUMN_MODIFIED_ON)));
				data.setIsSynced(cursor.getString(cursor.getColumnIndex(COLUMN_IS_SYNCED)));
				data.setStatus(cursor.getString(cursor.getColumnIndex(COLUMN_STATUS)));

				try
				{
					data.setId(cursor.getInt(cursor.getColumnIndex("control_type_id")));
					data.setCategory(cursor.getString(cursor.getColumnIndex("category_id")));
				}
				catch (Exception ex)
				{
				}

				beans.add(data);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed())
		{
			cursor.close();
		}
		return beans;
	}

	/**
	 * Keeps only id and name and drops later rows whose name is already in the list. For example,
	 * rows (1,"Gloves"), (2,"Gloves"), (3,"Mask") give ids 1 and 3.
	 */
	public static List<Step3Bean> cursorToBeanWithForm(Cursor cursor)
	{
		if (cursor == null)
			return null;
		Step3Bean data;
		List<Step3Bean> beans = new ArrayList<>();
		boolean shouldAdd;
		if (cursor.moveToFirst())
		{
			do
			{
				data = new Step3Bean();
				shouldAdd = true;

				data.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
				data.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));

				for (Step3Bean bean: beans)	{
					if ( bean.getName().equals(data.getName()))	{
						shouldAdd = false;
					}
				}
				if (shouldAdd)
					beans.add(data);

			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed())
		{
			cursor.close();
		}
		return beans;
	}

	/**
	 * The group's server_id is what getDataGroup compares against category_id.
	 */
	private List<Step3GroupBean> cursorToBeanHazardGroup(Cursor cursor)
	{
		if (cursor == null)
			return null;
		Step3GroupBean data;
		List<Step3GroupBean> beans = new ArrayList<>();
		if (cursor.moveToFirst())
		{
			do
			{
				data = new Step3GroupBean();
				data.setId(cursor.getInt(cursor.getColumnIndex("id")));
				data.setServerId(cursor.getString(cursor.getColumnIndex("server_id")));
				data.setName(cursor.getString(cursor.getColumnIndex("name")));
				beans.add(data);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed())
		{
			cursor.close();
		}
		return beans;

	}

	/**
	 * Column 0 becomes the value and column 1 the label, matching QUERY_GET_ALL_LABEL_VALUE.
	 */
	private List<LabelValueBean> cursorToLabelValueBean(Cursor cursor)
	{
		if (cursor == null)
			return null;
		LabelValueBean data;
		List<LabelValueBean> beans = new ArrayList<>();
		if (cursor.moveToFirst())
		{
			do
			{
				data = new LabelValueBean(cursor.getString(1), cursor.getString(0));
				beans.add(data);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed())
		{
			cursor.close();
		}
		return beans;

	}

	/**
	 * These names are used by the methods above; static constants work regardless of where they
	 * appear in the class.
	 */
	public static final String TABLE_NAME_TEMP = "tblControlsTemp";
	public static final String TABLE_NAME_GROUP = "tblControlsGroup";
	public static final String TABLE_NAME_FINAL = "tblControlsFinal";

	/**
	 * Pending selections: self_id is a tblControls id and ref_id groups the rows that belong
	 * together.
	 */
	public static final String QUERY_TABLE_CREATE_TEMP = "create table " + TABLE_NAME_TEMP + " ("
			+ COLUMN_ID + " integer primary key autoincrement, "
			+ "self_id integer, "
			+ "ref_id integer);";

	public static final String QUERY_TABLE_CREATE_GROUP = "create table " + TABLE_NAME_GROUP + " ("
			+ COLUMN_ID + " integer primary key autoincrement, "
			+ "group_id integer, "
			+ "name text);";

	/**
	 * A control attached either to a job step (job_step_id) or to a form (form_id plus form_type),
	 * with its own copy of the name and category.
	 */
	public static final String QUERY_TABLE_CREATE_FINAL = "create table " + TABLE_NAME_FINAL + " ("
			+ COLUMN_ID + " integer primary key autoincrement, "
			+ "control_type_id integer, "
			+ "job_step_id integer, "
			+ "form_id integer, "
			+ "form_type text, "
			+ "org_name text, "
			+ COLUMN_MODIFIED_ON + " TIMESTAMP, "
			+ COLUMN_IS_SYNCED + " text, "
			+ COLUMN_STATUS + " text, "
			+ CATEGORY_ID + " text);";

	/**
	 * Adds one pending link. Returns the new row id, or 0 if the insert throws.
	 */
	public long insertTempData(int self_id, int ref_id )	{

		long noOfRecords;
		ContentValues cv = new ContentValues();

		cv.put("self_id", self_id);
		cv.put("ref_id", ref_id);

		try
		{
			noOfRecords = _database.insert(TABLE_NAME_TEMP, null, cv);
		}
		catch (Exception e)
		{
			Log.e("Error inserting", e.toString());
			noOfRecords = 0L;
		}
		return noOfRecords;
	}

	/**
	 * Removes one specific link and returns the number of rows deleted.
	 */
	public long deleteTempRec(int self_id, int ref_id )
	{
		return _database.delete(TABLE_NAME_TEMP,"ref_id=? AND self_id=?",new String[] {String.valueOf(ref_id), String.valueOf(self_id)});
	}

	/**
	 * Removes every pending link under the given ref_id.
	 */
	public long deleteTempRec( int ref_id )
	{
		return _database.delete(TABLE_NAME_TEMP,"ref_id=?",new String[] {String.valueOf(ref_id)});
	}

	/**
	 * Empties the whole temp table, whatever the ref_id.
	 */
	public long clearTempTable()
	{
		return _database.delete(TABLE_NAME_TEMP,null,null);
	}

	/**
	 * Returns the full tblControls rows linked under ref_id. Status is not filtered here.
	 */
	public List<Step3Bean> getTempData(int ref_id)
	{
		return getData("SELECT * from " + TABLE_NAME +
								" WHERE id in(SELECT self_id from " +
								TABLE_NAME_TEMP + " WHERE ref_id=" + ref_id + ")");
	}

	/**
	 * JSA matches final rows by job_step_id, while other types match form_id together with the
	 * type's value. The rows returned come from tblControls, so names reflect the current master
	 * list rather than org_name.
	 */
	public List<Step3Bean> getFinalData(long job_step_id, SafetyFormBean.Type type) {
		return getData( (type == SafetyFormBean.Type.JSA ?
								"SELECT * from " + TABLE_NAME +
								" WHERE id in(SELECT control_type_id from " +
								TABLE_NAME_FINAL + " WHERE job_step_id=" + job_step_id + ")" :
								"SELECT * from " + TABLE_NAME +
								" WHERE id in(SELECT control_type_id from " +
								TABLE_NAME_FINAL + " WHERE form_id=" + job_step_id + " AND form_type='" + type.getValue() + "')")
				);
	}


	/**
	 * Deletes the final rows of every job step whose jsa_id matches, found through
	 * JobStepDao.TABLE_NAME_FINAL. runQuery reports failure only through its boolean, which is
	 * ignored here, so the method returns 1 in every case.
	 */
	public long clearDataFinal(long jsa_id)
	{
		try
		{
			runQuery("DELETE FROM " + TABLE_NAME_FINAL + "  WHERE job_step_id IN(SELECT id from " + JobStepDao.TABLE_NAME_FINAL + " where jsa_id=" + jsa_id + ")");
		}	catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return 1;

	}

	/**
	 * Copies each pending link under ref_id into tblControlsFinal for job step id. Name and
	 * category are copied from tblControls at this moment, with status 'A', today's date and
	 * isSynced 'No'. For example, ref 5 with self_ids 3 and 7 and id 42 gives two rows with
	 * job_step_id 42 and control_type_id 3 and 7. The method always returns 1.
	 */
	public long insertDataFinal(long ref_id, long id)
	{
		try
		{
			runQuery("INSERT INTO " + TABLE_NAME_FINAL +
							" (control_type_id, job_step_id,org_name,category_id,status,modified_on,isSynced)" +
							" SELECT self_id," +
							id + "," +
							"(select name from " +
							TABLE_NAME + " where id=ct.self_id) name," +
							"(select category_id from " +
							TABLE_NAME + " where id=ct.self_id) category_id,'A',current_date,'No'" +
							" FROM " + TABLE_NAME_TEMP + " ct WHERE ref_id=" + ref_id);
		}	catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return 1;
	}

	/**
	 * Synchronized on this object, so SQL run through one instance never overlaps. Returns false
	 * instead of throwing when execution fails.
	 */
	public synchronized boolean runQuery(String sql)
	{
		try
		{
			_database.execSQL(sql);
			return true;
		}	catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Quotes in the name are doubled. String.valueOf turns a null name into the text "null".
	 * Returns the first matching id, or 0 when there is no match.
	 */
	public int getIdByName(String name)
	{
		int id = 0;
		String value = null;
		String sql = "SELECT " + COLUMN_ID +
				" FROM " + TABLE_NAME +
				" WHERE " + COLUMN_NAME + "='" + String.valueOf(name).replace("'", "''") + "' ";
		Cursor cursor = AppDatabase.get(sql, mContext);

		try
		{
			if (cursor.moveToFirst())
			{
				value = cursor.getString(0);
			}
		}
		catch (Exception ex)
		{
			Log.i("Error in getting data ", ex.toString());
		}
		if (cursor != null)
		{
			cursor.close();
		}

		return !AppProperties.isNull(value) ? Integer.valueOf(value) : id;
	}

	/**
	 * Returns the category_id of the control with the given id, passed through NVL.
	 */
	public String getGroupById(int id)
	{
		String name = null;
		String sql = "SELECT " + CATEGORY_ID +
				" FROM " + ControlsDao.TABLE_NAME +
				" WHERE " + COLUMN_ID + "=" + id;
		Cursor cursor = AppDatabase.get(sql, mContext);

		try
		{
			if (cursor.moveToFirst())
			{
				name = cursor.getString(0);
			}
		}
		catch (Exception ex)
		{
			Log.i("Error in getting data ", ex.toString());
		}
		if (cursor != null)
		{
			cursor.close();
		}

		return AppProperties.NVL(name);
	}

	/**
	 * Attaches a control to a job step with status 'A', a fixed modified_on and isSynced "N".
	 * Returns the row id, or 0 if the insert throws.
	 */
	public long insertDataMigrated( int cid, long jid, String name, String gid )
	{
		long NoofRoute;
		ContentValues cv = new ContentValues();
		cv.put("control_type_id", cid);
		cv.put("job_step_id", jid);
		cv.put("org_name", name);
		cv.put("category_id", gid);
		cv.put("status", "A");
		cv.put("modified_on", "2010-01-01T00:00:00.000Z");
		cv.put("isSynced", "N");

		try
		{
			NoofRoute = _database.insert(TABLE_NAME_FINAL, null, cv);
		}
		catch (Exception e)
		{
			Log.e("Error inserting", e.toString());
			NoofRoute = 0L;
		}
		return NoofRoute;
	}

	/**
	 * Same as insertDataMigrated except that isSynced is "Yes".
	 */
	public long insertDataKC(int cid, long jid, String name, String category_id) {

		long NoofRoute;
		ContentValues cv = new ContentValues();
		cv.put("control_type_id", cid);
		cv.put("job_step_id", jid);
		cv.put("org_name", name);
		cv.put("category_id", category_id);
		cv.put("status", "A");
		cv.put("modified_on", "2010-01-01T00:00:00.000Z");
		cv.put("isSynced", "Yes");

		try
		{
			NoofRoute = _database.insert(TABLE_NAME_FINAL, null, cv);
		}
		catch (Exception e)
		{
			Log.e("Error inserting", e.toString());
			NoofRoute = 0L;
		}
		return NoofRoute;
	}


}
