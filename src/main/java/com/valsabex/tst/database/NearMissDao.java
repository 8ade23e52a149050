/*
 * Keeps near-miss forms in the tblNearMiss SQLite table, covering forms written on the device and
 * forms received from the server. Writes go through the SQLiteDatabase handle opened in the
 * constructor. Reads run SQL through AppDatabase.get and are mapped to NearMissBean or
 * LabelValueBean objects by the cursor helpers, which close the cursor they receive. Rows carry a
 * status code ('A' for the rows the list queries return), a form_status of 'C' or 'I', and an
 * isSynced flag that local edits set to "No" and server saves set to "Yes". saveNearMissRecord
 * links a stored form to the hazard and control tables by its local id.
 */
package com.valsabex.tst.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valsabex.tst.beans.LabelValueBean;
import com.valsabex.tst.beans.NearMissBean;
import com.valsabex.tst.beans.Step3Bean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.model.KCStopTheJobBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Database handler for the near miss table
 */
public class NearMissDao
{

	public static String TABLE_NAME 		= "tblNearMiss";
	/**
	 * sign_image holds the signature as a BLOB. jsa_local_id and jsa_server_id hold the values
	 * passed in as JsaLocalId and JsaServerId.
	 */
	public static final String QUERY_TABLE_CREATE = "create table " + TABLE_NAME + " (" +
			"id "								+ "integer primary key autoincrement, "+
			"file_name " 						+ "text, "+
			"written_by_name " 					+ "text, "+
			"sign_image " 						+ "BLOB, "+
			"written_by " 						+ "integer, "+
			"job_number " 						+ "text, "+
			"date " 							+ "text, "+
			"risk_level " 						+ "integer, "+
			"comments " 						+ "text, "+
			"contact " 							+ "text, "+
			"form_status " 						+ "text, "+
			"modified_on " 						+ "text, "+
			"isSynced " 						+ "text, "+
			"status " 							+ "text, "+
			"server_id " 						+ "text, "+
			"customer_id " 						+ "text, "+
			"business_unit_id " 				+ "text, "+
			"dept_id " 							+ "text, "+
			"creatorId " 						+ "text, "+
			"ownerKey " 						+ "text, "+
			"jsa_local_id " 					+ "integer, "+
			"jsa_server_id " 					+ "text, "+
			"signature_id " 					+ "text);";

	public static String COLUMN_ID = "id";
	public static String COLUMN_MODIFIED_ON = "modified_on";
	public static String COLUMN_IS_SYNCED = "isSynced";
	public static String COLUMN_STATUS = "status";


	/**
	 * This column list matches exactly what cursorToShowBean reads.
	 */
	public static final String SELECT_DISPLAY_ATTRIBUTES = "SELECT id" + ", file_name, written_by_name, date, job_number";

    /**
     * The list queries are limited to status 'A'. getById and getSignature extend QUERY_GET_ALL
     * with " AND id=", which only works because it already has a WHERE.
     */
    public static final String QUERY_GET_ALL = "SELECT * from " + TABLE_NAME
            + " WHERE " + COLUMN_STATUS + "='A'";

    /**
     * Selects id first and file_name second, the column order cursorToLabelValueBean relies on.
     */
    public static final String QUERY_GET_ALL_LABEL_VALUE = "SELECT id,file_name from " + TABLE_NAME
            + " WHERE " + COLUMN_STATUS + "='A'";

    public static final String QUERY_GET_ALL_COMPLETE = "SELECT * from " + TABLE_NAME
            + " WHERE " + COLUMN_STATUS + "='A'"
            + " AND form_status = 'C' ";
    public static final String QUERY_GET_ALL_INCOMPLETE = "SELECT * from " + TABLE_NAME
            + " WHERE " + COLUMN_STATUS + "='A'"
            + " AND form_status = 'I' ";

