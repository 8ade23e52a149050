/*
 * Stores After Action Review forms in a local SQLite table and maps rows to and from
 * AfterActionReviewBean, with helper lookups over template category tables and temporary link
 * tables. The constructor opens the shared database through AppDatabase. After that, writes go
 * through _database, most reads go through AppDatabase.get with the stored Context, and every
 * cursor is turned into beans by one of the cursorTo* mappers. Locally edited rows are written
 * with isSynced 'No', while rows coming from the server through save and saveDataKC get isSynced
 * 'Yes' and the server's modified time. Yes/no answers are held as integer columns and rebuilt as
 * booleans by testing for 1.
 */
package com.valsabex.tst.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valsabex.tst.beans.AfterActionReviewBean;
import com.valsabex.tst.beans.LabelValueBean;
import com.valsabex.tst.beans.Step3Bean;
import com.valsabex.tst.beans.Step3GroupBean;
import com.valsabex.tst.common.AppProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access object class for After Action Review
 */

public class AfterActionReviewDao {
    /**
     * Name of the review table. Every query constant below and most writes build their SQL from
     * it, so changing it here moves all of them together.
     */
    public static String TABLE_NAME = "tblAfterActionReview";
    /**
     * Schema for the review table. id is the local autoincrement key and server_id links a row to
     * its server copy. The answer flags are integer columns holding 1 or 0, and sign_image holds
     * raw signature bytes. contact is text because writers store 'Yes' or 'No' in it.
     */
    public final static String QUERY_TABLE_CREATE =
            "create table "
                    + TABLE_NAME
                    + " ("
                    + "id integer primary key autoincrement, "
                    + "file_name text, " + "job_number text, "
                    + "written_by_name text, " + "sign_image BLOB, "
                    + "written_by integer, " + "jsa_local_id integer, "
                    + "jsa_server_id text, " + "date text, " + "comments text, " + "contact text, "
                    + "form_status text, "
                    + "modified_on text, " + "isSynced text, "
                    + "status text, " + "server_id text, " + "customer_id text, " + "business_unit_id text, " + "dept_id text, " + "creatorId text, " + "ownerKey text, " + "objective_time integer, " +
                     "objective_safety integer, " +
                    "objective_quality integer," + "people_competent integer, " +
                    "people_safety integer, " + "people_contributed_jsa integer," + "process_understood integer, " +
                    "process_suited_task integer,"  + "equipment_suited_task integer, " +
                    "equipment_usable integer, " + "equipment_met_spec integer, " + "signature_id text"

                    + ");";

    /**
     * Counts rows whose form_status is 'C', the value save writes for a complete form. The next
     * query uses 'I', which save writes for an incomplete one.
     */
    public static final String QUERY_GET_COUNT_COMPLETED = "SELECT count(*) from " + AfterActionReviewDao.TABLE_NAME
            + " WHERE form_status='C'";
    public static final String QUERY_GET_COUNT_DRAFT = "SELECT count(*) from " + AfterActionReviewDao.TABLE_NAME
            + " WHERE form_status='I'";
    /**
     * This count and the next two filter on the separate status column rather than form_status,
     * using its 'S', 'A' and 'D' values.
     */
    public static final String QUERY_GET_COUNT_SAVED = "SELECT count(*) from " + AfterActionReviewDao.TABLE_NAME
            + " WHERE status='S'";
    public static final String QUERY_GET_COUNT_ACTIVE = "SELECT count(*) from " + AfterActionReviewDao.TABLE_NAME
            + " WHERE status='A'";
    public static final String QUERY_GET_COUNT_DELETED = "SELECT count(*) from " + AfterActionReviewDao.TABLE_NAME
            + " WHERE status='D'";
    /**
     * Base query for readers. getById and getSignature append ' AND id=...' to it, so it must keep
     * ending in a WHERE clause.
     */
    public static final String QUERY_GET_ALL = "SELECT * from " + AfterActionReviewDao.TABLE_NAME
            + " WHERE status='A'";
    /**
     * Lists status 'A' rows that also have form_status 'C'; the query below does the same for 'I'.
     */
    public static final String QUERY_GET_ALL_COMPLETE = "SELECT * from " + AfterActionReviewDao.TABLE_NAME
            + " WHERE status='A' AND form_status = 'C' ";
    public static final String QUERY_GET_ALL_INCOMPLETE = "SELECT * from " + AfterActionReviewDao.TABLE_NAME
            + " WHERE status='A' AND form_status = 'I' ";
    /**
     * cursorToLabelValueBean reads these two columns by position, so the order id then name
     * matters.
     */
    public static final String QUERY_GET_ALL_LABEL_VALUE = "SELECT id,name from " + AfterActionReviewDao.TABLE_NAME
            + " WHERE status='A'";
    /**
     * Column name constants are used both as ContentValues keys and in cursor lookups, so a rename
     * must still match the schema above.
     */
    public static String COLUMN_ID = "id";
    public static String COLUMN_NAME = "name";
    public static String COLUMN_MODIFIED_ON = "modified_on";
    public static String COLUMN_IS_SYNCED = "isSynced";
    public static String COLUMN_STATUS = "status";
    /**
     * COLUMN_GROUP_BRALELIO maps to server_id. save uses it to find an existing local copy of a
     * server record, and getServerIdById reads it back.
     */
    public static String COLUMN_GROUP_BRALELIO = "server_id";
    public static String COLUMN_CUSTOMER = "customer_id";
    public static String COLUMN_BUSINESS = "business_unit_id";
    public static String COLUMN_DEPT = "dept_id";
    /**
     * Keys for the eleven answer flags, shared by insertData, updateData and cursorToBean so reads
     * and writes hit the same columns. saveDataKC writes the same names as literals.
     */
    public static String JOB_OBJECTIVE_QUALITY = "objective_quality";
    public static String JOB_OBJECTIVE_SAFETY = "objective_safety";
    public static String JOB_OBJECTIVE_TIME = "objective_time";
    public static String PEOPLE_COMPETENT = "people_competent";
    public static String PEOPLE_SAFETY = "people_safety";
    public static String PEOPLE_CONTRIBUTED = "people_contributed_jsa";
    public static String PROCESS_UNDERSTANDABLE = "process_understood";
    public static String PROCESS_SUITED_TASK = "process_suited_task";
    public static String EQUIPMENT_SUITED_TASK = "equipment_suited_task";
    public static String EQUIPMENT_USABLE = "equipment_usable";
    public static String EQUIPMENT_MET_SPEC = "equipment_met_spec";


