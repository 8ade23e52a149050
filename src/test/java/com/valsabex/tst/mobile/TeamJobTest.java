/*
 * Drives the Team Members screen under Robolectric. The tenant is seeded on a paid plan, branded
 * with a logo path that names no file, signed in, and the screen opened from the navigation. The
 * floating menu opens an add dialog where a member gets a new role, business unit and department,
 * then an edit dialog where that role is renamed; after each step the list's text and the database
 * columns are checked. The role id read after the add links the two halves.
 */
package com.valsabex.tst.mobile;

import static com.valsabex.tst.TestTenant.idle;
import static com.valsabex.tst.TestTenant.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.valsabex.tst.TestTenant;
import com.valsabex.tst.database.CommonDao;
import com.valsabex.tst.database.JobRoleDao;
import com.valsabex.tst.database.TeamMemberDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** A team member added with a new job role, then the role renamed, on the Team Members screen. */
@RunWith(RobolectricTestRunner.class)
public class TeamJobTest {

    @Before
    public void setUp() {
        HomeScreen.fresh();
    }

    @Test
    public void brandedTenantAddsAMemberWithANewRoleAndRenamesTheRole() throws Exception {
        TestTenant.seed(true);
        // The logo path names no file, so the run goes on with a logo that can't be found.
        HomeScreen.brandUser(json("logo", "/no/such/logo.png"));
        TestTenant.signIn();
        HomeActivity home = HomeScreen.open(R.id.nav_team_members);
        View list = home.findViewById(R.id.team_members_list);
        // The seeded member is listed before anything is added.
        assertTrue(HomeScreen.texts(list).contains("Bob Jones"));

        Dialog add = menu(home, "Add Team Member");
        this.<EditText>in(add, R.id.edt_selected_name).setText("Carl Diaz");
        // Role position 1 is picked and a new role name typed; the checks below expect a role with
        // that name to be created and linked to the member.
        this.<Spinner>in(add, R.id.spn_roles).setSelection(1);
        // Each spinner pick is followed by an idle so its listener runs before the next field is
        // set.
        idle();
        this.<EditText>in(add, R.id.edt_new_role).setText("Welder");
        this.<Spinner>in(add, R.id.spinnerBusinessUnits).setSelection(1);
        idle();
        this.<Spinner>in(add, R.id.spinnerGroups).setSelection(1);
        idle();
        add.findViewById(R.id.btn_add_member).performClick();
        idle();
        assertTrue(HomeScreen.texts(list).containsAll(Arrays.asList("Carl Diaz", "Welder")));
        CommonDao db = new CommonDao(home);
        // The member's role_id is the key into the job role table and is used unquoted in the
        // where clauses below.
        String roleId = db.getColumnValue(TeamMemberDao.TABLE_NAME, "role_id", "name='Carl Diaz'");
        assertEquals("Welder", db.getColumnValue(JobRoleDao.TABLE_NAME, "name", "id=" + roleId));
        // Both the member and the new role get the department picked at position 1.
        assertEquals("dep1", db.getColumnValue(TeamMemberDao.TABLE_NAME, "dept_id", "name='Carl Diaz'"));
        assertEquals("dep1", db.getColumnValue(JobRoleDao.TABLE_NAME, "group_id", "id=" + roleId));

        Dialog roles = menu(home, "Edit Roles");
        Spinner roleNames = in(roles, R.id.spn_roles);
        // Scans every entry without stopping, so if several read Welder the last one stays
        // selected.
        for (int i = 0; i < roleNames.getCount(); i++) {
            if ("Welder".equals(roleNames.getItemAtPosition(i).toString())) {
                roleNames.setSelection(i);
            }
        }
        idle();
        EditText roleName = in(roles, R.id.edt_selected_name);
        // Selecting the role fills the name field, confirming the pick took.
        assertEquals("Welder", roleName.getText().toString());
        roleName.setText("Pipe Welder");
        this.<Spinner>in(roles, R.id.spinnerGroups).setSelection(1);
        // The edit dialog's save button carries the btn_add_member id too.
        roles.findViewById(R.id.btn_add_member).performClick();
        idle();
        assertTrue(HomeScreen.texts(list).contains("Pipe Welder"));
        // Renaming must leave the role marked as not synced.
        assertEquals("No", db.getColumnValue(JobRoleDao.TABLE_NAME, "isSynced", "id=" + roleId));
    }

    // Opens the floating menu and taps one of its entries, which opens a dialog
    private static Dialog menu(HomeActivity home, String entry) {
        home.findViewById(R.id.fab).performClick();
        idle();
        HomeScreen.click(home.findViewById(R.id.fab_layout), entry);
        idle();
        // Returns whatever dialog was shown last, so the menu entry has to open one.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Generic lookup inside a dialog, so call sites choose the view type without a cast.
     */
    private <T extends View> T in(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }
}
