/*
 * Keeps a local SQLite store of consequence entries for job safety steps and moves them between
 * four tables: the master list tblConsequences, a temp table that links chosen consequences to a
 * reference id, a final table that ties copies to job steps, and a group table. Entries are
 * grouped for display by the category rows of tblTemplateCategories. A selection is built up in
 * the temp table with insertTempData, copied into the final table by insertDataFinal, and read
 * back through getFinalData. Local edits set isSynced to No and server-driven writes (the KC
 * methods) set it to Yes, so QUERY_GET_MODIFIED finds only rows changed on the device. All reads
 * end in the cursor mappers, which close the cursor they are given.
 */
package com.valsabex.tst.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valsabex.tst.beans.LabelValueBean;
import com.valsabex.tst.beans.Step3Bean;
import com.valsabex.tst.beans.Step3GroupBean;
import com.valsabex.tst.common.AppProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance holds its own database handle from the constructor and the Context that
 * AppDatabase.get needs for raw queries, so the query methods work only after construction.
 */
public class ConsequencesDao {
	
	/*
status text > A/D
isSynced text > Yes/No
modified_on text

**/
	
	/* Consequences table 
	 *   
	 *   name text,modified_on text,isSynced text, status text, server_id text
	 *   
	 * */
	
	public static String TABLE_NAME = "tblConsequences";
	public static String TABLE_NAME_FINAL = "tblConsequencesFinal";
	public static String TABLE_NAME_GROUP = "tblConsequencesGroup";
	public static String TABLE_NAME_TEMP = "tblConsequencesTemp";

	 /**
	  * consequence_type_id holds the id of a tblConsequences row, as insertDataFinal fills it from
	  * the temp table's self_id, and org_name keeps that row's name as it was at copy time.
	  */
	 public static final String QUERY_TABLE_CREATE_FINAL = "create table " +TABLE_NAME_FINAL + " (id integer primary key autoincrement, consequence_type_id integer, job_step_id integer, org_name text, modified_on TIMESTAMP, isSynced text, status text, server_id text, category_id text"
				+ ");";
	 
		/**
		 * status holds A for active or D for deleted; deleted rows stay in the table so the sync
		 * can send the change.
		 */
		public static final String QUERY_TABLE_CREATE = "create table "
				+ TABLE_NAME +" (id integer primary key autoincrement, name text" +
				", modified_on text, isSynced text, status text, server_id text, business_unit_id text, customer_id text, creatorId text, category_id text"
                + ");";
		
		public static final String QUERY_TABLE_CREATE_GROUP = "create table "
				+ TABLE_NAME_GROUP + " (id integer primary key autoincrement, server_id text, name text);";
		
		/**
		 * self_id is a tblConsequences id and ref_id the id the selection belongs to; one ref_id
		 * may link to many self_ids.
		 */
		public static final String QUERY_TABLE_CREATE_TEMP = "create table " +TABLE_NAME_TEMP + " (id integer primary key autoincrement, self_id integer, ref_id integer"
				+ ");";
		
		/**
		 * Every list read built on this string filters on status A, so rows soft-deleted by
		 * deleteRecord drop out of the UI lists.
		 */
		public static final String QUERY_GET_ALL = "SELECT * from "+TABLE_NAME + " WHERE status='A'";
		public static final String QUERY_GET_DATA_FULL =     "SELECT * from "+TABLE_NAME_GROUP + " WHERE 1=1 ";

		/**
		 * Column order matters here: cursorToLabelValueBean reads name from position 1 and id from
		 * position 0.
		 */
		public static final String QUERY_GET_ALL_LABEL_VALUE = "SELECT id,name from "+TABLE_NAME + " WHERE status='A'";
		/**
		 * Returns deleted rows as well as edited ones, since both deleteRecord and updateData set
		 * isSynced to No.
		 */
		public static final String QUERY_GET_MODIFIED = "SELECT * from "+TABLE_NAME + " WHERE isSynced='No'";
		
		
		SQLiteDatabase _database;
		public static String COLUMN_ID="id";
		/**
		 * Names the same column as CATEGORY_ID; the mapper reads with this one and writers use the
		 * other.
		 */
		public static String COLUMN_CATEGORY="category_id";
        public static String COLUMN_NAME="name";
        public static String CATEGORY_ID="category_id";
		public static String COLUMN_MODIFIED_ON="modified_on";
		public static String COLUMN_IS_SYNCED="isSynced";
		public static String COLUMN_STATUS="status";