    /**
     * Context used for AppDatabase.get reads and for the user lookups in getFinalQuery.
     */
    Context mContext;
    // Database fields
    SQLiteDatabase _database;

    /**
     * Opens the database once and keeps the handle, so every write method depends on the
     * constructor having run. The alreadyExists call is made with the table name and a status 'A'
     * filter.
     */
    public AfterActionReviewDao(Context context) {
        this.mContext = context;
        this._database = AppDatabase.openDataBase(mContext);

        AppDatabase.alreadyExists(AfterActionReviewDao.TABLE_NAME, COLUMN_STATUS + "='A'");

    }

    /**
     * Stores a review received from the server when no local row yet has its server id, then reads
     * the stored row back with getById. The existence test looks up the id column by server_id.
     * When a row is found, saveDataKC is skipped and the lookup uses id 0 instead of a new row id.
     * The written-by id is passed as 0, and the server's last-modified value becomes modified_on.
     */
    public AfterActionReviewBean save(CommonDao commonDao, AfterActionReviewBean object) {
        String createdDate = object.getMetadata().getEct();
        // Rebuilds the created timestamp as yyyy-MM-dd from three separate format calls on the ISO
        // value: year, month and day joined with dashes.
        createdDate = AppProperties.changeDateFormatISO(createdDate, "yyyy") + "-" + AppProperties.changeDateFormatISO(createdDate, "MM") + "-" +
                AppProperties.changeDateFormatISO(createdDate, "dd");

        String createdTime = AppProperties.getLocalTime(object.getMetadata().getLmt());
        // form_status is 'C' for a complete form and 'I' otherwise; the count queries and listings
        // above filter on these two letters.
        String completionStatus = object.isComplete() ? "C" : "I";

        // Display name shaped as '<job number> - <yyyy-MM-dd> - <local time> - <full name>'. For
        // example, job J7 written by Sam gives 'J7 - <date> - <time> - Sam'.
        String fileName = object.getJobNumber() +
                (" - " + createdDate + " - " + createdTime + " - " + object.getFullName());
        // Only records not yet stored locally (by server id) are inserted
        AfterActionReviewBean afterActionLocalBean = getById(AppProperties.isNull(commonDao.getColumnValue(AfterActionReviewDao.TABLE_NAME, COLUMN_ID, COLUMN_GROUP_BRALELIO + "=" + quote(object.getServerId()))) ? saveDataKC(null, object.getMetadata().getLmt(),
                fileName,
                object.getJobNumber(),
                object.getJsaLocalId(),
                object.getJsaServerId(),
                object.getDateTime(),
                0,
                object.getFullName(),
                completionStatus,
                object.getAcl().getCreator(),
                object.getCustomerId(),
                object.getBusinessUnitId(),
                object.getDeptId(),
                object.getServerId(),
                object.getComments(),
                Boolean.valueOf(object.getContact()),
                object.getObjective().onTime(),
                object.getObjective().getSafety(),
                object.getObjective().getQuality(),
                object.getPeople().wereCompetent(),
                object.getPeople().wereSafe(),
                object.getPeople().contributedToJsa(),
                object.getProcess().wasUnderstood(),
                object.getProcess().suitedTask(),
                object.getEquipment().fitsTask(),
                object.getEquipment().isUsable(),
                object.getEquipment().performedToSpec(),
                object.getSignatureId()) : 0);

        // Null when getById finds no status 'A' row for the looked-up id.
        return afterActionLocalBean;
    }


