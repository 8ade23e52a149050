/*
 * Stores safety observation forms in a local SQLite database and reads them back as beans. Besides
 * the main form table it uses a master behavior list, a temporary selection table keyed by ref_id,
 * and a per-form table of chosen behaviors keyed by form_id. Writes go through the _database
 * handle opened in the constructor. Most reads pass raw SQL to AppDatabase.get and turn the rows
 * into beans with the cursorTo* helpers. Form rows carry status 'A' for active and form_status 'C'
 * or 'I'; saveDataKC writes isSynced "Yes", while the other insert and update paths write "No".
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
import com.valsabex.tst.beans.SafetyObservationBean;
import com.valsabex.tst.beans.Step3Bean;
import com.valsabex.tst.beans.Step3GroupBean;
import com.valsabex.tst.common.AppProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SafetyObservationDao {
    /**
     * These names are public and not final, but the CREATE and SELECT strings below copy their
     * values once, during class initialisation. Reassigning a name later only affects code that
     * reads the field directly, not those prebuilt strings.
     */
    public static String TABLE_NAME = "tblSafetyObservation";
    public static String TABLE_NAME_BEHAVIORS = "tblBehaviors";
    public static String TABLE_NAME_BEHAVIORS_TEMP = "tblBehaviorsTemp";
    public static String TABLE_NAME_BEHAVIORS_ADDED = "tblBehaviorsFinal";
    public static String TABLE_NAME_COMPLIANCE = "tblCompliance";
    public static String TABLE_NAME_EXPLANATION = "tblJobExplanation";
    public static String TABLE_NAME_EXPLANATION_ADDED = "tblJobExplanationFinal";

    /**
     * contact, reviewed and permission are text columns. insertData and updateData store "Yes" or
     * "No" in them, while saveDataKC stores Java booleans, which SQLite keeps as 1 or 0.
     * cursorToBean accepts both forms for reviewed and permission. sign_image holds the raw
     * signature bytes.
     */
    public static final String QUERY_TABLE_CREATE = "create table "
            + TABLE_NAME + " (id integer primary key autoincrement, "
            + "file_name text, "
            + "job_number text, "
            + "written_by_name text, "
            + "sign_image BLOB, "
            + "written_by integer, "
            + "jsa_local_id integer, "
            + "jsa_server_id text, "
            + "date text, "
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
            + "compliance text, "
            + "reviewed text, "
            + "permission text, "
            + "job_explanation text, "
            + "signature_id text);";


    /**
     * Master behavior list; this class reads its id and name columns and matches its ids against
     * self_id and type_id in the other two behavior tables.
     */
    public static final String QUERY_TABLE_BEHAVIORS_CREATE = AppDatabase.createFormDataTable(TABLE_NAME_BEHAVIORS, AppDatabase.Type.MASTER_TABLE);

    /**
     * Temporary selection table: insertTempData writes self_id (a master behavior id) and ref_id,
     * and getTempData and the deleteTempRec overloads filter on them.
     */
    public static final String QUERY_TABLE_BEHAVIORS_TEMP_CREATE = AppDatabase.createFormDataTable(TABLE_NAME_BEHAVIORS_TEMP, AppDatabase.Type.TEMPORARY_TABLE);

    /**
     * Per-form chosen items, written by insertDataWithFormId with name, type_id, template_item and
     * form_id, and read back by getFinalData.
     */
    public static final String QUERY_TABLE_CREATE_BEHAVIORS_ADDED = AppDatabase.createFormDataTable(TABLE_NAME_BEHAVIORS_ADDED, AppDatabase.Type.FINAL_TABLE);

    public static final String QUERY_TABLE_COMPLIANCE_CREATE = AppDatabase.createFormDataTable(TABLE_NAME_COMPLIANCE, AppDatabase.Type.MASTER_TABLE);

    public static final String QUERY_TABLE_EXPLANATION_CREATE = AppDatabase.createFormDataTable(TABLE_NAME_EXPLANATION, AppDatabase.Type.MASTER_TABLE);

    /**
     * 'C' and 'I' are the two values saveSafetyObservationRecord derives from isComplete, so these
     * two counts split the forms by completion.
     */
    public static final String QUERY_GET_COUNT_COMPLETED = "SELECT count(*) from " + TABLE_NAME + " WHERE form_status='C'";

    public static final String QUERY_GET_COUNT_DRAFT = "SELECT count(*) from " + TABLE_NAME + " WHERE form_status='I'";

    /**
     * This class only ever writes status 'A' itself. Because getById, getSignature and
     * QUERY_GET_ALL filter on 'A', rows with any other status are invisible to them.
     */
    public static final String QUERY_GET_COUNT_SAVED = "SELECT count(*) from " + TABLE_NAME + " WHERE status='S'";

    public static final String QUERY_GET_COUNT_ACTIVE = "SELECT count(*) from " + TABLE_NAME + " WHERE status='A'";

    public static final String QUERY_GET_COUNT_DELETED = "SELECT count(*) from " + TABLE_NAME + " WHERE status='D'";

    public static final String QUERY_GET_ALL = "SELECT * from " + TABLE_NAME + " WHERE status='A'";

    public static final String QUERY_GET_ALL_COMPLETE = "SELECT * from " + TABLE_NAME + " WHERE status='A' AND form_status = 'C' ";

    public static final String QUERY_GET_ALL_INCOMPLETE = "SELECT * from " + TABLE_NAME + " WHERE status='A' AND form_status = 'I' ";

    /**
     * The "WHERE 1=1 " prefix lets callers such as getDataGroup append " AND ..." clauses
     * unconditionally. The trailing space matters to the three-argument getDataGroup, which
     * appends "AND" without a leading space in its enterprise branch.
     */
    public static final String QUERY_GET_ALL_BEHAVIORS = "SELECT * from " + TABLE_NAME_BEHAVIORS + " WHERE 1=1 ";

    public static final String QUERY_GET_ALL_BEHAVIORS_ADDED = "SELECT * from " + TABLE_NAME_BEHAVIORS_ADDED;

    public static final String QUERY_GET_ALL_COMPLIANCE = "SELECT * from " + TABLE_NAME_COMPLIANCE + " WHERE status='A'";

    /**
     * cursorToLabelValueBean reads columns by position, so the id,name order here decides which
     * value goes where in each LabelValueBean.
     */
    public static final String QUERY_GET_ALL_LABEL_VALUE = "SELECT id,name from " + TABLE_NAME + " WHERE status='A'";

    public static final String QUERY_GET_ALL_EXPLANATION = "SELECT * from " + TABLE_NAME_EXPLANATION + " WHERE status='A'";

    Context mContext;

    /**
     * Used directly for inserts, updates, deletes, checkSignature and getServerIdById; the other
     * reads open their cursors through AppDatabase.get with mContext instead.
     */
    SQLiteDatabase _database;

    public static String COLUMN_ID = "id";

    public static String COLUMN_NAME = "name";

    public static String COLUMN_MODIFIED_ON = "modified_on";

    public static String COLUMN_IS_SYNCED = "isSynced";

    public static String COLUMN_STATUS = "status";

    /**
     * Holds the server_id column name. It is used both for the form table's server id and for the
     * category server id read in cursorToBeanGroup.
     */
    public static String COLUMN_GROUP_BRALELIO = "server_id";

    public static String COLUMN_CUSTOMER = "customer_id";

    public static String COLUMN_BUSINESS = "business_unit_id";

    public static String COLUMN_DEPT = "dept_id";

    /**
     * The database handle is opened once here and kept for the object's lifetime; nothing in this
     * class closes it.
     */
    public SafetyObservationDao(Context context) {
        mContext = context;
        _database = AppDatabase.openDataBase(mContext);
    }

    /**
     * Saves a form only if no row already has its server id. On a match it returns the stored row
     * unchanged, via getById, and writes no behavior rows. Otherwise it inserts the form and its
     * risk behaviors, then re-reads the new row. The result is null if the re-read finds no active
     * row.
     */
    public SafetyObservationBean saveSafetyObservationRecord(CommonDao dao, SafetyObservationBean bean) {

        /** attributes for the file name**/
        String sDate = bean.getMetadata().getEct();
        // Builds a yyyy-MM-dd string from three separate reformatting calls on the metadata's ect
        // value. This date appears both in the date column and in the display name.
        String date = AppProperties.changeDateFormatISO(sDate, "yyyy") + "-" + AppProperties.changeDateFormatISO(sDate, "MM") + "-" + AppProperties.changeDateFormatISO(sDate, "dd");
        String time = AppProperties.getLocalTime(bean.getMetadata().getLmt());
        String status = bean.isComplete() ? "C" : "I";
        long currentFormLocalId = 0;
        // The server id is placed inside quotes in a raw WHERE clause, and the first matching
        // local id comes back as a string. An absent value, as judged by AppProperties.isNull,
        // means the form is new.
        String recordId = dao.getColumnValue(SafetyObservationDao.TABLE_NAME, COLUMN_ID, "server_id='" + bean.getServerId() + "'");
        // Display name pattern: "<job number> - <yyyy-MM-dd> - <local time> - <full name>". It is
        // stored in file_name.
        String name = bean.getJobNumber() + " - " + date + " - " + time + " - " + bean.getFullName();
        if (AppProperties.isNull(recordId)) {
            // A null id makes saveDataKC insert rather than update, and written_by is stored as 0.
            // The returned value becomes the form_id for the behavior rows below.
            currentFormLocalId = saveDataKC(null, bean.getMetadata().getLmt(), name, bean.getJobNumber(), date, time, 0, bean.getFullName(), status, bean.getAcl().getCreator(), bean.getCustomerId(), bean.getBusinessUnitId(), bean.getDeptId(), bean.getServerId(), bean.getComments(), bean.getContact(), bean.getCompliance(), bean.getReviewed(), bean.getPermission(), bean.getJobExplanation(), bean.getJsaLocalId(), bean.getJsaServerId(), bean.getSignatureId());
        } else return getById(Long.parseLong(recordId));

        // A null list skips the behavior step. Each entry becomes a row in the final table with
        // type_id -1 and template_item "risk-behaviors", tied to the new form's local id.
        final List<Step3Bean> risks = bean.getRiskBehaviors();
        if (risks != null) {
            for (Step3Bean item : risks) {
                // If the form insert failed, currentFormLocalId is -1 (SQLite's insert result) or
                // 0 (the caught exception), and these rows are still written under that form_id.
                insertDataWithFormId(currentFormLocalId, item.getName(), -1, "risk-behaviors");
            }
        }

        // Re-reading through getById makes the returned bean reflect exactly what cursorToBean
        // maps from the stored row, including its new local id.
        return getById(currentFormLocalId);
    }

    /**
     * Inserts a locally created form and returns the new row id. The result is 0 if an exception
     * was caught, or -1 if SQLite's insert reported failure without throwing.
     */
    public long insertData(String displayName, String jobNumber, String date, String fullName, byte[] signature, String status,
                           String creatorId, String customer, String bu, String dept, String serverId, String comments, Boolean isContact,
                           String compliance, Boolean permission, Boolean reviewed, String jsaExp, long jsaLocalId, String jsaServerId) {

        ContentValues contentValues = new ContentValues();

        contentValues.put("file_name", displayName);
        contentValues.put("job_number", jobNumber);
        contentValues.put("date", date);
        contentValues.put("written_by_name", fullName);
        contentValues.put("sign_image", signature);
        // comments are stored only when AppProperties.isNull does not flag them; otherwise the
        // column stays NULL on insert.
        if (!AppProperties.isNull(comments)) {
            contentValues.put("comments", comments);
        }
        contentValues.put("form_status", status);
        contentValues.put("job_explanation", jsaExp);
        contentValues.put("compliance", compliance);
        // A null Boolean leaves contact unset (NULL). true and false become "Yes" and "No", the
        // strings cursorToBean checks for. reviewed and permission below follow the same rule.
        if (isContact != null) {
            if (isContact) {
                contentValues.put("contact", "Yes");
            } else {
                contentValues.put("contact", "No");
            }
        }
        if (reviewed != null) {
            if (reviewed) {
                contentValues.put("reviewed", "Yes");
            } else {
                contentValues.put("reviewed", "No");
            }
        }
        if (permission != null) {
            if (permission) {
                contentValues.put("permission", "Yes");
            } else {
                contentValues.put("permission", "No");
            }
        }
        contentValues.put("jsa_server_id", jsaServerId);
        contentValues.put("jsa_local_id", jsaLocalId);
        contentValues.put(COLUMN_STATUS, "A");
        // Every local insert gets the same fixed modified_on string and isSynced "No". saveDataKC,
        // by contrast, takes modified_on from the caller and writes "Yes".
        contentValues.put(COLUMN_MODIFIED_ON, "2010-01-01T00:00:00.000Z");
        contentValues.put(COLUMN_IS_SYNCED, "No");
        contentValues.put("creatorId", creatorId);
        contentValues.put("server_id", serverId);
        long documentId = 0;

        // Customer, business unit and department are written only for enterprise clients.
        // cursorToBean reads them back under the same condition.
        if (AppProperties.isEnterpriseClient()) {
            contentValues.put(COLUMN_CUSTOMER, customer);
            contentValues.put(COLUMN_BUSINESS, bu);
            contentValues.put(COLUMN_DEPT, dept);
        }
        try {
            documentId = _database.insert(TABLE_NAME, null, contentValues);
        } catch (Exception e) {
            Log.e("Error inserting", e.toString());
        }
        return documentId;
    }

    /**
     * Records one temporary selection: id goes into self_id and type into ref_id. getTempData(ref)
     * later resolves these self_ids against the master behavior table.
     */
    public long insertTempData(int id, int type) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("self_id", id);

        contentValues.put("ref_id", type);


        long rowId = 0;
        try {
            rowId = _database.insert(TABLE_NAME_BEHAVIORS_TEMP, null, contentValues);
        } catch (Exception e) {
            Log.e("Error inserting", e.toString());
        }

        return rowId;
    }

    /**
     * save bralelio data to table
     **/
    public long saveDataKC(String id, String modifiedOn, String displayName, String jobNumber, String date, String time, int writtenBy, String fullName, String status, String creatorId, String customer, String bu, String dept, String srvrId, String comments, boolean isContact, String compliance, boolean reviewed, boolean permission, String jsaExp, long jsaLocalId, String jsaServerId, String signatureId) {

        // saveDataKC inserts when id is absent and otherwise updates the row with that local id.
        // In both cases it marks the row active and isSynced "Yes".
        ContentValues contentValues = new ContentValues();

        contentValues.put("file_name", displayName);
        contentValues.put("job_number", jobNumber);
        contentValues.put("jsa_server_id", jsaServerId);
        contentValues.put("jsa_local_id", jsaLocalId);
        contentValues.put("date", date);
        contentValues.put("written_by_name", fullName);
        contentValues.put("written_by", writtenBy);
        contentValues.put("form_status", status);
        // Unlike insertData and updateData, comments are written even when null, so an update here
        // can clear them.
        contentValues.put("comments", comments);
        if (isContact) {
            contentValues.put("contact", "Yes");
        } else {
            contentValues.put("contact", "No");
        }
        contentValues.put("creatorId", creatorId);
        contentValues.put("server_id", srvrId);
        contentValues.put("job_explanation", jsaExp);
        contentValues.put("compliance", compliance);
        // reviewed and permission are primitive booleans here and are stored as 1 or 0, not
        // "Yes"/"No". cursorToBean reads them as true when the string form is "1".
        contentValues.put("reviewed", reviewed);
        contentValues.put("permission", permission);
        contentValues.put("signature_id", signatureId);
        contentValues.put(COLUMN_STATUS, "A");
        contentValues.put(COLUMN_MODIFIED_ON, modifiedOn);
        contentValues.put(COLUMN_IS_SYNCED, "Yes");

        if (AppProperties.isEnterpriseClient()) {
            contentValues.put(COLUMN_CUSTOMER, customer);
            contentValues.put(COLUMN_BUSINESS, bu);
            contentValues.put(COLUMN_DEPT, dept);
        }
        long rowId = 0;
        try {
            // On the update path the return value is the number of rows changed (0 if no row has
            // that id), not a row id. Callers such as saveSafetyObservationRecord treat the insert
            // result as the new local id.
            if (AppProperties.isNull(id)) {
                rowId = _database.insert(TABLE_NAME, null, contentValues);
            } else {
                rowId = _database.update(TABLE_NAME, contentValues, COLUMN_ID + "=?", new String[]{id});
            }
        } catch (Exception e) {
            Log.e("Error inserting", e.toString());
        }
        return rowId;
    }

    /**
     * Adds one chosen item to the final behavior table: id goes into type_id, tlp into
     * template_item, and formId into form_id. It returns the new row id, 0 after a caught
     * exception, or -1 on insert failure.
     */
    public long insertDataWithFormId(long formId, String name, int id, String tlp) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("name", name);

        contentValues.put("type_id", id);

        contentValues.put("template_item", tlp);
        contentValues.put("form_id", formId);

        long rowId = 0;
        try {
            rowId = _database.insert(TABLE_NAME_BEHAVIORS_ADDED, null, contentValues);
        } catch (Exception e) {
            Log.e("Error inserting", e.toString());
        }

        return rowId;
    }

    /**
     * Updates a local form by id and returns the number of rows changed. Unlike insertData, it
     * always writes customer, business unit and department, whatever the client type.
     */
    public long updateData(long id, String fullName, byte[] signature, String status,
                           String creatorId, String customer, String bu, String dept, String srvrId, String comments,
                           Boolean isContact, String compliance, Boolean permission, Boolean reviewed, String jsaExp,
                           long jsaLocalId, String jsaServerId) {

        ContentValues contentValues = new ContentValues();

        contentValues.put("written_by_name", fullName);
        contentValues.put("sign_image", signature);
        // Absent comments are not put into the values, so the existing column keeps its old text
        // rather than being cleared.
        if (!AppProperties.isNull(comments)) {
            contentValues.put("comments", comments);
        }
        contentValues.put("form_status", status);
        contentValues.put("creatorId", creatorId);
        contentValues.put("server_id", srvrId);
        contentValues.put(COLUMN_CUSTOMER, customer);
        contentValues.put(COLUMN_BUSINESS, bu);
        contentValues.put(COLUMN_DEPT, dept);
        contentValues.put("job_explanation", jsaExp);
        contentValues.put("compliance", compliance);
        // A null Boolean leaves the stored contact, reviewed or permission value unchanged; true
        // and false overwrite it with "Yes" or "No".
        if (isContact != null) {
            if (isContact) {
                contentValues.put("contact", "Yes");
            } else {
                contentValues.put("contact", "No");
            }
        }
        if (reviewed != null) {
            if (reviewed) {
                contentValues.put("reviewed", "Yes");
            } else {
                contentValues.put("reviewed", "No");
            }
        }
        if (permission != null) {
            if (permission) {
                contentValues.put("permission", "Yes");
            } else {
                contentValues.put("permission", "No");
            }
        }
        contentValues.put("jsa_server_id", jsaServerId);
        contentValues.put("jsa_local_id", jsaLocalId);
        contentValues.put(COLUMN_STATUS, "A");
        // Every local edit resets modified_on to the same fixed string and isSynced to "No", so an
        // updated row looks the same as a freshly inserted local one.
        contentValues.put(COLUMN_MODIFIED_ON, "2010-01-01T00:00:00.000Z");
        contentValues.put(COLUMN_IS_SYNCED, "No");
        long rowId = 0;
        try {
            rowId = _database.update(TABLE_NAME, contentValues, COLUMN_ID + "=?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            Log.e("Error inserting", e.toString());
        }
        return rowId;
    }

    /**
     * Runs any form-table query and maps every row with cursorToBean. A null cursor or a thrown
     * mapping error yields an empty list, never null.
     */
    public List<SafetyObservationBean> getData(String query) {

        Cursor cursor = AppDatabase.get(query, mContext);
        List<SafetyObservationBean> list = null;

        try {
            list = cursorToBean(cursor);
        } catch (Exception e) {
            Log.i("Error in getting data ", e.toString());
        }

        if (cursor != null) {
            cursor.close();
        }
        if (list == null)
            return new ArrayList<SafetyObservationBean>();

        return list;
    }

    /**
     * With flag false it returns master behavior rows whose ids appear as type_id for the form.
     * With flag true it returns the final-table rows themselves, using the names stored there. In
     * both cases, names are de-duplicated by cursorToStep3Bean.
     */
    public List<Step3Bean> getFinalData(long id, boolean flag) {
        String query;
        if (!flag) {
            query = "SELECT * from " + TABLE_NAME_BEHAVIORS + " WHERE id in(SELECT type_id from " + TABLE_NAME_BEHAVIORS_ADDED + " WHERE form_id=" + id + ")";
        } else {
            query = "SELECT * from " + TABLE_NAME_BEHAVIORS_ADDED + " WHERE form_id=" + id;
        }

        return getFormData(query);
    }

    /**
     * Shared reader for every Step3Bean query. Rows become name and id pairs, and later rows whose
     * name repeats an earlier one are dropped. An error or a null cursor gives an empty list.
     */
    public List<Step3Bean> getFormData(String query) {

        Cursor cursor = AppDatabase.get(query, mContext);
        List<Step3Bean> list = null;

        try {
            list = cursorToStep3Bean(cursor);
        } catch (Exception e) {
            Log.i("Error in getting data ", e.toString());
        }

        if (cursor != null) {
            cursor.close();
        }
        if (list == null)
            return new ArrayList<Step3Bean>();

        return list;
    }

    /**
     * Example: after insertTempData(12, 5) and insertTempData(30, 5), getTempData(5) returns
     * master behaviors with ids 12 and 30. Duplicate pairs do not add duplicates, because IN
     * matches each master row once.
     */
    public List<Step3Bean> getTempData(long id) {

        String query = "SELECT * from " + TABLE_NAME_BEHAVIORS + " WHERE id in(SELECT self_id from " + TABLE_NAME_BEHAVIORS_TEMP + " WHERE ref_id=" + id + ")";

        return getFormData(query);
    }

    /**
     * Loads the categories for one template item, then fills each one with the rows of query
     * restricted to that category. query must already contain a WHERE clause, because the category
     * filter is appended with " AND".
     */
    public List<Step3GroupBean> getDataGroup(String query, String item) {

        // The item value is placed inside quotes in the SQL. Every category row supplies id, name
        // and server_id through cursorToBeanGroup.
        Cursor tempCursor = AppDatabase.get("SELECT * from tblTemplateCategories WHERE 1=1 AND template_item='" + item + "'", mContext);
        List<Step3GroupBean> listGroups = null;
        try {
            listGroups = cursorToBeanGroup(tempCursor);
        } catch (Exception e) {
            Log.i("Error in getting data ", e.toString());
        }

        if (tempCursor != null) {
            tempCursor.close();
        }

        if (listGroups == null)
            return new ArrayList<Step3GroupBean>();

        String tempQuery = null;
        for (Step3GroupBean bean : listGroups) {
            // Example: for a category with server id 7, enterprise clients append " AND
            // category_id ='7'". Other clients append " AND (category_id ='7' OR
            // category_id='0')", so rows with category 0 appear under every category.
            if (AppProperties.isEnterpriseClient()) {
                tempQuery = query + " AND category_id ='" + bean.getServerId() + "'";
            } else {
                tempQuery = query + " AND (category_id ='" + bean.getServerId() + "' OR category_id='0')";
            }

            List<Step3Bean> items = getFormData(tempQuery);
            if (items == null) {
                items = new ArrayList<>();
            }

            bean.setItems(items);
        }

        return listGroups;
    }

    /**
     * Same as the two-argument form, but additionally filters each category's items by a substring
     * of name.
     */
    public List<Step3GroupBean> getDataGroup(String query, String item, String text) {

        Cursor tempCursor = AppDatabase.get("SELECT * from tblTemplateCategories WHERE 1=1 AND template_item='" + item + "'", mContext);
        List<Step3GroupBean> listGroups = null;
        try {
            listGroups = cursorToBeanGroup(tempCursor);
        } catch (Exception e) {
            Log.i("Error in getting data ", e.toString());
        }

        if (tempCursor != null) {
            tempCursor.close();
        }

        if (listGroups == null)
            return new ArrayList<Step3GroupBean>();
        String textQuery;
        // An absent text becomes the always-true "1=1". Otherwise the text is wrapped in %
        // wildcards and quoted by DatabaseUtils.sqlEscapeString. For example, "fall" gives name
        // like '%fall%'.
        if (AppProperties.isNull(text)) {
            textQuery = "1=1";
        } else {
            textQuery = "name like " + DatabaseUtils.sqlEscapeString("%" + text + "%");
        }
        String temOne;
        for (Step3GroupBean bean : listGroups) {
            // No space is added before "AND" here, so query must end in whitespace, as
            // QUERY_GET_ALL_BEHAVIORS does. Otherwise the last token of query runs into "AND".
            if (AppProperties.isEnterpriseClient()) {
                temOne = query + "AND category_id ='" + bean.getServerId() + "' AND " + textQuery;
            } else {
                temOne = query + " AND (category_id ='" + bean.getServerId() + "' OR category_id='0') AND " + textQuery;
            }
            List<Step3Bean> items = getFormData(temOne);
            if (items == null) {
                items = new ArrayList<>();
            }
            bean.setItems(items);
        }
        return listGroups;
    }

    /**
     * Looks up one form by local id among active rows only. It returns the first mapped bean, or
     * null when nothing matches or mapping failed.
     */
    public SafetyObservationBean getById(long id) {

        Cursor cursor = AppDatabase.get(QUERY_GET_ALL + " AND id=" + id, mContext);
        List<SafetyObservationBean> list = null;

        try {
            list = cursorToBean(cursor);
        } catch (Exception e) {
            Log.i("Error in getting data ", e.toString());
        }

        if (cursor != null) {
            cursor.close();
        }

        if (list != null && list.size() > 0)
            return list.get(0);

        return null;
    }

    /**
     * Reads the whole active row through cursorToBean and returns only its signature bytes, or
     * null when the id matches no active row.
     */
    public byte[] getSignature(int id) {

        Cursor cursor = AppDatabase.get(QUERY_GET_ALL + " AND id=" + id, mContext);
        List<SafetyObservationBean> list = null;

        try {
            list = cursorToBean(cursor);
        } catch (Exception e) {
            Log.i("Error in getting data ", e.toString());
        }

        if (cursor != null) {
            cursor.close();
        }
        if (list != null && list.size() > 0) {
            SafetyObservationBean bean = list.get(0);
            return bean.getSignatureBytes();
        }
        return null;
    }

    /**
     * Empties the whole temporary selection table and returns the number of rows removed.
     */
    public long clearTempTable() {

        return _database.delete(TABLE_NAME_BEHAVIORS_TEMP, null, null);
    }

    /**
     * Looks up sign_image by the bean's server id instead of its local id. Only a non-empty blob
     * counts as a signature: it is copied onto the bean and true is returned. Any failure is
     * printed and gives false.
     */
    public boolean checkSignature(SafetyObservationBean bean, int position) {

        // String.valueOf turns a null server id into the text "null" before escaping, so the
        // lookup then matches a server_id equal to that text.
        String selectQuery = "SELECT " + "sign_image" + " FROM " + TABLE_NAME + " WHERE " + COLUMN_GROUP_BRALELIO + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(bean.getServerId()));

        byte[] blob = null;
        boolean flag = false;
        try {
            Cursor cursor = _database.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                blob = cursor.getBlob(0);

            }
            if (blob != null && blob.length > 0) {
                flag = true;
                bean.setSignature(blob);
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Deletion is delegated to AppDatabase.deletedData. The return value is the constant 1, not a
     * row count.
     */
    public long deleteRecord(int id) {

        String where = COLUMN_ID + "=" + id;
        AppDatabase.deletedData(TABLE_NAME, where);
        return 1;
    }

    /**
     * Removes every temporary selection under one ref_id. The two-argument overload below removes
     * only the single self_id and ref_id pair.
     */
    public long deleteTempRec(int id) {
        return _database.delete(TABLE_NAME_BEHAVIORS_TEMP, "ref_id=?", new String[]{String.valueOf(id)});
    }

    public long deleteTempRec(int selfId, int refId) {
        return _database.delete(TABLE_NAME_BEHAVIORS_TEMP, "ref_id=? AND self_id=?", new String[]{String.valueOf(refId), String.valueOf(selfId)});
    }

    /**
     * Sets one column of the form row to NULL and marks the row isSynced "No". It returns the
     * number of rows changed. column must be a real column name, since it goes into the UPDATE
     * unquoted.
     */
    public long deleteColumnValue(String column, String id) {

        ContentValues contentValues = new ContentValues();
        contentValues.putNull(column);
        contentValues.put(COLUMN_IS_SYNCED, "No");

        return _database.update(TABLE_NAME, contentValues, COLUMN_ID + "=?", new String[]{id});
    }

    /**
     * Runs a two-column query such as QUERY_GET_ALL_LABEL_VALUE and returns an empty list, never
     * null, on error or a null cursor.
     */
    public List<LabelValueBean> getDataLVB(String query) {

        Cursor cursor = AppDatabase.get(query, mContext);
        List<LabelValueBean> list = null;

        try {
            list = cursorToLabelValueBean(cursor);
        } catch (Exception e) {
            Log.i("Error in getting data ", e.toString());
        }

        if (cursor != null) {
            cursor.close();
        }
        if (list == null)
            return new ArrayList<LabelValueBean>();

        return list;
    }

    /**
     * Returns only the names from a Step3Bean query, in cursor order. Repeated names are already
     * removed by cursorToStep3Bean.
     */
    public List<String> getDataSpinner(String query) {

        Cursor cursor = AppDatabase.get(query, mContext);
        List<Step3Bean> list = null;

        try {
            list = cursorToStep3Bean(cursor);
        } catch (Exception e) {
            Log.i("Error in getting data ", e.toString());
        }

        if (cursor != null) {
            cursor.close();
        }
        if (list == null)
            list = new ArrayList<Step3Bean>();

        List<String> plain = new ArrayList<String>();
        for (Step3Bean item : list) {

            plain.add(item.getName());
        }

        return plain;
    }

    /**
     * Maps every form row to a SafetyObservationBean and closes the cursor. Callers close it
     * again, which has no further effect. It returns null only for a null cursor and an empty list
     * for no rows.
     */
    public static List<SafetyObservationBean> cursorToBean(Cursor cursor) {

        if (cursor == null)
            return null;
        List<SafetyObservationBean> list = new ArrayList<>();
        List<Step3Bean> items = new ArrayList<Step3Bean>();
        if (cursor.moveToFirst()) {

            do {

                SafetyObservationBean bean = new SafetyObservationBean();

                bean.setFormType(SafetyFormBean.Type.SAFETY_OBSERVATION);

                // Each row is mapped inside its own try. If a read throws, the exception is
                // swallowed and the bean is still added, with only the fields set before the
                // failure.
                try {
                    bean.setDisplayName(cursor.getString(cursor.getColumnIndex("file_name")));
                    bean.setLocalId(cursor.getLong(cursor.getColumnIndex(COLUMN_ID)));
                    bean.setDateTime(cursor.getString(cursor.getColumnIndex("date")));
                    bean.setCompletionStatus(cursor.getString(cursor.getColumnIndex("form_status")));
                    bean.setFullName(cursor.getString(cursor.getColumnIndex("written_by_name")));
                    bean.setJsaLocalId(cursor.getLong(cursor.getColumnIndex("jsa_local_id")));
                    bean.setJsaServerId(cursor.getString(cursor.getColumnIndex("jsa_server_id")));
                    bean.setJobNumber(cursor.getString(cursor.getColumnIndex("job_number")));
                    bean.setComments(cursor.getString(cursor.getColumnIndex("comments")));
                    // Only the exact string "Yes" counts as contact, so a NULL column reads as
                    // false.
                    bean.setContact("Yes".equals(cursor.getString(cursor.getColumnIndex("contact"))));
                    byte[] bytes = cursor.getBlob(cursor.getColumnIndex("sign_image"));
                    bean.setSignature(bytes);
                    // getColumnIndex returns -1 when a query did not select the column, so these
                    // guards keep narrower SELECTs from throwing. Both "1" (from saveDataKC's
                    // booleans) and "Yes" (from insertData and updateData) read as true.
                    if (cursor.getColumnIndex("permission") != -1)
                        bean.setPermission(Arrays.asList("1", "Yes").contains(cursor.getString(cursor.getColumnIndex("permission"))));
                    if (cursor.getColumnIndex("reviewed") != -1)
                        bean.setJsaReviewed(Arrays.asList("1", "Yes").contains(cursor.getString(cursor.getColumnIndex("reviewed"))));
                    // compliance and job_explanation are copied only when not NULL, so the bean
                    // keeps whatever default it has otherwise.
                    if (cursor.getString(cursor.getColumnIndex("compliance")) != null)
                        bean.setCompliance(cursor.getString(cursor.getColumnIndex("compliance")));
                    if (cursor.getString(cursor.getColumnIndex("job_explanation")) != null)
                        bean.setJobExplanation(cursor.getString(cursor.getColumnIndex("job_explanation")));
                    bean.setModifiedOn(cursor.getString(cursor.getColumnIndex(COLUMN_MODIFIED_ON)));
                    bean.setIsSynced(cursor.getString(cursor.getColumnIndex(COLUMN_IS_SYNCED)));
                    bean.setDocumentVisibility(cursor.getString(cursor.getColumnIndex(COLUMN_STATUS)));
                    bean.setServerId(cursor.getString(cursor.getColumnIndex(COLUMN_GROUP_BRALELIO)));

                    if (AppProperties.isEnterpriseClient()) {
                        bean.setCustomerId(cursor.getString(cursor.getColumnIndex(COLUMN_CUSTOMER)));
                        bean.setBusinessUnitId(cursor.getString(cursor.getColumnIndex(COLUMN_BUSINESS)));
                        bean.setDeptId(cursor.getString(cursor.getColumnIndex(COLUMN_DEPT)));
                    }

                    bean.setCreatorId(cursor.getString(cursor.getColumnIndex("creatorId")));
                    bean.setSignatureId(cursor.getString(cursor.getColumnIndex("signature_id")));
                    // Dumps the entire cursor to the debug log for every row mapped, so logging
                    // grows with the square of the row count.
                    Log.d("CURSOR: ", DatabaseUtils.dumpCursorToString(cursor));
                } catch (Exception e) {
                }

                list.add(bean);

            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

    /**
     * Builds name and id beans in cursor order. A row is kept only if no earlier kept row has the
     * same name. For example, names A, B, A give [A, B], with the first A's id.
     */
    public List<Step3Bean> cursorToStep3Bean(Cursor cursor) {

        if (cursor == null)
            return null;
        List<Step3Bean> list = new ArrayList<Step3Bean>();
        if (cursor.moveToFirst()) {

            do {
                Step3Bean bean = new Step3Bean();
                bean.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
                bean.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
                // skip rows whose name is already in the list
                boolean isPresent = false;
                // The equals call is made on the earlier bean's name, so an earlier row with a
                // NULL name makes it throw. The catch in the calling reader then turns that into
                // an empty list.
                for (Step3Bean tempBean : list) {

                    if (tempBean.getName().equals(bean.getName())) {
                        isPresent = true;
                        break;
                    } else {
                        isPresent = false;
                    }
                }
                if (!isPresent) {
                    list.add(bean);
                }

            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

    /**
     * Reads category rows into groups with id, name and server id. Their items are filled in later
     * by getDataGroup.
     */
    private List<Step3GroupBean> cursorToBeanGroup(Cursor cursor) {

        if (cursor == null)
            return null;
        List<Step3GroupBean> list = new ArrayList<Step3GroupBean>();
        if (cursor.moveToFirst()) {

            do {
                Step3GroupBean bean = new Step3GroupBean();
                bean.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
                bean.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
                bean.setServerId(cursor.getString(cursor.getColumnIndex(COLUMN_GROUP_BRALELIO)));
                list.add(bean);

            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

    /**
     * An absent id returns "" without querying. Otherwise id is placed unquoted in the WHERE
     * clause, so it is expected to be numeric.
     */
    public String getServerIdById(String id) {
        if (AppProperties.isNull(id))
            return "";
        return AppDatabase.getColumnValue(TABLE_NAME, SafetyObservationDao.COLUMN_GROUP_BRALELIO, SafetyObservationDao.COLUMN_ID + "=" + id, _database);
    }

    /**
     * Columns are read by position: column 1 is passed first and column 0 second. With
     * QUERY_GET_ALL_LABEL_VALUE, that means name first and id second.
     */
    private List<LabelValueBean> cursorToLabelValueBean(Cursor cursor) {

        if (cursor == null)
            return null;
        List<LabelValueBean> list = new ArrayList<LabelValueBean>();
        if (cursor.moveToFirst()) {

            do {
                list.add(new LabelValueBean(cursor.getString(1), cursor.getString(0)));

            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

    private String getFinalQuery(String query) {

        String userId = "";

        if (AppProperties.isUserAdmin(mContext)) {

            userId = " (creatorId = '" + AppProperties.getUserId(mContext, "-1") + "' OR ownerKey = '" + AppProperties.getUserOwnerKey(mContext, "-1") + "') ";
        } else {
            userId = " creatorId = '" + AppProperties.getUserId(mContext, "-1") + "' ";
        }

        if (query.toLowerCase().contains(" where ")) {
            query = query.replaceFirst("(?i) where ", " WHERE " + userId + " AND ");
        } else {
            query = query + " WHERE " + userId;
        }

        return query;
    }

    /**
     * Returns the first column of the last row, which is the count for a single-row count(*) query
     * such as QUERY_GET_COUNT_COMPLETED. A null cursor makes moveToFirst throw; the catch logs it
     * and 0 is returned.
     */
    public int getCount(String query) {

        Cursor cursor = AppDatabase.get(query, mContext);
        int count = 0;

        try {
            if (cursor.moveToFirst()) {
                do {
                    count = cursor.getInt(0);
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            Log.i("Error in getting data ", e.toString());
        }
        // The cursor may already be closed from inside the try. Closing an already closed cursor
        // has no effect, so this second close only matters when the try exited early.
        if (cursor != null) {
            cursor.close();
        }

        return count;
    }

}