	    public static int GROUP_ID_OTHERS = 1;
		Context mContext;
		 private static ConsequencesDao instance;
		
		public ConsequencesDao(Context context)
		{
			this.mContext = context;
			_database = AppDatabase.openDataBase(context);
				
		}
		
		/**
		 * Returns the new row id from SQLiteDatabase.insert, -1 if the insert fails inside SQLite,
		 * or 0 if an exception was caught and logged.
		 */
		public long insertData(String serverId, String name,String modifiedOn,String isSynced, String customerId, String businessUnitId,String category_id)
		{
			ContentValues val = new ContentValues();
			val.put(this.COLUMN_NAME, name);
            val.put(this.CATEGORY_ID, category_id);
            val.put(this.COLUMN_STATUS, "A");
			val.put(this.COLUMN_MODIFIED_ON, modifiedOn);
			val.put(this.COLUMN_IS_SYNCED, isSynced);
			// A null server id or owner falls back to "-1" through AppProperties.NVL, marking a
			// row created on the device with no server copy.
			val.put("server_id", AppProperties.NVL(serverId,"-1"));
			// The businessUnitId argument goes into creatorId, which cursorToBean reads back as
			// the owner key; the business_unit_id column is not written here.
			val.put("creatorId", AppProperties.NVL(businessUnitId,"-1"));

            // customer_id is written only for enterprise clients, matching cursorToBean, which
            // reads it back only in that mode.
            if (AppProperties.isEnterpriseClient()) {
			val.put("customer_id", AppProperties.NVL(customerId,"-1"));
	     }
			long retValue = 0;
			try{
				retValue =  _database.insert(TABLE_NAME, null, val);
			}catch (Exception e) {
				Log.e("Error while inserting", e.toString());
			}
				return retValue;
		}
		


    /**
     * Same as the overload above but without a category, so category_id stays NULL and the row
     * joins no group under enterprise filtering.
     */
    public long insertData(String serverId, String name,String modifiedOn,String isSynced, String customerId, String businessUnitId)
    {
        ContentValues val = new ContentValues();
        val.put(this.COLUMN_NAME, name);
        val.put(this.COLUMN_STATUS, "A");
        val.put(this.COLUMN_MODIFIED_ON, modifiedOn);
        val.put(this.COLUMN_IS_SYNCED, isSynced);
        val.put("server_id", AppProperties.NVL(serverId,"-1"));
        val.put("creatorId", AppProperties.NVL(businessUnitId,"-1"));

        if (AppProperties.isEnterpriseClient()) {
            val.put("customer_id", AppProperties.NVL(customerId,"-1"));
        }
        long retValue = 0;
        try{
            retValue =  _database.insert(TABLE_NAME, null, val);
        }catch (Exception e) {
            Log.e("Error while inserting", e.toString());
        }
        return retValue;
    }


    /**
     * The numeric id is put straight into the SQL; the first mapped row is returned, or null when
     * nothing matches or mapping failed.
     */
    public Step3Bean getDataById(long recId)
		{
			
			String query = "SELECT * from "+TABLE_NAME + " WHERE id="+recId;
			Cursor cursor = AppDatabase.get(query, mContext);
			List<Step3Bean> lst = null;
			
			
			
			try{
				lst = cursorToBean(cursor);
			}catch(Exception e)
			{
				Log.i("Error in getting data ", e.toString());
			}
			
			if(cursor!=null)
				cursor.close();
			
			if(lst!=null && lst.size()>=1)
				return lst.get(0);
			
			return null;
		}
		