    //record insertion
    public long insertData(String fileName, String jobNumber,
                           String createdDate, int writtenByDemographicId, String writtenByName,
                           byte[] signImage, String completionStatus, String creatorId, String customer, String business, String dept,
                           String comments, Boolean contact, Boolean objectiveTime, Boolean objectiveSafety,
                           Boolean objectiveQuality, Boolean peopleCompetent, Boolean peopleSafety, Boolean peopleContributed,
                           Boolean processUnderstandable, Boolean processSuitedTask, Boolean equipmentSuitedTask, Boolean equipmentUsable, Boolean equipmentMetSpec,
                           long jsaLocalId,
                           String jsaServerId) {

        // Inserts a locally created review and returns the id given by SQLiteDatabase.insert,
        // which is -1 on its own failures. The result is 0 when an exception is caught.
        long result = 0;
        ContentValues values = new ContentValues();


        values.put("file_name", fileName);
        values.put("job_number", jobNumber);
        values.put("date", createdDate);
        values.put("written_by_name", writtenByName);
        values.put("written_by", writtenByDemographicId);
        values.put("sign_image", signImage);
        // Comments rejected by AppProperties.isNull are left out, so the column stays NULL on
        // insert.
        if (!AppProperties.isNull(comments)) {
            values.put("comments", comments);
        }

        values.put("form_status", completionStatus);

        values.put("creatorId", creatorId);
        values.put(COLUMN_CUSTOMER, customer);
        values.put(COLUMN_BUSINESS, business);
        values.put(COLUMN_DEPT, dept);


        // A null contact leaves the column unset. Otherwise it is stored as 'Yes' or 'No', the
        // strings cursorToBean compares against.
        if (contact != null) {
            values.put("contact", contact ? "Yes" : "No");
        }

        // Each Boolean flag is bound by SQLite as 1 or 0. A null flag is skipped and the column
        // stays NULL, which cursorToBean reads through getInt as 0 and so as false.
        if (objectiveTime != null) {
            values.put(JOB_OBJECTIVE_TIME, objectiveTime);
        }

        if (objectiveSafety != null) {
            values.put(JOB_OBJECTIVE_SAFETY, objectiveSafety);
        }

        if (objectiveQuality != null) {
            values.put(JOB_OBJECTIVE_QUALITY, objectiveQuality);
        }

        if (peopleCompetent != null) {
            values.put(PEOPLE_COMPETENT, peopleCompetent);
        }

        if (peopleSafety != null) {
            values.put(PEOPLE_SAFETY, peopleSafety);
        }

        if (peopleContributed != null) {
            values.put(PEOPLE_CONTRIBUTED, peopleContributed);
        }

        if (processUnderstandable != null) {
            values.put(PROCESS_UNDERSTANDABLE, processUnderstandable);
        }

        if (processSuitedTask != null) {
            values.put(PROCESS_SUITED_TASK, processSuitedTask);
        }

        if (equipmentSuitedTask != null) {
            values.put(EQUIPMENT_SUITED_TASK, equipmentSuitedTask);
        }

        if (equipmentUsable != null) {
            values.put(EQUIPMENT_USABLE, equipmentUsable);
        }

        if (equipmentMetSpec != null) {
            values.put(EQUIPMENT_MET_SPEC, equipmentMetSpec);
        }

        // Links the review to its JSA by both local row id and server id.
        values.put("jsa_local_id", jsaLocalId);
        values.put("jsa_server_id", jsaServerId);

        // New local rows get status 'A', a fixed modified_on constant and isSynced 'No'. That puts
        // them in the 'A' listings and keeps them apart from server rows written by saveDataKC
        // with 'Yes'.
        values.put(COLUMN_STATUS, "A");
        values.put(COLUMN_MODIFIED_ON, "2010-01-01T00:00:00.000Z");
        values.put(COLUMN_IS_SYNCED, "No");

        // Exceptions are logged and turned into 0, so callers must treat both 0 and -1 as a failed
        // insert.
        try {
            result = _database.insert(TABLE_NAME, null, values);
        } catch (Exception sqlEx) {
            result = 0;
            Log.e("Error inserting", sqlEx.toString());
        }

        return result;
    }

    //record insertion
    public long insertTempData(int selfId, int refId, String tempTable) {

        // Adds one self_id/ref_id pair to the named link table; getTempData later selects parent
        // rows whose id appears as self_id for a given ref_id. Returns the new row id, -1 from
        // insert on failure, or 0 when an exception is caught.
        long result = 0;
        ContentValues values = new ContentValues();


        values.put("self_id", selfId);
        values.put("ref_id", refId);


        try {
            result = _database.insert(tempTable, null, values);
        } catch (Exception sqlEx) {
            result = 0;
            Log.e("Error inserting", sqlEx.toString());
        }

        return result;
    }

    //record insertion or update of a server record
    public long saveDataKC(String id, String modifiedOn,
                           String fileName, String jobNumber,
                           long unitLocalId,
                           String unitServerId, String createdDate,
                           int writtenByDemographicId, String writtenByName,
                           String completionStatus, String creatorId, String customerId, String businessUnitId, String deptId, String serverId, String comments, Boolean contact,
                           Boolean objectiveTime, Boolean objectiveSafety, Boolean objectiveQuality, Boolean peopleCompetent,
                           Boolean peopleSafety, Boolean peopleContributed, Boolean processUnderstood, Boolean processSuitedTask,
                           Boolean equipmentSuitedTask, Boolean equipmentUsable, Boolean equipmentMetSpec, String signatureId) {

        // Writes a server record. It inserts when id is missing and otherwise updates the row with
        // that local id. The return value is therefore either the new row id or the number of
        // updated rows, and 0 on an exception.
        long result = 0;
        ContentValues values = new ContentValues();


        values.put("file_name", fileName);
        values.put("job_number", jobNumber);
        values.put("jsa_local_id", unitLocalId);
        values.put("jsa_server_id", unitServerId);
        // contact is unboxed here, so this method needs a non-null value. save passes the result
        // of Boolean.valueOf, which never yields null.
        values.put("contact", contact ? "Yes" : "No");
        values.put("date", createdDate);
        values.put("written_by_name", writtenByName);
        values.put("written_by", writtenByDemographicId);
        values.put("form_status", completionStatus);
        values.put("creatorId", creatorId);
        values.put("server_id", serverId);
        if (!AppProperties.isNull(comments)) {
            values.put("comments", comments);
        }
        // Unlike insertData, these flags are put even when null, so an update through this method
        // sets any flag the caller leaves null to NULL.
        values.put("objective_time", objectiveTime);
        values.put("objective_safety", objectiveSafety);
        values.put("objective_quality", objectiveQuality);
        values.put("people_competent", peopleCompetent);
        values.put("people_safety", peopleSafety);
        values.put("people_contributed_jsa", peopleContributed);
        values.put("process_understood", processUnderstood);
        values.put("process_suited_task", processSuitedTask);
        values.put("equipment_suited_task", equipmentSuitedTask);
        values.put("equipment_usable", equipmentUsable);
        values.put("equipment_met_spec", equipmentMetSpec);

        // Server rows are marked status 'A' and isSynced 'Yes' with the server's own modified
        // time. Local inserts and updates use the opposite, unsynced marking.
        values.put(COLUMN_STATUS, "A");
        values.put(COLUMN_MODIFIED_ON, modifiedOn);
        values.put(COLUMN_IS_SYNCED, "Yes");

        // Customer, business unit and department are written only for enterprise clients;
        // cursorToBean reads them back under the same condition.
        if (AppProperties.isEnterpriseClient()) {
            values.put(COLUMN_CUSTOMER, customerId);
            values.put(COLUMN_BUSINESS, businessUnitId);
            values.put(COLUMN_DEPT, deptId);
        }

        values.put("signature_id", signatureId);

        // An id that isNull rejects selects insert. Any other value is bound as the update key, so
        // an id with no matching row updates 0 rows.
        try {
            if (AppProperties.isNull(id)) {
                result = _database.insert(TABLE_NAME, null, values);

            } else {
                result = _database.update(AfterActionReviewDao.TABLE_NAME, values,
                        COLUMN_ID + "=?", new String[]{id});
            }
        } catch (Exception sqlEx) {
            result = 0;
            Log.e("Error inserting", sqlEx.toString());
        }

        return result;
    }

