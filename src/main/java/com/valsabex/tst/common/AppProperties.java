/*
 * Keeps the signed-in user's session in preferences through AppSharedPreference. From that session
 * it builds the backend clients, backend queries and local SQL clauses that scope data to the
 * user's company, business unit and department. saveUserData and setUserGroups write the session
 * after sign-in, saveUserEnv stores the tenant key and secret that getBralelioClient reads, and
 * removeUserSession clears it. Static fields hold process-wide state: group ids from
 * setUserGroups, and the department list from getGroupsAdapter that getGroupIndexById reads. The
 * other methods are stateless helpers.
 */
package com.valsabex.tst.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.core.view.ViewCompat;

import com.bralelio.android.Client;
import com.bralelio.java.Query;
import com.valsabex.tst.beans.LabelValueBean;
import com.valsabex.tst.database.BusinessUnitsDao;
import com.valsabex.tst.model.BusinessUnit;
import com.valsabex.tst.model.EnterpriseUser;
import com.valsabex.tst.model.RiskMatrixDataBean;
import com.valsabex.tst.model.RiskStatesBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The signed-in user's data kept in preferences, the backend clients and queries built from it,
 * and the small helpers (dates, risk names, branding, files, null checks) the screens share.
 */
public class AppProperties {

    /* The app's own demo tenant: used to look up which tenant a user belongs to (see HomeViewModel) */
    public static final String BRALELIO_KEY_DEMO = "tst-demo";
    /**
     * This pairs with BRALELIO_KEY_DEMO; getBralelioClient falls back to both when saveUserEnv has
     * stored no tenant.
     */
    public static final String BRALELIO_SECRET_DEMO = "tst-demo-secret";
    public static final String BRALELIO_DEMO_USER = "demo@safetyforms.example";
    public static final String BRALELIO_DEMO_PASS = "demo-password";

    /* Folder of the exported PDFs and attachments, as the PDF writers build it */
    public static final String SDCARD_FOLDER_PATH = externalFolder("JSA");

    /**
     * A fixed switch between the enterprise rules (company, business unit and department scoping)
     * and the small-business rules (the user's own records).
     */
    private static final boolean ENTERPRISE_CLIENT = true;
    /**
     * Time stamp with milliseconds and a literal Z; format() gives it the UTC zone because the
     * pattern ends with 'Z'.
     */
    private static final String ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    /** The ISODate("...") wrapper the app writes its dates in (TeamMemberDao sign_time, SyncService date_time). */
    private static final String ISO_DATE_WRAPPER = "^ISODate\\(\"|\"\\)$";
    /**
     * saveUserData saves each key as "brand_" plus the key, brand() reads it, and
     * removeUserSession deletes it.
     */
    private static final String[] BRAND_KEYS = {"heading_color", "btn_color", "nav_color", "nav_txt_color", "nav_txt", "logo", "logo_app"};
    /**
     * These preference keys are deleted by removeUserSession on sign-out; the brand keys are
     * deleted separately.
     */
    private static final String[] SESSION_KEYS = {"u_id", "u_name", "u_customer_id", "u_owner_key", "u_is_admin",
            "u_is_active", "u_business_unit", "u_department", "u_groups", "u_plan_id", "u_plan_end_date", "u_plan_active",
            "status", "can_sync", "active_user", "app_key", "app_secret", "has_branding"};
    /**
     * This opaque colour is used by brandColor when a stored colour is missing or cannot be
     * parsed.
     */
    private static final int DEFAULT_COLOR = 0xFF0D3B66;

    /**
     * These lists are process-wide. setUserGroups replaces them rather than editing them,
     * removeUserSession resets them, and they are empty until setUserGroups runs in this process.
     */
    private static List<String> userGroupsCurrent = new ArrayList<>();
    private static List<String> userGroupsRemoved = new ArrayList<>();
    /**
     * This is the list last built by getGroupsAdapter; getGroupIndexById searches it, so positions
     * refer to that adapter.
     */
    private static List<LabelValueBean> groupItems = new ArrayList<>();