        /**
         * Each category row becomes one group; enterprise clients get only the active entries
         * whose category_id equals the group's server id, while other clients get every active
         * entry in every group, so with 3 categories the same list appears 3 times.
         */
        public List<Step3GroupBean> getDataGroup()
        {

            String query = "SELECT * from "+"tblTemplateCategories" + " WHERE 1=1 AND template_item='consequences'";
            Cursor cursor = AppDatabase.get(query, mContext);
            List<Step3GroupBean> lst = null;

            try{
                lst = cursorToBeanHazardGroup(cursor);
            }catch(Exception e)
            {
                Log.i("Error in getting data ", e.toString());
            }

            if(cursor!=null)
                cursor.close();
            // A null list means the category cursor could not be read; callers get an empty list,
            // never null.
            if(lst == null)
                return new ArrayList<>();

            for (Step3GroupBean grp: lst
            ) {
                List<Step3Bean> items;
                if (AppProperties.isEnterpriseClient()) {
                    // Single quotes in the server id are doubled before being embedded, so a value
                    // like a'b becomes 'a''b' in the SQL.
                    items =  getData(QUERY_GET_ALL +  " AND "+this.CATEGORY_ID+"='"+String.valueOf(grp.getServerId()).replace("'", "''") + "'",TABLE_NAME);
                } else {
                    items =  getData(QUERY_GET_ALL,TABLE_NAME);
                }
                if(items == null)
                    items =  new ArrayList<>();
                grp.setItems(items);
            }

            return lst;
        }

    /**
     * Same grouping as getDataGroup, with an extra name filter; a filter of O'Neil becomes name
     * like '%O''Neil%' and matches any name containing it.
     */
    public List<Step3GroupBean> getDataGroup(String filterStr)
    {

        String query = "SELECT * from "+"tblTemplateCategories" + " WHERE 1=1 AND template_item='consequences'";
        Cursor cursor = AppDatabase.get(query, mContext);
        List<Step3GroupBean> lst = null;

        try{
            lst = cursorToBeanHazardGroup(cursor);
        }catch(Exception e)
        {
            Log.i("Error in getting data ", e.toString());
        }

        if(cursor!=null)
            cursor.close();
        if(lst == null)
            return new ArrayList<>();
        // When AppProperties.isNull reports the filter as empty, it is replaced by 1=1 so the AND
        // clause below stays valid SQL and filters nothing.
        if (!AppProperties.isNull(filterStr))
            filterStr = "name like '%"+filterStr.replace("'", "''")+"%'";
        else
            filterStr = "1=1";
        for (Step3GroupBean grp: lst
        ) {
            List<Step3Bean> items;
            if (AppProperties.isEnterpriseClient()) {
                items =  getData(QUERY_GET_ALL +  " AND "+this.CATEGORY_ID+"='"+String.valueOf(grp.getServerId()).replace("'", "''") + "' AND " + filterStr,TABLE_NAME);
            } else {
                items =  getData(QUERY_GET_ALL+ " AND "+filterStr,TABLE_NAME);
            }
            if(items == null)
                items =  new ArrayList<>();
            grp.setItems(items);
        }

        return lst;
    }

		/**
		 * Writes a group_id column, which QUERY_TABLE_CREATE_GROUP does not define.
		 */
		private long insertDataHazardGroup(int groupId, String name)
		{
			
			ContentValues val = new ContentValues();
			val.put("group_id", groupId);
			val.put("name", name);
			
			long retValue = 0;
			try{
				retValue =  _database.insert(TABLE_NAME_GROUP, null, val);
				
			}catch (Exception e) {
				Log.e("Error while inserting", e.toString());
			}
			return retValue;
		}


		
	/**
	 * Marks a local edit by setting isSynced to No; the category is changed only when a non-empty
	 * value is given, otherwise the old one stays. Returns the count of updated rows, or 0 after a
	 * logged exception.
	 */
	public long updateData(String recId, String name,String category_id)
		{
			String whereClause = this.COLUMN_ID+"=?";
			
			ContentValues val = new ContentValues();
			val.put(this.COLUMN_NAME, name);
            if (!AppProperties.isNull(category_id))
                val.put(this.CATEGORY_ID, category_id);
			val.put(this.COLUMN_IS_SYNCED, "No");
			
			long retValue = 0;
			try{
				retValue =  _database.update(TABLE_NAME, val, whereClause,new String[]{recId});
				
			}catch (Exception e) {
				Log.e("Error while inserting", e.toString());
			}
			
			return retValue;
		}
		
