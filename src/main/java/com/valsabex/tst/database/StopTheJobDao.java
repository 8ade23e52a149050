/*
 * Stores Stop the Job safety forms in one local SQLite table and turns its rows into
 * StopTheJobBean or LabelValueBean lists. Forms made on the device are written through insertData
 * and updateData and flagged unsynced. Forms from the server go through saveStopTheJobRecord,
 * which looks up the local row by server_id and writes it through saveDataKC as synced; for a new
 * row it also stores the form's hazards and controls through the hazard and control DAOs. Reads
 * pass a query to AppDatabase.get, convert the cursor with cursorToBean and close it. Label-value
 * reads are first narrowed to the current user's records by getFinalQuery.
 */
package com.valsabex.tst.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valsabex.tst.beans.LabelValueBean;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.beans.Step3Bean;
import com.valsabex.tst.beans.StopTheJobBean;
import com.valsabex.tst.common.AppProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.joda.time.Instant;

public class StopTheJobDao {

    /**
     * Table and column names shared by the query strings below and by the ContentValues writes.
     */
    public static String TABLE_NAME = "tblStopTheJob";
    public static String COLUMN_ID = "id";
    public static String COLUMN_MODIFIED_ON = "modified_on";
    public static String COLUMN_IS_SYNCED = "isSynced";
    /**
     * Row visibility: the writes here always set 'A' (active), and the count queries also look for
     * 'S' and 'D'.
     */
    public static String COLUMN_STATUS = "status";

    /**
     * The contact column holds "yes" or "no", isSynced holds "Yes" or "No", and modified_on holds
     * an ISO timestamp string.
     */
    public static final String QUERY_TABLE_CREATE = "create table "
            + TABLE_NAME
            + " (id integer primary key autoincrement, "
            + "file_name text, "
            + "written_by_name text, "
            + "sign_image BLOB, "
            + "written_by integer, "
            + "job_number text, "
            + "date text, "
            + "risk_level integer, "
            + "comments text, "
            + "contact text, "
            + "form_status text, "
            + "modified_on text, "
            + "isSynced text, "
            + "status text, "
            + "server_id text, "
            + "customer_id text, "
            + "business_unit_id text, "
            + "dept_id text, "
            + "creatorId text, "
            + "ownerKey text, "
            + "jsa_local_id integer, "
            + "jsa_server_id text, "
            + "signature_id text);";

    private static final String WHERE = " WHERE ";
    /**
     * List queries only return active rows; the complete and incomplete variants also split on
     * form_status 'C' or 'I'.
     */
    public static final String QUERY_GET_ALL = "SELECT * from " + TABLE_NAME + WHERE + "status='A'";
    public static final String QUERY_GET_ALL_COMPLETE = "SELECT * from " + TABLE_NAME + WHERE + "status='A'" + " AND form_status = 'C'";

    public static final String QUERY_GET_ALL_INCOMPLETE = "SELECT * from " + TABLE_NAME + WHERE + "status='A'" + " AND form_status = 'I' ";

    public static final String QUERY_GET_ALL_LABEL_VALUE = "SELECT " + COLUMN_ID + ",name from " + TABLE_NAME + WHERE + COLUMN_STATUS + "='A'";
    /**
     * The completed and draft counts filter only on form_status, so they also count rows whose
     * status is not 'A'.
     */
    public static final String QUERY_GET_COUNT_COMPLETED = "SELECT count(*) from " + TABLE_NAME + WHERE + "form_status='C'";
    public static final String QUERY_GET_COUNT_DRAFT = "SELECT count(*) from " + TABLE_NAME + WHERE + "form_status='I'";
    public static final String QUERY_GET_COUNT_SAVED = "SELECT count(*) from " + TABLE_NAME + WHERE + "status='S'";
    public static final String QUERY_GET_COUNT_ACTIVE = "SELECT count(*) from " + TABLE_NAME + WHERE + "status='A'";
    public static final String QUERY_GET_COUNT_DELETED = "SELECT count(*) from " + TABLE_NAME + WHERE + "status='D'";


    /**
     * Used for AppDatabase.get reads and for the AppProperties user lookups in getFinalQuery.
     */
    Context mContext;
    SQLiteDatabase _database;

