/*
 * Stores and reads key tasks in SQLite through three tables: a master list of named tasks, a
 * scratch table pairing task ids with a reference id, and a final table holding per-job-step
 * copies. Callers pair tasks in the scratch table with insertTempData, then insertDataFinal copies
 * those pairs into the final table, looking up name and category in the master table;
 * clearDataFinal removes final rows for one jsa_id. Reads go through getData, which picks a cursor
 * mapper by table name, and getDataGroup nests master rows under template categories. Local edits
 * mark rows isSynced 'No', while the updateDataKC methods and insertDataKC write 'Yes'.
 */
package com.valsabex.tst.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valsabex.tst.beans.KeyTasksBean;
import com.valsabex.tst.beans.LabelValueBean;
import com.valsabex.tst.beans.Step3GroupBean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.common.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class KeyTasksDao {
	public  static String TABLE_NAME="tblKeyTasks";

	public static String TABLE_NAME_FINAL="tblKeyTasksFinal";
	public static String TABLE_NAME_TEMP="tblKeyTasksTemp";

	/**
	 * Each row links a master task id (key_step_id) to a job step and keeps its own copy of the
	 * name in org_name, which cursorToFinalBean reads as the bean name.
	 */
	public static final String QUERY_TABLE_CREATE_FINAL="create table "
			+ TABLE_NAME_FINAL+ " (id integer primary key autoincrement"
		    +", key_step_id integer, job_step_id integer, org_name text"
			+", modified_on TIMESTAMP, isSynced text, status text, category_id text);";

	public static final String QUERY_TABLE_CREATE="create table "
			+ TABLE_NAME+ " (id integer primary key autoincrement"
			+", name text, modified_on text, isSynced text, status text, server_id text"
			+", business_unit_id text, customer_id text, creatorId text, category_id text);";
	/**
	 * No unique constraint, so inserting the same self_id/ref_id pair twice stores two rows and
	 * insertDataFinal copies both.
	 */
	public static final String QUERY_TABLE_CREATE_TEMP="create table "
			+ TABLE_NAME_TEMP+ " (id integer primary key autoincrement"
			+", self_id integer, ref_id integer);";

	/**
	 * Matches only status 'A'; deleteRecord sets status 'D', so soft-deleted tasks drop out of
	 * every query built on this one.
	 */
	public static final String QUERY_GET_ALL="SELECT * from "+TABLE_NAME+" WHERE status='A'";
	public static final String QUERY_GET_ALL_LABEL_VALUE="SELECT id,name from "+TABLE_NAME+" WHERE status='A'";

	public static String COLUMN_ID="id";
	public static String COLUMN_NAME="name";
	public static String COLUMN_MODIFIED_ON="modified_on";
	public static String COLUMN_IS_SYNCED="isSynced";
	public static String COLUMN_STATUS="status";
	/**
	 * Picks up rows that updateData, deleteRecord and deleteColumnValue have marked 'No'.
	 */
	public static final String QUERY_GET_MODIFIED="SELECT * from "+TABLE_NAME+" WHERE isSynced='No'";

	SQLiteDatabase _database;
	Context mContext;

	public KeyTasksDao(Context context){
		this.mContext=context;
		// The handle opened here serves all writes and getNameById; the other reads go through
		// AppDatabase.get with the stored context.
		_database=	AppDatabase.openDataBase(context);
	}

	/**
	 * Status is always 'A'; null server, creator and category ids go through NVL with "-1" as the
	 * fallback, and customer_id is written only for enterprise clients, otherwise left NULL.
	 * Returns the new row id, -1 when insert reports failure, or 0 when it throws.
	 */
	public long insertData(String server_id,String name,String modified_on,String isSynced,
						   String customerId,String creatorId,String category_id){


		ContentValues cv = new ContentValues();
		cv.put(COLUMN_NAME, name);
		cv.put(COLUMN_STATUS, "A");
		cv.put(COLUMN_MODIFIED_ON, modified_on);
		cv.put(COLUMN_IS_SYNCED, isSynced);
		cv.put("server_id", AppProperties.NVL(server_id,"-1"));
		cv.put("creatorId", AppProperties.NVL(creatorId,"-1"));
		cv.put("category_id", AppProperties.NVL(category_id,"-1"));
		if(AppProperties.isEnterpriseClient()){
			cv.put("customer_id", AppProperties.NVL(customerId,"-1"));
		}

		long insert=0;
		try{
			insert=_database.insert(TABLE_NAME, null, cv);
		}catch(Exception e){
			Log.e("Error while inserting", e.toString());
		}

		return insert;
	}

	/**
	 * Same as the seven-argument overload but never writes category_id, so that column stays NULL.
	 */
	public long insertData(String server_id,String name,String modified_on,String isSynced,
						   String customerId,String creatorId){


		ContentValues cv = new ContentValues();
		cv.put(COLUMN_NAME, name);
		cv.put(COLUMN_STATUS, "A");
		cv.put(COLUMN_MODIFIED_ON, modified_on);
		cv.put(COLUMN_IS_SYNCED, isSynced);
		cv.put("server_id", AppProperties.NVL(server_id,"-1"));
		cv.put("creatorId", AppProperties.NVL(creatorId,"-1"));

		if(AppProperties.isEnterpriseClient()){
			cv.put("customer_id", AppProperties.NVL(customerId,"-1"));
		}

		long insert=0;
		try{
			insert=_database.insert(TABLE_NAME, null, cv);
		}catch(Exception e){
			Log.e("Error while inserting", e.toString());
		}

		return insert;
	}

	/**
	 * Matched by local id; stamps the current time and sets isSynced 'No'. Returns the number of
	 * rows changed, 0 when no id matches or the update throws.
	 */
	public long updateData(String id,String name){
		long iResult=0;

		ContentValues cv = new ContentValues();
		cv.put(COLUMN_NAME, name);
		cv.put(COLUMN_MODIFIED_ON, AppProperties.convertDateToString(new Date()));
		cv.put(COLUMN_IS_SYNCED, "No");
		try{
			iResult=_database.update(TABLE_NAME, cv, COLUMN_ID+"=?", new String[]{id});

		}catch(Exception e){
			Log.e("Error while inserting", e.toString());
		}

		return iResult;
	}

	/**
	 * Matched by server_id, not the local id, and marks the row synced; returns 0 when no row has
	 * that server_id. category_id is written as given, without the NVL fallback used on insert.
	 */
	public long updateDataKC(String server_id,String name,String modified_on,String category_id){

		ContentValues cv = new ContentValues();
		cv.put(COLUMN_NAME, name);
		cv.put(COLUMN_MODIFIED_ON, modified_on);
		cv.put("category_id", category_id);
		cv.put(COLUMN_IS_SYNCED, "Yes");

		long iResult=0;
		try{
			iResult=_database.update(TABLE_NAME, cv, "server_id=?", new String[] {server_id});
		}catch(Exception e){
			Log.e("Error while inserting", e.toString());
		}

		return iResult;
	}

	/**
	 * Same as the four-argument overload but leaves category_id unchanged.
	 */
	public long updateDataKC(String server_id,String name,String modified_on){

		ContentValues cv = new ContentValues();
		cv.put(COLUMN_NAME, name);
		cv.put(COLUMN_MODIFIED_ON, modified_on);
		cv.put(COLUMN_IS_SYNCED, "Yes");

		long iResult=0;
		try{
			iResult=_database.update(TABLE_NAME, cv, "server_id=?", new String[] {server_id});
		}catch(Exception e){
			Log.e("Error while inserting", e.toString());
		}

		return iResult;
	}

	/**
	 * TABLE_NAME selects cursorToBean and TABLE_NAME_FINAL selects cursorToFinalBean; any other
	 * name leaves result null. Errors are logged, and a null result becomes an empty list, so
	 * callers always get a sorted, non-null list.
	 */
	public List<KeyTasksBean> getData(String query,String tableName){
		Cursor cursor=AppDatabase.get(query, mContext);
		List<KeyTasksBean> result=null;
		try{
			if(tableName.equals(TABLE_NAME)) {
				result = cursorToBean(cursor);
			}
			if(tableName.equals(TABLE_NAME_FINAL)) {
				result = cursorToFinalBean(cursor);
			}
		}
		catch(Exception e){
			Log.i("Error in getting data ", e.toString());
		}

		if(cursor!=null){
			cursor.close();
		}
		if(result==null){
			result=new ArrayList<KeyTasksBean>();
		}
		Utils.sortKeyTaskList(result);
		return result;
	}

	/**
	 * The id is a long, so concatenating it cannot break the query; returns the first matching
	 * row, or null when none matches or the read fails.
	 */
	public KeyTasksBean getDataById(long id){
		Cursor cursor=AppDatabase.get("SELECT * from "+TABLE_NAME+" WHERE id="+id, mContext);
		List<KeyTasksBean> result=null;
		try{
			result=cursorToBean(cursor);
		}
		catch(Exception e){
			Log.i("Error in getting data ", e.toString());
		}
		KeyTasksBean keyTasksBean=null;
		if(cursor!=null){
			cursor.close();
		}
		if(result!=null && result.size()>=1){
			keyTasksBean =	result.get(0);
			return keyTasksBean;
		}
		return null;
	}

	/**
	 * One getData query runs per category of template_item 'key-tasks'. Enterprise clients get
	 * only tasks whose category_id equals that category's server_id; others get the full active
	 * list repeated under every category.
	 */
	public List<Step3GroupBean> getDataGroup(){
		Cursor cursor=AppDatabase.get("SELECT * from tblTemplateCategories WHERE 1=1 AND template_item='key-tasks'", mContext);
		List<Step3GroupBean> result=null;
		try{
			result=cursorToBeanGroup(cursor);
		}
		catch(Exception e){
			Log.i("Error in getting data ", e.toString());
		}
		List<KeyTasksBean> subResult=null;
		if(cursor!=null){
			cursor.close();
		}
		if(result==null){
			result=new ArrayList<Step3GroupBean>();
			return result;
		}

		for(Step3GroupBean bean:result){
			if (AppProperties.isEnterpriseClient()) {
				// String.valueOf turns a null server id into the text "null", so such a category
				// matches only rows whose category_id is that text.
				String categoryId = String.valueOf(bean.getServerId()).replace("'", "''");
				subResult=getData(QUERY_GET_ALL+" AND category_id='"+ categoryId+"'", TABLE_NAME);
			}else {
				subResult=getData(QUERY_GET_ALL, TABLE_NAME);
			}
			if(subResult==null){
				subResult=new ArrayList<KeyTasksBean>();
			}
			bean.setKeyTaskItems(subResult);

		}
		Utils.sortStep3GroupList(result);
		return result;
	}

	/**
	 * Same grouping as getDataGroup() plus a name LIKE filter; each task list is still sorted by
	 * getData, but the category list itself is not sorted here.
	 */
	public List<Step3GroupBean> getDataGroup(String keyword){
		Cursor cursor=AppDatabase.get("SELECT * from tblTemplateCategories WHERE 1=1 AND template_item='key-tasks'", mContext);
		List<Step3GroupBean> result=null;
		try{
			result=cursorToBeanGroup(cursor);
		}
		catch(Exception e){
			Log.i("Error in getting data ", e.toString());
		}
		List<KeyTasksBean> subResult=null;
		if(cursor!=null){
			cursor.close();
		}
		if(result==null){
			result=new ArrayList<Step3GroupBean>();
			return result;
		}

		// quotes are doubled so the keyword stays inside the SQL string literal
		String safeKeyword = keyword == null ? null : keyword.replace("'", "''");
		for(Step3GroupBean bean:result){
			if (AppProperties.isEnterpriseClient()) {
				String categoryId = String.valueOf(bean.getServerId()).replace("'", "''");
				subResult=getData(QUERY_GET_ALL+" AND category_id='"+ categoryId+"' AND name like '%"+safeKeyword+"%'", TABLE_NAME);
			}else {
				// Keyword "ab" gives the pattern '%ab%'; a null keyword gives '%null%'.
				subResult=getData(QUERY_GET_ALL+" AND name like '%"+safeKeyword+"%'", TABLE_NAME);
			}
			if(subResult==null){
				subResult=new ArrayList<KeyTasksBean>();
			}
			bean.setKeyTaskItems(subResult);
		}
		return result;
	}

	/**
	 * The id is bound as a parameter; the name of the first match, or null when none is found, is
	 * passed through the one-argument NVL before return.
	 */
	public String getNameById(String id){
		Cursor cursor=null;
		String result=null;
		try{
			cursor=_database.rawQuery("SELECT "+COLUMN_NAME+" FROM "+TABLE_NAME+" WHERE "+COLUMN_ID+"=?", new String[]{id});
			if(cursor.moveToFirst()){
				result=	cursor.getString(0);
			}
		}
		catch(Exception e){
			Log.i("Error in getting data ", e.toString());
		}
		if(cursor!=null){
			cursor.close();
		}

		return AppProperties.NVL(result);
	}


	/**
	 * No status filter, so a soft-deleted row with the same name can also match; only the first
	 * row's id is returned.
	 */
	public String getIdByName(String name){
		// quotes are doubled so the name stays inside the SQL string literal
		String safeName = name == null ? null : name.replace("'", "''");
		Cursor cursor=AppDatabase.get("SELECT "+COLUMN_ID+" FROM "+TABLE_NAME+" WHERE "+COLUMN_NAME+"='"+safeName+"' ", mContext);
		String result=null;
		try{
			if(cursor.moveToFirst()){
				result=	cursor.getString(0);
			}
		}
		catch(Exception e){
			Log.i("Error in getting data ", e.toString());
		}
		if(cursor!=null){
			cursor.close();
		}

		return AppProperties.NVL(result);
	}

	/**
	 * Soft delete: the row stays but gets status 'D' and isSynced 'No'; modified_on is left as it
	 * was. Then all scratch pairings of this task are removed.
	 */
	public long deleteRecord(String id){
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_STATUS, "D");
		cv.put(COLUMN_IS_SYNCED, "No");
		// Runs outside the try, so an exception here reaches the caller, whereas a failing scratch
		// delete below is ignored.
		long result=_database.update(TABLE_NAME, cv, COLUMN_ID+"=?", new String[]{id});
		try{
			_database.delete(TABLE_NAME_TEMP, "self_id=?", new String[]{id});
		}catch(Exception e){}

		return result;
	}

	/**
	 * columnName goes straight into ContentValues, so it must name a column of tblKeyTasks or the
	 * update fails; returns rows changed.
	 */
	public long deleteColumnValue(String columnName, String id){
		ContentValues cv = new ContentValues();
		cv.putNull(columnName);
		cv.put(COLUMN_MODIFIED_ON, AppProperties.convertDateToString(new Date()));
		cv.put(COLUMN_IS_SYNCED, "No");

		return _database.update(TABLE_NAME, cv, COLUMN_ID+"=?", new String[]{id});
	}


	/**
	 * The query must select id first and name second, as in QUERY_GET_ALL_LABEL_VALUE, since the
	 * mapper passes column 1 and then column 0 to LabelValueBean.
	 */
	public List<LabelValueBean> getDataLVB(String query){
		Cursor cursor=AppDatabase.get(query, mContext);
		List<LabelValueBean> result=null;
		try{

			result=cursorToLabelValueBean(cursor);
		}
		catch(Exception e){
			Log.i("Error in getting data ", e.toString());
		}

		if(cursor!=null){
			cursor.close();
		}
		if(result==null){
			result=new ArrayList<LabelValueBean>();
		}
		return result;
	}


	/**
	 * The first four columns are read outside the inner try, so if one is missing the exception
	 * reaches the caller. In the inner try the first failing column stops the rest, yet the bean
	 * is still added. The cursor is closed here.
	 */
	public static List<KeyTasksBean> cursorToBean(Cursor cursor)   {
		if(cursor==null){
			return null;
		}
		List<KeyTasksBean> resultList=new ArrayList<KeyTasksBean>();
		KeyTasksBean bean;
		if (cursor.moveToFirst()) {
			do {
				bean=new KeyTasksBean();

				bean.setName(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME)));
				bean.setModified_on(cursor.getString(cursor
						.getColumnIndex(COLUMN_MODIFIED_ON)));
				bean.setIsSynced(cursor.getString(cursor
						.getColumnIndex(COLUMN_IS_SYNCED)));
				bean.setStatus(cursor.getString(cursor
						.getColumnIndex(COLUMN_STATUS)));

				try{
					bean.setId(cursor.getInt(cursor
							.getColumnIndex(COLUMN_ID)));
					bean.setServerId(cursor.getString(cursor.getColumnIndex("server_id")));
					if(AppProperties.isEnterpriseClient()){
						bean.setCustomerId(cursor.getString(cursor.getColumnIndex("customer_id")));
					}
					bean.setCreatorId(cursor.getString(cursor.getColumnIndex("creatorId")));
					bean.setCategoryId(cursor.getString(cursor.getColumnIndex("category_id")));
				}catch(Exception e){
					e.printStackTrace();
				}
				resultList.add(bean);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return resultList;
	}

	/**
	 * Only name (from org_name), modified_on, isSynced, status and category_id are filled; these
	 * are exactly the five columns getFinalData selects for callers S and C.
	 */
	public static List<KeyTasksBean> cursorToFinalBean(Cursor cursor)   {
		if(cursor==null){
			return null;
		}
		List<KeyTasksBean> resultList=new ArrayList<KeyTasksBean>();
		KeyTasksBean bean;
		if (cursor.moveToFirst()) {
			do {
				bean=new KeyTasksBean();
				bean.setName(cursor.getString(cursor
						.getColumnIndex("org_name")));
				bean.setModified_on(cursor.getString(cursor
						.getColumnIndex(COLUMN_MODIFIED_ON)));
				bean.setIsSynced(cursor.getString(cursor
						.getColumnIndex(COLUMN_IS_SYNCED)));
				bean.setStatus(cursor.getString(cursor
						.getColumnIndex(COLUMN_STATUS)));

				try{
					bean.setCategoryId(cursor.getString(cursor.getColumnIndex("category_id")));
				}catch(Exception e){
					e.printStackTrace();
				}
				resultList.add(bean);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return resultList;
	}

	private List<LabelValueBean> cursorToLabelValueBean(Cursor cursor)   {
		if(cursor==null){
			return null;
		}
		List<LabelValueBean> resultList=new ArrayList<LabelValueBean>();

		if (cursor.moveToFirst()) {
			do {

				resultList.add(new LabelValueBean(cursor.getString(1), cursor.getString(0)));

			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return resultList;
	}

	/**
	 * Maps id, name and server_id of template category rows; cursorToBean and the other mappers
	 * reuse this same loop shape.
	 */
	private List<Step3GroupBean> cursorToBeanGroup(Cursor cursor)   {
		if(cursor==null){
			return null;
		}
		List<Step3GroupBean> resultList=new ArrayList<Step3GroupBean>();
		Step3GroupBean bean;
		if (cursor.moveToFirst()) {
			do {
				bean=new Step3GroupBean();
				bean.setId(cursor.getInt(cursor
						.getColumnIndex("id")));
				bean.setName(cursor.getString(cursor
						.getColumnIndex("name")));
				bean.setServerId(cursor.getString(cursor
						.getColumnIndex("server_id")));
				resultList.add(bean);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return resultList;
	}


	//Temp Methods//
	public long insertTempData(int selfId,int refId){


		ContentValues cv = new ContentValues();
		cv.put("self_id", selfId);
		cv.put("ref_id", refId);

		long insert=0;
		try{
			insert=_database.insert(TABLE_NAME_TEMP, null, cv);
		}catch(Exception e){
			Log.e("Error while inserting", e.toString());
		}

		return insert;
	}

	/**
	 * Removes every pairing of one task, whatever its ref_id.
	 */
	public long deleteTempRec(int selfId){
		return _database.delete(TABLE_NAME_TEMP, "self_id=?", new String[]{String.valueOf(selfId)});
	}

	/**
	 * Removes every task paired with one ref_id.
	 */
	public long deleteTempData(int refId){
		return _database.delete(TABLE_NAME_TEMP, "ref_id=?", new String[]{String.valueOf(refId)});
	}

	public long clearTempTable(){
		return _database.delete(TABLE_NAME_TEMP, null, null);
	}

	/**
	 * Returns master rows for each task paired with refId; there is no status filter, so
	 * soft-deleted tasks are included.
	 */
	public List<KeyTasksBean> getTempData(int refId){
		return getData("SELECT * from "+TABLE_NAME+" WHERE id in(SELECT self_id from "+TABLE_NAME_TEMP+" WHERE ref_id="+refId+")", TABLE_NAME);
	}

	//Final DATA

	public List<KeyTasksBean> getFinalData(int jobStepId,String callerType){
		String query = "SELECT * from "
				+TABLE_NAME+" WHERE id in(SELECT key_step_id from "+TABLE_NAME_FINAL
				+" WHERE job_step_id="+jobStepId+")";
		String tableName = TABLE_NAME;
		if("S".equals(callerType)
				|| "C".equals(callerType)){
			query = "SELECT org_name, modified_on, category_id, isSynced,status from "
					+TABLE_NAME_FINAL+" WHERE job_step_id="+jobStepId;
			tableName = TABLE_NAME_FINAL;
		}
		return getData(query, tableName);
	}

	/**
	 * Deletes final rows whose job step belongs to jsa_id intoStepId in JobStepDao's final table.
	 * Returns 1 whether or not the delete succeeded, because runQuery reports failure only through
	 * its boolean.
	 */
	public long clearDataFinal(long intoStepId){
		try {

			runQuery("DELETE FROM " + TABLE_NAME_FINAL +
					"  WHERE job_step_id IN(SELECT id from " + JobStepDao.TABLE_NAME_FINAL
					+ " where jsa_id=" + intoStepId + ")");
			return 1;
		}catch(Exception e){
			e.printStackTrace();
		}
		return 1;
	}

	/**
	 * The parameters swap roles: jobStepId filters scratch rows by ref_id and refId becomes the
	 * stored job_step_id. Example: insertDataFinal(3, 9) copies pairs with ref_id 3 into rows with
	 * job_step_id 9. Name and category come from correlated subqueries on tblKeyTasks, with
	 * modified_on set from SQLite's current_date.
	 */
	public long insertDataFinal(long jobStepId, long refId){
		try{

			String query =
					"INSERT INTO "+TABLE_NAME_FINAL+" (key_step_id, job_step_id,category_id,org_name,status,modified_on,isSynced) "
							+ "SELECT self_id,"+refId+", " +
							"(select category_id from tblKeyTasks where id=ct.self_id) category_id," +
							"(select name from tblKeyTasks where id=ct.self_id) name,'A',current_date,'No' " +
							"FROM "+TABLE_NAME_TEMP+" ct WHERE ref_id="+jobStepId;
			runQuery(query);
			return 1;

		}catch(Exception e){
			e.printStackTrace();
		}
		return 1;
	}

	/**
	 * Synchronized on this DAO instance only; an execSQL failure is printed and returned as false
	 * instead of thrown.
	 */
	public synchronized boolean runQuery(String subQuery){
		try{
			_database.execSQL(subQuery);
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Writes a final row directly from server data: key_step_id holds the given server_id,
	 * modified_on a fixed constant, and isSynced 'No'.
	 */
	public long insertDataMigrated(String server_id, long jobStepId, String name){
		ContentValues cv = new ContentValues();
		cv.put("key_step_id", server_id);
		cv.put("job_step_id", jobStepId);
		cv.put("org_name", name);
		cv.put("status", "A");
		cv.put("modified_on", "2010-01-01T00:00:00.000Z");
		cv.put("isSynced", "No");
		long insert=0;
		try{
			insert=_database.insert(TABLE_NAME_FINAL, null, cv);
		}catch(Exception e){
			Log.e("Error while inserting", e.toString());
		}

		return insert;
	}

	/**
	 * Same row as insertDataMigrated but marked synced; a result of -1 from insert is logged and
	 * returned.
	 */
	public long insertDataKC(String server_id, long jobStepId, String name){
		ContentValues cv = new ContentValues();
		cv.put("key_step_id", server_id);
		cv.put("job_step_id", jobStepId);
		cv.put("org_name", name);
		cv.put("status", "A");
		cv.put("modified_on", "2010-01-01T00:00:00.000Z");
		cv.put("isSynced", "Yes");
		long insert=0;
		try{
			insert=_database.insert(TABLE_NAME_FINAL, null, cv);
			if (insert <= 0) Log.i("INSERT", "failed");
		}catch(Exception e){
			Log.e("Error while inserting", e.toString());
		}

		return insert;
	}


}