	/**
	 * Applies a change that came from the server, matched on server_id rather than the local id,
	 * and sets isSynced to Yes so the row is not sent back.
	 */
	public long updateDataKC(String serverId, String name,String modifiedOn, String category_id)
		{
			String whereClause = "server_id=?";
			
			ContentValues val = new ContentValues();
			val.put(this.COLUMN_NAME, name);
            val.put(this.CATEGORY_ID, category_id);
			val.put(this.COLUMN_MODIFIED_ON, modifiedOn);
			val.put(this.COLUMN_IS_SYNCED, "Yes");
			
			long retValue = 0;
			try{
				retValue =  _database.update(TABLE_NAME, val, whereClause,new String[]{serverId});
				
			}catch (Exception e) {
				Log.e("Error while inserting", e.toString());
			}
			
			return retValue;
		}

        /**
         * Same server-side update without touching category_id.
         */
        public long updateDataKC(String serverId, String name,String modifiedOn)
        {
            String whereClause = "server_id=?";

            ContentValues val = new ContentValues();
            val.put(this.COLUMN_NAME, name);
            val.put(this.COLUMN_MODIFIED_ON, modifiedOn);
            val.put(this.COLUMN_IS_SYNCED, "Yes");

            long retValue = 0;
            try{
                retValue =  _database.update(TABLE_NAME, val, whereClause,new String[]{serverId});

            }catch (Exception e) {
                Log.e("Error while inserting", e.toString());
            }

            return retValue;
        }
		
		 /**
		  * tableName picks the mapper: tblConsequences rows go through cursorToBean, final-table
		  * rows through cursorToFinalBean, and any other name leaves the list null, so an empty
		  * list is returned.
		  */
		 public List<Step3Bean> getData(String query, String tableName)
			{
				
				Cursor cursor = AppDatabase.get(query, mContext);
				List<Step3Bean> lst = null;
				
				try{
					if(tableName.equals(TABLE_NAME))
					lst = cursorToBean(cursor);
					
					if(tableName.equals(TABLE_NAME_FINAL))
                        lst = cursorToFinalBean(cursor);
				}catch(Exception e)
				{
					Log.i("Error in getting data ", e.toString());
				}
				
				if(cursor!=null)
					cursor.close();
				if(lst!=null)
					return lst;
				else
					return new ArrayList<Step3Bean>();
			}
		 
			/**
			 * Returns the id of the first row whose name matches exactly, deleted rows included; a
			 * null cursor throws inside the try and is logged, so the result goes through NVL.
			 */
			public String getIdByName(String name)
			{
				String query = "SELECT "+this.COLUMN_ID+" FROM "+TABLE_NAME + " WHERE "+this.COLUMN_NAME+"='"+String.valueOf(name).replace("'", "''")+"' ";
				
				Cursor cursor = AppDatabase.get(query, mContext);
				String retStr = null;
				try{
					if(cursor.moveToFirst())
					{

						retStr =cursor.getString(0);
					}
				}catch(Exception e)
				{
					Log.i("Error in getting data ", e.toString());
				}
				
				if(cursor!=null)
					cursor.close();
				
				return AppProperties.NVL(retStr);
			}
			

			/**
			 * Unlike getIdByName, the id is bound as a query argument and the query runs on this
			 * instance's own handle instead of through AppDatabase.get.
			 */
			public String getNameById(String id)
			{
				String query = "SELECT "+this.COLUMN_NAME+" FROM "+TABLE_NAME + " WHERE "+this.COLUMN_ID+"=?";
				
				Cursor cursor = null;
				String retStr = null;
				try{
					cursor = _database.rawQuery(query, new String[]{String.valueOf(id)});
					if(cursor.moveToFirst())
					{

						retStr =cursor.getString(0);
					}
				}catch(Exception e)
				{
					Log.i("Error in getting data ", e.toString());
				}
				
				if(cursor!=null)
					cursor.close();
				
				return AppProperties.NVL(retStr);
			}
			