    public StopTheJobDao(Context context) {
        mContext = context;
        // Opened once per DAO; every insert, update and execSQL here goes through this handle,
        // while reads go through AppDatabase.get.
        _database = AppDatabase.openDataBase(context);

    }

    /**
     * Inserts a form created on the device and returns its new row id: -1 if SQLite rejects the
     * insert, or 0 if an exception is thrown. The riskAssesmentId argument is what lands in
     * form_status, which the queries read as 'C' or 'I'.
     */
    public long insertData(String fillINTheBlankAs, String jobId, Integer riskId, String date,
                           String people_incident, byte[] sign_image, String riskAssesmentId,String creatorId, String customerId, String businessUnitId, String deptId, String serverId, String comments, boolean isContact, long jsaLocalId, String jsaServerId) {
        ContentValues values = new ContentValues();
        long id = 0;
        values.put("file_name", fillINTheBlankAs);
        values.put("job_number", jobId);
        values.put("date", date);
        values.put("risk_level", riskId);
        values.put("written_by_name", people_incident);
        values.put("sign_image", sign_image);
        values.put("comments", comments);
        values.put("form_status", riskAssesmentId);
        values.put("jsa_local_id", jsaLocalId);
        values.put("jsa_server_id", jsaServerId);
        values.put("creatorId", creatorId);
        values.put("server_id", serverId);
        if (isContact) {
            values.put("contact", "yes");
        } else {
            values.put("contact", "no");
        }
        values.put(COLUMN_STATUS, "A");
        // Joda Instant.toString gives an ISO-8601 UTC timestamp; isSynced "No" marks the row as
        // not yet sent to the server.
        String modified_on = Instant.now().toString();
        values.put(COLUMN_MODIFIED_ON, modified_on);
        values.put(COLUMN_IS_SYNCED, "No");
        // The customer, business unit and department columns are only written for enterprise
        // clients, so for other clients they stay NULL on insert.
        if (AppProperties.isEnterpriseClient()) {
            values.put("customer_id", customerId);
            values.put("business_unit_id", businessUnitId);
            values.put("dept_id", deptId);
        }
        try {
            id = _database.insert(TABLE_NAME, null, values);
        } catch (Exception e) {
            Log.e("Error inserting", e.toString());
        }
        return id;
    }

