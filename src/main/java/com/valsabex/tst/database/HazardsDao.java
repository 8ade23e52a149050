/*
 * Stores hazard records for safety forms in SQLite and moves them through three tables: a master
 * list of hazard types (tblHazards), a scratch table pairing hazard ids with a form or step id
 * while the user edits (tblHazardsTemp), and a final table holding the hazards, images and
 * comments saved against job steps or forms (tblHazardsFinal). Reads go through AppDatabase.get
 * with the stored context and are mapped to Step3Bean or LabelValueBean lists by the static cursor
 * helpers. Writes use the database handle opened in the constructor. Local edits set isSynced to
 * No, server-fed records set it to Yes, and deleting a master hazard only flips its status to D.
 * The temp path needs insertTempData before saveTempImage, since the latter only updates an
 * existing pair; insertDataFinal(formId, jsa) then copies the pairs into the final table.
 */
package com.valsabex.tst.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.valsabex.tst.beans.LabelValueBean;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.beans.Step3Bean;
import com.valsabex.tst.beans.Step3GroupBean;
import com.valsabex.tst.common.AppProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance is bound to the Context it was built with. The static cursor mappers need no
 * instance, and they close the cursor they are given once they have read every row.
 */
public class HazardsDao {
    /**
     * The table names are public static but not final. The CREATE strings and queries below are
     * concatenated once at class initialisation, so reassigning a name later changes the insert
     * and update targets but not those prebuilt strings.
     */
    public static String TABLE_NAME = "tblHazards";
    public static String TABLE_NAME_FINAL = "tblHazardsFinal";
    public static String TABLE_NAME_GROUP = "tblHazardsGroup";
    public static String TABLE_NAME_TEMP = "tblHazardsTemp";
    /**
     * One row per hazard attached to a job step (job_step_id) or to a form (form_id plus
     * form_type). insertDataFinal(long, long) fills org_name with the hazard's name, while the
     * migrated and KC inserts fill it with the caller's comment.
     */
    public static final String QUERY_TABLE_CREATE_FINAL =
            "create table " + TABLE_NAME_FINAL + " (" +
                    "id integer primary key autoincrement, " +
                    "hazard_type_id integer, " +
                    "job_step_id integer, " +
                    "form_id integer, " +
                    "form_type text, " +
                    "hazardImage BLOB, " +
                    "hazard_image_id text, " +
                    "org_name text, " +
                    "modified_on TIMESTAMP, " +
                    "isSynced text, " +
                    "status text, " +
                    "category_id text" +
                    ");";
    /**
     * Master hazard list. Status is A for active and D for soft-deleted. server_id and creatorId
     * pass through AppProperties.NVL with -1 as the fallback, and customer_id is written only for
     * enterprise clients.
     */
    public static final String QUERY_TABLE_CREATE =
            "create table " + TABLE_NAME + " (" +
                    "id integer primary key autoincrement, " +
                    "name text, " +
                    "modified_on text, " +
                    "isSynced text, " +
                    "status text, " +
                    "server_id text, " +
                    "business_unit_id text, " +
                    "customer_id text, " +
                    "creatorId text, " +
                    "category_id text" +
                    ");";
    /**
     * Hazard groups keyed by the server's id; they are filled through insertDataHazardGroup and
     * read by cursorToBeanHazardGroup, both private.
     */
    public static final String QUERY_TABLE_CREATE_GROUP =
            "create table " + TABLE_NAME_GROUP + " (" +
                    "id integer primary key autoincrement, " +
                    "server_id text, " +
                    "name text" +
                    ");";
    /**
     * self_id is a tblHazards id, since getTempData selects tblHazards rows whose id is in
     * self_id. ref_id is the form or step the selection belongs to, and the image blob or image id
     * stays attached to that pair until insertDataFinal copies it.
     */
    public static final String QUERY_TABLE_CREATE_TEMP =
            "create table " + TABLE_NAME_TEMP + " (" +
                    "id integer primary key autoincrement, " +
                    "self_id integer, " +
                    "ref_id integer,"+
                    "hazardImage BLOB," +
                    "hazard_image_id text"+
                    ");";
    /**
     * Returns only active rows. Rows soft-deleted by deleteRecord have status D and drop out here
     * and in QUERY_GET_ALL_LABEL_VALUE.
     */
    public static final String QUERY_GET_ALL = "SELECT * from " + TABLE_NAME + " WHERE status='A'";
    /**
     * The always-true WHERE 1=1 lets a caller append further conditions starting with AND without
     * checking whether a WHERE already exists.
     */
    public static final String QUERY_GET_DATA_FULL = "SELECT * from " + TABLE_NAME_GROUP + " WHERE 1=1 ";
    /**
     * Selects id before name so that cursorToLabelValueBean, which takes column 1 as the label and
     * column 0 as the value, yields the name as label and the id as value.
     */
    public static final String QUERY_GET_ALL_LABEL_VALUE = "SELECT id,name from " + TABLE_NAME + " WHERE status='A'";
    /**
     * Picks up rows changed locally since the last sync, because updateData, deleteRecord and
     * deleteColumnValue all set isSynced to No.
     */
    public static final String QUERY_GET_MODIFIED = "SELECT * from " + TABLE_NAME + " WHERE isSynced='No'";
    public static String COLUMN_ID = "id";
    public static String COLUMN_NAME = "name";
    public static String CATEGORY_ID = "category_id";
    public static String COLUMN_MODIFIED_ON = "modified_on";
    public static String COLUMN_IS_SYNCED = "isSynced";
    public static String COLUMN_STATUS = "status";
    public static int GROUP_ID_OTHERS = 9999;
    Context mContext;
    /**
     * Write handle used by the inserts, updates, deletes and raw count queries. Reads through
     * getData and its siblings open their cursors via AppDatabase.get with mContext instead.
     */
    SQLiteDatabase _database;