			/**
			 * The argument is matched against the id column. The row is soft-deleted (status D,
			 * isSynced No) so the sync can still see it, then any temp links that use it as
			 * self_id are removed. The update is outside the try, so its failure reaches the
			 * caller, while a failed temp delete is ignored.
			 */
			public long deleteRecord(String name)
			{
				String whereClause = this.COLUMN_ID+"=?";
				
				long retValue = 0;
				ContentValues val = new ContentValues();
				val.put(this.COLUMN_STATUS, "D");
				val.put(this.COLUMN_IS_SYNCED, "No");
				
				retValue = _database.update(TABLE_NAME, val,whereClause, new String[]{name});
				
				
				try{
					_database.delete(TABLE_NAME_TEMP,"self_id=?", new String[]{name});
				}catch(Exception e)
				{
					
				}
				return retValue;
			}

	/**
	 * Sets the named column to NULL and marks the row unsynced; columnName must be a real column
	 * of tblConsequences, and any SQLite failure is thrown to the caller.
	 */
	public long deleteColumnValue(String columnName, String recId)
	{
		String whereClause = this.COLUMN_ID+"=?";

		ContentValues val = new ContentValues();
		val.putNull(columnName);
		val.put(this.COLUMN_IS_SYNCED, "No");

		return _database.update(TABLE_NAME, val, whereClause, new String[]{recId});
	}
		 
		 /**
		  * Expects a query that selects id then name, like QUERY_GET_ALL_LABEL_VALUE, and returns
		  * an empty list rather than null on failure.
		  */
		 public List<LabelValueBean> getDataLVB(String query)
			{
				
				Cursor cursor = AppDatabase.get(query, mContext);
				List<LabelValueBean> lst = null;
				
				try{
					
					lst = cursorToLabelValueBean(cursor);
				}catch(Exception e)
				{
					Log.i("Error in getting data ", e.toString());
				}
				
				if(cursor!=null)
					cursor.close();
				if(lst!=null)
					return lst;
				else
					return new ArrayList<LabelValueBean>();
			}
			  
		 
		/**
		 * Returns null only for a null cursor and otherwise a list in cursor order, then closes
		 * the cursor.
		 */
		public static List<Step3Bean> cursorToBean(Cursor cu) {
			if(cu==null)
				return null;

			List<Step3Bean> hl = new ArrayList<Step3Bean>();

			if (cu.moveToFirst()) {
				do {
					
					Step3Bean hb = new Step3Bean();
					// These four columns are read outside the inner try, so a missing one throws
					// out of the method and the calling getter logs it and returns an empty list.
					hb.setName(cu.getString(cu.getColumnIndex(COLUMN_NAME)));
                    hb.setModified_on(cu.getString(cu.getColumnIndex(COLUMN_MODIFIED_ON)));
					hb.setIsSynced(cu.getString(cu.getColumnIndex(COLUMN_IS_SYNCED)));
					hb.setStatus(cu.getString(cu.getColumnIndex(COLUMN_STATUS)));
					// A failure in the optional fields keeps the row; fields read before the
					// failing column stay set and later ones stay unset, since they are read in
					// order.
					try{
						hb.setId(cu.getInt(cu.getColumnIndex(COLUMN_ID)));
						hb.setServerId(cu.getString(cu.getColumnIndex("server_id")));
						hb.setOwnerKey(cu.getString(cu.getColumnIndex("creatorId")));
						hb.setCategory((cu.getString(cu.getColumnIndex(COLUMN_CATEGORY))));

                if (AppProperties.isEnterpriseClient()) {
						hb.setCustomerId(cu.getString(cu.getColumnIndex("customer_id")));
						 }
						
					}catch(Exception e)
					{}
					hl.add(hb);

				} while (cu.moveToNext());
			}

			if(cu!=null && !cu.isClosed())
			cu.close();


			return hl;
		}

