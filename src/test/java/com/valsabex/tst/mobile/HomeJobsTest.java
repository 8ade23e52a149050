/*
 * Drives HomeActivity and the screens around it through the main user flows under Robolectric.
 * These are first-start terms, login success and failure, password reset, logout, upgrade prompts,
 * choosing a business unit and department, and opening a form list from a tile. Each test builds
 * its activities, calls idle() after clicks that start background work, and reads results from
 * views, SharedPreferences, SQLite tables and started intents. startHome marks the terms as agreed
 * and opens home. openLoginDialog goes through the account dialog to the login dialog.
 */
package com.valsabex.tst.mobile;

import static com.valsabex.tst.TestTenant.CUSTOMER;
import static com.valsabex.tst.TestTenant.EMAIL;
import static com.valsabex.tst.TestTenant.PASSWORD;
import static com.valsabex.tst.TestTenant.app;
import static com.valsabex.tst.TestTenant.idle;
import static com.valsabex.tst.TestTenant.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsabex.tst.TestTenant;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.common.AppSharedPreference;
import com.valsabex.tst.database.AppDatabase;
import com.valsabex.tst.database.ClientDao;
import com.valsabex.tst.database.JobRoleDao;
import com.valsabex.tst.mobile.dialog.DialogBusinessUnit;
import com.valsabex.tst.mobile.forms.SafetyFormListActivity;
import com.valsabex.tst.mobile.forms.StopTheJobListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home jobs from the app's start: terms, sign in/out, reset, upgrade links, business unit, form tiles. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Set by startHome; the helpers that read views and fragments from it need startHome to run
     * first.
     */
    private HomeActivity home;

    /**
     * Material's SnackbarManager is a static singleton: a snackbar an earlier test left current (its timeout went with
     * that test's looper) holds this test's snackbar back while it slides out, unless it has been garbage collected.
     */
    @Before
    public void setUp() throws ReflectiveOperationException {
        // AsyncTasks run inline on the calling thread, so their results are in place once a click
        // or idle() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Setting the private static field to null drops the manager that an earlier test left
        // behind.
        Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    /** The app's start: launcher → terms (Disagree → error) → Agree → home. Prints the screens reached. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes images for real
    public void firstStartAgreeToTheTermsOpensHome() {
        // The application object must be the app's own Application subclass, named MainActivity.
        assertTrue(app() instanceof MainActivity);
        // With DisclaimerAgreed not yet set, the launch goes to the terms screen instead of
        // staying home.
        Activity launcher = Robolectric.buildActivity(HomeActivity.class, launchIntent()).setup().get();
        idle();
        Intent toTerms = shadowOf(launcher).getNextStartedActivity();
        assertEquals(DisclaimerActivity.class.getName(), toTerms.getComponent().getClassName());

        Activity terms = Robolectric.buildActivity(DisclaimerActivity.class, toTerms).setup().get();
        idle();
        assertEquals("[Disagree, Agree]", printScreen(terms).toString());
        // Reaching the terms screen has already set dataMigrated and created no JSA rows.
        assertTrue(AppSharedPreference.getBoolean(app(), "dataMigrated", false));
        assertEquals(0, count("tblJSA"));
        // Disagree shows an error dialog and leaves the agreement flag false.
        terms.findViewById(R.id.btnDisagree).performClick();
        assertEquals("You must agree to the terms to use the app", dialogTexts().get(0));
        assertFalse(AppSharedPreference.getBoolean(app(), "DisclaimerAgreed", false));

        // Only Agree sets the flag and starts the intent that the next step uses to build home.
        terms.findViewById(R.id.btnAgree).performClick();
        idle();
        assertTrue(AppSharedPreference.getBoolean(app(), "DisclaimerAgreed", false));
        Intent toHome = shadowOf(terms).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
        idle();
        List<String> texts = printScreen(home);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Login", "Job Safety Analysis", "Stop The Job", "Upgrade")));
        assertTrue(((BitmapDrawable) home.findViewById(R.id.shadowWindow).getBackground()).getBitmap() != null); // the first-run hint dims the screen
    }

    /** The login dialog looks the tenant up in the demo tenant, signs in and fills the user card. */
    @Test
    public void signInThroughTheLoginDialog() throws Exception {
        TestTenant.seed(true);
        startHome();
        Dialog login = openLoginDialog();
        // The e-mail is prefilled from the Google account that openLoginDialog adds to the device.
        assertEquals(EMAIL, text(login, R.id.edt_username));
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_reset).getVisibility());
        // The tenant's app key is stored in preferences once the e-mail has been looked up, before
        // any password is entered.
        assertEquals(TestTenant.APP_KEY, AppSharedPreference.getData(app(), "app_key", null));

        ((EditText) login.findViewById(R.id.edt_password)).setText(PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        idle();
        // A successful login closes the dialog; a failed one leaves it open, as the next test
        // checks.
        assertFalse(login.isShowing());
        assertTrue(AppProperties.getBralelioClient(app()).isUserLoggedIn());
        assertEquals("Ann Smith", text(home, R.id.user_name_label));
        assertEquals(View.GONE, home.findViewById(R.id.buttonLogin).getVisibility());
        assertTrue(printScreen(home).contains("Welcome, Ann Smith"));
        // After sign-in the business unit picker fragment is present under home.
        assertNotNull(businessUnitPicker());
    }

    /** The sign-in's error paths: an unknown e-mail offers Register (its link), a wrong password fails. */
    @Test
    public void unknownEmailOffersRegisterAndWrongPasswordFails() throws Exception {
        TestTenant.seed(true);
        startHome();
        // For an e-mail the tenant does not know, the login button turns into Register, and
        // tapping it starts a browser intent with the register link instead of signing in.
        Dialog login = openLoginDialog("nobody@else.example");
        assertEquals("Register", text(login, R.id.btn_login));
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("http://safetyforms.example", shadowOf(app()).getNextStartedActivity().getDataString());
        login.dismiss();

        // A fresh dialog for the known e-mail is used, so the wrong-password path starts from the
        // normal state.
        login = openLoginDialog();
        ((EditText) login.findViewById(R.id.edt_password)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        idle();
        assertTrue(login.isShowing());
        assertFalse(AppProperties.getBralelioClient(app()).isUserLoggedIn());
        // The failure text is looked for among the visible texts of home's window.
        assertTrue(printScreen(home).contains("Login failed"));
    }

    /** Reset password from the login dialog. */
    @Test
    public void resetPasswordSendsTheLink() throws Exception {
        TestTenant.seed(true);
        startHome();
        Dialog login = openLoginDialog();
        // Reset needs only the prefilled e-mail; it closes the dialog and reports through a toast.
        login.findViewById(R.id.btn_reset).performClick();
        idle();
        assertFalse(login.isShowing());
        assertEquals("Password reset link sent to your email", ShadowToast.getTextOfLatestToast());
    }

    /** Right after sign-in the menu offers Logout; it empties the tables and the preferences and shows Login again. */
    @Test
    public void signOutWipesLocalData() throws Exception {
        TestTenant.seed(true);
        startHome();
        Dialog login = openLoginDialog();
        ((EditText) login.findViewById(R.id.edt_password)).setText(PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        idle();
        // Signing in fills these tables, so the zero count after logout shows that logout removed
        // rows.
        assertTrue(count("tblBusinessUnits") > 0 && count("tblTeamMember") > 0);

        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // performIdentifierAction returns true only when the menu handled the logout item.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.logout, 0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The three counts are summed, so a leftover row in any one table fails the check.
        assertEquals(0, count("tblBusinessUnits") + count("tblTeamMember") + count("tblJobRole"));
        assertNull(AppSharedPreference.getData(app(), "u_id", null));
        assertFalse(AppSharedPreference.getBoolean(app(), "u_plan_active", false));
        // The terms agreement survives logout, unlike the user id and the plan flag.
        assertTrue(AppSharedPreference.getBoolean(app(), "DisclaimerAgreed", false));
        assertFalse(AppProperties.getBralelioClient(app()).isUserLoggedIn());
        assertEquals(View.VISIBLE, home.findViewById(R.id.buttonLogin).getVisibility());
        assertEquals("Tap to log in", text(home, R.id.business_unit_label));
        // Logout removes its own menu item, so a second logout is not offered.
        assertNull(toolbar.getMenu().findItem(R.id.logout));
    }

    /** Signed out, a form tile and Upgrade open the upgrade link (no purchase is made in the app). */
    @Test
    public void upgradePromptsOpenTheUpgradeLink() {
        startHome();
        // Signed out, the first tile shows an upgrade offer whose positive button starts the
        // upgrade link.
        tile(0).performClick();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("http://safetyupgrade.example", shadowOf(app()).getNextStartedActivity().getDataString());

        // The Upgrade button starts the link at once, with no offer dialog and no idle() needed.
        home.findViewById(R.id.btnUpgrade).performClick();
        assertEquals("http://safetyupgrade.example", shadowOf(app()).getNextStartedActivity().getDataString());
    }

    /**
     * Ann, signed in to departments dep1 and dep2, has left dep2 when the app starts again: dep2's rows are
     * deleted; a tap on the user card opens the department picker; choosing one fills the card and the preferences.
     * Offline, the picker lists the stored units with their departments.
     */
    @Test
    public void chooseBusinessUnitAndDepartment() throws Exception {
        TestTenant.seed(true);
        // The user now belongs to two departments; the dep2 rows are then written straight through
        // the DAOs.
        TestTenant.save(TestTenant.tenantClient(), "user", json("_id", "u1", "username", EMAIL, "password", PASSWORD,
                "is_active", true, "full_name", "Ann Smith", "customer_id", CUSTOMER, "groups", Arrays.asList("dep1", "dep2")));
        TestTenant.signIn();
        new ClientDao(app()).insertData("co2", "Weld Co", "2020-01-01T00:00:00.000Z", "Yes", CUSTOMER, "bu1", "u1", "dep2");
        new JobRoleDao(app()).insertData("r2", "Welder", "2020-01-01T00:00:00.000Z", "Yes", "u1", CUSTOMER, "bu1", "dep2");
        // One company row and one job-role row exist for dep2 before the restart.
        assertEquals(2, count("tblCompany WHERE dept_id='dep2'") + count("tblJobRole WHERE group_id='dep2'"));

        // After seeding again and starting home, no dep2 rows may remain, while dep1's single team
        // member stays.
        TestTenant.seed(true);
        startHome();
        assertEquals(0, count("tblCompany WHERE dept_id='dep2'") + count("tblJobRole WHERE group_id='dep2'"));
        assertEquals(1, count("tblTeamMember WHERE dept_id='dep1'"));
        home.findViewById(R.id.user_info).performClick();
        idle();
        DialogBusinessUnit picker = businessUnitPicker();
        RecyclerView units = picker.getView().findViewById(R.id.rv_form_data);
        List<String> rows = texts(units, new ArrayList<>());
        // The picker lists the unit, then its department; the second child is clicked to choose
        // the department.
        assertEquals("[North, Drilling]", rows.toString());
        units.getChildAt(1).performClick();
        idle();
        assertNull(businessUnitPicker());
        assertEquals("North", text(home, R.id.business_unit_label));
        assertEquals("Drilling", text(home, R.id.sub_unit_label));
        // The label reports dep1's single team member.
        assertEquals("1 team members", text(home, R.id.team_members_label));
        // Choosing the row stores the unit and department ids in the preferences read through
        // AppProperties.
        assertEquals("bu1", AppProperties.getUserBusinessUnitId(app()));
        assertEquals("dep1", AppProperties.getUserDepartmentId(app()));

        // A null active network makes the device look offline, so the picker must build the same
        // rows from the stored tables.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        startHome();
        home.findViewById(R.id.user_info).performClick();
        idle();
        assertEquals(rows, texts(businessUnitPicker().getView().findViewById(R.id.rv_form_data), new ArrayList<>()));
    }

    /** Signed in, a form tile opens SafetyFormListActivity with that type's list. */
    @Test
    public void formTileOpensTheFormList() throws Exception {
        TestTenant.seed(true);
        TestTenant.signIn();
        startHome();
        tile(1).performClick();
        Intent sent = shadowOf(app()).getNextStartedActivity();
        assertEquals(SafetyFormListActivity.class.getName(), sent.getComponent().getClassName());
        // The second tile sends the Stop The Job type and an active-user flag as extras.
        assertEquals(SafetyFormBean.Type.STOP_THE_JOB, sent.getSerializableExtra("form_type"));
        assertTrue(sent.getBooleanExtra("active_user", false));

        // The handler is saved here and restored in finally, so whatever handler is set while the
        // form list starts does not reach later tests.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        try {
            SafetyFormListActivity forms = Robolectric.buildActivity(SafetyFormListActivity.class, sent).setup().get();
            idle();
            Fragment shown = forms.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            // The message shows the actual fragment when it is not the Stop The Job list.
            assertTrue(String.valueOf(shown), shown instanceof StopTheJobListView);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    private static Intent launchIntent() {
        // The package's launch intent, so home starts as it would from the launcher.
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    private void startHome() {
        // With the terms marked as agreed, HomeActivity stays on home instead of forwarding to the
        // disclaimer.
        AppSharedPreference.putBoolean(app(), "DisclaimerAgreed", true);
        home = Robolectric.buildActivity(HomeActivity.class, launchIntent()).setup().get();
        idle();
    }

    private Dialog openLoginDialog() {
        // The permission and the added account let the first dialog offer this e-mail. Its
        // positive button accepts it and opens the login dialog.
        shadowOf(app()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        shadowOf(AccountManager.get(app())).addAccount(new Account(EMAIL, "com.google"));
        home.findViewById(R.id.buttonLogin).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Dialog login = ShadowDialog.getLatestDialog();
        // Moving focus to the password field and idling lets the work started by leaving the
        // e-mail field finish.
        login.findViewById(R.id.edt_password).requestFocus();
        idle();
        return login;
    }

    private Dialog openLoginDialog(String email) {
        Dialog login = openLoginDialog();
        // Focus goes to the username and back to the password, so the typed e-mail passes through
        // the same focus change as the prefilled one.
        login.findViewById(R.id.edt_username).requestFocus();
        ((EditText) login.findViewById(R.id.edt_username)).setText(email);
        login.findViewById(R.id.edt_password).requestFocus();
        idle();
        return login;
    }

    private DialogBusinessUnit businessUnitPicker() {
        // The picker is a child fragment of the fragment in home_container, found by tag; the
        // result is null once the picker is dismissed.
        Fragment fields = home.getSupportFragmentManager().findFragmentById(R.id.home_container);
        return (DialogBusinessUnit) fields.getChildFragmentManager().findFragmentByTag(DialogBusinessUnit.TAG);
    }

    private View tile(int position) {
        RecyclerView tiles = home.findViewById(R.id.rv_main_menu);
        // getChildAt counts laid-out children, so position means the tile's place on screen.
        return tiles.getChildAt(position);
    }

    private static int count(String table) {
        // The argument follows FROM directly, so callers may add a WHERE clause.
        // Try-with-resources closes the cursor.
        try (Cursor cursor = AppDatabase.get("SELECT * FROM " + table, app())) {
            return cursor.getCount();
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static List<String> dialogTexts() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>());
    }

    /** Prints the activity's name and the texts visible on its screen, and answers the texts. */
    static List<String> printScreen(Activity activity) {
        List<String> texts = texts(activity.getWindow().getDecorView(), new ArrayList<>());
        // Printed so that a failing run shows which screen was reached and what it displayed.
        System.out.println(activity.getClass().getSimpleName() + ": " + texts);
        return texts;
    }

    private static List<String> texts(View view, List<String> texts) {
        // A hidden view hides its whole subtree. HomeScreen.texts differs: it checks visibility
        // only on the text views themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty texts are skipped, so blank labels never appear in the expected lists.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Depth first in child order, which gives the texts in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }
}
