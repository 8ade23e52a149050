/*
 * Robolectric tests of the JSA form list, opened with the same intent as the home screen's JSA
 * tile after forms are saved for the seeded tenant with saveJsa. They check the Completed and
 * Drafts tab counts, the row date format, loading the next page of 30 on scroll, the tablet
 * table's paging of 10 and header sort, and that a tapped row shows its JSAPreview fragment. Each
 * test needs setUp's order: AsyncTasks run inline, the database is closed, the tenant is seeded
 * and the user is signed in.
 */
package com.valsabex.tst.mobile.forms.jsa;

import static com.valsabex.tst.TestTenant.json;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.api.client.json.GenericJson;
import com.valsabex.tst.TestTenant;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.database.AppDatabase;
import com.valsabex.tst.mobile.R;
import com.valsabex.tst.mobile.forms.SafetyFormListActivity;
import com.valsabex.tst.ui.table.SafetyFormTableAdapter;
import com.valsabex.tst.ui.table.SafetyFormTableView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import lib.kingja.switchbutton.SwitchMultiButton;

@RunWith(RobolectricTestRunner.class)
public class JsaBrowseJobTest {

    /** AppDatabase keeps its connection in a static field, which outlives each test's files. */
    @After
    public void closeDatabase() {
        AppDatabase.forceCloseDatabase();
    }

    @Before
    public void setUp() throws Exception {
        // AsyncTask work runs on the calling thread, so each load the list starts has finished by
        // the time TestTenant.idle() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Closed before seeding as well, so the seeded files are opened fresh instead of through a
        // connection left by an earlier test.
        AppDatabase.forceCloseDatabase();
        TestTenant.seed(true);
        TestTenant.signIn();
    }

    /**
     * Builds a JSA with fixed header fields, then applies more as name/value pairs that add or
     * replace fields. For example, ("date_time", X) replaces the default date. Each key must be a
     * String, or the cast throws, and an odd count throws at more[i + 1].
     */
    static void saveJsa(String activity, boolean complete, Object... more) throws Exception {
        GenericJson jsa = json("activity", activity, "company", "Acme Oil", "site", "Rig 7", "work_area", "Deck",
                "written_by", "Ann Smith", "is_complete", complete, "customer_id", TestTenant.CUSTOMER,
                "business_unit_id", "bu1", "group_id", "dep1", "date_time", "2024-05-01T08:00:00");
        for (int i = 0; i < more.length; i += 2) {
            jsa.set((String) more[i], more[i + 1]);
        }
        TestTenant.save(TestTenant.tenantClient(), "jsa", jsa);
    }

    /**
     * setup() takes the activity through create, start and resume, and idle() lets the first load
     * post its rows. The controller is returned so a caller can pause, stop and destroy the
     * activity.
     */
    static ActivityController<SafetyFormListActivity> openJsaTile() {
        Intent tile = new Intent(TestTenant.app(), SafetyFormListActivity.class)
                .putExtra("form_type", SafetyFormBean.Type.JSA).putExtra("active_user", true);
        ActivityController<SafetyFormListActivity> controller = Robolectric.buildActivity(SafetyFormListActivity.class, tile).setup();
        TestTenant.idle();
        return controller;
    }

    private static RecyclerView list(SafetyFormListActivity activity) {
        return activity.findViewById(R.id.rv_safety_form);
    }

    private static SwitchMultiButton tabs(SafetyFormListActivity activity) {
        return activity.findViewById(R.id.document_status_switch);
    }