    /**
     * Maps final-table rows; the bean id is consequence_type_id, so it names the master entry
     * rather than the final row itself, and the name comes from org_name.
     */
    public static List<Step3Bean> cursorToFinalBean(Cursor cu) {
        if(cu==null)
            return null;

        List<Step3Bean> hl = new ArrayList<Step3Bean>();

        if (cu.moveToFirst()) {
            do {

                Step3Bean hb = new Step3Bean();
                hb.setName(cu.getString(cu.getColumnIndex("org_name")));
                hb.setModified_on(cu.getString(cu.getColumnIndex(COLUMN_MODIFIED_ON)));
                hb.setIsSynced(cu.getString(cu.getColumnIndex(COLUMN_IS_SYNCED)));
                hb.setStatus(cu.getString(cu.getColumnIndex(COLUMN_STATUS)));
                try{
                    hb.setId(cu.getInt(cu.getColumnIndex("consequence_type_id")));
                    hb.setCategory((cu.getString(cu.getColumnIndex(COLUMN_CATEGORY))));
                }catch(Exception e)
                {}
                hl.add(hb);

            } while (cu.moveToNext());
        }

        if(cu!=null && !cu.isClosed())
            cu.close();


        return hl;
    }
		
		
		
		
		/**
		 * Maps tblTemplateCategories rows into groups with empty item lists; getDataGroup fills
		 * the items afterwards.
		 */
		private List<Step3GroupBean> cursorToBeanHazardGroup(Cursor cu) {
			if(cu==null)
				return null;

			List<Step3GroupBean> hl = new ArrayList<Step3GroupBean>();

			if (cu.moveToFirst()) {
				do {
					
					Step3GroupBean hb = new Step3GroupBean();
					
					hb.setId(cu.getInt(cu.getColumnIndex("id")));
					hb.setServerId(cu.getString(cu.getColumnIndex("server_id")));
					hb.setName(cu.getString(cu.getColumnIndex("name")));
					
					
					hl.add(hb);

				} while (cu.moveToNext());
			}

			if(cu!=null && !cu.isClosed())
			cu.close();


			return hl;
		}
		
		
		/**
		 * Uses column positions, not names, so any query passed in must put the value column first
		 * and the label column second.
		 */
		private List<LabelValueBean> cursorToLabelValueBean(Cursor cu) {
			if(cu==null)
				return null;

			List<LabelValueBean> hl = new ArrayList<LabelValueBean>();

			if (cu.moveToFirst()) {
				do {
					
					// Passes column 1 (name) first and column 0 (id) second to the constructor.
					LabelValueBean hb = new LabelValueBean(cu.getString(1), cu.getString(0));
					
					
					hl.add(hb);

				} while (cu.moveToNext());
			}

			if(cu!=null && !cu.isClosed())
			cu.close();


			return hl;
		}

		
		/**
		 * Links consequence selfId to reference refId; nothing stops the same pair from being
		 * inserted twice, and a repeat shows up as a duplicate row in insertDataFinal.
		 */
		public long insertTempData(int selfId, int refId)
		{
			ContentValues val = new ContentValues();
			val.put("self_id", selfId);
			val.put("ref_id", refId);
			long retValue = 0;
			try{
				retValue =  _database.insert(TABLE_NAME_TEMP, null, val);
				
			}catch (Exception e) {
				Log.e("Error while inserting", e.toString());
			}
			return retValue;
		}
		
		/**
		 * Drops every temp link for one reference and returns how many rows went.
		 */
		public long deleteTempRec(int refId)
		{
			int rows = _database.delete(TABLE_NAME_TEMP,"ref_id=?", new String[]{refId+""});
			return rows;
		}
		
		/**
		 * Drops one link; both ids must match.
		 */
		public long deleteTempRec(int selfId, int refId)
		{
			int rows = _database.delete(TABLE_NAME_TEMP,"ref_id=? AND self_id=?", new String[]{refId+"",selfId+""});
			return rows;
		}
		
		/**
		 * Empties the temp table for all references at once.
		 */
		public long clearTempTable()
		{
			int rows = _database.delete(TABLE_NAME_TEMP,null, null);
			return rows;
		}
		
		/**
		 * Returns the master rows currently linked to refId, deleted ones included, as the
		 * subquery does not check status.
		 */
		public List<Step3Bean> getTempData(int refId)
		{
			String query = "SELECT * from "+TABLE_NAME + " WHERE id in(SELECT self_id from "+TABLE_NAME_TEMP+" WHERE ref_id="+refId+")";
			
			return getData(query, TABLE_NAME);
		}