    /**
     * Opens the database at once, so each DAO instance holds the handle AppDatabase.openDataBase
     * gave it.
     */
    public HazardsDao(Context context) {
        mContext = context;
        _database = AppDatabase.openDataBase(context);
    }

    /**
     * Adds an active hazard type and returns its new row id. If the insert throws, the error is
     * logged and 0 is returned; SQLiteDatabase.insert itself reports a failure by returning -1
     * without throwing. Example: insertData(null, "Noise", ts, "No", null, null, "3") passes the
     * null server and creator ids to NVL with -1 as the fallback and stores category_id 3.
     */
    public long insertData(String serverId, String name, String modifiedOn, String isSynced, String clientId, String creatorId, String categoryId) {
        long insertId = 0;
        ContentValues cv = new ContentValues();

        cv.put(COLUMN_NAME, name);
        cv.put(CATEGORY_ID, categoryId);
        cv.put(COLUMN_STATUS, "A");
        cv.put(COLUMN_MODIFIED_ON, modifiedOn);
        cv.put(COLUMN_IS_SYNCED, isSynced);
        cv.put("server_id", AppProperties.NVL(serverId, "-1"));
        cv.put("creatorId", AppProperties.NVL(creatorId, "-1"));
        // For non-enterprise clients customer_id stays NULL; cursorToBean reads it back under the
        // same check.
        if (AppProperties.isEnterpriseClient())
            cv.put("customer_id", AppProperties.NVL(clientId, "-1"));
        try {
            insertId = _database.insert(TABLE_NAME, null, cv);
        } catch (Exception ex) {
            Log.e("Error while inserting", ex.toString());
        }

        return insertId;
    }

    /**
     * Same as the seven-argument insert but leaves category_id unset, so the row has no category
     * until updateData or updateDataKC supplies one.
     */
    public long insertData(String serverId, String name, String modifiedOn, String isSynced, String clientId, String creatorId) {
        long insertId = 0;
        ContentValues cv = new ContentValues();

        cv.put(COLUMN_NAME, name);
        cv.put(COLUMN_STATUS, "A");
        cv.put(COLUMN_MODIFIED_ON, modifiedOn);
        cv.put(COLUMN_IS_SYNCED, isSynced);
        cv.put("server_id", AppProperties.NVL(serverId, "-1"));
        cv.put("creatorId", AppProperties.NVL(creatorId, "-1"));
        if (AppProperties.isEnterpriseClient())
            cv.put("customer_id", AppProperties.NVL(clientId, "-1"));
        try {
            insertId = _database.insert(TABLE_NAME, null, cv);
        } catch (Exception ex) {
            Log.e("Error while inserting", ex.toString());
        }

        return insertId;
    }

    /**
     * Creates a final-table row tied to a form rather than a job step. job_step_id, the image and
     * the sync columns stay NULL, and hazard_type_id is the tblHazards id.
     */
    public long insertDataFinal(long formId, int hazard_type_id, String org_name, String form_type) {
        long insertId = 0;
        ContentValues cv = new ContentValues();

        cv.put("hazard_type_id", hazard_type_id);
        cv.put("org_name", org_name);
        cv.put("form_type", form_type);
        cv.put("form_id", formId);
        try {
            insertId = _database.insert(TABLE_NAME_FINAL, null, cv);
        } catch (Exception ex) {
            Log.e("Error inserting", ex.toString());
        }

        return insertId;
    }



    /**
     * Stores a group row exactly as given, with no fallback for serverId. Returns the new id, or 0
     * if the insert threw.
     */
    private long insertDataHazardGroup(String serverId, String name) {
        long insertId = 0;
        ContentValues cv = new ContentValues();

        cv.put("server_id", serverId);
        cv.put("name", name);
        try {
            insertId = _database.insert(TABLE_NAME_GROUP, null, cv);
        } catch (Exception ex) {
            Log.e("Error while inserting", ex.toString());
        }

        return insertId;
    }


