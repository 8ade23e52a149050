package com.valsabex.tst.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valsabex.tst.beans.IncidentReportBean;
import com.valsabex.tst.beans.LabelValueBean;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.beans.Step3Bean;
import com.valsabex.tst.beans.Step3GroupBean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.model.KcFormDataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IncidentReportDao {
    public static String TABLE_NAME = "tblIncidentReport";
    //TABLE AND COLUMN NAMES
    public static String TABLE_NAME_ACTIONS = "tblActions";
    public static String TABLE_NAME_ACTIONS_TEMP = "tblActionsTemp";
    public static String TABLE_NAME_ACTIONS_ADDED = "tblActionsFinal";


    public static String TABLE_NAME_INJURY_TEMP = "tblInjuryTemp";
    public static String TABLE_NAME_INJURY_ADDED = "tblInjuryFinal";

    public static String TABLE_NAME_SEVERITY = "tblSeverity";
    public static String TABLE_NAME_SEVERITY_TEMP = "tblSeverityTemp";
    public static String TABLE_NAME_SEVERITY_ADDED = "tblSeverityFinal";
    //create table query
    public static final String QUERY_TABLE_CREATE = "create table " + TABLE_NAME + " (id integer primary key autoincrement, " +
            "file_name text, written_by_name text, " +
            "sign_image BLOB, written_by integer, jsa_local_id integer, jsa_server_id text, job_number text, date text, comments text, contact text, form_status text, modified_on text," +
            " isSynced text, status text, server_id text, customer_id text, business_unit_id text, dept_id text, " +
            "creatorId text, ownerKey text, severity text, injured text, signature_id text);";

    //create table query
    public static final String QUERY_TABLE_ACTIONS_CREATE = AppDatabase.createFormDataTable(TABLE_NAME_ACTIONS, AppDatabase.Type.MASTER_TABLE);
    public static final String QUERY_TABLE_CREATE_ACTIONS_TEMP = AppDatabase.createFormDataTable(TABLE_NAME_ACTIONS_TEMP, AppDatabase.Type.TEMPORARY_TABLE);
    public static final String QUERY_TABLE_CREATE_ACTIONS_ADDED = AppDatabase.createFormDataTable(TABLE_NAME_ACTIONS_ADDED, AppDatabase.Type.FINAL_TABLE);

    //create table query
    public static final String QUERY_TABLE_CREATE_INJURY_TEMP = AppDatabase.createFormDataTable(TABLE_NAME_INJURY_TEMP, AppDatabase.Type.TEMPORARY_TABLE);
    public static final String QUERY_TABLE_CREATE_INJURY_ADDED = AppDatabase.createFormDataTable(TABLE_NAME_INJURY_ADDED, AppDatabase.Type.FINAL_TABLE);

    //create table query
    public static final String QUERY_TABLE_CREATE_SEVERITY = AppDatabase.createFormDataTable(TABLE_NAME_SEVERITY, AppDatabase.Type.MASTER_TABLE);
    public static final String QUERY_TABLE_CREATE_SEVERITY_TEMP = AppDatabase.createFormDataTable(TABLE_NAME_SEVERITY_TEMP, AppDatabase.Type.TEMPORARY_TABLE);
    public static final String QUERY_TABLE_CREATE_SEVERITY_ADDED = AppDatabase.createFormDataTable(TABLE_NAME_SEVERITY_ADDED, AppDatabase.Type.FINAL_TABLE);
    //db queries for counts
    public static final String QUERY_GET_COUNT_COMPLETED = "SELECT count(*) from " + TABLE_NAME + " WHERE form_status='C'";
    public static final String QUERY_GET_COUNT_DRAFT = "SELECT count(*) from " + TABLE_NAME + " WHERE form_status='I'";
    public static final String QUERY_GET_COUNT_SAVED = "SELECT count(*) from " + TABLE_NAME + " WHERE status='S'";
    public static final String QUERY_GET_COUNT_ACTIVE = "SELECT count(*) from " + TABLE_NAME + " WHERE status='A'";
    public static final String QUERY_GET_COUNT_DELETED = "SELECT count(*) from " + TABLE_NAME + " WHERE status='D'";

    //db queries to get data
    public static final String QUERY_GET_ALL = "SELECT * from " + TABLE_NAME + " WHERE status='A'";
    public static final String QUERY_GET_ALL_COMPLETE = "SELECT * from " + TABLE_NAME + " WHERE status='A' AND form_status = 'C' ";
    public static final String QUERY_GET_ALL_INCOMPLETE = "SELECT * from " + TABLE_NAME + " WHERE status='A' AND form_status = 'I' ";
    public static final String QUERY_GET_ALL_ACTIONS = "SELECT * from " + TABLE_NAME_ACTIONS + " WHERE status='A'";
    public static final String QUERY_GET_ALL_ACTIONS_ADDED = "SELECT * from " + TABLE_NAME_ACTIONS_ADDED;
    public static final String QUERY_GET_ALL_LABEL_VALUE = "SELECT id,name from " + TABLE_NAME + " WHERE status='A'";
    public static final String QUERY_GET_ALL_INJURY_TYPE = "SELECT * from " + ConsequencesDao.TABLE_NAME + " WHERE status='A'";
    public static final String QUERY_GET_ALL_INJURIES_ADDED = "SELECT * from " + TABLE_NAME_INJURY_ADDED;

    public static final String QUERY_GET_ALL_SEVERITY = "SELECT * from " + TABLE_NAME_SEVERITY + " WHERE status='A'";
    public static final String QUERY_GET_ALL_SEVERITY_ADDED = "SELECT * from " + TABLE_NAME_SEVERITY_ADDED;

    //TABLE AND COLUMN NAMES
    public static String COLUMN_ID = "id";
    public static String COLUMN_NAME = "name";


    public static String COLUMN_MODIFIED_ON = "modified_on";
    public static String COLUMN_IS_SYNCED = "isSynced";
    public static String COLUMN_STATUS = "status";

    public static String COLUMN_GROUP_BRALELIO = "server_id";

    Context mContext;
    SQLiteDatabase _database;

    //constructor to get database object
    public IncidentReportDao(Context context) {
        mContext = context;
        _database = AppDatabase.openDataBase(mContext);
    }

    /* Use this method to create incident report
     * */
    public IncidentReportBean saveIncidentReportRecord(CommonDao commonDao, IncidentReportBean incidentReportBean) {
        String ect = incidentReportBean.getMetadata().getEct();
        String year = AppProperties.changeDateFormatISO(ect, "yyyy");
        String month = AppProperties.changeDateFormatISO(ect, "MM");
        String day = AppProperties.changeDateFormatISO(ect, "dd");
        String date = year + "-" + month + "-" + day;
        String time = AppProperties.getLocalTime(incidentReportBean.getMetadata().getLmt());

        long formId = 0;
        String formStatus = incidentReportBean.isComplete() ? "C" : "I";
        int writtenBy = 0;
        String displayName = incidentReportBean.getJobNumber() + " - " + date + " - " + time + " - " + incidentReportBean.getFullName();

        /*Create a new record only if none exists with this server id*/
        String refId = commonDao.getColumnValue(TABLE_NAME, COLUMN_ID, "server_id='" + incidentReportBean.getServerId() + "'");

        if (AppProperties.isNull(refId)) {

            formId = saveDataKC(null, incidentReportBean.getMetadata().getLmt(), displayName, incidentReportBean.getJsaLocalId(), incidentReportBean.getJsaServerId(), incidentReportBean.getJobNumber(), date, writtenBy, incidentReportBean.getFullName(), formStatus, incidentReportBean.getAcl().getCreator(), incidentReportBean.getCustomerId(), incidentReportBean.getBusinessUnitId(), incidentReportBean.getDeptId(), incidentReportBean.getServerId(), incidentReportBean.getSeverity(), incidentReportBean.getInjuredTeamMemberName(), incidentReportBean.getContact(), incidentReportBean.getSignatureId(), incidentReportBean.getComments());

            //save actions data to final table
            List<Step3Bean> actionsList = incidentReportBean.getActionsTaken();
            Map<String, Long> savedDataAction = new HashMap<>();
            if (actionsList != null) {
                for (Step3Bean bean : actionsList)
                    savedDataAction.put(bean.getName(), insertDataWithFormId(formId, TABLE_NAME_ACTIONS_ADDED, bean.getName(), commonDao.getColumnValueInt(TABLE_NAME_ACTIONS, COLUMN_ID, "name=" + DatabaseUtils.sqlEscapeString(bean.getName())), "actions-taken"));
            }

            //save injury data to final table
            List<Step3Bean> injuryList = incidentReportBean.getInjuries();
            Map<String, Long> savedDataInjury = new HashMap<>();
            if (injuryList != null) {
                for (KcFormDataBean bean : injuryList)
                    savedDataInjury.put(bean.getName(), insertDataWithFormId(formId, TABLE_NAME_INJURY_ADDED, bean.getName(), commonDao.getColumnValueInt(ConsequencesDao.TABLE_NAME, COLUMN_ID, "name=" + DatabaseUtils.sqlEscapeString(bean.getName())), "consequences"));
            }


        } else return getById(Long.parseLong(refId));
        return getById(formId);
    }

    /**
     * use this method for insert operation
     *
     * @param fileName       file name to show to user
     * @param date           date- data to be stored
     * @param writtenByName  name of user which is taken from dropdown - data to be stored
     * @param signImage      image bytes of user's sign
     * @param formStatus     status of the form.incomplete or completed
     * @param creatorId      id of logged in user
     * @param customerId     customer id, stored for enterprise clients
     * @param businessUnitId business unit id, stored for enterprise clients
     * @param deptId         department id, stored for enterprise clients
     * @param serverId       server id of the record
     * @param comments       comments written by user
     * @param jsaLocalId     local id of the related jsa
     * @param jsaServerId    server id of the related jsa
     * @param jobNumber      job number- data to be stored
     * @param contact        contact flag, stored as Yes/No
     * @param severity       severity of the incident
     * @param injured        injured team member
     * @return formId of the inserted record
     */
    public long insertData(String fileName, String date, String writtenByName, byte[] signImage, String formStatus, String creatorId, String customerId, String businessUnitId, String deptId, String serverId, String comments, long jsaLocalId, String jsaServerId, String jobNumber, boolean contact, String severity, String injured) {
        //set values
        long formId = 0;
        ContentValues cv = new ContentValues();
        if (contact) {
            cv.put("contact", "Yes");
        } else {
            cv.put("contact", "No");

        }
        cv.put("file_name", fileName);
        cv.put("date", date);
        cv.put("written_by_name", writtenByName);
        cv.put("sign_image", signImage);
        if (!AppProperties.isNull(comments))
            cv.put("comments", comments);
        cv.put("form_status", formStatus);
        cv.put("creatorId", creatorId);
        cv.put("server_id", serverId);
        cv.put("severity", severity);
        cv.put("injured", injured);

        cv.put("jsa_local_id", jsaLocalId);
        cv.put("jsa_server_id", jsaServerId);
        cv.put("job_number", jobNumber);

        cv.put(COLUMN_STATUS, "A");
        cv.put(COLUMN_MODIFIED_ON, "2010-01-01T00:00:00.000Z");
        cv.put(COLUMN_IS_SYNCED, "No");

        //enterprise details
        if (AppProperties.isEnterpriseClient()) {
            cv.put("customer_id", customerId);
            cv.put("business_unit_id", businessUnitId);
            cv.put("dept_id", deptId);
        }

        //insert new record
        try {
            formId = _database.insert(TABLE_NAME, null, cv);
        } catch (Exception e) {
            Log.e("Error inserting", e.toString());
        }

        return formId;
    }

    /**
     * use this method for insert or update operation
     *
     * @param localId        local id of an existing record; null or empty to insert a new one
     * @param modifiedOn     date from which the record was last modified
     * @param fileName       file name to show to user
     * @param jsaLocalId     local id of the related jsa
     * @param jsaServerId    server id of the related jsa
     * @param jobNumber      job number- data to be stored
     * @param date           date- data to be stored
     * @param writtenBy      id of person who is filling the form/ holding the device
     * @param writtenByName  name of user which is taken from dropdown - data to be stored
     * @param formStatus     status of the form.incomplete or completed
     * @param creatorId      id of logged in user
     * @param customerId     customer id, stored for enterprise clients
     * @param businessUnitId business unit id, stored for enterprise clients
     * @param deptId         department id, stored for enterprise clients
     * @param serverId       server id of the record
     * @param severity       severity of the incident
     * @param injured        injured team member
     * @param contact        contact flag, stored as yes/no
     * @param signatureId    id of the signature
     * @return formId of the inserted record, or number of updated rows
     */
    public long saveDataKC(String localId, String modifiedOn, String fileName, long jsaLocalId, String jsaServerId, String jobNumber, String date, int writtenBy, String writtenByName, String formStatus, String creatorId, String customerId, String businessUnitId, String deptId, String serverId, String severity, String injured, boolean contact, String signatureId, String comments) {
        //set values
        long formId = 0;
        ContentValues cv = new ContentValues();
        cv.put("file_name", fileName);
        //put data in appropriate column
        cv.put("jsa_local_id", jsaLocalId);
        cv.put("jsa_server_id", jsaServerId);
        cv.put("job_number", jobNumber);

        cv.put("date", date);
        cv.put("written_by_name", writtenByName);
        cv.put("written_by", writtenBy);
        cv.put("form_status", formStatus);
        cv.put("creatorId", creatorId);
        cv.put("server_id", serverId);
        cv.put("severity", severity);
        cv.put("injured", injured);
        cv.put("comments", comments);
        if (contact)
            cv.put("contact", "yes");
        else
            cv.put("contact", "no");
        cv.put("signature_id", signatureId);
        cv.put(COLUMN_STATUS, "A");
        cv.put(COLUMN_MODIFIED_ON, modifiedOn);
        cv.put(COLUMN_IS_SYNCED, "Yes");

        //enterprise details
        if (AppProperties.isEnterpriseClient()) {
            cv.put("customer_id", customerId);
            cv.put("business_unit_id", businessUnitId);
            cv.put("dept_id", deptId);
        }

        //insert or update new record
        try {
            if (AppProperties.isNull(localId))
                formId = _database.insert(TABLE_NAME, null, cv);
            else
                formId = _database.update(TABLE_NAME, cv, COLUMN_ID + "=?", new String[]{localId});
        } catch (Exception e) {
            Log.e("Error inserting", e.toString());
        }

        return formId;
    }


    /**
     * use this method to insert data to temp table of specific type
     *
     * @param selfId   id of record
     * @param refId    foreign key reference
     * @param refTable name of the reference table
     * @return new id of new record
     */
    public long insertTempData(int selfId, int refId, String refTable) {
        //set values
        long mNewRowId = 0;
        ContentValues cv = new ContentValues();
        cv.put("self_id", selfId);
        cv.put("ref_id", refId);

        //insert new record
        try {
            mNewRowId = _database.insert(refTable, null, cv);
        } catch (Exception e) {
            Log.e("Error inserting", e.toString());
        }
        return mNewRowId;
    }


    public long insertDataWithFormId(long formId, String tableName, String name, int typeId, String templateItem) {
        //set values
        long mNewRowId = 0;
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("type_id", typeId);
        cv.put("template_item", templateItem);
        cv.put("form_id", formId);
        //insert new record
        try {
            mNewRowId = _database.insert(tableName, null, cv);
        } catch (Exception e) {
            Log.e("Error inserting", e.toString());
        }
        return mNewRowId;
    }


    /**
     * use this method for updation operation
     *
     * @param id             to identify record
     * @param fileName       file name to show to user
     * @param date           date- data to be stored
     * @param writtenByName  name of user which is taken from dropdown - data to be stored
     * @param signImage      image bytes of user's sign
     * @param formStatus     status of the form.incomplete or completed
     * @param creatorId      id of logged in user
     * @param customerId     customer id
     * @param businessUnitId business unit id
     * @param deptId         department id
     * @param serverId       server id of the record
     * @param comments       comments written by user
     * @param jsaLocalId     local id of the related jsa
     * @param jsaServerId    server id of the related jsa
     * @param contact        contact flag, stored as Yes/No
     * @param severity       severity of the incident
     * @param injured        injured team member
     * @return number of updated rows
     */

    public long updateData(long id, String fileName, String date, String writtenByName, byte[] signImage, String formStatus, String creatorId, String customerId, String businessUnitId, String deptId, String serverId, String comments, long jsaLocalId, String jsaServerId, boolean contact, String severity, String injured) {
        //set values
        long mNewRowId = 0;
        ContentValues cv = new ContentValues();
        if (contact)
            cv.put("contact", "Yes");
        else
            cv.put("contact", "No");

        cv.put("file_name", fileName);
        cv.put("date", date);
        cv.put("written_by_name", writtenByName);
        cv.put("sign_image", signImage);
        if (!AppProperties.isNull(comments))
            cv.put("comments", comments);
        cv.put("form_status", formStatus);
        cv.put("creatorId", creatorId);
        cv.put("server_id", serverId);
        cv.put("customer_id", customerId);
        cv.put("business_unit_id", businessUnitId);
        cv.put("dept_id", deptId);
        cv.put("severity", severity);
        cv.put("injured", injured);

        cv.put("jsa_local_id", jsaLocalId);
        cv.put("jsa_server_id", jsaServerId);


        cv.put(COLUMN_STATUS, "A");
        cv.put(COLUMN_MODIFIED_ON, "2010-01-01T00:00:00.000Z");
        cv.put(COLUMN_IS_SYNCED, "No");

        //update record
        try {
            mNewRowId = _database.update(TABLE_NAME, cv, COLUMN_ID + "=?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            Log.e("Error inserting", e.toString());
        }
        return mNewRowId;
    }

    /**
     * use this method for updation operation
     *
     * @param id         to identify record
     * @param name       value to be updated in name column
     * @param locationId value to be updated in category_id column
     * @param tableName  table in which the record resides
     * @return number of updated rows
     */
    public long updateData(String id, String name, String locationId, String tableName) {

        //set values
        long mNewRowId = 0;
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_NAME, name);
        if (!AppProperties.isNull(locationId))
            cv.put("category_id", locationId);
        cv.put(COLUMN_IS_SYNCED, "No");
        //update record
        try {
            mNewRowId = _database.update(tableName, cv, COLUMN_ID + "=?", new String[]{id});
        } catch (Exception e) {
            Log.e("Error inserting", e.toString());
        }
        return mNewRowId;
    }

    /**
     * use this method for retriveval operation
     *
     * @param query valid sql query string
     * @return List of IncidentReportBean - List of Data
     */
    public List<IncidentReportBean> getData(String query) {
        List<IncidentReportBean> data = null;
        Cursor cursor = null;
        cursor = AppDatabase.get(query, mContext);

        /** convert cursor to the appropriate type of data */
        try {
            data = cursorToBean(cursor);
        } catch (Exception e) {
            Log.i("Error in getting data ", e.toString());
        }

        if (cursor != null)
            cursor.close();
        //return the data
        if (data == null)
            data = new ArrayList();

        return data;
    }

    /**
     * use this method to get data from "FinalTable" with appropriate "type_id"
     *
     * @param formId formId of the "IncidentReport" table. it is used to filter records from "FinalTable"
     * @param type   type of to be shown
     * @return List of Data
     */
    public List<Step3Bean> getFinalData(long formId, int type) {
        String query = "";
        if (type == 0)
            query = "SELECT * from " + TABLE_NAME_ACTIONS + " WHERE id in(SELECT type_id from " + TABLE_NAME_ACTIONS_ADDED + " WHERE form_id=" + formId + ")";
        else if (type == 1)
            query = "SELECT * from " + ConsequencesDao.TABLE_NAME + " WHERE id in(SELECT type_id from " + TABLE_NAME_INJURY_ADDED + " WHERE form_id=" + formId + ")";
        return getFormData(query);
    }

    /**
     * use this method for retrieval operation for data types types
     *
     * @param query valid sql query string
     * @return List of Step3Bean - List of Data
     */
    public List<Step3Bean> getFormData(String query) {
        List<Step3Bean> data = null;
        Cursor cursor = null;
        cursor = AppDatabase.get(query, mContext);

        /** convert cursor to the appropriate type of data */
        try {
            data = cursorToStep3Bean(cursor);
        } catch (Exception e) {
            Log.i("Error in getting data ", e.toString());
        }

        if (cursor != null)
            cursor.close();
        //return the data
        if (data == null)
            data = new ArrayList();

        return data;
    }

    /**
     * use this method to get data from "temp" tables with appropriate "type_id"
     * the method is used to get the latest type_id used to fill the form
     *
     * @param refId    formId of the form on which the reference is needs to be created
     * @param table    table used for showing data to user
     * @param refTable name of the reference table
     * @return List of Data
     */
    public List<Step3Bean> getTempData(int refId, String table, String refTable) {
        String query = "SELECT * from " + table + " WHERE id in(SELECT self_id from " + refTable + " WHERE ref_id=" + refId + ")";
        return getFormData(query);
    }


    public long clearTempTable(String table) {
        return _database.delete(table, null, null);
    }

    public List<Step3GroupBean> getDataGroup(String query, String itemType) {
        String queryGroup = "SELECT * from tblTemplateCategories WHERE 1=1 AND template_item='" + itemType + "'";


        List<Step3GroupBean> data = null;
        Cursor cursor = null;
        cursor = AppDatabase.get(queryGroup, mContext);

        /** convert cursor to the appropriate type of data */
        try {
            data = cursorToBeanGroup(cursor);
        } catch (Exception e) {
            Log.i("Error in getting data ", e.toString());
        }

        if (cursor != null)
            cursor.close();

        //return the data
        if (data == null)
            data = new ArrayList();
        else {
            for (Step3GroupBean bean : data) {
                List<Step3Bean> beanList = null;
                if (AppProperties.isEnterpriseClient())
                    beanList = getFormData(query + " AND category_id ='" + bean.getServerId() + "'");
                else
                    beanList = getFormData(query + " AND (category_id ='" + bean.getServerId() + "' OR category_id='0')");
                if (beanList == null)
                    beanList = new ArrayList<>();
                bean.setItems(beanList);
            }
        }

        return data;
    }

    public List<Step3GroupBean> getDataGroup(String query, String itemType, String searchTerm) {
        String queryGroup = "SELECT * from tblTemplateCategories WHERE 1=1 AND template_item='" + itemType + "'";
        List<Step3GroupBean> data = null;
        Cursor cursor = null;
        cursor = AppDatabase.get(queryGroup, mContext);

        /** convert cursor to the appropriate type of data */
        try {
            data = cursorToBeanGroup(cursor);
        } catch (Exception e) {
            Log.i("Error in getting data ", e.toString());
        }

        if (cursor != null)
            cursor.close();

        //return the data
        if (data == null)
            data = new ArrayList();
        else {
            //name filter is only applied when a search term is given; quotes are escaped
            String searchFilter = "";
            if (!AppProperties.isNull(searchTerm))
                searchFilter = " AND " + COLUMN_NAME + " like '%" + searchTerm.replace("'", "''") + "%'";
            for (Step3GroupBean bean : data) {
                List<Step3Bean> beanList = null;
                if (AppProperties.isEnterpriseClient())
                    beanList = getFormData(query + " AND category_id ='" + bean.getServerId() + "'" + searchFilter);
                else
                    beanList = getFormData(query + " AND (category_id ='" + bean.getServerId() + "' OR category_id='0')" + searchFilter);
                if (beanList == null)
                    beanList = new ArrayList<>();
                bean.setItems(beanList);
            }
        }

        return data;
    }

    /**
     * use this method for retriveval operation by id
     *
     * @param id
     * @return
     */
    public IncidentReportBean getById(long id) {
        String query = QUERY_GET_ALL + " AND id=" + id;
        List<IncidentReportBean> data = null;
        Cursor cursor = null;
        cursor = AppDatabase.get(query, mContext);

        /** convert cursor to the appropriate type of data */
        try {
            data = cursorToBean(cursor);
        } catch (Exception e) {
            Log.i("Error in getting data ", e.toString());
        }

        if (cursor != null)
            cursor.close();
        //return the data
        if (data != null && data.size() > 0)
            return data.get(0);
        return null;
    }

    public byte[] getSignature(int id) {
        String query = QUERY_GET_ALL + " AND id=" + id;
        List<IncidentReportBean> data = null;
        Cursor cursor = null;
        cursor = AppDatabase.get(query, mContext);

        /** convert cursor to the appropriate type of data */
        try {
            data = cursorToBean(cursor);
        } catch (Exception e) {
            Log.i("Error in getting data ", e.toString());
        }

        if (cursor != null)
            cursor.close();
        //return the data
        if (data != null && data.size() > 0)
            return data.get(0).getSignatureBytes();
        return null;
    }

    public boolean checkSignature(IncidentReportBean bean, int id) {
        boolean validSignature = false;
        Cursor cursor = null;
        try {
            cursor = _database.rawQuery("SELECT " + "sign_image" + " FROM " + TABLE_NAME + " WHERE " + COLUMN_GROUP_BRALELIO + "=?", new String[]{bean.getServerId()});
            byte[] signatureBytes = null;
            if (cursor.moveToFirst()) {
                signatureBytes = cursor.getBlob(0);
            }
            if (signatureBytes != null && signatureBytes.length > 0) {
                validSignature = true;
                bean.setSignature(signatureBytes);
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return validSignature;
    }



    /**
     * use this method to remove record from table
     *
     * @param id record id which is to be deleted
     * @return
     */
    public long deleteRecord(int id) {
        String query = "id=" + id;
        AppDatabase.deletedData(TABLE_NAME, query);
        return 1;
    }


    /**
     * use this method to delete data from temp table
     *
     * @param refId new id of saved form
     * @param table temp name in which the data resides
     * @return
     */
    public long deleteTempRec(int refId, String table) {
        return _database.delete(table, "ref_id=?", new String[]{String.valueOf(refId)});
    }

    /**
     * use this method to delete data from temp table
     *
     * @param selfId id of type selected on this form
     * @param refId  new id of the form
     * @param table  temp name in which the data resides
     * @return
     */
    public long deleteTempRec(int selfId, int refId, String table) {
        return _database.delete(table, "ref_id=? AND self_id=?", new String[]{String.valueOf(refId), String.valueOf(selfId)});
    }

    public long deleteColumnValue(String columnName, String refId) {
        //delete value of column Name
        long id = 0;
        ContentValues cv = new ContentValues();
        cv.putNull(columnName);
        cv.put(COLUMN_IS_SYNCED, "No");
        id = _database.update(TABLE_NAME, cv, COLUMN_ID + "=?", new String[]{refId});
        return id;
    }

    public List<String> getDataSpinner(String query) {
        List<Step3Bean> data = null;
        Cursor cursor = null;
        cursor = AppDatabase.get(query, mContext);

        /** convert cursor to the appropriate type of data */
        try {
            data = cursorToStep3Bean(cursor);
        } catch (Exception e) {
            Log.i("Error in getting data ", e.toString());
        }

        if (cursor != null)
            cursor.close();
        //return the data
        if (data == null)
            data = new ArrayList();
        List<String> finalDataNames = new ArrayList<>();
        for (Step3Bean bean : data) {
            finalDataNames.add(bean.getName());
        }

        return finalDataNames;
    }

    public List<LabelValueBean> getDataLVB(String query) {
        List<LabelValueBean> data = null;
        Cursor cursor = null;
        cursor = AppDatabase.get(getFinalQuery(query), mContext);

        /** convert cursor to the appropriate type of data */
        try {
            data = cursorToLabelValueBean(cursor);
        } catch (Exception e) {
            Log.i("Error in getting data ", e.toString());
        }

        if (cursor != null)
            cursor.close();
        //return the data
        if (data == null)
            data = new ArrayList();

        return data;
    }

    /**
     * Method that will convert cursor into the list of beans
     *
     * @param cursor cursor that must be converted
     * @return list of beans
     */
    public static List<IncidentReportBean> cursorToBean(Cursor cursor) {

        //check if cursor is null then return null object
        if (cursor == null)
            return null;

        //declare list of beans
        List<IncidentReportBean> dataList = new ArrayList<IncidentReportBean>();

        List<Step3Bean> actions = new ArrayList<>();
        //check if cursor has one or more records then do the following operation
        if (cursor.moveToFirst()) {
            do {

                //create object of bean and put the data inside that bean
                IncidentReportBean bean = new IncidentReportBean();
                bean.setFormType(SafetyFormBean.Type.INCIDENT_REPORT);

                try {
                    bean.setDisplayName(cursor.getString(cursor.getColumnIndex("file_name")));
                    bean.setLocalId(cursor.getLong(cursor.getColumnIndex(COLUMN_ID)));
                    bean.setFullName(cursor.getString(cursor.getColumnIndex("written_by_name")));


                    bean.setJsaLocalId(cursor.getLong(cursor.getColumnIndex("jsa_local_id")));
                    bean.setJsaServerId(cursor.getString(cursor.getColumnIndex("jsa_server_id")));
                    bean.setJobNumber(cursor.getString(cursor.getColumnIndex("job_number")));

                    bean.setDateTime(cursor.getString(cursor.getColumnIndex("date")));
                    bean.setCompletionStatus(cursor.getString(cursor.getColumnIndex("form_status")));
                    bean.setComments(cursor.getString(cursor.getColumnIndex("comments")));

                    bean.setContact(cursor.getString(cursor.getColumnIndex("contact")).equalsIgnoreCase("yes"));//the answer is saved as yes/Yes or no/No

                    bean.setSignature(cursor.getBlob(cursor.getColumnIndex("sign_image")));

                    bean.setInjuredTeamMember(cursor.getString(cursor.getColumnIndex("injured")));
                    bean.setSeverity(cursor.getString(cursor.getColumnIndex("severity")));


                    bean.setModifiedOn(cursor.getString(cursor.getColumnIndex(COLUMN_MODIFIED_ON)));
                    bean.setIsSynced(cursor.getString(cursor.getColumnIndex(COLUMN_IS_SYNCED)));
                    bean.setDocumentVisibility(cursor.getString(cursor.getColumnIndex(COLUMN_STATUS)));
                    bean.setServerId(cursor.getString(cursor.getColumnIndex(COLUMN_GROUP_BRALELIO)));


                    if (AppProperties.isEnterpriseClient()) {
                        bean.setCustomerId(cursor.getString(cursor.getColumnIndex("customer_id")));
                        bean.setBusinessUnitId(cursor.getString(cursor.getColumnIndex("business_unit_id")));
                        bean.setDeptId(cursor.getString(cursor.getColumnIndex("dept_id")));
                    }
                    bean.setCreatorId(cursor.getString(cursor.getColumnIndex("creatorId")));
                    bean.setSignatureId(cursor.getString(cursor.getColumnIndex("signature_id")));
                    Log.d("CURSOR: ", DatabaseUtils.dumpCursorToString(cursor));
                } catch (Exception e) {
                }
                //add use to list

                dataList.add(bean);

                //until there are more records
            } while (cursor.moveToNext());
        }

        //close the cursor if not null
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        //return the list
        return dataList;
    }

    /**
     * Method that will convert cursor into the list of beans, skipping duplicate names
     *
     * @param cursor cursor that must be converted
     * @return list of beans
     */
    public List<Step3Bean> cursorToStep3Bean(Cursor cursor) {
        //check if cursor is null then return null object
        if (cursor == null)
            return null;

        //declare list of beans
        List<Step3Bean> dataList = new ArrayList<Step3Bean>();

        //check if cursor has one or more records then do the following operation
        if (cursor.moveToFirst()) {
            do {

                //create object of bean and put the data inside that bean
                Step3Bean bean = new Step3Bean();

                try {
                    bean.setModified_on(cursor.getString(cursor.getColumnIndex(COLUMN_MODIFIED_ON)));
                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {
                    bean.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {
                    bean.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    bean.setIsSynced(cursor.getString(cursor.getColumnIndex(COLUMN_IS_SYNCED)));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    bean.setStatus(cursor.getString(cursor.getColumnIndex(COLUMN_STATUS)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    bean.setServerId(cursor.getString(cursor.getColumnIndex(COLUMN_GROUP_BRALELIO)));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    bean.setOwnerKey(cursor.getString(cursor.getColumnIndex("creatorId")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    bean.setCategory(cursor.getString(cursor.getColumnIndex(COLUMN_GROUP_BRALELIO)));
                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (AppProperties.isEnterpriseClient()) {
                    try {
                        bean.setCustomerId(cursor.getString(cursor.getColumnIndex("customer_id")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        bean.setGroupId(cursor.getString(cursor.getColumnIndex("category_id")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                //add use to list
                boolean isDuplicate = false;
                for (Step3Bean bean1 : dataList) {
                    if (bean1.getName().equals(bean.getName())) {
                        isDuplicate = true;
                        break;
                    }
                }

                if (!isDuplicate)
                    dataList.add(bean);

                //until there are more records
            } while (cursor.moveToNext());
        }

        //close the cursor if not null
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        //return the list
        return dataList;
    }

    /**
     * Private method that will convert cursor into the list of beans
     *
     * @param cursor cursor that must be converted
     * @return list of beans
     */
    private List<Step3GroupBean> cursorToBeanGroup(Cursor cursor) {
        //check if cursor is null then return null object
        if (cursor == null)
            return null;

        //declare list of beans
        List<Step3GroupBean> dataList = new ArrayList<Step3GroupBean>();

        //check if cursor has one or more records then do the following operation
        if (cursor.moveToFirst()) {
            do {

                Step3GroupBean bean = new Step3GroupBean();
                bean.setServerId(cursor.getString(cursor.getColumnIndex("server_id")));
                bean.setName(cursor.getString(cursor.getColumnIndex("name")));
                dataList.add(bean);

                //until there are more records
            } while (cursor.moveToNext());
        }

        //close the cursor if not null
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        //return the list
        return dataList;
    }

    public String getServerIdById(String localId) {
        if (AppProperties.isNull(localId))
            return "";
        return AppDatabase.getColumnValue(TABLE_NAME, COLUMN_GROUP_BRALELIO, COLUMN_ID + "=" + localId, _database);
    }

    /**
     * Private method that will convert cursor into the list of beans
     *
     * @param cursor cursor that must be converted
     * @return list of beans
     */
    private List<LabelValueBean> cursorToLabelValueBean(Cursor cursor) {

        //check if cursor is null then return null object
        if (cursor == null)
            return null;

        //declare list of beans
        List<LabelValueBean> dataList = new ArrayList<LabelValueBean>();

        //check if cursor has one or more records then do the following operation
        if (cursor.moveToFirst()) {
            do {

                //add use to list
                LabelValueBean bean = new LabelValueBean(cursor.getString(1), cursor.getString(0));
                dataList.add(bean);

                //until there are more records
            } while (cursor.moveToNext());
        }

        //close the cursor if not null
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        //return the list
        return dataList;
    }


    private String getFinalQuery(String query) {
        String optionalQuery = "";

        if (AppProperties.isUserAdmin(mContext))
            optionalQuery = " (creatorId = '" + AppProperties.getUserId(mContext, "-1") + "' OR ownerKey = '" + AppProperties.getUserOwnerKey(mContext, "-1") + "') ";
        else
            optionalQuery = " creatorId = '" + AppProperties.getUserId(mContext, "-1") + "' ";

        if (query.toLowerCase().contains(" where ")) {
            query = query.replaceFirst("(?i) where ", " WHERE " + optionalQuery + " AND ");
        } else
            query += " WHERE " + optionalQuery;
        return query;
    }


    /**
     * this method will be used to get a count
     *
     * @param query valid sql query string
     * @return integer value of the count result.
     */
    public int getCount(String query) {
        int count = 0;

        Cursor cursor = AppDatabase.get(query, mContext);

        try {
            if (cursor.moveToFirst()) {
                do {
                    count = cursor.getInt(0);
                } while (cursor.moveToNext());
            }

            //close the cursor if not null
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception e) {
            Log.i("Error in getting data ", e.toString());
        }

        if (cursor != null)
            cursor.close();

        return count;
    }
}