    private static String externalFolder(String name) {
        try {
            // Runs once, for SDCARD_FOLDER_PATH; it only builds the path string and does not
            // create the folder.
            return new File(Environment.getExternalStorageDirectory(), name).getAbsolutePath();
        } catch (Throwable e) { // off a device (plain JVM): no external storage
            return new File(System.getProperty("java.io.tmpdir"), name).getAbsolutePath();
        }
    }

    /* ---------- the signed-in user ---------- */

    public static void saveUserData(Context context, EnterpriseUser user) {
        AppSharedPreference.putData(context, "u_id", user.getId());
        AppSharedPreference.putData(context, "u_email", user.getUsername());
        // Falls back to the username when the full name is null, blank or the text "null".
        AppSharedPreference.putData(context, "u_name", NVL(user.getFullName(), user.getUsername()));
        AppSharedPreference.putData(context, "u_customer_id", user.getCustomerId());
        // The owner key comes from the record's generic "owner_key" entry; without one, the
        // customer id is stored in its place.
        Object ownerKey = user.get("owner_key");
        AppSharedPreference.putData(context, "u_owner_key", ownerKey != null ? ownerKey.toString() : user.getCustomerId());
        // Boolean.TRUE.equals stores true only for a real Boolean true; a missing entry or the
        // string "true" stores false.
        AppSharedPreference.putBoolean(context, "u_is_admin", Boolean.TRUE.equals(user.get("is_admin")));
        Object branding = user.get("branding");
        for (String key : BRAND_KEYS) {
            // When the record has no branding map, every brand_ key is written as null, so one
            // user's branding does not carry over to the next.
            Object value = branding instanceof Map ? ((Map<?, ?>) branding).get(key) : null;
            AppSharedPreference.putData(context, "brand_" + key, value == null ? null : value.toString());
        }
        // This is true whenever the branding entry is a map, even if some of its keys are missing.
        AppSharedPreference.putBoolean(context, "has_branding", branding instanceof Map);
    }

    /**
     * Keeps the user's groups (departments) and which of the previously saved ones the user has left.
     */
    public static void setUserGroups(Context context, EnterpriseUser user) {
        List<String> groups = new ArrayList<>();
        Object userGroups = user.get("groups");
        // Entries of "groups" may be maps holding an "_id" or plain ids. When "groups" is not a
        // collection, the sub-units of the user's business units are used instead.
        if (userGroups instanceof Collection) {
            for (Object group : (Collection<?>) userGroups) {
                Object id = group instanceof Map ? ((Map<?, ?>) group).get("_id") : group;
                if (id != null)
                    groups.add(id.toString());
            }
        } else if (user.getBusinessUnits() != null) {
            for (BusinessUnit unit : user.getBusinessUnits())
                if (unit.getSubUnits() != null)
                    for (BusinessUnit department : unit.getSubUnits())
                        groups.add(department.getServerId());
        }
        String saved = AppSharedPreference.getData(context, "u_groups", "");
        // The previously saved ids minus the current ones. For example, saved "a,b,c" with current
        // [b,d] gives removed [a,c], and "b,d" is then saved.
        List<String> removed = new ArrayList<>(Arrays.asList(TextUtils.split(NVL(saved), ",")));
        removed.removeAll(groups);
        userGroupsCurrent = groups;
        userGroupsRemoved = removed;
        // This must come after the removed list is computed, because it overwrites the saved ids
        // that list was built from.
        AppSharedPreference.putData(context, "u_groups", TextUtils.join(",", groups));
    }

    public static List<String> getUserGroupsCurrent() {
        return userGroupsCurrent;
    }

    public static List<String> getUserGroupsRemoved() {
        return userGroupsRemoved;
    }

    public static String getUserId(Context context) {
        return getUserId(context, null);
    }

    public static String getUserId(Context context, String defValue) {
        // NVL treats a blank or "null" stored value as absent and returns defValue.
        return NVL(AppSharedPreference.getData(context, "u_id", null), defValue);
    }

    public static String getUserName(Context context) {
        return AppSharedPreference.getData(context, "u_name", "");
    }

    public static String getUserCustomerId(Context context) {
        return getUserCustomerId(context, null);
    }

    public static String getUserCustomerId(Context context, String defValue) {
        return NVL(AppSharedPreference.getData(context, "u_customer_id", null), defValue);
    }

    public static String getUserOwnerKey(Context context) {
        return getUserOwnerKey(context, null);
    }