    /**
     * Local edit keyed by the local id. When AppProperties.isNull(categoryId) holds, the stored
     * category is kept. isSynced becomes No so QUERY_GET_MODIFIED picks the row up. Returns the
     * number of rows changed, which is 0 if no id matched.
     */
    public long updateData(String refId, String newValue, String categoryId) {
        long rowCount = 0;
        ContentValues cv = new ContentValues();

        cv.put(COLUMN_NAME, newValue);
        if (!AppProperties.isNull(categoryId))
            cv.put(CATEGORY_ID, categoryId);
        cv.put(COLUMN_IS_SYNCED, "No");

        try {
            rowCount = _database.update(TABLE_NAME, cv, COLUMN_ID + "=?", new String[]{refId});
        } catch (Exception ex) {
            Log.e("Error while inserting", ex.toString());
        }
        return rowCount;
    }

    /**
     * Applies a server-side change, matching on server_id rather than the local id, and marks the
     * row as synced. category_id is always overwritten, set to NULL when categoryId is null.
     */
    public long updateDataKC(String serverId, String newValue, String modifiedOn, String categoryId) {
        long rowCount = 0;
        ContentValues cv = new ContentValues();

        cv.put(COLUMN_NAME, newValue);
        cv.put(COLUMN_MODIFIED_ON, modifiedOn);
        cv.put("category_id", categoryId);
        cv.put(COLUMN_IS_SYNCED, "Yes");

        try {
            rowCount = _database.update(TABLE_NAME, cv, "server_id=?", new String[]{serverId});
        } catch (Exception ex) {
            Log.e("Error while inserting", ex.toString());
        }
        return rowCount;
    }


    /**
     * Same as the four-argument form but leaves category_id untouched; returns the number of rows
     * whose server_id matched.
     */
    public long updateDataKC(String serverId, String newValue, String modifiedOn) {
        long rowCount = 0;
        ContentValues cv = new ContentValues();

        cv.put(COLUMN_NAME, newValue);
        cv.put(COLUMN_MODIFIED_ON, modifiedOn);
        cv.put(COLUMN_IS_SYNCED, "Yes");

        try {
            rowCount = _database.update(TABLE_NAME, cv, "server_id=?", new String[]{serverId});
        } catch (Exception ex) {
            Log.e("Error while inserting", ex.toString());
        }
        return rowCount;
    }


    /**
     * Maps a caller-supplied query to beans, trying the master-table mapping first and the
     * final-table mapping second. It always returns a list, which is empty when the cursor is null
     * or both mappings fail.
     */
    public List<Step3Bean> getData(String query) {
        Cursor cursor = AppDatabase.get(query, mContext);
        List<Step3Bean> beans = null;
        try {
            beans = cursorToBean(cursor);
        } catch (Exception ex) {
            Log.i("Error in getting data ", ex.toString());
        }
        // CONDITION IF ITS CALLED FOR FINAL TABLE (query). Above conversion fails.
        if (beans == null) {
            // cursorToBean closes the cursor only after a full pass. When it throws partway, the
            // cursor is still open and cursorToFinalBean restarts it from the first row. If the
            // cursor was null, both helpers return null and the empty list below is used.
            try {
                beans = cursorToFinalBean(cursor);
            } catch (Exception ex) {
                beans = new ArrayList<>();
            }
        }
        if (beans == null) {
            beans = new ArrayList<Step3Bean>();
        }

        // Covers the paths where a helper threw before it could close the cursor.
        if (cursor != null)
            cursor.close();
        return beans;
    }

    /**
     * Final-table-only variant of getData with no fallback to the master mapping. It returns an
     * empty list on a null cursor or a mapping error.
     */
    public List<Step3Bean> getFinalData(String query) {
        Cursor cursor = AppDatabase.get(query, mContext);
        List<Step3Bean> beans = null;
        try {
            beans = cursorToFinalBean(cursor);
        } catch (Exception ex) {
            Log.i("Error in getting data ", ex.toString());
        }

        if (beans == null) {
            beans = new ArrayList<Step3Bean>();
        }

        if (cursor != null)
            cursor.close();
        return beans;
    }

    /**
     * Returns the first matching master row or null. Status is not filtered, so soft-deleted
     * hazards are found too.
     */
    public Step3Bean getDataById(long id) {
        String query = "SELECT * from " + TABLE_NAME + " WHERE id=" + id;
        Cursor cursor = AppDatabase.get(query, mContext);
        List<Step3Bean> beans = null;
        try {
            beans = cursorToBean(cursor);
        } catch (Exception ex) {
            Log.i("Error in getting data ", ex.toString());
        }

        if (cursor != null)
            cursor.close();

        if (beans != null && beans.size() >= 1) {
            return beans.get(0);
        }
        return null;
    }