    @Test
    public void completedAndDraftTabsWithCountsAndARowOpensThePreview() throws Exception {
        saveJsa("Pipe lift", true, "date_time", "ISODate(\"2024-05-01T08:00:00Z\")"); // as the app pushes it
        saveJsa("Crane swap", true, "date_time", "ISODate(\"2024-05-01T08:00:00Z\")");
        ActivityController<SafetyFormListActivity> first = openJsaTile();
        assertEquals(2, list(first.get()).getAdapter().getItemCount());
        // Row 0's date text is expected as 05/01/2024, so the wrapped ISODate value is shown month
        // first.
        TextView date = list(first.get()).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvDate);
        assertEquals("05/01/2024", date.getText().toString());
        // Saved after the list has loaded. This draft therefore appears only when the Drafts tab
        // (child 1) pulls again, and the tab texts then show that pull's counts.
        saveJsa("Tank clean", false);
        tabs(first.get()).getChildAt(1).performClick();
        TestTenant.idle();
        assertEquals(1, list(first.get()).getAdapter().getItemCount());
        assertArrayEquals(new String[]{"Completed (2)", "Drafts (1)"}, tabs(first.get()).getTabTexts()); // the pull's count
        // Destroyed so that the second open below starts a new activity, whose counts come from
        // the forms already on the device.
        first.pause().stop().destroy();

        // the counts are those of the forms on the device when the list opens
        SafetyFormListActivity activity = openJsaTile().get();
        assertArrayEquals(new String[]{"Completed (2)", "Drafts (1)"}, tabs(activity).getTabTexts());
        tabs(activity).getChildAt(1).performClick();
        TestTenant.idle();
        list(activity).findViewHolderForAdapterPosition(0).itemView.performClick();
        TestTenant.idle();
        Fragment preview = activity.getSupportFragmentManager().findFragmentByTag("JSAPreview");
        assertTrue(preview.isVisible());
        assertEquals("Tank clean", ((TextView) preview.getView().findViewById(R.id.etActivity)).getText().toString());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        // 35 completed forms. The first load shows 30, and scrolling far past the end loads the
        // remaining 5, giving 35.
        for (int i = 1; i <= 35; i++) {
            saveJsa("Lift " + i, true);
        }
        SafetyFormListActivity activity = openJsaTile().get();
        RecyclerView list = list(activity);
        assertEquals(30, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        TestTenant.idle();
        assertEquals(35, list.getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void tabletTablePagesSortsAndOpensARow() throws Exception {
        for (int i = 1; i <= 12; i++) {
            // %02d keeps the names at equal length, so text order matches number order: Job 01 up
            // to Job 12.
            saveJsa(String.format("Job %02d", i), true);
        }
        SafetyFormListActivity activity = openJsaTile().get();
        activity.findViewById(R.id.view_format_switch).performClick();
        TestTenant.idle();
        SafetyFormTableView<?> table = (SafetyFormTableView<?>) ((ViewGroup) activity.findViewById(R.id.table_container)).getChildAt(0);
        assertTrue(table.isShown());
        TextView page = activity.findViewById(R.id.pageNumber);
        // 12 forms at 10 rows a page give "1/2", and after next_btn the page reads "2/2".
        assertEquals("1/2", page.getText().toString());
        assertEquals(10, table.getDataAdapter().getItemCount());
        activity.findViewById(R.id.next_btn).performClick();
        assertEquals("2/2", page.getText().toString());
        // The header cell's first child is a group, and that group's second child holds the title
        // text.
        ViewGroup activityHeader = (ViewGroup) ((ViewGroup) table.getHeaderCell(SafetyFormTableAdapter.COLUMN_ACTIVITY)).getChildAt(0);
        assertEquals("Activity", ((TextView) activityHeader.getChildAt(1)).getText().toString());
        // Two header clicks are made. Job 02 is expected first, which is what a descending order
        // gives on page 2: Job 12 to Job 03 fill page 1, leaving Job 02 and Job 01.
        table.getHeaderCell(SafetyFormTableAdapter.COLUMN_ACTIVITY).performClick();
        table.getHeaderCell(SafetyFormTableAdapter.COLUMN_ACTIVITY).performClick();
        TestTenant.idle();
        assertEquals("Job 02", table.getDataAdapter().getRowData(0).getActivity());
        table.getDataView().findViewHolderForAdapterPosition(0).itemView.performClick();
        TestTenant.idle();
        Fragment preview = activity.getSupportFragmentManager().findFragmentByTag("JSAPreview");
        assertEquals("Job 02", ((TextView) preview.getView().findViewById(R.id.etActivity)).getText().toString());
    }
}