	/**
	 * The completed and draft counts filter only on form_status, so they count rows of every
	 * status, unlike QUERY_GET_ALL_COMPLETE and QUERY_GET_ALL_INCOMPLETE.
	 */
	public static final String QUERY_GET_COUNT_COMPLETED = "SELECT count(*) from " + TABLE_NAME
			+ " WHERE " + "form_status" + "='" + "C" + "'";
	public static final String QUERY_GET_COUNT_DRAFT = "SELECT count(*) from " + TABLE_NAME
			+ " WHERE " + "form_status" + "='" + "I" + "'";
	public static final String QUERY_GET_COUNT_SAVED = "SELECT count(*) from " + TABLE_NAME
            + " WHERE " + COLUMN_STATUS + "='S'";
	public static final String QUERY_GET_COUNT_ACTIVE = "SELECT count(*) from " + TABLE_NAME
			+ " WHERE " + COLUMN_STATUS + "='A'";
	public static final String QUERY_GET_COUNT_DELETED = "SELECT count(*) from " + TABLE_NAME
			+ " WHERE " + COLUMN_STATUS + "='D'";

	SQLiteDatabase _database;
	
	Context mContext;
	
	public NearMissDao(Context context)
	{
		mContext = context;
		_database = AppDatabase.openDataBase(mContext);
	}

	/**
     * Inserts a new near miss record
     * @return the new row id, or 0 if inserting failed with an exception
     */
    public long insertData(String FileName, String JobNumber, int RiskLevel,
                           String theDate, String WrittenByName, byte[] SignImage,
                           String FormStatus,String CreatorId,String customerId,String BusinessUnitId,String DeptId,
                           String ServerId,String Comments,boolean Contact,String JsaLocalId) {

        // A new local form starts active and unsynced. Customer, business unit and department ids
        // are stored only for enterprise clients, so for other clients those columns stay NULL.
        long retval = 0;
        ContentValues values = new ContentValues();
        String isContact = "no";

        values.put("file_name", FileName);
        values.put("job_number", JobNumber);
        values.put("date", theDate);
        values.put("risk_level", RiskLevel);
        values.put("written_by_name", WrittenByName);
        values.put("sign_image", SignImage);
        values.put("comments", Comments);
        values.put("form_status", FormStatus);
        values.put("jsa_local_id", JsaLocalId);
        values.put("creatorId", CreatorId);
        values.put("server_id", ServerId);
        // contact is stored as lowercase "yes" or "no" here, while saveDataKC writes "Yes" or
        // "No". cursorToBean compares ignoring case, so both read back as the same boolean.
        if(Contact){
            isContact = "yes";
            values.put("contact", isContact);
        }else {
            isContact = "no";
            values.put("contact", isContact);
        }

        values.put(COLUMN_STATUS, "A");
        // modified_on gets a fixed constant instead of the current time; only saveDataKC stores a
        // modification time taken from its caller.
        values.put(COLUMN_MODIFIED_ON, "2010-01-01T00:00:00.000Z");
        values.put(COLUMN_IS_SYNCED, "No");
        if (AppProperties.isEnterpriseClient())
        {
            values.put("customer_id", customerId);
            values.put("business_unit_id", BusinessUnitId);
            values.put("dept_id", DeptId);
        }
        try
        {
            // insert returns the new row id, or -1 when SQLite reports a failure without throwing.
            retval = _database.insert(TABLE_NAME, null, values);
        }
        catch (Exception e)
        {
            retval = 0;
            Log.e("Error inserting", e.toString());
        }

        return retval;
    }