    /**
     * Reads only the name column. When no row matches, the null name is passed to
     * AppProperties.NVL before it is returned. The id is spliced into the SQL text, so a value
     * like 12 compares as a number.
     */
    public String getNameById(String id) {
        String query = "SELECT " + COLUMN_NAME + " FROM " + TABLE_NAME + " WHERE " + COLUMN_ID + "=" + id;
        Cursor cursor = AppDatabase.get(query, mContext);
        String name = null;
        try {
            if (cursor.moveToFirst())
                name = cursor.getString(0);
        } catch (Exception ex) {
            Log.i("Error in getting data ", ex.toString());
        }

        if (cursor != null)
            cursor.close();

        return AppProperties.NVL(name);
    }

    /**
     * Returns the hazard's category_id as text, the same column cursorToBean stores with
     * setCategory, after passing it through AppProperties.NVL.
     */
    public String getGroupById(int id) {
        String query = "SELECT " + CATEGORY_ID + " FROM " + TABLE_NAME + " WHERE " + COLUMN_ID + "=" + id;
        Cursor cursor = AppDatabase.get(query, mContext);
        String groupId = null;
        try {
            if (cursor.moveToFirst())
                groupId = cursor.getString(0);
        } catch (Exception ex) {
            Log.i("Error in getting data ", ex.toString());
        }

        if (cursor != null)
            cursor.close();

        return AppProperties.NVL(groupId);
    }

    /**
     * Soft delete: the master row stays with status D and isSynced No so the change can still be
     * sent to the server. Every temp link whose self_id is this hazard is removed outright.
     * Returns the count of master rows updated; a failure in the temp delete is ignored.
     */
    public long deleteRecord(String refId) {
        long rowCount = 0;
        ContentValues cv = new ContentValues();

        cv.put(COLUMN_STATUS, "D");
        cv.put(COLUMN_IS_SYNCED, "No");
        rowCount = _database.update(TABLE_NAME, cv, COLUMN_ID + "=?", new String[]{refId});
        try {
            _database.delete(TABLE_NAME_TEMP, "self_id=?", new String[]{refId});
        } catch (Exception ex) {
        }
        return rowCount;
    }

    /**
     * Sets one named column to NULL on the row with local id refId and flags it unsynced. column
     * is used as a key, so it has to name an existing tblHazards column or the update throws.
     */
    public long deleteColumnValue(String column, String refId) {
        long rowCount = 0;
        ContentValues cv = new ContentValues();

        cv.putNull(column);
        cv.put(COLUMN_IS_SYNCED, "No");
        rowCount = _database.update(TABLE_NAME, cv, COLUMN_ID + "=?", new String[]{refId});

        return rowCount;
    }

    /**
     * Wraps cursorToLabelValueBean for queries such as QUERY_GET_ALL_LABEL_VALUE and returns an
     * empty list rather than null.
     */
    public List<LabelValueBean> getDataLVB(String query) {
        Cursor cursor = AppDatabase.get(query, mContext);
        List<LabelValueBean> beans = null;
        try {
            beans = cursorToLabelValueBean(cursor);
        } catch (Exception ex) {
            Log.i("Error in getting data ", ex.toString());
        }

        if (cursor != null)
            cursor.close();

        if (beans == null) {
            beans = new ArrayList<LabelValueBean>();
        }
        return beans;
    }