    public static String getUserOwnerKey(Context context, String defValue) {
        return NVL(AppSharedPreference.getData(context, "u_owner_key", null), defValue);
    }

    public static String getUserBusinessUnitId(Context context) {
        return AppSharedPreference.getData(context, "u_business_unit", null);
    }

    public static void setUserBusinessUnit(Context context, Object businessUnitId) {
        AppSharedPreference.putData(context, "u_business_unit", businessUnitId == null ? null : businessUnitId.toString());
    }

    public static String getUserDepartmentId(Context context) {
        return AppSharedPreference.getData(context, "u_department", null);
    }

    public static void setUserDepartment(Context context, Object departmentId) {
        AppSharedPreference.putData(context, "u_department", departmentId == null ? null : departmentId.toString());
    }

    public static String getUserPlanId(Context context) {
        return AppSharedPreference.getData(context, "u_plan_id", null);
    }

    public static boolean isUserLoggedIn(Context context) {
        // The user counts as signed in when u_id holds something other than blank or "null".
        return !isNull(getUserId(context));
    }

    public static boolean isUserActive(Context context) {
        return AppSharedPreference.getBoolean(context, "u_is_active", false);
    }

    public static boolean isUserAdmin(Context context) {
        return AppSharedPreference.getBoolean(context, "u_is_admin", false);
    }

    public static void removeUserSession(Context context) {
        // The in-memory group lists are reset below as well, so the next user starts from empty
        // ones.
        AppSharedPreference.remove(context, SESSION_KEYS);
        for (String key : BRAND_KEYS)
            AppSharedPreference.remove(context, "brand_" + key);
        userGroupsCurrent = new ArrayList<>();
        userGroupsRemoved = new ArrayList<>();
    }

    /**
     * Saves the key and secret of the tenant the user belongs to.
     */
    public static void saveUserEnv(Context context, String appKey, String appSecret) {
        // After this, getBralelioClient builds clients for this tenant instead of the demo one.
        AppSharedPreference.putData(context, "app_key", appKey);
        AppSharedPreference.putData(context, "app_secret", appSecret);
    }

    /* ---------- subscription ---------- */

    /** The plan flags that ParentCompanyRepository.saveSubscription writes from the customer record. */
    public static boolean canSaveAndEmail(Context context) {
        return AppSharedPreference.getBoolean(context, "u_plan_active", false);
    }

    public static boolean isSyncRequired(Context context) {
        return AppSharedPreference.getBoolean(context, "can_sync", false);
    }

    public static boolean isEnterpriseClient() {
        return ENTERPRISE_CLIENT;
    }

    public static boolean isSmallBusinessClient() {
        return !ENTERPRISE_CLIENT;
    }

    public static boolean isDeletePermission(Context context, String creatorId) {
        // The user may delete as an admin, or when the creator id is blank, "null" or starts with
        // "-", or when the user is the creator. isNullOrNegative runs first, so equals is never
        // called on null.
        return isUserAdmin(context) || isNullOrNegative(creatorId) || creatorId.equals(getUserId(context));
    }

    /* ---------- backend clients ---------- */

    public static Client<EnterpriseUser> getBralelioClient(Context context) {
        // Builds a new client on each call from the stored tenant, or from the demo tenant when
        // none is stored.
        return getBralelioClientUserEnv(context, AppSharedPreference.getData(context, "app_key", BRALELIO_KEY_DEMO),
                AppSharedPreference.getData(context, "app_secret", BRALELIO_SECRET_DEMO));
    }

    public static Client<EnterpriseUser> getBralelioClientDemoEnv(Context context) {
        return getBralelioClientUserEnv(context, BRALELIO_KEY_DEMO, BRALELIO_SECRET_DEMO);
    }

    public static Client<EnterpriseUser> getBralelioClientUserEnv(Context context, String appKey, String appSecret) {
        // Uses the application context, so the client holds no Activity. setUserClass makes the
        // client read the active user as an EnterpriseUser.
        Client<EnterpriseUser> client = new Client.Builder<EnterpriseUser>(appKey, appSecret, context.getApplicationContext()).build();
        client.setUserClass(EnterpriseUser.class);
        return client;
    }