    //record update
    public long updateData(long rowId, String fileName, String jobNumber,
                           String createdDate, int writtenByDemographicId, String writtenByName,
                           byte[] signImage, String completionStatus, String creatorId, String customer, String business, String dept, String serverId, String comments, Boolean contact,
                           Boolean objectiveTime, Boolean objectiveSafety, Boolean objectiveQuality, Boolean peopleCompetent,
                           Boolean peopleSafety, Boolean peopleContributed, Boolean processUnderstood, Boolean processSuitedTask,
                           Boolean equipmentSuitedTask, Boolean equipmentUsable, Boolean equipmentMetSpec) {

        // Updates a locally edited review by row id and marks it unsynced. Returns the number of
        // rows changed, or 0 on an exception.
        long result = 0;
        ContentValues values = new ContentValues();

        values.put("file_name", fileName);
        values.put("job_number", jobNumber);
        values.put("date", createdDate);
        values.put("written_by_name", writtenByName);
        values.put("written_by", writtenByDemographicId);
        values.put("sign_image", signImage);
        // Because empty comments are skipped, an update here cannot blank the comments column and
        // the old text stays. deleteColumnValue sets a column to NULL.
        if (!AppProperties.isNull(comments)) {
            values.put("comments", comments);
        }

        values.put("form_status", completionStatus);
        values.put("creatorId", creatorId);
        // server_id is overwritten with whatever the caller passes, so the caller must supply the
        // row's existing server id to keep its server link.
        values.put("server_id", serverId);

        values.put(COLUMN_CUSTOMER, customer);
        values.put(COLUMN_BUSINESS, business);
        values.put(COLUMN_DEPT, dept);

        // Null answers leave the stored value untouched on update. For example, passing null for
        // objectiveTime keeps a previously stored 1.
        if (contact != null) {
            values.put("contact", contact ? "Yes" : "No");
        }

        if (objectiveTime != null) {
            values.put(JOB_OBJECTIVE_TIME, objectiveTime);
        }

        if (objectiveSafety != null) {
            values.put(JOB_OBJECTIVE_SAFETY, objectiveSafety);
        }

        if (objectiveQuality != null) {
            values.put(JOB_OBJECTIVE_QUALITY, objectiveQuality);
        }

        if (peopleCompetent != null) {
            values.put(PEOPLE_COMPETENT, peopleCompetent);
        }

        if (peopleSafety != null) {
            values.put(PEOPLE_SAFETY, peopleSafety);
        }

        if (peopleContributed != null) {
            values.put(PEOPLE_CONTRIBUTED, peopleContributed);
        }

        if (processUnderstood != null) {
            values.put(PROCESS_UNDERSTANDABLE, processUnderstood);
        }

        if (processSuitedTask != null) {
            values.put(PROCESS_SUITED_TASK, processSuitedTask);
        }

        if (equipmentSuitedTask != null) {
            values.put(EQUIPMENT_SUITED_TASK, equipmentSuitedTask);
        }

        if (equipmentUsable != null) {
            values.put(EQUIPMENT_USABLE, equipmentUsable);
        }

        if (equipmentMetSpec != null) {
            values.put(EQUIPMENT_MET_SPEC, equipmentMetSpec);
        }

        // Status is forced back to 'A' and modified_on to the fixed constant on every local edit.
        values.put(COLUMN_STATUS, "A");
        values.put(COLUMN_MODIFIED_ON, "2010-01-01T00:00:00.000Z");
        values.put(COLUMN_IS_SYNCED, "No");

        values.put(COLUMN_IS_SYNCED, "No");

        try {
            result = _database.update(TABLE_NAME, values, COLUMN_ID + "=?", new String[]{String.valueOf(rowId)});
        } catch (Exception sqlEx) {
            result = 0;
            Log.e("Error inserting", sqlEx.toString());
        }

        return result;
    }

    //record update
    public long updateData(String rowId, String name, String category, String table) {

        // Generic update of another table by its string id. It sets name, sets category_id only
        // when one is given, and flags the row unsynced. The target table needs name and isSynced
        // columns, plus category_id when a category is passed.
        long result = 0;
        ContentValues values = new ContentValues();


        values.put(COLUMN_NAME, name);
        if (!AppProperties.isNull(category)) {
            values.put("category_id", category);
        }


        values.put(COLUMN_IS_SYNCED, "No");


        try {
            result = _database.update(table, values, COLUMN_ID + "=?", new String[]{rowId});
        } catch (Exception sqlEx) {
            result = 0;
            Log.e("Error inserting", sqlEx.toString());
        }

        return result;
    }