    /**
     * For isDraft S or C the stored copies are read from the final table, keeping the names as
     * they were saved; for any other value, null included, the current master rows named by the
     * job step's consequence_type_ids are read instead, so later renames show.
     */
    public List<Step3Bean> getFinalData(int jobStepId, String isDraft)
    {
        String query;
        String tableName;
        if ("S".equals(isDraft) || "C".equals(isDraft)) {
            query = "SELECT consequence_type_id, org_name,category_id, modified_on,isSynced,status from "+TABLE_NAME_FINAL + " WHERE job_step_id="+jobStepId;
            tableName = TABLE_NAME_FINAL;
        } else {
            query = "SELECT * from "+TABLE_NAME + " WHERE id in(SELECT consequence_type_id from "+TABLE_NAME_FINAL+" WHERE job_step_id="+jobStepId+")";
            tableName = TABLE_NAME;
        }

            List<Step3Bean> items = getData(query, tableName);

            return items;

    }

    /**
     * Removes final rows of every job step whose final job step row has the given jsa_id; it
     * returns 1 whatever happens, because runQuery reports failure through its boolean, which is
     * not checked here.
     */
    public long clearDataFinal(long jsaId)
    {
        try{
            runQuery("DELETE FROM "+ConsequencesDao.TABLE_NAME_FINAL + "  WHERE job_step_id IN(SELECT id from "+JobStepDao.TABLE_NAME_FINAL+" where jsa_id="+jsaId+")");
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return 1;
    }


    /**
     * Copies each temp link for refId into the final table under jobStepId as one INSERT ...
     * SELECT, with name and category looked up from tblConsequences per self_id, status A, today's
     * date and isSynced No. The temp rows are not removed, and it returns 1 whatever runQuery
     * reports.
     */
    public long insertDataFinal(long refId, long jobStepId)
    {
        try{
            String query = "INSERT INTO "+TABLE_NAME_FINAL + " (consequence_type_id, job_step_id,org_name,category_id, status,modified_on,isSynced) ";

            runQuery(query + "SELECT self_id,"+jobStepId+",(select name from tblConsequences where id=ct.self_id)" +
                    " name"
                    +",(select category_id from tblConsequences where id=ct.self_id)" +
                    " category_id"

                    +",'A',current_date,'No' FROM "+TABLE_NAME_TEMP + " ct WHERE ref_id="+refId);
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * Synchronized on this DAO instance, so it only serializes statements run through the same
     * object; errors are printed and turned into false.
     */
    public synchronized boolean runQuery(String query)
    {
        try{
            this._database.execSQL(query);

            return true;
        }catch(Exception e)
        {
            e.printStackTrace();
            return false;
        }


    }

    /**
     * Stores a final row for migrated data with a fixed modified_on value and isSynced No, so the
     * row still counts as needing sync.
     */
    public long insertDataMigrated(String consequence_type_id, long jobStepId, String org_name, String groupId)
    {
        ContentValues val = new ContentValues();
        val.put("consequence_type_id", consequence_type_id);
        val.put("job_step_id", jobStepId);
        val.put("org_name", org_name);
        val.put("category_id", groupId);
        val.put("status", "A");
        val.put("modified_on", "2010-01-01T00:00:00.000Z");
        val.put("isSynced", "No");
        long retValue = 0;
        try{
            retValue =  _database.insert(TABLE_NAME_FINAL, null, val);
        }catch (Exception e) {
            Log.e("Error while inserting", e.toString());
        }
        return retValue;
    }

    /**
     * Stores a final row received from the server: isSynced is Yes, and a null category falls back
     * to "1" through AppProperties.NVL.
     */
    public long insertDataKC(String consequence_type_id, long jobStepId, String org_name, String categoryId)
    {
        ContentValues val = new ContentValues();
        val.put("consequence_type_id", consequence_type_id);
        val.put("job_step_id", jobStepId);
        val.put("org_name", org_name);
        val.put("category_id", AppProperties.NVL(categoryId,"1"));
        val.put("status", "A");
        val.put("modified_on", "2010-01-01T00:00:00.000Z");
        val.put("isSynced", "Yes");
        long retValue = 0;
        try{
            retValue =  _database.insert(TABLE_NAME_FINAL, null, val);
        }catch (Exception e) {
            Log.e("Error while inserting", e.toString());
        }
        return retValue;
    }
	}