    /* ---------- queries: backend (field names of the records) and local SQL (columns of the tables) ---------- */

    private static Query scope(Context context, Query query, boolean department) {
        // In small-business mode only records the user created match, and the customer and
        // department rules are skipped.
        if (!isEnterpriseClient())
            return query.equals("_acl.creator", getUserId(context));
        String customer = getUserCustomerId(context), dept = getUserDepartmentId(context), bu = getUserBusinessUnitId(context);
        // Query methods are called here for their effect on query, and the same object is returned
        // at the end.
        if (!isNull(customer))
            query.equals("customer_id", customer);
        // The "-1" also matches company-wide records. For example, department D1 gives group_id in
        // [D1, -1]; with no department, the business unit is used instead.
        if (department && !isNull(dept))
            query.in("group_id", new String[]{dept, "-1"});
        else if (department && !isNull(bu))
            query.in("business_unit_id", new String[]{bu, "-1"});
        return query;
    }

    private static Query modifiedAfter(Query query, String lastModified) {
        // Asks only for records whose last-modified metadata is later than the previous sync; with
        // no value the query fetches everything.
        if (!isNull(lastModified))
            query.greaterThan("_kmd.lmt", lastModified);
        return query;
    }

    /**
     * The forms the user may see: those of the active department; all of them for an admin, else the user's own.
     */
    public static Query getQuery(Context context) {
        Query query = scope(context, new Query(), true);
        // In enterprise mode a non-admin also gets only their own records, so an admin sees all of
        // the department's forms. Small-business mode already has this filter from scope.
        if (isEnterpriseClient() && !isUserAdmin(context))
            query.equals("_acl.creator", getUserId(context));
        return query;
    }

    public static Query getFormsQuery(Context context, String lastModified) {
        return modifiedAfter(getQuery(context), lastModified);
    }

    /**
     * Hazards, controls, consequences, steps, tasks and the other pick lists: shared by the whole company.
     */
    public static Query getSafetyElementsQuery(Context context, String lastModified) {
        // In small-business mode only the modified-time filter applies here, with no creator
        // filter.
        Query query = modifiedAfter(new Query(), lastModified);
        String customer = getUserCustomerId(context);
        if (isEnterpriseClient() && !isNull(customer))
            query.equals("customer_id", customer);
        return query;
    }

    /**
     * Companies, sites, work areas, templates, team members and roles of the active department.
     */
    public static Query getDepartmentQuery(Context context, String lastModified) {
        // Unlike getQuery, this adds no creator filter, so every member of the department gets the
        // same records.
        return scope(context, modifiedAfter(new Query(), lastModified), true);
    }

    private static String localScope(Context context, boolean customer, boolean department) {
        // An empty result means no filter, which and() turns into nothing to append.
        if (!isEnterpriseClient())
            return "";
        List<String> clauses = new ArrayList<>();
        String customerId = getUserCustomerId(context), dept = getUserDepartmentId(context), bu = getUserBusinessUnitId(context);
        // IFNULL maps NULL columns to '-1', so rows without a value count as shared and match. For
        // example, customer C'1 gives IFNULL(customer_id,'-1') IN ('C''1','-1').
        if (customer && !isNull(customerId))
            clauses.add("IFNULL(customer_id,'-1') IN ('" + escapeSql(customerId) + "','-1')");
        if (department && !isNull(dept))
            clauses.add("IFNULL(dept_id,'-1') IN ('" + escapeSql(dept) + "','-1')");
        else if (department && !isNull(bu))
            clauses.add("IFNULL(business_unit_id,'-1') IN ('" + escapeSql(bu) + "','-1')");
        return TextUtils.join(" AND ", clauses);
    }

    private static String and(String clause) {
        // An empty clause gives an empty string, so callers can always append the result without
        // leaving a dangling AND.
        return clause.isEmpty() ? "" : " AND " + clause;
    }

    /**
     * Rows of the user's company (tables with a customer_id column), to append after a WHERE clause.
     */
    public static String getSelectWhereClause(Context context) {
        return and(localScope(context, true, false));
    }

    /**
     * Rows of the active department (tables with a dept_id column), to append after a WHERE clause.
     */
    public static String getDepartmentClause(Context context) {
        return and(localScope(context, false, true));
    }