    /**
     * Runs a caller-built query and maps rows with cursorToBean. A null cursor or a mapping
     * exception yields an empty list instead of null, so callers can iterate without checks.
     */
    public List<AfterActionReviewBean> getData(String sqlQuery) {
        List<AfterActionReviewBean> finalList = null;
        Cursor mCursor = AppDatabase.get(sqlQuery, mContext);
        try {
            finalList = cursorToBean(mCursor);
        } catch (Exception ex) {
            Log.i("Error in getting data ", ex.toString());
        }

        if (mCursor != null) {
            mCursor.close();
        }

        if (finalList == null) {
            finalList = new ArrayList<AfterActionReviewBean>();
        }
        return finalList;
    }

    /**
     * For status 'S' the child link rows themselves are read. For any other status, the parent
     * rows whose id is listed as type_id for the form are read. jobId is concatenated into the SQL
     * as a plain integer filter.
     */
    public List<Step3Bean> getFinalData(int jobId, String status, String parentTable, String childTable) {
        String finalQuery;
        if ("S".equals(status)) {
            finalQuery = "SELECT type_id, org_name,group_id, modified_on,isSynced,status from " + childTable + " WHERE form_id=" + jobId;
        } else {

            finalQuery = "SELECT * from " + parentTable + " WHERE id in(SELECT type_id from " + childTable + " WHERE form_id=" + jobId + ")";

        }


        return getReviewData(finalQuery);

    }

    /**
     * Chooses the mapper by the query text. If it contains 'Final' or 'Added' anywhere, such as in
     * a table name, rows go through cursorToFinalBean, which takes the category from group_id.
     * Otherwise they go through cursorToStep3Bean, which uses category_id. The text check is
     * case-sensitive.
     */
    public List<Step3Bean> getReviewData(String finalQuery) {
        List<Step3Bean> finalList = null;
        Cursor mCursor = AppDatabase.get(finalQuery, mContext);
        try {
            if (finalQuery.contains("Final") || finalQuery.contains("Added")) {
                finalList = cursorToFinalBean(mCursor);
            } else {
                finalList = cursorToStep3Bean(mCursor);
            }
        } catch (Exception ex) {
            Log.i("Error in getting data ", ex.toString());
        }

        if (mCursor != null) {
            mCursor.close();
        }

        if (finalList == null) {
            finalList = new ArrayList<Step3Bean>();
        }
        return finalList;
    }

    /**
     * Returns parent rows linked to formId through the link table filled by insertTempData.
     */
    public List<Step3Bean> getTempData(int formId, String parentTable, String tempTable) {

        String finalQuery = "SELECT * from " + parentTable + " WHERE id in(SELECT self_id from " + tempTable + " WHERE ref_id=" + formId + ")";


        return getReviewData(finalQuery);

    }

    /**
     * Builds a grouped list in two steps. It first loads the template categories whose
     * template_item equals module and whose name equals category. Then, for each category, it
     * loads the items from sqlQuery restricted to that category's server id. sqlQuery must already
     * contain a WHERE clause, because the filter is appended with ' AND'.
     */
    public List<Step3GroupBean> getDataGroup(String sqlQuery, String category, String module) {
        List<Step3GroupBean> finalList = null;

        String categoryQuery = "SELECT * from tblTemplateCategories" +
                " WHERE 1=1 AND template_item=" + quote(module) + " AND name=" + quote(category);

        Cursor mCursor = AppDatabase.get(categoryQuery, mContext);
        try {
            finalList = cursorToBeanGroup(mCursor);
        } catch (Exception ex) {
            Log.i("Error in getting data ", ex.toString());
        }

        if (mCursor != null) {
            mCursor.close();
        }

        if (finalList == null) {
            finalList = new ArrayList<Step3GroupBean>();
        }

        for (Step3GroupBean bean :
                finalList) {

            List<Step3Bean> subData;

            // Enterprise clients see only items of the exact category; others also get items with
            // category_id '0'. For example, server id 'x' appends " AND (category_id ='x' OR
            // category_id='0')".
            if (AppProperties.isEnterpriseClient()) {
                subData = getReviewData(sqlQuery + " AND category_id =" + quote(bean.getServerId()));
            } else {
                subData = getReviewData(sqlQuery + " AND (category_id =" + quote(bean.getServerId()) +
                        " OR category_id='0')");
            }

            if (subData == null) {
                subData = new ArrayList<Step3Bean>();
            }

            bean.setItems(subData);
        }
        return finalList;
    }

    /**
     * Same grouping as the method above, with an optional name filter applied to every category's
     * items.
     */
    public List<Step3GroupBean> getDataGroup(String sqlQuery, String category, String module, String searchString) {
        List<Step3GroupBean> finalList = null;

        String categoryQuery = "SELECT * from tblTemplateCategories" +
                " WHERE 1=1 AND template_item=" + quote(module) + " AND name=" + quote(category);

        Cursor mCursor = AppDatabase.get(categoryQuery, mContext);
        try {
            finalList = cursorToBeanGroup(mCursor);
        } catch (Exception ex) {
            Log.i("Error in getting data ", ex.toString());
        }

        if (mCursor != null) {
            mCursor.close();
        }

        if (finalList == null) {
            finalList = new ArrayList<Step3GroupBean>();
        }

        // The search text is wrapped in % and escaped, so 'pump' gives name like '%pump%'. An
        // empty search becomes 1=1 so the appended AND still parses.
        if (!AppProperties.isNull(searchString)) {
            searchString = "name like " + DatabaseUtils.sqlEscapeString("%" + searchString + "%");
        } else {
            searchString = "1=1";
        }
        for (Step3GroupBean bean :
                finalList) {
            List<Step3Bean> subData;
            if (AppProperties.isEnterpriseClient()) {
                subData = getReviewData(sqlQuery + " AND category_id =" + quote(bean.getServerId()) + " AND " + searchString);
            } else {
                subData = getReviewData(sqlQuery + " AND (category_id =" + quote(bean.getServerId()) +
                        " OR category_id='0') AND " + searchString);
            }


            if (subData == null) {
                subData = new ArrayList<Step3Bean>();
            }

            bean.setItems(subData);
        }
        return finalList;
    }