    /**
     * Updates the near miss record with the given local id
     * @return the number of updated rows, or 0 on error
     */
    public long updateData(long documentId, int RiskLevel, String theDate,
                           String WrittenByName, byte[] SignImage, String FormStatus, String CreatorId,
                           String customerId, String BusinessUnitId, String DeptId, String ServerId, String Comments,
                           boolean Contact, String JsaLocalId) {

        // Rewrites the editable fields of the row but leaves file_name and job_number as stored.
        // Unlike insertData, customer, business unit and department ids are written whatever the
        // client type, and the row is set back to active and unsynced.
        long retval = 0;
        ContentValues values = new ContentValues();
        String isContact = "no";

        values.put("date", theDate);
        values.put("risk_level", RiskLevel);
        values.put("written_by_name", WrittenByName);
        values.put("sign_image", SignImage);
        values.put("comments", Comments);
        values.put("form_status", FormStatus);
        values.put("jsa_local_id", JsaLocalId);
        values.put("creatorId", CreatorId);
        values.put("server_id", ServerId);
        values.put("customer_id", customerId);
        values.put("business_unit_id", BusinessUnitId);
        values.put("dept_id", DeptId);
        if(Contact){
            isContact = "yes";
            values.put("contact", isContact);
        }else {
            isContact = "no";
            values.put("contact", isContact);
        }

        values.put(COLUMN_STATUS, "A");
        values.put(COLUMN_MODIFIED_ON, "2010-01-01T00:00:00.000Z");
        values.put(COLUMN_IS_SYNCED, "No");

        try {
            retval = _database.update(TABLE_NAME, values, COLUMN_ID + "=?", new String[] { String.valueOf(documentId) });
        }
        catch (Exception e)
        {
            retval = 0;
            Log.e("Error inserting", e.toString());
        }

        return retval;
    }

	/***
     * Saves near miss data received from the server into the local database.
     * Inserts a new row when localId is empty, otherwise updates that row.
     */

    public long saveDataKC(String localId, String lastModifiedTime, String FileName, String JobNumber, int RiskLevel,
                           String currentDate, String currentTime, int WrittenBy,String AdditionalSignature_005,
                           String FormStatus, String CreatorId,String customerId,String BusinessUnitId,String DeptId,String ServerId,
                           boolean Contact,String JsaServerId,String signatureId,String Comments) {

        // Server rows are stored with isSynced "Yes" and the caller's modification time, so they
        // are not treated as local edits. sign_image is left untouched, and signature_id is stored
        // instead.
        long retval = 0;
        ContentValues values = new ContentValues();
        String isContact = "No";

        values.put("file_name", FileName);
        values.put("job_number", JobNumber);
        values.put("date", currentDate);
        values.put("risk_level", RiskLevel);
        values.put("written_by_name", AdditionalSignature_005);
        values.put("written_by", WrittenBy);
        values.put("form_status", FormStatus);
        values.put("jsa_server_id", JsaServerId);
        values.put("creatorId", CreatorId);
        values.put("server_id", ServerId);
        values.put("customer_id", customerId);
        values.put("business_unit_id", BusinessUnitId);
        values.put("dept_id", DeptId);
        values.put("comments", Comments);
        if(Contact){
            isContact = "Yes";
            values.put("contact", isContact);
        }else {
            isContact = "No";
            values.put("contact", isContact);
        }

        values.put(COLUMN_STATUS, "A");
        values.put(COLUMN_MODIFIED_ON, lastModifiedTime);
        values.put(COLUMN_IS_SYNCED, "Yes");
        values.put("signature_id", signatureId);
        try {
            // The result means different things in each branch: after an insert it is the new row
            // id (or -1), after an update it is the count of changed rows.
            if(AppProperties.isNull(localId)) {
                retval = _database.insert(TABLE_NAME, null, values);
            }else {
                retval = _database.update(TABLE_NAME, values, COLUMN_ID + "=?", new String[] { localId });
            }
        } catch (Exception e) {
			retval = 0;
            Log.e("Error inserting", e.toString());
        }

        return retval;
    }