    /**
     * Maps master-table rows to beans, one per row in cursor order, and returns an empty list when
     * there are no rows. The five core columns must be present. The optional ones sit in an inner
     * try, so a missing optional column skips the optional fields after it but the bean is still
     * added.
     */
    public static List<Step3Bean> cursorToBean(Cursor c) {
        if (c == null) return null;
        List<Step3Bean> acts = new ArrayList<Step3Bean>();

        // iterate to get each dataset

        if (c.moveToFirst()) {
            do {
                Step3Bean standard_activity_master = new Step3Bean();
                standard_activity_master.setId(c.getInt(c
                        .getColumnIndex(COLUMN_ID)));
                standard_activity_master.setName(c.getString(c
                        .getColumnIndex(COLUMN_NAME)));
                standard_activity_master.setModified_on(c.getString(c
                        .getColumnIndex(COLUMN_MODIFIED_ON)));
                standard_activity_master.setIsSynced(c.getString(c
                        .getColumnIndex(COLUMN_IS_SYNCED)));
                standard_activity_master.setStatus(c.getString(c
                        .getColumnIndex(COLUMN_STATUS)));
                try {
                    if (AppProperties.isEnterpriseClient()) {
                        standard_activity_master.setBusinessUnitId(c.getString(c.getColumnIndex("business_unit_id")));
                        standard_activity_master.setCustomerId(c.getString(c.getColumnIndex("customer_id")));
                    }
                    standard_activity_master.setServerId(c.getString(c.getColumnIndex("server_id")));
                    standard_activity_master.setOwnerKey(c.getString(c.getColumnIndex("creatorId")));
                    standard_activity_master.setCategory(c.getString(c.getColumnIndex("category_id")));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                acts.add(standard_activity_master);
            } while (c.moveToNext());
        }
        if (c != null) {
            if (!c.isClosed()) {
                c.close();
            }
        }
        return acts;
    }

    /**
     * Maps final-table rows, taking the name from org_name and reading the image id only when that
     * column exists. Inside the try, id is first set from hazard_type_id and then overwritten by
     * the row's own id. The bean therefore keeps the final-table row id, unless category_id or id
     * cannot be read, in which case hazard_type_id remains.
     */
    public static List<Step3Bean> cursorToFinalBean(Cursor c) {
        if (c == null) return null;
        List<Step3Bean> acts = new ArrayList<Step3Bean>();

        // iterate to get each dataset

        if (c.moveToFirst()) {
            do {
                Step3Bean standard_activity_master = new Step3Bean();
                standard_activity_master.setName(c.getString(c
                        .getColumnIndex("org_name")));
                standard_activity_master.setModified_on(c.getString(c
                        .getColumnIndex(COLUMN_MODIFIED_ON)));
                standard_activity_master.setIsSynced(c.getString(c
                        .getColumnIndex(COLUMN_IS_SYNCED)));
                standard_activity_master.setStatus(c.getString(c
                        .getColumnIndex(COLUMN_STATUS)));
                try {
                    if (c.getColumnIndex("hazard_image_id") != -1) {
                        standard_activity_master.setImagePath(c.getString(c
                                .getColumnIndex("hazard_image_id")));
                    }
                    standard_activity_master.setId(c.getInt(c
                            .getColumnIndex("hazard_type_id")));
                    standard_activity_master.setCategory(c.getString(c.getColumnIndex("category_id")));
                    standard_activity_master.setId(c.getInt(c
                            .getColumnIndex("id")));
                } catch (Exception ex) {
                    Log.d(ContentValues.TAG, ex.toString());
                }
                acts.add(standard_activity_master);
            } while (c.moveToNext());
        }
        if (c != null) {
            if (!c.isClosed()) {
                c.close();
            }
        }
        return acts;
    }

    /**
     * Returns one bean per distinct name, keeping the first id seen for it. For example, rows (1,
     * Noise), (2, Dust) and (3, Noise) give Noise with id 1 and Dust with id 2. The duplicate
     * check scans the list built so far, so its cost grows with the square of the row count.
     */
    public static List<Step3Bean> cursorToBeanWithForm(Cursor c) {
        if (c == null) return null;
        List<Step3Bean> acts = new ArrayList<Step3Bean>();

        // iterate to get each dataset

        if (c.moveToFirst()) {
            do {
                Step3Bean standard_activity_master = new Step3Bean();
                standard_activity_master.setId(c.getInt(c
                        .getColumnIndex(COLUMN_ID)));
                standard_activity_master.setName(c.getString(c
                        .getColumnIndex(COLUMN_NAME)));
                boolean found = false;

                for (Step3Bean bean : acts) {
                    if (bean.getName().equals(standard_activity_master.getName())) {
                        found = true;
                    }
                }
                if (!found) {
                    acts.add(standard_activity_master);
                }
            } while (c.moveToNext());
        }
        if (c != null) {
            if (!c.isClosed()) {
                c.close();
            }
        }
        return acts;
    }

    /**
     * Maps tblHazardsGroup rows (id, server_id, name) to group beans. Returns null for a null
     * cursor and an empty list when there are no rows.
     */
    private List<Step3GroupBean> cursorToBeanHazardGroup(
            Cursor c) {
        if (c == null)
            return null;
        List<Step3GroupBean> acts = new ArrayList<Step3GroupBean>();

        // iterate to get each dataset

        if (c.moveToFirst()) {
            do {
                Step3GroupBean group = new Step3GroupBean();
                group.setId(c.getInt(c.getColumnIndex(COLUMN_ID)));
                group.setServerId(c.getString(c.getColumnIndex("server_id")));
                group.setName(c.getString(c.getColumnIndex(COLUMN_NAME)));
                acts.add(group);
            } while (c.moveToNext());
        }
        if (c != null) {
            if (!c.isClosed()) {
                c.close();
            }
        }
        return acts;
    }

    private List<LabelValueBean> cursorToLabelValueBean(Cursor c) {
        if (c == null) return null;
        List<LabelValueBean> acts = new ArrayList<LabelValueBean>();

        // iterate to get each dataset; column 1 is the label, column 0 the value

        if (c.moveToFirst()) {
            do {
                acts.add(new LabelValueBean(c.getString(1), c.getString(0)));
            } while (c.moveToNext());
        }
        if (c != null) {
            if (!c.isClosed()) {
                c.close();
            }
        }
        return acts;
    }

    /**
     * Links hazard self_id to form or step ref_id, with no image yet. Nothing here prevents a
     * second identical pair; checkRecordExists can tell whether one already exists.
     */
    public long insertTempData(int self_id, int ref_id) {
        long insertId = 0;
        ContentValues cv = new ContentValues();

        cv.put("self_id", self_id);
        cv.put("ref_id", ref_id);
        try {
            insertId = _database.insert(TABLE_NAME_TEMP, null, cv);
        } catch (Exception ex) {
            Log.e("Error while inserting", ex.toString());
        }

        return insertId;
    }

    /**
     * Removes every temp link for one form or step, images included, and returns the number of
     * rows deleted.
     */
    public long deleteTempRec(int ref_id) {
        long rowNo = 0;
        rowNo = _database.delete(TABLE_NAME_TEMP, "ref_id=?", new String[]{String.valueOf(ref_id)});

        return rowNo;
    }

    /**
     * Removes one pair. If the same pair was inserted twice, both copies go, since the delete
     * matches all rows.
     */
    public long deleteTempRec(int self_id, int ref_id) {
        long rowNo = 0;
        rowNo = _database.delete(TABLE_NAME_TEMP, "ref_id=? AND self_id=?", new String[]{String.valueOf(ref_id), String.valueOf(self_id)});
        return rowNo;
    }

    /**
     * Empties the whole scratch table, across all forms.
     */
    public long clearTempTable() {
        long rowNo = 0;
        rowNo = _database.delete(TABLE_NAME_TEMP, null, null);

        return rowNo;
    }

    /**
     * Returns the master rows linked to ref_id id, read through getData, whatever their status.
     */
    public List<Step3Bean> getTempData(int id) {
        String query = "SELECT * from " + TABLE_NAME +
                " WHERE id in(SELECT self_id from " + TABLE_NAME_TEMP + " WHERE ref_id=" + id + ")";
        return this.getData(query);
    }

    /**
     * For a JSA, jsaId is matched against job_step_id. For any other type it is matched against
     * form_id together with form_type; for example, id 7 and a type whose value is X give WHERE
     * form_id=7 AND form_type='X'. Rows come from the master table through IN, so each hazard
     * appears once even if linked several times.
     */
    public List<Step3Bean> getFinalData(long jsaId, SafetyFormBean.Type jobstepType) {
        String query = "SELECT * from " + TABLE_NAME +
                " WHERE id in(SELECT hazard_type_id from " + TABLE_NAME_FINAL;
        if (jobstepType == SafetyFormBean.Type.JSA)
            query += " WHERE job_step_id=" + jsaId + ")";
        else
            query += " WHERE form_id=" + jsaId + " AND form_type='" + jobstepType.getValue() + "')";

        return this.getData(query);
    }

    /**
     * Returns true when at least one row of table matches the where text. Any error, including a
     * bad table name or clause, yields false. The method is synchronized on this DAO, so
     * concurrent calls on one instance run one at a time.
     */
    public synchronized boolean checkAlreadyExists(String table, String where) {
        boolean isExists = false;
        int count = -1;
        try {
            Cursor cursor = _database.rawQuery("SELECT COUNT(*) AS num_rows FROM " + table + " WHERE " + where, null);
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            if (count > 0)
                isExists = true;
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        } catch (Exception ex) {
        }

        return isExists;
    }

    /**
     * Reads only the first matching pair. Returns true when its blob is non-empty or its image id
     * is not judged null by AppProperties.isNull. deleteTempImage clears only the blob, so a pair
     * that still holds an image id keeps counting as having an image.
     */
    public boolean checkImageExists(int refId, int id) {
        boolean isExists = false;
        try {
            Cursor cursor = _database.rawQuery("SELECT hazardImage, hazard_image_id FROM " + TABLE_NAME_TEMP + " WHERE self_id=" + refId + " AND ref_id=" + id, null);
            byte[] imgbyte = null;
            String imageId="";
            if (cursor.moveToFirst()) {
                imgbyte = cursor.getBlob(0);
                imageId = cursor.getString(1);
            }
            if ((imgbyte != null && imgbyte.length > 0) || !AppProperties.isNull(imageId))
                isExists = true;
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return isExists;
    }

    /**
     * Tests for the exact pair. count starts at -1, so an empty cursor also gives false.
     */
    public boolean checkRecordExists(int refId, int id) {
        boolean isExists = false;
        try {
            Cursor cursor = _database.rawQuery("SELECT COUNT(*) AS num_rows FROM " + TABLE_NAME_TEMP + " WHERE self_id=" + refId + " AND ref_id=" + id, null);
            int count = -1;
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            if (count > 0)
                isExists = true;
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return isExists;
    }


    /**
     * Matches any pair for this hazard regardless of ref_id, but looks only at the first row
     * returned and only at the blob, not hazard_image_id.
     */
    public boolean checkImageExists(int id) {
        boolean isExists = false;
        try {
            Cursor cursor = _database.rawQuery("SELECT hazardImage FROM " + TABLE_NAME_TEMP + " WHERE self_id=" + id, null);
            byte[] imgbyte = null;
            if (cursor.moveToFirst()) {
                imgbyte = cursor.getBlob(0);
            }
            if (imgbyte != null && imgbyte.length > 0)
                isExists = true;
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isExists;
    }

    /**
     * Returns the raw image bytes of the first matching pair, or null when no pair matches or its
     * blob is NULL.
     */
    public byte[] getTempImage(int self_id, int ref_id) {
        byte[] imgbyte = null;
        try {
            Cursor cursor = _database.rawQuery("SELECT hazardImage FROM " + TABLE_NAME_TEMP + " WHERE self_id=" + self_id + " AND ref_id=" + ref_id, null);
            if (cursor.moveToFirst()) {
                imgbyte = cursor.getBlob(0);
            }
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return imgbyte;
    }

    /**
     * Reads the final-table blob for one hazard on one job step and decodes it. Returns null when
     * there is no row or the blob is NULL, and passes on BitmapFactory's null when the bytes
     * cannot be decoded.
     */
    public Bitmap getFinalImage(int hazardId, int jobstepId) {
        byte[] imgbyte = null;
        try {
            Cursor cursor = _database.rawQuery("SELECT hazardImage FROM " + TABLE_NAME_FINAL + " WHERE hazard_type_id=" + hazardId + " AND job_step_id=" + jobstepId, null);
            if (cursor.moveToFirst()) {
                imgbyte = cursor.getBlob(0);
            }
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            if (imgbyte != null)
                return BitmapFactory.decodeByteArray(imgbyte, 0, imgbyte.length);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Same lookup as getFinalImage, returning the undecoded bytes.
     */
    public byte[] getHazardBytes(int hazard_id, int job_step_id) {
        byte[] imgbyte = null;
        try {
            Cursor cursor = _database.rawQuery("SELECT hazardImage FROM " + TABLE_NAME_FINAL +
                    " WHERE hazard_type_id=" + hazard_id + " AND job_step_id=" + job_step_id, null);
            if (cursor.moveToFirst()) {
                imgbyte = cursor.getBlob(0);
            }
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return imgbyte;
    }

    /**
     * Nulls only the blob; hazard_image_id and the pair itself stay. Returns the number of rows
     * updated.
     */
    public long deleteTempImage(int self_id, int ref_id) {
        long updateId = 0;
        ContentValues cv = new ContentValues();

        cv.putNull("hazardImage");
        updateId = _database.update(TABLE_NAME_TEMP, cv, "self_id=? AND ref_id=?", new String[]{String.valueOf(self_id), String.valueOf(ref_id)});

        return updateId;
    }

    /**
     * This is an update, not an insert: the pair must already exist through insertTempData,
     * otherwise nothing is stored and 0 is returned.
     */
    public long saveTempImage(int self_id, int ref_id, byte[] imgByte) {
        long updateId = 0;
        ContentValues cv = new ContentValues();

        cv.put("hazardImage", imgByte);
        try {
            updateId = _database.update(TABLE_NAME_TEMP, cv, "self_id=? AND ref_id=?", new String[]{String.valueOf(self_id), String.valueOf(ref_id)});
        } catch (Exception ex) {
            Log.e("Error while inserting", ex.toString());
        }

        return updateId;
    }

    /**
     * Records an image id on existing final rows for that hazard and job step. Every matching row
     * gets it, and 0 comes back when none exist.
     */
    public long saveFinalImage(int hazard_type_id, int job_step_id, String imageId) {
        long updateId = 0;
        ContentValues cv = new ContentValues();

        cv.put("hazard_image_id", imageId);
        try {
            updateId = _database.update(TABLE_NAME_FINAL, cv, "hazard_type_id=? AND job_step_id=?", new String[]{String.valueOf(hazard_type_id), String.valueOf(job_step_id)});
        } catch (Exception ex) {
            Log.e("Error while inserting", ex.toString());
        }

        return updateId;
    }


    /**
     * Removes the final hazards of every job step that belongs to JSA jsa, found through
     * JobStepDao's final table. Returns 1 whatever runQuery reports.
     */
    public long clearDataFinal(long jsa) {
        long clearId = 1;
        try {
            String query = "DELETE FROM " + TABLE_NAME_FINAL + "  WHERE job_step_id IN(SELECT id from " + JobStepDao.TABLE_NAME_FINAL + " where jsa_id=" + jsa + ")";
            this.runQuery(query);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return clearId;
    }


    /**
     * Copies each temp pair with ref_id formId into the final table under job_step_id jsa.
     * Correlated subqueries fill org_name and category_id from the hazard's master row, and each
     * row is stamped with status A, current_date and isSynced No. Final rows already present for
     * that step are kept, and 1 is returned whatever runQuery reports. Example: pairs (self 4, ref
     * 10) and (self 9, ref 10) with formId 10 and jsa 55 add two rows with job_step_id 55 and
     * hazard types 4 and 9.
     */
    public long insertDataFinal(long formId, long jsa) {
        long insertId = 1;
        try {
            String query = "INSERT INTO " + TABLE_NAME_FINAL + " (hazard_type_id, job_step_id,hazardImage,hazard_image_id,org_name,category_id,status,modified_on,isSynced) ";
            query += "SELECT self_id," + jsa + ",hazardImage,hazard_image_id,(select name from tblHazards where id=ct.self_id) name,(select category_id from tblHazards where id=ct.self_id) category_id,'A',current_date,'No' FROM " + TABLE_NAME_TEMP + " ct WHERE ref_id=" + formId;
            this.runQuery(query);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return insertId;
    }

    /**
     * Executes one statement that returns no rows. Returns false after logging when execSQL
     * throws. It is synchronized on this instance, like checkAlreadyExists.
     */
    public synchronized boolean runQuery(String query) {
        boolean success = false;
        try {
            _database.execSQL(query);
            success = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return success;
    }

    /**
     * Returns the id of the first hazard with exactly this name, in any status, or 0 when none
     * matches. String.valueOf turns a null name into the text null, so the query then searches for
     * that word.
     */
    public int getIdByName(String name) {
        // quotes in the name are doubled so it stays a single SQL string literal
        String query = "SELECT " + COLUMN_ID + " FROM " + TABLE_NAME + " WHERE " + COLUMN_NAME + "='" + String.valueOf(name).replace("'", "''") + "' ";
        Cursor cursor = AppDatabase.get(query, mContext);
        String id = null;
        try {
            if (cursor.moveToFirst())
                id = cursor.getString(0);
        } catch (Exception ex) {
            Log.i("Error in getting data ", ex.toString());
        }

        if (cursor != null)
            cursor.close();

        return AppProperties.isNull(id) ? 0 : Integer.valueOf(id);
    }

    /**
     * Adds a final row from migrated data, marked unsynced. The image is set only when bytes are
     * given, and modified_on gets a fixed constant rather than the current time.
     */
    public long insertDataMigrated(int hazardId, long jobStepId, byte[] image_bytes, String comment, String category) {
        long insertId = 0;
        ContentValues cv = new ContentValues();

        cv.put("hazard_type_id", hazardId);
        cv.put("job_step_id", jobStepId);
        if (image_bytes != null)
            cv.put("hazardImage", image_bytes);
        cv.put("org_name", comment);
        cv.put("category_id", category);
        cv.put("status", "A");
        cv.put("modified_on", "2010-01-01T00:00:00.000Z");
        cv.put("isSynced", "No");
        try {
            insertId = _database.insert(TABLE_NAME_FINAL, null, cv);
        } catch (Exception ex) {
            Log.e("Error while inserting", ex.toString());
        }

        return insertId;
    }

    /**
     * Adds a final row received from the server, marked synced. category goes through
     * AppProperties.NVL with 1 as the fallback, the image id is stored only when
     * AppProperties.isNull rejects it, and hazardId is bound as the text given.
     */
    public long insertDataKC(String hazardId, long jobStepId, byte[] image_bytes, String comment, String imageId, String category) {
        long insertId = 0;
        ContentValues cv = new ContentValues();

        cv.put("hazard_type_id", hazardId);
        cv.put("job_step_id", jobStepId);
        cv.put("hazardImage", image_bytes);
        cv.put("org_name", comment);
        cv.put("category_id", AppProperties.NVL(category, "1"));
        if (!AppProperties.isNull(imageId))
            cv.put("hazard_image_id", imageId);

        cv.put("status", "A");
        cv.put("modified_on", "2010-01-01T00:00:00.000Z");
        cv.put("isSynced", "Yes");
        try {
            insertId = _database.insert(TABLE_NAME_FINAL, null, cv);
        } catch (Exception ex) {
            Log.e("Error while inserting", ex.toString());
        }

        return insertId;
    }

    /**
     * Same as the six-argument insertDataKC but without image bytes, so hazardImage stays NULL and
     * only hazard_image_id can refer to a picture.
     */
    public long insertDataKC(long hazardId, long jobStepId, String comment, String imageId, String category) {
        long insertId = 0;
        ContentValues cv = new ContentValues();

        cv.put("hazard_type_id", hazardId);
        cv.put("job_step_id", jobStepId);
        cv.put("org_name", comment);
        cv.put("category_id", AppProperties.NVL(category, "1"));
        if (!AppProperties.isNull(imageId))
            cv.put("hazard_image_id", imageId);

        cv.put("status", "A");
        cv.put("modified_on", "2010-01-01T00:00:00.000Z");
        cv.put("isSynced", "Yes");
        try {
            insertId = _database.insert(TABLE_NAME_FINAL, null, cv);
        } catch (Exception ex) {
            Log.e("Error while inserting", ex.toString());
        }

        return insertId;
    }
}