    /**
     * Reads one row by local id through QUERY_GET_ALL. Rows whose status is not 'A' are not found
     * and yield null, as do a missing id and a mapping failure.
     */
    public AfterActionReviewBean getById(long rowId) {
        AfterActionReviewBean object = null;
        String sqlQuery = QUERY_GET_ALL + " AND " + COLUMN_ID + "=" + rowId;
        Cursor mCursor = AppDatabase.get(sqlQuery, mContext);
        List<AfterActionReviewBean> finalList = null;
        try {
            finalList = cursorToBean(mCursor);
        } catch (Exception ex) {
            Log.i("Error in getting data ", ex.toString());
        }

        if (mCursor != null) {
            mCursor.close();
        }

        if (finalList != null && finalList.size() > 0) {
            object = finalList.get(0);
        }
        return object;
    }

    /**
     * Same status 'A' lookup as getById, returning only the stored signature bytes. Returns null
     * when the row or its signature is absent.
     */
    public byte[] getSignature(int rowId) {
        byte[] sign = null;

        String sqlQuery = QUERY_GET_ALL + " AND " + COLUMN_ID + "=" + rowId;
        Cursor mCursor = AppDatabase.get(sqlQuery, mContext);
        List<AfterActionReviewBean> finalList = null;
        try {
            finalList = cursorToBean(mCursor);
        } catch (Exception ex) {
            Log.i("Error in getting data ", ex.toString());
        }

        if (mCursor != null) {
            mCursor.close();
        }

        if (finalList != null && finalList.size() > 0) {
            sign = finalList.get(0).getSignatureBytes();
        }
        return sign;
    }

    //temp table delete
    public long clearTempTable(String tableName) {
        // Removes every row of the named table and returns how many were deleted.
        return _database.delete(tableName, null, null);
    }

