/*
 * Drives the Locations screen under Robolectric: each test seeds the tenant on a paid or free
 * plan, signs in, opens the screen from the home navigation, then works the name field, department
 * spinner, Save and Delete buttons and checks both the name spinner and the database. The private
 * helpers all read the home field that openLocations sets, so openLocations must run before any of
 * them. save, select and confirm idle the main looper after their click so the screen's work and
 * dialogs are done before the next step reads them.
 */
package com.valsabex.tst.mobile;

import static com.valsabex.tst.TestTenant.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.valsabex.tst.TestTenant;
import com.valsabex.tst.beans.LabelValueBean;
import com.valsabex.tst.database.AppDatabase;
import com.valsabex.tst.database.ClientDao;
import com.valsabex.tst.database.CommonDao;
import com.valsabex.tst.database.SitesDao;
import com.valsabex.tst.database.WorkAreaDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Companies, sites and work areas added, renamed and deleted on the Locations screen. */
@RunWith(RobolectricTestRunner.class)
public class LocationsJobTest {
    /**
     * The activity openLocations opens; null until then, and every view lookup below reads from
     * it.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        HomeScreen.fresh();
    }

    /**
     * Seeds, signs in and opens the screen in that order; paidPlan decides which plan the tenant
     * gets, and the two tests differ in whether a delete keeps the row.
     */
    private void openLocations(boolean paidPlan) throws Exception {
        TestTenant.seed(paidPlan);
        TestTenant.signIn();
        home = HomeScreen.open(R.id.nav_locations);
    }

    @Test
    public void paidPlanAddsRenamesAndSoftDeletesEachKindOfLocation() throws Exception {
        openLocations(true);
        // tabs and tables are parallel arrays (0 companies, 1 sites, 2 work areas), so tables[i]
        // is where the row made under tabs[i] is looked up.
        int[] tabs = {R.id.btnCompany, R.id.btnSites, R.id.btnWorkArea};
        String[] tables = {ClientDao.TABLE_NAME, SitesDao.TABLE_NAME, WorkAreaDao.TABLE_NAME};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            idle();
            // Department position 1 is picked on create, while the rename below passes -1; the
            // dept_id check after the rename shows the department survives it.
            save("Place " + i, 1);
            // Index of the new entry in the name spinner, kept to check that renaming leaves it at
            // the same position.
            int row = position("Place " + i);
            select(row);
            assertEquals("Place " + i, this.<EditText>view(R.id.edt_selected_name).getText().toString());
            save("Renamed " + i, -1);
            // A rename updates the entry in place: if "Place 0" sat at row 2, "Renamed 0" must
            // also be at row 2.
            assertEquals(row, position("Renamed " + i));
            // The name goes straight into the SQL where clause; the test names hold no quotes, so
            // nothing needs escaping.
            String where = "name='Renamed " + i + "'";
            assertEquals("dep1", new CommonDao(home).getColumnValue(tables[i], "dept_id", where));

            // On the paid plan a delete is soft: the entry leaves the spinner (position -1) but
            // the row stays in the table with status D and isSynced No.
            home.findViewById(R.id.btn_delete_company_info).performClick();
            confirm();
            assertEquals(-1, position("Renamed " + i));
            assertEquals("D", new CommonDao(home).getColumnValue(tables[i], "status", where));
            assertEquals("No", new CommonDao(home).getColumnValue(tables[i], "isSynced", where));
        }
    }

    @Test
    public void freePlanDeletesForGood() throws Exception {
        openLocations(false);
        home.findViewById(R.id.btnSites).performClick();
        idle();
        // -1 leaves the department spinner as it is on the free plan.
        save("Yard", -1);
        select(position("Yard"));
        home.findViewById(R.id.btn_delete_company_info).performClick();
        confirm();
        assertEquals(-1, position("Yard"));
        // On the free plan the delete removes the row from the table itself, not just from the
        // spinner.
        assertFalse(AppDatabase.alreadyExists(SitesDao.TABLE_NAME, "name='Yard'"));
    }

    /**
     * Generic lookup, so call sites choose the view type with this.<EditText>view(...) instead of
     * a cast.
     */
    private <T extends android.view.View> T view(int id) {
        return home.findViewById(id);
    }

    // Types the name, picks the department when the spinner is shown (-1: leave it), and taps Save
    private void save(String name, int department) {
        this.<EditText>view(R.id.edt_selected_name).setText(name);
        Spinner departments = view(R.id.spinnerGroups);
        // Any negative value skips the selection, not only -1.
        if (department >= 0) {
            departments.setSelection(department);
        }
        home.findViewById(R.id.btn_save_company_info).performClick();
        idle();
        // Expects Save to show a dialog; if none is shown getLatestDialog gives nothing to dismiss
        // and this line throws.
        ShadowDialog.getLatestDialog().dismiss();
    }

    private void select(int position) {
        // Selecting an entry makes the screen load its name into the edit field; the idle lets
        // that finish.
        this.<Spinner>view(R.id.spn_comapny_name).setSelection(position);
        idle();
    }

    /**
     * Taps the positive button of the latest dialog, which must be an appcompat AlertDialog or the
     * cast fails.
     */
    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Linear scan by label; returns the first match, or -1 when no entry has the label, which the
     * delete checks use to prove the entry is gone.
     */
    private int position(String label) {
        Spinner names = view(R.id.spn_comapny_name);
        for (int i = 0; i < names.getCount(); i++) {
            // Every item must be a LabelValueBean; only its label is compared, never its value.
            if (label.equals(((LabelValueBean) names.getItemAtPosition(i)).getLabel())) {
                return i;
            }
        }
        return -1;
    }
}