    /**
     * Stores a server form only once. If a row with the same server_id already exists, it is
     * returned as is, without writing its fields, hazards or controls again. Otherwise the form is
     * inserted, each hazard and control name is linked to the new local id with the "near" tag,
     * and the stored row is read back. The result is null when that read-back finds no active row,
     * as happens when the insert failed.
     */
    public NearMissBean saveNearMissRecord(CommonDao commonDao, HazardsDao hazardsDao, ControlsDao controlsDao, KCStopTheJobBean jsa) {
        String creationTime = jsa.getMetadata().getEct();
        // Rebuilds the creation date as yyyy-MM-dd from three separate format calls on the ect
        // value. The file name is then that date, a space, the local time of lmt, a dash and the
        // job number.
        String currentDate = AppProperties.changeDateFormatISO(creationTime, "yyyy") + "-" + AppProperties.changeDateFormatISO(creationTime, "MM") + "-" + AppProperties.changeDateFormatISO(creationTime, "dd");
        String currentTime = AppProperties.getLocalTime(jsa.getMetadata().getLmt());
        String formStatus = jsa.isComplete() ? "C" : "I";
        String FileName = currentDate + " " + currentTime+"-"+ jsa.getJobNumber();
        long localId= 0;
        // The server id is turned into a quoted SQL literal by sqlEscapeString because commonDao
        // receives the WHERE clause as raw text.
        String localJsaId = commonDao.getColumnValue(NearMissDao.TABLE_NAME, "id", "server_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(jsa.getServerId())));
        if (AppProperties.isNull(localJsaId)) {
            // written_by is stored as 0, and the full name goes to written_by_name.
            localId = saveDataKC(null, jsa.getMetadata().getLmt(), FileName, jsa.getJobNumber(), jsa.getRiskMatrix().getRiskNumber(), currentDate, currentTime, 0,
                    jsa.getFullName(), formStatus, jsa.getAcl().getCreator(), jsa.getCustomerId(),jsa.getBusinessUnitId(),jsa.getDeptId(),jsa.getServerId(),
                    jsa.getContact(),jsa.getJsaServerId(),jsa.getSignatureId(),jsa.getComments());
        } else return getById(Long.parseLong(localJsaId));

        List<Step3Bean> hazardBeans = jsa.getHazards();
        List<Step3Bean> controlBeans = jsa.getControls();
        for (Step3Bean step3Bean : hazardBeans) {
            // getIdByName looks up an id for the hazard name, and both that id and the name are
            // stored against the new local id.
            hazardsDao.insertDataFinal(localId, hazardsDao.getIdByName(step3Bean.getName()), step3Bean.getName(), "near");
        }
        for (Step3Bean step3Bean : controlBeans) {
            controlsDao.insertDataFinal(localId, controlsDao.getIdByName(step3Bean.getName()), step3Bean.getName(), "near");
        }

        return getById(localId);
    }

	/**
	 * Runs the query exactly as given, with no per-user restriction (unlike getDataLVB), and
	 * returns an empty list on a null cursor or a mapping exception.
	 */
	public List<NearMissBean> getData(String query)
	{

		Cursor cursor = AppDatabase.get(query, mContext);
		List<NearMissBean> list = null;
		try
		{
			list = cursorToBean(cursor);
		}
		catch (Exception e)
		{
			list = null;
			Log.i("Error in getting data ", e.toString());
		}
		if (cursor != null)
		{
			cursor.close();
		}
		if (list == null)
		{
			list = new ArrayList<NearMissBean>();
		}
		return list;
	}

	public NearMissBean getById(long ids)
	{
		
		// Only active rows are found, so a record whose status is not 'A' yields null even though
		// it exists.
		Cursor cursor = AppDatabase.get(QUERY_GET_ALL + " AND id=" + ids, mContext);

		List<NearMissBean> list = null;
		try
		{
			list = cursorToBean(cursor);
		}
		catch (Exception e)
		{
			list = null;
			Log.i("Error in getting data ", e.toString());
		}
		if (cursor != null)
		{
			cursor.close();
		}
		if (list != null && list.size() > 0)
		{
			return list.get(0);
		}
		return null;
	}

	/**
	 * @return the signature image of the active record with the given local id, or null
	 */
	public byte[] getSignature(int ids)
    {

		// Maps the whole row through cursorToBean only to read the signature bytes; an inactive
		// record counts as missing here.
		Cursor cursor = AppDatabase.get(QUERY_GET_ALL + " AND id=" + ids, mContext);
		
		List<NearMissBean> list = null;
		try
		{
			list = cursorToBean(cursor);
		}
		catch (Exception e)
		{
			list = null;
			Log.i("Error in getting data ", e.toString());
		}
		if (cursor != null)
		{
			cursor.close();
		}
		if (list != null && list.size() > 0)
		{
            return list.get(0).getSignatureBytes();
		}
		return null;
	}

	/**
	 * Looks the signature up by the bean's server id, not by the local id, and copies a non-empty
	 * blob into the bean. Returns false when no row matches, the blob is empty or the query
	 * throws.
	 */
	public boolean checkSignature(NearMissBean neaarMissBean, int id) {
		boolean hasSignature = false;
		try {
			String query = "SELECT sign_image FROM " + TABLE_NAME + " WHERE server_id=?";
			byte[] signature = null;
			Cursor cursor = _database.rawQuery(query, new String[] { neaarMissBean.getServerId() });
			if (cursor.moveToFirst()) {
				signature = cursor.getBlob(0);
			}
			if (signature != null && signature.length > 0) {
				hasSignature = true;
				neaarMissBean.setSignature(signature);
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			return hasSignature;
		} catch (Exception e) {
			e.printStackTrace();
			return hasSignature;
		}
	}
	
	
	public long deleteRecord(int ids)
	{
		String where = COLUMN_ID + "=" + ids;
		// Removes the row outright instead of setting a status code, and returns 1 whatever the
		// delete affected.
		AppDatabase.deletedData(TABLE_NAME, where);
		return 1;
	}

	/**
	* Clears the given column of the record with the given local id
	*/
	public long deleteColumnValue(String columnName, String localNearId)
	{
        // Also marks the row unsynced and returns the number of rows changed, which is 0 when no
        // row has that local id.
        long id = 0;
        ContentValues values = new ContentValues();

        values.putNull(columnName);
        values.put(COLUMN_IS_SYNCED, "No");

        id = _database.update(TABLE_NAME, values, COLUMN_ID + "=?", new String[] { localNearId });
		return id;
	}
	/**
	 * Unlike getData, the query is first limited to the current user's records by getFinalQuery,
	 * and then each row becomes a label/value pair.
	 */
	public List<LabelValueBean> getDataLVB(String query)
	{
		Cursor cursor = AppDatabase.get(getFinalQuery(query), mContext);
		List<LabelValueBean> list = null;
		try
		{
			list = cursorToLabelValueBean(cursor);
		}
		catch (Exception e)
		{
			list = null;
			Log.i("Error in getting data ", e.toString());
		}
		if (cursor != null)
		{
			cursor.close();
		}
		if (list == null)
		{
			list = new ArrayList<LabelValueBean>();
		}
		return list;
	}

	/**
	 * Maps every row to a NearMissBean by column name, so the query must select all columns as
	 * QUERY_GET_ALL does. With a narrower column list, getColumnIndex returns -1, the read throws,
	 * and the catch leaves that bean partly filled but still adds it. Returns null for a null
	 * cursor and closes the cursor it was given.
	 */
	public static List<NearMissBean> cursorToBean(Cursor cursor)
	{
		if (cursor == null) return null;
		List<NearMissBean> list = new ArrayList<NearMissBean>();
		if (cursor.moveToFirst())
		{
			do
			{
				NearMissBean bean = new NearMissBean();
				try
				{
					bean.setDisplayName(cursor.getString(cursor.getColumnIndex("file_name")));
					bean.setLocalId(cursor.getLong(cursor.getColumnIndex("id")));

					if(cursor.getString(cursor.getColumnIndex("written_by_name")) != null) {
						bean.setFullName(cursor.getString(cursor.getColumnIndex("written_by_name")));
					}

					if(cursor.getString(cursor.getColumnIndex("job_number")) != null) {
						bean.setJobNumber(cursor.getString(cursor.getColumnIndex("job_number")));
					}

					// jsa_server_id is copied only when it has a value; otherwise the bean keeps
					// its default.
					if(!AppProperties.isNull(cursor.getString(cursor.getColumnIndex("jsa_server_id")))) {
						bean.setJsaServerId(cursor.getString(cursor.getColumnIndex("jsa_server_id")));
					}

					bean.setJsaLocalId(cursor.getLong(cursor.getColumnIndex("jsa_local_id")));
					bean.setDateTime(cursor.getString(cursor.getColumnIndex("date")));
					// Completion status
					bean.setCompletionStatus(cursor.getString(cursor.getColumnIndex("form_status")));
					bean.setComments(cursor.getString(cursor.getColumnIndex("comments")));
					// Contact
					if (!AppProperties.isNull(cursor.getString(cursor.getColumnIndex("contact")))) {
						// The comparison ignores case, so both the "yes" of insertData and the
						// "Yes" of saveDataKC set contact to true; a missing value leaves the
						// bean's default.
						bean.setContact(cursor.getString(cursor.getColumnIndex("contact"))
								.equalsIgnoreCase("yes"));
					}

					bean.setRiskLevel(cursor.getInt(cursor.getColumnIndex("risk_level")));
					bean.setSignature(cursor.getBlob(cursor.getColumnIndex("sign_image")));

					bean.setModifiedOn(cursor.getString(cursor.getColumnIndex(COLUMN_MODIFIED_ON)));
					bean.setIsSynced(cursor.getString(cursor.getColumnIndex(COLUMN_IS_SYNCED)));
					bean.setDocumentVisibility(cursor.getString(cursor.getColumnIndex(COLUMN_STATUS)));
					bean.setServerId(cursor.getString(cursor.getColumnIndex("server_id")));
					bean.setSignatureId(cursor.getString(cursor.getColumnIndex("signature_id")));
                    bean.setCreatorId(cursor.getString(cursor.getColumnIndex("creatorId")));

                    // A text dump of the cursor, used only for the debug log further down.
                    String r = DatabaseUtils.dumpCursorToString(cursor);

                    // These fields are read only for enterprise clients, the same condition
                    // insertData uses when writing them.
                    if (AppProperties.isEnterpriseClient())
					{
						bean.setCustomerId(cursor.getString(cursor.getColumnIndex("customer_id")));
						bean.setBusinessUnitId(cursor.getString(cursor.getColumnIndex("business_unit_id")));
						bean.setDeptId(cursor.getString(cursor.getColumnIndex("dept_id")));
					}

                    Log.d("CURSOR: " , r);
				}
				catch (Exception e)
				{
					// keep the fields read so far
				}
				// The bean is added even when a read above threw, so a failing column does not
				// drop the row.
				list.add(bean);
			}
			while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed())
		{
			cursor.close();
		}
		return list;

	}


	/**
	 * Reads only the five columns of SELECT_DISPLAY_ATTRIBUTES, enough for a list entry.
	 */
	private List<NearMissBean> cursorToShowBean(Cursor cursor)
	{
		if (cursor == null) return null;
		List<NearMissBean> list = new ArrayList<NearMissBean>();
		if (cursor.moveToFirst())
		{
			do
			{
					NearMissBean bean = new NearMissBean();
				bean.setDisplayName(cursor.getString(cursor.getColumnIndex("file_name")));
					bean.setDateTime(cursor.getString(cursor.getColumnIndex("date")));
				bean.setFullName(cursor.getString(cursor.getColumnIndex("written_by_name")));
				bean.setJobNumber(cursor.getString(cursor.getColumnIndex("job_number")));
					bean.setLocalId(cursor.getLong(cursor.getColumnIndex("id")));
					list.add(bean);
			}
			while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed())
		{
			cursor.close();
		}
		return list;
	}

	private List<LabelValueBean> cursorToLabelValueBean(Cursor cursor)
	{
		if (cursor == null) return null;
		List<LabelValueBean> list = new ArrayList<LabelValueBean>();
		if (cursor.moveToFirst())
		{
			do
			{

                // Column 1 is passed first and column 0 second; with QUERY_GET_ALL_LABEL_VALUE
                // that means file_name, then id.
                LabelValueBean bean = new LabelValueBean(cursor.getString(1), cursor.getString(0));
                list.add(bean);
			}
			while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed())
		{
			cursor.close();
		}
		return list;

	}

	/**
	 * pass query to get results
	 * 
	 * @param query
	 * @return true if success
	 */
	public synchronized boolean runQuery(String query)
	{
		try
		{
			// execSQL returns no rows, so this suits statements such as UPDATE or DELETE, not
			// SELECT; synchronized serializes calls made on the same DAO instance.
			_database.execSQL(query);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Sets one column of the row whose local id is close and marks that row unsynced. Errors are
	 * only logged, so callers cannot tell whether the row changed.
	 */
	public void updateTableField(String field, String value, int close)
    {
		try
        {
            ContentValues values = new ContentValues();
            values.put(field, value);
            values.put(COLUMN_IS_SYNCED, "No");
            _database.update(TABLE_NAME, values, COLUMN_ID + "=?", new String[] { String.valueOf(close) });

        }
		catch (Exception e)
        {
	      Log.e("DB Error", e.toString());
	      e.printStackTrace();
        }
	}

	/**
     * @return the server id of the record with the given local id, or "" if no id is given
     */
    public String getServerIdById(String localId)
    {
        // When localId has a value, it is placed unquoted into the WHERE text, so it must be a
        // plain number.
        return AppProperties.isNull(localId) ? "" : AppDatabase.getColumnValue(NearMissDao.TABLE_NAME, "server_id", COLUMN_ID + "=" + localId, _database);
    }

	/**
	 * Restricts the query to the records visible to the current user
	 *
	 * @param query
	 * @return the restricted query
	 */
	private String getFinalQuery(String query) {
		String where = " ";
		// Admins see records they created or that carry their owner key, while other users see
		// only records they created; "-1" is used when the user id or owner key is not available.
		if(AppProperties.isUserAdmin(mContext)) {
			where = " (creatorId = '" + AppProperties.getUserId(mContext, "-1") + "' OR ownerKey = '" + AppProperties.getUserOwnerKey(mContext, "-1") + "') ";
		} else {
			where = " creatorId = '" + AppProperties.getUserId(mContext, "-1") + "' ";

		}

		// The user filter goes in front of the first existing WHERE condition, matched
		// case-insensitively. For example, for a non-admin, "SELECT id,file_name from tblNearMiss
		// WHERE status='A'" becomes "... WHERE  creatorId = '<user id>'  AND status='A'". The
		// admin filter is parenthesised so its OR does not bind with that AND.
		if(query.toLowerCase().contains(" where ")) {
			query = query.replaceFirst("(?i) where ", " WHERE " +  where + " AND ");
		}else {
			query = query + " WHERE " + where;
		}

		return query;
	}

	/**
	 * Runs a count query
	 *
	 * @param query - query string
	 *
	 * @return Number of records for received query
	 */

	public int getCount(String query) {
		// Keeps the first column of the last row read, which for a count(*) query is its single
		// row; the result is 0 when there are no rows or reading fails.
		int count=0;
		Cursor cursor = AppDatabase.get(query, mContext);
		try {
			if (cursor.moveToFirst()) {
				do {
					count = cursor.getInt(0);    // Returns first column
				} while (cursor.moveToNext());
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.i("Error in getting data ", e.toString());
		}
		if (cursor != null) {
			cursor.close();
		}
		return count;
	}

}