    /**
     * Saves a form received from the server and returns it re-read from the table, or null if the
     * row cannot be read back.
     */
    public StopTheJobBean saveStopTheJobRecord(CommonDao commonDao, HazardsDao hazardsDao, ControlsDao controlsDao, StopTheJobBean bean) {
        // The date part is built from the ect timestamp as year, month and day joined by hyphens,
        // and the time part from lmt in local time.
        String dateTime = AppProperties.changeDateFormatISO(bean.getMetadata().getEct(), "yyyy") + "-" + AppProperties.changeDateFormatISO(bean.getMetadata().getEct(), "MM") + "-" + AppProperties.changeDateFormatISO(bean.getMetadata().getEct(), "dd");
        String time = AppProperties.getLocalTime(bean.getMetadata().getLmt());
        boolean isComplete = bean.isComplete();
        String completionStatus = isComplete ? "C" : "I";
        // The display name is the date, a space, the time, a hyphen and the job number, so job
        // number "J17" gives a name ending in "-J17".
        String fillINTheBlankAs = dateTime + " " + time + "-" + bean.getJobNumber();
        // Without a risk matrix riskId stays null, and ContentValues stores that as a NULL
        // risk_level.
        Integer riskId = null;
        if (bean.getRiskMatrix() != null) {
            riskId = bean.getRiskMatrix().getRiskNumber();
        }

        // An existing local row is matched by server_id; sqlEscapeString quotes the value so it is
        // compared as a string literal.
        String id = commonDao.getColumnValue(TABLE_NAME, COLUMN_ID, "server_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(bean.getServerId())));
        // saveDataKC inserts when no local id was found and updates otherwise. Its return is the
        // new row id after an insert but the number of affected rows after an update. written_by
        // is always 0 on this path.
        long serverId = saveDataKC(id, bean.getMetadata().getLmt(), fillINTheBlankAs, bean.getJobNumber(), riskId, dateTime, 0, bean.getFullName(), completionStatus, bean.getAcl().getCreator(), bean.getCustomerId(), bean.getBusinessUnitId(), bean.getDeptId(), bean.getServerId(), bean.getContact(), bean.getJsaLocalId(), bean.getJsaServerId(), bean.getComments(), bean.getSignatureId());
        // On the update path the return value of saveDataKC is ignored and the row is re-read by
        // the local id that was found.
        if (!AppProperties.isNull(id)) return getById(Long.parseLong(id)); // a form the phone holds keeps its hazards and controls

        List<Step3Bean> selectedHazardsList = bean.getHazards();
        List<Step3Bean> selectedControlsList = bean.getControls();

        // Only reached after an insert, so serverId here is the new local row id; each hazard is
        // linked to that row with the "stop" form tag.
        for (Step3Bean item : selectedHazardsList) {
            int hazardId = hazardsDao.getIdByName(item.getName());
            hazardsDao.insertDataFinal(serverId, hazardId, item.getName(), "stop");
        }

        // Controls are linked to the new row the same way, with each id looked up by name in
        // ControlsDao.
        for (Step3Bean item : selectedControlsList) {
            int hazardId = controlsDao.getIdByName(item.getName());
            controlsDao.insertDataFinal(serverId, hazardId, item.getName(), "stop");
        }
        // If the insert failed, serverId is -1 or 0; getById then finds no row and returns null.
        return getById(serverId);
    }

    /**
     * Writes a server copy of a form. isSynced is "Yes" and modified_on is the server's lmt, so
     * the local row matches the server's version. sign_image is never written here, so an update
     * keeps any signature blob stored on the device.
     */
    public long saveDataKC(String id, String lmt, String fillINTheBlankAs, String jobId, Integer riskId, String date,
                           int people_id, String people_incident, String riskAssesmentId, String creatorId, String customerId, String businessUnitId, String deptId, String serverId, boolean isContact, long jsaLocalId, String jsaServerId, String comments, String signatureId) {
        ContentValues values = new ContentValues();
        long localId = 0;
        values.put("file_name", fillINTheBlankAs);
        values.put("job_number", jobId);
        values.put("date", date);
        values.put("risk_level", riskId);
        values.put("written_by_name", people_incident);
        values.put("written_by", people_id);
        // Comments are only written when non-empty, so an update from the server keeps stored
        // comments instead of clearing them.
        if (!AppProperties.isNull(comments)) {
            values.put("comments", comments);
        }
        values.put("signature_id", signatureId);
        values.put("form_status", riskAssesmentId);
        values.put("jsa_local_id", jsaLocalId);
        values.put("jsa_server_id", jsaServerId);
        values.put("creatorId", creatorId);
        values.put("server_id", serverId);
        if (isContact) {
            values.put("contact", "yes");
        } else {
            values.put("contact", "no");
        }
        values.put(COLUMN_STATUS, "A");
        values.put(COLUMN_MODIFIED_ON, lmt);
        values.put(COLUMN_IS_SYNCED, "Yes");
        if (AppProperties.isEnterpriseClient()) {
            values.put("customer_id", customerId);
            values.put("business_unit_id", businessUnitId);
            values.put("dept_id", deptId);
        }
        try {
            // An empty id means insert, which returns the new row id; otherwise the row with that
            // local id is updated and the affected-row count is returned.
            if (AppProperties.isNull(id)) {
                localId = _database.insert(TABLE_NAME, null, values);
            } else {
                localId = _database.update(TABLE_NAME, values, COLUMN_ID + "=?", new String[]{id});
            }
        } catch (Exception e) {
            Log.e("Error inserting", e.toString());
        }
        return localId;
    }

    /**
     * Overwrites the editable fields of local row id and marks it unsynced. Unlike insertData, it
     * writes the tenancy columns whatever the client type. It returns the number of rows updated,
     * at most 1 since id is the primary key, or 0 on an exception.
     */
    public long updateData(long id, String fillINTheBlankAs, String jobId, int riskId, String date, String people_incident, byte[] sign_image, String riskAssesmentId, String creatorId, String customerId, String businessUnitId, String deptId, String serverId, String comments, boolean isContact, String jsaServerId) {
        ContentValues values = new ContentValues();
        long localId = 0;
        values.put("file_name", fillINTheBlankAs);
        values.put("job_number", jobId);
        values.put("date", date);
        values.put("risk_level", riskId);
        values.put("written_by_name", people_incident);
        values.put("sign_image", sign_image);
        values.put("comments", comments);
        values.put("form_status", riskAssesmentId);
        values.put("creatorId", creatorId);
        values.put("server_id", serverId);
        values.put("customer_id", customerId);
        values.put("business_unit_id", businessUnitId);
        values.put("dept_id", deptId);
        if (isContact) {
            values.put("contact", "yes");
        } else {
            values.put("contact", "no");
        }
        values.put(COLUMN_STATUS, "A");
        String modified_on = "2010-01-01T00:00:00.000Z";
        values.put(COLUMN_MODIFIED_ON, modified_on);
        values.put(COLUMN_IS_SYNCED, "No");
        try {
            localId = _database.update(TABLE_NAME, values, COLUMN_ID + "=?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            Log.e("Error inserting", e.toString());
        }
        return localId;
    }

    /**
     * Reading all the stop the job records
     *
     * @param query
     * @return List<StopTheJobBean>
     */
    public List<StopTheJobBean> getData(String query) {
        // Always returns a list: an empty one when the cursor is null, holds no rows or cannot be
        // read.
        Cursor mCursor = AppDatabase.get(query, mContext);
        List<StopTheJobBean> listComplete = null;
        try {
            listComplete = cursorToBean(mCursor);
        } catch (Exception localException) {
            Log.i("Error in getting data ", localException.toString());
        }
        if (mCursor != null)
            mCursor.close();
        if (listComplete == null)
            listComplete = new ArrayList<StopTheJobBean>();
        return listComplete;
    }

    /**
     * Reading all the stop the job records by id
     * @param id
     * @return
     */
    public StopTheJobBean getById(long id) {
        // Looks only among active rows, so a row whose status is not 'A' yields null here, as does
        // an unknown id.
        Cursor mCursor = AppDatabase.get(QUERY_GET_ALL + " AND " + COLUMN_ID + "=" + id, mContext);
        List<StopTheJobBean> listComplete = null;
        try {
            listComplete = cursorToBean(mCursor);
        } catch (Exception localException) {
            Log.i("Error in getting data ", localException.toString());
        }
        if (mCursor != null)
            mCursor.close();
        if (listComplete != null && listComplete.size() > 0) {
            return listComplete.get(0);
        }
        return null;
    }

    /**
     * Fetching the stop the job signature byte
     * @param id
     * @return
     */
    public byte[] getSignature(int id) {
        // Reads the whole active row through cursorToBean and returns only its signature bytes, or
        // null when no active row has that id.
        Cursor mCursor = AppDatabase.get(QUERY_GET_ALL + " AND " + COLUMN_ID + "=" + id, mContext);
        List<StopTheJobBean> listComplete = null;
        try {
            listComplete = cursorToBean(mCursor);
        } catch (Exception localException) {
            Log.i("Error in getting data ", localException.toString());
        }
        if (mCursor != null)
            mCursor.close();
        if (listComplete != null && listComplete.size() > 0) {
            return listComplete.get(0).getSignatureBytes();
        } else
            return null;

    }

    /**
     * Saving the stop the job signature
     * @param id
     * @param signData
     * @return
     */
    public long saveSignatureImage(int id, byte[] signData) {
        // Changes only sign_image and leaves isSynced as it is, unlike updateTableField; returns
        // the number of rows updated, or 0 on an exception.
        long localId = 0;
        try {
            ContentValues localContentValues = new ContentValues();
            localContentValues.put("sign_image", signData);
            localId = _database.update(TABLE_NAME, localContentValues, "id=?", new String[]{String.valueOf(id)});
        } catch (Exception localException) {
            Log.e("Error while inserting", localException.toString());
        }
        return localId;
    }

    /**
     * Deleting the stop the job record
     *
     * @param id
     * @return 1
     */
    public long deleteRecord(int id) {
        // The result of AppDatabase.deletedData is not checked, so this returns 1 whether or not a
        // row was removed.
        String where = COLUMN_ID + "=" + id;
        AppDatabase.deletedData(TABLE_NAME, where);
        return 1;
    }

    /**
     * Sets one column to NULL and marks the row unsynced; exceptions from update are not caught
     * here and reach the caller.
     */
    public long deleteColumnValue(String column, String id) {
        ContentValues values = new ContentValues();
        values.putNull(column);
        values.put(COLUMN_IS_SYNCED, "No");
        return _database.update(TABLE_NAME, values, COLUMN_ID + "=?", new String[]{id});
    }

    /**
     * Reading the data
     * @param query
     * @return List<LabelValueBean>
     */
    public List<LabelValueBean> getDataLVB(String query) {

        // The caller's query is narrowed to the current user's rows by getFinalQuery before it
        // runs.
        Cursor mCursor = AppDatabase.get(getFinalQuery(query), mContext);
        List<LabelValueBean> listComplete = null;
        try {
            listComplete = cursorToLabelValueBean(mCursor);
        } catch (Exception localException) {
            Log.i("Error in getting data ", localException.toString());
        }
        if (mCursor != null)
            mCursor.close();
        if (listComplete == null)
            listComplete = new ArrayList<LabelValueBean>();
        return listComplete;
    }

    /**
     * Converting cursor to stop the job beans
     *
     * @param mCursor
     * @return
     */
    public static List<StopTheJobBean> cursorToBean(Cursor mCursor) {
        // A null cursor gives null, which the callers above turn into an empty list or a null
        // bean.
        if (mCursor == null)
            return null;

        // completeData is filled nowhere below.
        List<StopTheJobBean> listComplete = new ArrayList<StopTheJobBean>();
        List<HashMap<String, String>> completeData = new ArrayList<HashMap<String, String>>();
        if (mCursor.moveToFirst()) {
            do {
                StopTheJobBean bean = new StopTheJobBean();
                bean.setFormType(SafetyFormBean.Type.STOP_THE_JOB);
                // Any exception while reading a row is swallowed, and the partly filled bean is
                // still added to the list.
                try {
                    bean.setDisplayName(mCursor.getString(mCursor.getColumnIndex("file_name")));
                    bean.setLocalId(mCursor.getLong(mCursor.getColumnIndex(COLUMN_ID)));
                    // A NULL written_by_name skips the setter, so the bean keeps its default name.
                    if (mCursor.getString(mCursor.getColumnIndex("written_by_name")) != null)
                        bean.setFullName(mCursor.getString(mCursor.getColumnIndex("written_by_name")));
                    bean.setDateTime(mCursor.getString(mCursor.getColumnIndex("date")));
                    bean.setCompletionStatus(mCursor.getString(mCursor.getColumnIndex("form_status")));
                    bean.setComments(mCursor.getString(mCursor.getColumnIndex("comments")));
                    // An empty contact value leaves the bean's default; otherwise contact is true
                    // only for the exact text "yes".
                    if (!AppProperties.isNull(mCursor.getString(mCursor.getColumnIndex("contact"))))
                        bean.setContact(mCursor.getString(mCursor.getColumnIndex("contact")).equals("yes"));
                    if (mCursor.getString(mCursor.getColumnIndex("job_number")) != null)
                        bean.setJobNumber(mCursor.getString(mCursor.getColumnIndex("job_number")));
                    bean.setJsaServerId(mCursor.getString(mCursor.getColumnIndex("jsa_server_id")));
                    // The cursor's getInt returns 0 for a NULL column, so a form without a linked
                    // JSA reads back as local id 0.
                    bean.setJsaLocalId(mCursor.getInt(mCursor.getColumnIndex("jsa_local_id")));
                    // These columns are read back only for enterprise clients, matching the
                    // condition on the insert paths.
                    if (AppProperties.isEnterpriseClient()) {
                        bean.setDeptId(mCursor.getString(mCursor.getColumnIndex("dept_id")));
                        bean.setBusinessUnitId(mCursor.getString(mCursor.getColumnIndex("business_unit_id")));
                        bean.setCustomerId(mCursor.getString(mCursor.getColumnIndex("customer_id")));
                    }
                    bean.setSignature(mCursor.getBlob(mCursor.getColumnIndex("sign_image")));
                    bean.setRiskLevel(mCursor.getInt(mCursor.getColumnIndex("risk_level")));
                    bean.setModifiedOn(mCursor.getString(mCursor.getColumnIndex(COLUMN_MODIFIED_ON)));
                    bean.setIsSynced(mCursor.getString(mCursor.getColumnIndex(COLUMN_IS_SYNCED)));
                    bean.setDocumentVisibility(mCursor.getString(mCursor.getColumnIndex(COLUMN_STATUS)));
                    bean.setSignatureId(mCursor.getString(mCursor.getColumnIndex("signature_id")));
                    bean.setServerId(mCursor.getString(mCursor.getColumnIndex("server_id")));
                    bean.setCreatorId(mCursor.getString(mCursor.getColumnIndex("creatorId")));

                    // Log the cursor
                    Log.d("CURSOR: ", DatabaseUtils.dumpCursorToString(mCursor));
                } catch (Exception e) {

                }
                listComplete.add(bean);
            } while (mCursor.moveToNext());
        }
        // The cursor is closed here, so the callers' own close calls act on a cursor that is
        // already closed.
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        return listComplete;
    }

    /**
     * Converting cursor to label value bean
     *
     * @param mCursor
     * @return
     */
    private List<LabelValueBean> cursorToLabelValueBean(Cursor mCursor) {
        if (mCursor == null)
            return null;

        List<LabelValueBean> listComplete = new ArrayList<LabelValueBean>();
        if (mCursor.moveToFirst()) {
            do {
                // Column 1 becomes the label and column 0 the value, so the query must select the
                // id first and the display text second.
                listComplete.add(new LabelValueBean(mCursor.getString(1), mCursor.getString(0)));
            } while (mCursor.moveToNext());
        }
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        return listComplete;
    }

    /**
     * Executing the query manually
     *
     * @param query
     * @return boolean for result
     */
    public synchronized boolean runQuery(String query) {
        // Runs any SQL on the shared handle; it is synchronized on this DAO instance, and any
        // exception is printed and returns false.
        try {
            _database.execSQL(query);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Updating the column value and marking the record as not synced
     * @param column
     * @param value
     * @param id
     */
    public void updateTableField(String column, String value, int id) {
        // Writes one column by name and marks the row unsynced so it is sent again; errors are
        // logged and not thrown.
        try {
            ContentValues cv = new ContentValues();
            cv.put(column, value);
            cv.put(COLUMN_IS_SYNCED, "No");
            _database.update(TABLE_NAME, cv, COLUMN_ID + "=?",
                    new String[]{String.valueOf(id)});
        } catch (Exception e) {
            Log.e("DB Error", "" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Getting server id for the stop the job
     * @param cId
     * @return
     */
    public String getServerIdById(String cId) {
        // An empty local id gives "" without querying; otherwise the row's server_id is read
        // through AppDatabase.getColumnValue.
        if (AppProperties.isNull(cId))
            return "";
        return AppDatabase.getColumnValue(TABLE_NAME, "server_id", COLUMN_ID + "=" + cId, _database);
    }


    /**
     * Adds an ownership filter to a query. Admins see rows they created or rows whose ownerKey is
     * theirs, and other users see only rows they created; a missing user id or owner key falls
     * back to "-1". For example, "SELECT * from tblStopTheJob WHERE status='A'" becomes "SELECT *
     * from tblStopTheJob WHERE creatorId = '7' AND status='A'" for user 7.
     */
    private String getFinalQuery(String query) {
        String finalQuery = query;
        String creatorIdClause = "";
        if (AppProperties.isUserAdmin(mContext)) {
            creatorIdClause = " (creatorId = '" + AppProperties.getUserId(mContext, "-1") + "' OR ownerKey = '" + AppProperties.getUserOwnerKey(mContext, "-1") + "') ";
        } else {
            creatorIdClause = " creatorId = '" + AppProperties.getUserId(mContext, "-1") + "' ";
        }
        // Only the first " where " is rewritten, case-insensitively; a query with no WHERE gets
        // the clause appended at the end.
        if (query.toLowerCase().contains(" where ")) {
            finalQuery = finalQuery.replaceFirst("(?i) where ", " WHERE " + creatorIdClause + " AND ");
        } else {
            finalQuery = finalQuery + " WHERE " + creatorIdClause;
        }
        return finalQuery;
    }

    /**
     * Returns the first column of the last row read, which for the count(*) queries is their
     * single row. A null cursor throws inside the try, is logged, and gives 0.
     */
    public int getCount(String query) {
        Cursor mCursor = AppDatabase.get(query, mContext);
        int c = 0;
        try {
            if (mCursor.moveToFirst()) {
                do {
                    c = mCursor.getInt(0);
                } while (mCursor.moveToNext());
            }

            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        } catch (Exception localException) {
            Log.i("Error in getting data ", localException.toString());
        }
        if (mCursor != null)
            mCursor.close();
        return c;
    }
}