    public static String getBusinessUnitLocalQuery(Context context) {
        return getBusinessUnitLocalQuery(context, true);
    }

    /**
     * Rows of the user's company and active department; with withAnd false the bare condition ("1=1" if none).
     */
    public static String getBusinessUnitLocalQuery(Context context, boolean withAnd) {
        String clause = localScope(context, true, true);
        // "1=1" lets the caller put the result straight after WHERE even when there is no
        // condition.
        return withAnd ? and(clause) : (clause.isEmpty() ? "1=1" : clause);
    }

    public static String getCsvQueryStringFromList(List<String> values) {
        // Quotes and escapes each value for an IN list: [a, b'c] gives 'a','b''c', and an empty
        // list gives an empty string.
        List<String> quoted = new ArrayList<>();
        for (String value : values)
            quoted.add("'" + escapeSql(value) + "'");
        return TextUtils.join(",", quoted);
    }

    private static String escapeSql(String value) {
        // Doubles single quotes so a value cannot end the SQL string literal; a null value becomes
        // the text null.
        return String.valueOf(value).replace("'", "''");
    }

    /* ---------- dates ---------- */

    private static SimpleDateFormat format(String pattern) {
        // Each call gets a new formatter, so no instance is shared between threads. Locale.US
        // keeps the digits and names fixed whatever the device language.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // Patterns ending in a literal 'Z' read and write UTC; all others use the device time
        // zone.
        if (pattern.endsWith("'Z'"))
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    private static Date parseDate(String date) {
        if (isNull(date))
            return null;
        date = date.replaceAll(ISO_DATE_WRAPPER, "");
        // Tries the most exact pattern first so milliseconds are not lost; the first pattern that
        // parses wins.
        for (String pattern : new String[]{ISO_FORMAT, "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                // A failure falls through to the next pattern, and the method gives null if none
                // parses.
                return format(pattern).parse(date);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    public static String getCurrentDate() {
        return getCurrentDate("yyyy-MM-dd");
    }

    public static String getCurrentDate(String pattern) {
        return format(pattern).format(new Date());
    }

    public static String getCurrentDateISO() {
        return convertDateToStringISO(new Date());
    }

    public static String convertDateToString(Date date) {
        return format("yyyy-MM-dd HH:mm:ss").format(date);
    }

    public static String convertDateToStringISO(Date date) {
        return format(ISO_FORMAT).format(date);
    }

    /**
     * Re-formats a date; returns it unchanged if it does not match the given pattern.
     */
    public static String changeDateFormat(String date, String fromPattern, String toPattern) {
        if (isNull(date))
            return "";
        try {
            // Strips any ISODate wrapper before parsing; any exception, including a pattern
            // mismatch, returns the input as it was.
            return format(toPattern).format(format(fromPattern).parse(date.replaceAll(ISO_DATE_WRAPPER, "")));
        } catch (Exception e) {
            return date;
        }
    }

    /**
     * Formats an ISO time stamp (UTC) or a plain date in local time with the given pattern.
     */
    public static String changeDateFormatISO(String date, String toPattern) {
        Date parsed = parseDate(date);
        // Gives an empty string for blank or unparsable input.
        return parsed == null ? "" : format(toPattern).format(parsed);
    }

    public static String getLocalTime(String isoDate) {
        // "HH:mm" has no literal Z, so the UTC time is shown in the device time zone.
        return changeDateFormatISO(isoDate, "HH:mm");
    }

    /* ---------- risk matrix ---------- */

    public static RiskMatrixDataBean getRiskMatrixDataBean(Context context) {
        // Builds a new bean on every call; the risk states come from its defaults.
        return new RiskMatrixDataBean();
    }

    /**
     * The risk state of the given index; a grey "Calculate Risk" state when there is none.
     */
    public static RiskStatesBean getRiskBeanById(Integer riskIndex, Context context) {
        RiskMatrixDataBean data = getRiskMatrixDataBean(context);
        // A null index never matches, so it gets the fallback state below.
        for (RiskStatesBean state : Arrays.asList(data.getStateZero(), data.getStateOne(), data.getStateTwo(), data.getStateThree()))
            if (riskIndex != null && riskIndex.equals(state.getRiskIndex()))
                return state;
        RiskStatesBean none = new RiskStatesBean();
        none.setTitle("Calculate Risk");
        none.setDescription("");
        none.setColor("#9e9e9e");
        // The index -1 marks this fallback so callers can tell it from a real state.
        none.setRiskIndex(-1);
        return none;
    }

    public static String getRiskNameByNum(Integer riskIndex, Context context) {
        RiskStatesBean state = getRiskBeanById(riskIndex, context);
        // Any index without a state gives an empty name, because the fallback carries index -1.
        return state.getRiskIndex() < 0 ? "" : state.getTitle();
    }

    public static int getRiskNumberByName(String riskName, Context context) {
        // Checks indexes 0 to 3 against the trimmed name, ignoring case, and gives -1 when no
        // title matches.
        for (int i = 0; i < 4; i++)
            if (getRiskBeanById(i, context).getTitle().equalsIgnoreCase(NVL(riskName).trim()))
                return i;
        return -1;
    }

    /* ---------- branding (from the user's "branding" record, else plain colours) ---------- */

    private static String brand(Context context, String key) {
        return AppSharedPreference.getData(context, "brand_" + key, null);
    }

    private static int brandColor(Context context, String key) {
        try {
            // A missing or malformed stored value makes parseColor throw, which gives
            // DEFAULT_COLOR.
            return Color.parseColor(brand(context, key));
        } catch (Exception e) {
            return DEFAULT_COLOR;
        }
    }

    public static boolean hasBrandig(Context context) {
        return AppSharedPreference.getBoolean(context, "has_branding", false);
    }

    public static String brandLogo(Context context) {
        return brand(context, "logo");
    }

    public static String brandLogoApp(Context context) {
        return brand(context, "logo_app");
    }

    public static String brandNavText(Context context) {
        // Uses the fixed title when no branding text is stored.
        return NVL(brand(context, "nav_txt"), "Job Safety Analysis");
    }

    public static int brandNavColor(Context context) {
        return brandColor(context, "nav_color");
    }

    public static int brandNavTextColor(Context context) {
        return brandColor(context, "nav_txt_color");
    }

    public static int brandHeadingColor(Context context) {
        return brandColor(context, "heading_color");
    }

    public static int brandButtonColor(Context context) {
        return brandColor(context, "btn_color");
    }

    public static void setButtonStateList(Context context, View button) {
        setButtonStateList(context, button, brandButtonColor(context));
    }

    /**
     * Tints the button with the colour, darker while pressed and grey while disabled.
     */
    public static void setButtonStateList(Context context, View button, int color) {
        if (button == null)
            return;
        // Scales each channel to three quarters for the pressed shade and drops alpha. For
        // example, DEFAULT_COLOR's 13, 59, 102 become 9, 44, 76.
        int pressed = Color.rgb(Color.red(color) * 3 / 4, Color.green(color) * 3 / 4, Color.blue(color) * 3 / 4);
        // The first matching row wins: pressed first, then not enabled (the negative attribute),
        // and the empty set matches every other state.
        ViewCompat.setBackgroundTintList(button, new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {-android.R.attr.state_enabled}, {}},
                new int[]{pressed, Color.LTGRAY, color}));
    }

    /* ---------- business units and departments ---------- */

    /**
     * The departments of the business unit (all of them if null), after a "Select Department" item.
     */
    public static ArrayAdapter<LabelValueBean> getGroupsAdapter(Context context, String businessUnitId) {
        // A blank unit selects every row that has a parent, meaning the departments of all units;
        // otherwise only the children of that unit. Both cases keep only active rows, sorted by
        // name.
        String where = isNull(businessUnitId) ? "IFNULL(parent_id,'')<>''" : "parent_id='" + escapeSql(businessUnitId) + "'";
        List<LabelValueBean> items = new BusinessUnitsDao(context).getDataLVB(
                "SELECT server_id,name FROM " + BusinessUnitsDao.TABLE_NAME + " WHERE status='A' AND " + where + " ORDER BY name");
        // The prompt takes index 0 with an empty value, which getGroupSpinnerValue turns into an
        // empty string.
        items.add(0, new LabelValueBean("Select Department", ""));
        // Kept for getGroupIndexById; the adapter gets its own copy of the list.
        groupItems = items;
        return spinnerAdapter(context, new ArrayList<>(items));
    }

    /**
     * The business units, after a "Select Business Unit" item.
     */
    public static ArrayAdapter<Object> getBusinessUnitsAdapter(Context context) {
        // Rows with no parent are the business units.
        List<Object> items = new ArrayList<>(new BusinessUnitsDao(context).getDataLVB("SELECT server_id,name FROM "
                + BusinessUnitsDao.TABLE_NAME + " WHERE status='A' AND IFNULL(parent_id,'')='' ORDER BY name"));
        items.add(0, new LabelValueBean("Select Business Unit", ""));
        return spinnerAdapter(context, items);
    }

    private static <T> ArrayAdapter<T> spinnerAdapter(Context context, List<T> items) {
        ArrayAdapter<T> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /**
     * Position of the department in the last adapter made by getGroupsAdapter (0, the prompt, if absent).
     */
    public static int getGroupIndexById(String groupId) {
        // Starts at 1 to skip the prompt, so an id that is not found maps to the prompt at 0.
        for (int i = 1; i < groupItems.size(); i++)
            if (groupItems.get(i).getValue() != null && groupItems.get(i).getValue().equals(groupId))
                return i;
        return 0;
    }

    public static String getGroupSpinnerValue(Spinner spinner) {
        Object item = spinner.getSelectedItem();
        // Gives an empty string for the prompt, an empty selection, or an item that is not a
        // LabelValueBean.
        return item instanceof LabelValueBean ? NVL(((LabelValueBean) item).getValue()) : "";
    }

    public static String getGroupSpinnerLabel(Spinner spinner) {
        Object item = spinner.getSelectedItem();
        // Gives a label only when its value is not blank, so the prompt's text is never returned.
        return item instanceof LabelValueBean && !isNull(((LabelValueBean) item).getValue()) ? ((LabelValueBean) item).getLabel() : "";
    }

    /* ---------- files ---------- */

    public static File getTempFile() {
        return getTempFile("download");
    }

    /**
     * A scratch file in the app's temporary folder (its cache directory on a device).
     */
    public static File getTempFile(String name) {
        // The name is fixed for each key, so the same file is reused and overwritten.
        return new File(System.getProperty("java.io.tmpdir"), "tst_" + name + ".tmp");
    }

    public static void deleteTempFile(String name) {
        getTempFile(name).delete();
    }

    /**
     * Decodes an image file scaled down to at most about 1024 pixels a side; null if it is not an image.
     */
    public static Bitmap decodeFile(File file) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // This first pass reads only the width and height, without loading pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size until both sides fit in 1024. For example, 3000x2000 needs 4 and
        // decodes at 750x500. For a non-image the bounds stay negative, so the loop does not run
        // and the decode gives null.
        while (bounds.outWidth / options.inSampleSize > 1024 || bounds.outHeight / options.inSampleSize > 1024)
            options.inSampleSize *= 2;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    /* ---------- keyboard ---------- */

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // Uses the window's root view when nothing has focus, so there is still a token to close
        // the keyboard with.
        if (imm != null)
            imm.hideSoftInputFromWindow((focus != null ? focus : activity.getWindow().getDecorView()).getWindowToken(), 0);
    }

    public static void toggleSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.toggleSoftInput(0, 0);
    }

    /* ---------- values ---------- */

    public static boolean isNull(String value) {
        // A value counts as empty when it is null, blank, or "null" in any case with spaces around
        // it, as in " NULL ".
        return value == null || value.trim().isEmpty() || "null".equalsIgnoreCase(value.trim());
    }

    public static boolean isNullOrNegative(String value) {
        // Also true when the trimmed text starts with a minus, as "-1" does.
        return isNull(value) || value.trim().startsWith("-");
    }

    public static String NVL(String value) {
        return NVL(value, "");
    }

    public static String NVL(String value, String defValue) {
        return isNull(value) ? defValue : value;
    }

    public static int getInteger(String value, int defValue) {
        try {
            // Surrounding spaces are trimmed, so " 42 " gives 42. Null, "4.2" or an out-of-range
            // number give defValue instead of throwing.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defValue;
        }
    }
}