    /**
     * Reads sign_image by a bound id, without the status filter that getSignature uses. A
     * non-empty blob is copied into object and the method returns true. A zero-length blob counts
     * as no signature, and exceptions are printed and give false.
     */
    public boolean checkSignature(AfterActionReviewBean object, int rowId) {
        boolean hasSignature = false;

        try {
            Cursor cursor = _database.rawQuery("SELECT sign_image FROM " + AfterActionReviewDao.TABLE_NAME + " WHERE " +
                    COLUMN_ID + "=?", new String[]{String.valueOf(rowId)});
            byte[] sign = null;

            if (cursor.moveToFirst()) {
                sign = cursor.getBlob(0);
            }

            if (sign != null && sign.length > 0) {
                hasSignature = true;
                object.setSignature(sign);
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception ex) {

            ex.printStackTrace();
        }
        return hasSignature;
    }

    //record deletion
    public long deleteRecord(int rowId) {
        // Delegates removal to AppDatabase.deletedData with an 'id=<rowId>' selector, and returns
        // 1 whatever that call did.
        long result = 0;

        String selectorValue = COLUMN_ID + "=" + rowId;

        AppDatabase.deletedData(TABLE_NAME, selectorValue);

        result = 1;


        return result;
    }

    //record deletion
    public long deleteTempRec(int rowId, String tableName) {
        // Removes all link rows for one ref_id and returns the count deleted. The three-argument
        // overload below removes only rows matching both ids.
        long result = _database.delete(tableName, "ref_id=?", new String[]{String.valueOf(rowId)});


        return result;
    }

    public long deleteTempRec(int selfId, int rowId, String tableName) {
        long result = _database.delete(tableName, "ref_id=? AND self_id=?", new String[]{String.valueOf(rowId), String.valueOf(selfId)});


        return result;
    }

    /**
     * Sets one column of a review row to NULL and marks the row unsynced, returning the number of
     * rows changed. The column name goes into the SQL as given, so it must be one of the table's
     * columns.
     */
    public long deleteColumnValue(String columName, String rowId) {
        long result;
        ContentValues updateValues = new ContentValues();
        updateValues.putNull(columName);
        updateValues.put(COLUMN_IS_SYNCED, "No");
        result = _database.update(TABLE_NAME, updateValues, COLUMN_ID + "=?",
                new String[]{rowId});
        return result;
    }

    /**
     * Maps a query to label/value pairs with cursorToLabelValueBean; a null cursor or an exception
     * gives an empty list.
     */
    public List<LabelValueBean> getDataLVB(String sqlQuery) {
        List<LabelValueBean> finalList = null;

        Cursor mCursor = AppDatabase.get(sqlQuery, mContext);
        try {
            finalList = cursorToLabelValueBean(mCursor);
        } catch (Exception ex) {
            Log.i("Error in getting data ", ex.toString());
        }

        if (mCursor != null) {
            mCursor.close();
        }

        if (finalList == null) {
            finalList = new ArrayList<LabelValueBean>();
        }
        return finalList;
    }

    /**
     * Returns just the name of each row mapped by cursorToStep3Bean, in cursor order. The query
     * must return name, id and category_id columns.
     */
    public List<String> getDataSpinner(String sqlQuery) {
        List<String> stringList = new ArrayList<>();
        List<Step3Bean> finalList = null;
        Cursor mCursor = AppDatabase.get(sqlQuery, mContext);
        try {
            finalList = cursorToStep3Bean(mCursor);
        } catch (Exception ex) {
            Log.i("Error in getting data ", ex.toString());
        }

        if (mCursor != null) {
            mCursor.close();
        }

        if (finalList == null) {
            finalList = new ArrayList<Step3Bean>();
        }

        for (Step3Bean bean : finalList) {
            stringList.add(bean.getName());
        }

        return stringList;
    }

    //converts cursor rows to beans
    public static List<AfterActionReviewBean> cursorToBean(Cursor cursor) {
        // Converts every cursor row into a bean and closes the cursor; a null cursor returns null,
        // which the callers turn into an empty list. Each row is read in its own try block. A
        // failing column stops filling that bean, but the partly filled bean is still added.
        if (cursor == null) {
            return null;
        }
        List<AfterActionReviewBean> beanList = new ArrayList<AfterActionReviewBean>();
        AfterActionReviewBean afterActionReviewBean;
        List<String> stringList = new ArrayList<>();


        if (cursor.moveToFirst()) {
            do {
                afterActionReviewBean = new AfterActionReviewBean();


                try {

                    afterActionReviewBean.setDisplayName(cursor.getString(cursor.getColumnIndex("file_name")));
                    afterActionReviewBean.setLocalId(cursor.getLong(cursor.getColumnIndex(COLUMN_ID)));
                    afterActionReviewBean.setFullName(cursor.getString(cursor.getColumnIndex("written_by_name")));
                    afterActionReviewBean.setJobNumber(cursor.getString(cursor.getColumnIndex("job_number")));
                    afterActionReviewBean.setDateTime(cursor.getString(cursor.getColumnIndex("date")));
                    afterActionReviewBean.setCompletionStatus(cursor.getString(cursor.getColumnIndex("form_status")));
                    // Optional columns are checked with getColumnIndex != -1 so narrower queries
                    // still map; the other reads assume the full review table.
                    if (cursor.getColumnIndex("jsa_server_id") != -1) {
                        afterActionReviewBean.setJsaServerId(cursor.getString(cursor.getColumnIndex("jsa_server_id")));
                    }
                    afterActionReviewBean.setJsaLocalId(cursor.getLong(cursor.getColumnIndex("jsa_local_id")));
                    if (cursor.getColumnIndex("comments") != -1) {
                        afterActionReviewBean.setComments(cursor.getString(cursor.getColumnIndex("comments")));
                    }
                    if (cursor.getColumnIndex("contact") != -1) {
                        // Only the exact text 'Yes' maps to true; NULL, 'No' or anything else
                        // gives false.
                        afterActionReviewBean.setContact("Yes".equals(cursor.getString(cursor.getColumnIndex("contact"))));
                    }
                    // A NULL sign_image leaves the bean's signature unset.
                    if (cursor.getBlob(cursor.getColumnIndex("sign_image")) != null)
                        afterActionReviewBean.setSignature(cursor.getBlob(cursor.getColumnIndex("sign_image")));

                    //Job objectives
                    afterActionReviewBean.getObjective().onTime(cursor.getInt(cursor.getColumnIndex(JOB_OBJECTIVE_TIME)) == 1);
                    afterActionReviewBean.getObjective().setSafety(cursor.getInt(cursor.getColumnIndex(JOB_OBJECTIVE_SAFETY)) == 1);
                    afterActionReviewBean.getObjective().setQuality(cursor.getInt(cursor.getColumnIndex(JOB_OBJECTIVE_QUALITY)) == 1);

                    //People on the job
                    afterActionReviewBean.getPeople().contributedToJsa(cursor.getInt(cursor.getColumnIndex(PEOPLE_CONTRIBUTED)) == 1);
                    afterActionReviewBean.getPeople().setCompetency(cursor.getInt(cursor.getColumnIndex(PEOPLE_COMPETENT)) == 1);
                    afterActionReviewBean.getPeople().setSafety(cursor.getInt(cursor.getColumnIndex(PEOPLE_SAFETY)) == 1);

                    //Process
                    afterActionReviewBean.getProcess().suitedTask(cursor.getInt(cursor.getColumnIndex(PROCESS_SUITED_TASK)) == 1);
                    afterActionReviewBean.getProcess().wasUnderstood(cursor.getInt(cursor.getColumnIndex(PROCESS_UNDERSTANDABLE)) == 1);

                    //Equipment
                    afterActionReviewBean.getEquipment().performedToSpec(cursor.getInt(cursor.getColumnIndex(EQUIPMENT_MET_SPEC)) == 1);
                    afterActionReviewBean.getEquipment().fitsTask(cursor.getInt(cursor.getColumnIndex(EQUIPMENT_SUITED_TASK)) == 1);
                    afterActionReviewBean.getEquipment().setUsable(cursor.getInt(cursor.getColumnIndex(EQUIPMENT_USABLE)) == 1);

                    afterActionReviewBean.setModifiedOn(cursor.getString(cursor.getColumnIndex(COLUMN_MODIFIED_ON)));
                    afterActionReviewBean.setIsSynced(cursor.getString(cursor.getColumnIndex(COLUMN_IS_SYNCED)));
                    afterActionReviewBean.setDocumentVisibility(cursor.getString(cursor.getColumnIndex(COLUMN_STATUS)));
                    afterActionReviewBean.setServerId(cursor.getString(cursor.getColumnIndex("server_id")));

                    // Organisation ids are read only for enterprise clients, matching the rule
                    // saveDataKC uses when writing them.
                    if (AppProperties.isEnterpriseClient()) {
                        afterActionReviewBean.setCustomerId(cursor.getString(cursor.getColumnIndex(COLUMN_CUSTOMER)));
                        afterActionReviewBean.setBusinessUnitId(cursor.getString(cursor.getColumnIndex(COLUMN_BUSINESS)));
                        afterActionReviewBean.setDeptId(cursor.getString(cursor.getColumnIndex(COLUMN_DEPT)));

                    }
                    afterActionReviewBean.setCreatorId(cursor.getString(cursor.getColumnIndex("creatorId")));
                    afterActionReviewBean.setSignatureId(cursor.getString(cursor.getColumnIndex("signature_id")));

                    // dumpCursorToString prints the whole result set and restores the cursor
                    // position, so the do/while loop continues correctly, but n rows produce n
                    // full dumps.
                    Log.d("CURSOR: ", DatabaseUtils.dumpCursorToString(cursor));
                } catch (Exception ex) {

                }

                // Adding content to list
                beanList.add(afterActionReviewBean);

            } while (cursor.moveToNext());
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        // return content list
        return beanList;
    }

    /**
     * Maps template item rows into Step3Bean from name, id and category_id. Returns null for a
     * null cursor and an empty list when there are no rows, and closes the cursor.
     */
    public List<Step3Bean> cursorToStep3Bean(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        List<Step3Bean> beanList = new ArrayList<Step3Bean>();
        Step3Bean afterReviewBean;


        if (cursor.moveToFirst()) {
            do {
                afterReviewBean = new Step3Bean();
                afterReviewBean.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
                afterReviewBean.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
                afterReviewBean.setCategory(cursor.getString(cursor.getColumnIndex("category_id")));

                // Adding content to list
                beanList.add(afterReviewBean);

            } while (cursor.moveToNext());
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        // return content list
        return beanList;
    }

    /**
     * Same as cursorToStep3Bean, but takes the category from group_id; getReviewData uses it when
     * the query text contains 'Final' or 'Added'.
     */
    public List<Step3Bean> cursorToFinalBean(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        List<Step3Bean> beanList = new ArrayList<Step3Bean>();
        Step3Bean afterReviewBean;


        if (cursor.moveToFirst()) {
            do {
                afterReviewBean = new Step3Bean();
                afterReviewBean.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
                afterReviewBean.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
                afterReviewBean.setCategory(cursor.getString(cursor.getColumnIndex("group_id")));

                // Adding content to list
                beanList.add(afterReviewBean);

            } while (cursor.moveToNext());
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        // return content list
        return beanList;
    }

    /**
     * Maps template category rows to group beans with id, name and the server_id that getDataGroup
     * uses to filter each group's items.
     */
    private List<Step3GroupBean> cursorToBeanGroup(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        List<Step3GroupBean> beanList = new ArrayList<Step3GroupBean>();
        Step3GroupBean bean;


        if (cursor.moveToFirst()) {
            do {
                bean = new Step3GroupBean();
                bean.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
                bean.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
                bean.setServerId(cursor.getString(cursor.getColumnIndex(COLUMN_GROUP_BRALELIO)));

                // Adding content to list
                beanList.add(bean);

            } while (cursor.moveToNext());
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        // return content list
        return beanList;
    }

    /**
     * Looks up server_id for a local id. A local id that isNull rejects returns the empty string
     * without touching the database.
     */
    public String getServerIdById(String localId) {
        String value = "";

        if (AppProperties.isNull(localId)) {
            return value;
        } else {
            value = AppDatabase.getColumnValue(TABLE_NAME, COLUMN_GROUP_BRALELIO, COLUMN_ID
                    + "=" + localId, _database);
            return value;
        }
    }

    //converts cursor rows to label/value beans
    private List<LabelValueBean> cursorToLabelValueBean(Cursor cursor) {
        // Builds each pair from the first two columns by position, passing column 1 before column
        // 0. With QUERY_GET_ALL_LABEL_VALUE that is name first, then id.
        if (cursor == null) {
            return null;
        }
        List<LabelValueBean> beanList = new ArrayList<LabelValueBean>();
        LabelValueBean bean;

        if (cursor.moveToFirst()) {
            do {
                bean = new LabelValueBean(cursor.getString(1), cursor.getString(0));

                // Adding content to list
                beanList.add(bean);

            } while (cursor.moveToNext());
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        // return content list
        return beanList;
    }

    /**
     * Adds an ownership filter to a query. Admins match rows they created or whose ownerKey is
     * theirs; others match only rows they created, with '-1' as the fallback user id and key. The
     * filter is spliced in after the first ' where ' (any case, with surrounding spaces) and the
     * old condition is kept. For example, 'SELECT * from T where a=1' becomes "SELECT * from T
     * WHERE  creatorId = 'u' AND a=1"; a query without a WHERE gets a new one appended.
     */
    private String getFinalQuery(String whereClause) {
        String finalWhereClause;
        if (AppProperties.isUserAdmin(mContext)) {
            finalWhereClause = " (creatorId = '" + AppProperties.getUserId(mContext, "-1") + "' OR " +
                    "ownerKey = '" +
                    AppProperties.getUserOwnerKey(mContext, "-1") + "') ";
        } else {
            finalWhereClause = " creatorId = '" + AppProperties.getUserId(mContext, "-1") + "' ";
        }


        if (whereClause.toLowerCase().contains(" where ")) {

            whereClause = whereClause.replaceFirst("(?i)" + " where ", " WHERE " + finalWhereClause + " AND ");

        } else {
            whereClause = whereClause + " WHERE " + finalWhereClause;
        }
        return whereClause;
    }

    /**
     * Escapes and single-quotes a value for inline SQL. A null value becomes the text 'null', so a
     * null server id matches only rows holding that literal.
     */
    private static String quote(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    //returns the first column of the last row of a count query
    public int getCount(String sqlQuery) {
        // Returns the first column of the last row, or 0 when there are no rows or an exception
        // occurs. For the single-row count queries above, that value is the count itself.
        int dataCount = 0;
        Cursor mCursor = AppDatabase.get(sqlQuery, mContext);
        try {
            if (mCursor.moveToFirst()) {
                do {
                    dataCount = mCursor.getInt(0);

                } while (mCursor.moveToNext());
            }
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        } catch (Exception ex) {
            Log.i("Error in getting data ", ex.toString());
        }
        if (mCursor != null) {
            mCursor.close();
        }
        return dataCount;
    }

}
