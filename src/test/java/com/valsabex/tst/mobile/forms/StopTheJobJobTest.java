/*
 * Covers the stop the job form. The first test drafts and submits one form, then submits a second
 * with a hazard and control of its own. It checks their dates, hazard and control rows, pushed
 * records, list previews and a fresh sign-in. A stray near miss control with the same local id
 * checks that each form keeps to its own controls. The second test seeds 33 forms on the backend
 * and checks that scrolling past the first page loads the rest, each form once.
 */
package com.valsabex.tst.mobile.forms;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.valsabex.tst.mobile.forms.FormScreen.backend;
import static com.valsabex.tst.mobile.forms.FormScreen.names;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.api.client.json.GenericJson;
import com.valsabex.tst.TestTenant;
import com.valsabex.tst.beans.StopTheJobBean;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.database.AppDatabase;
import com.valsabex.tst.database.ControlsDao;
import com.valsabex.tst.database.StopTheJobDao;
import com.valsabex.tst.mobile.R;
import com.valsabex.tst.viewmodel.HomeViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/** A stop the job report from the home tile, tied to the open JSA: draft, submit, list, push, reopen on a fresh sign-in. */
@RunWith(RobolectricTestRunner.class)
public class StopTheJobJobTest {
    private HomeViewModel home;

    @Before
    public void signIn() throws Exception {
        home = FormScreen.signIn();
    }

    @After
    public void freshDatabase() {
        AppDatabase.forceCloseDatabase();
    }

    @Test
    public void stopTheJobIsDraftedThenSubmittedListedPushedAndReopenedReadOnly() throws Exception {
        // Besides the shared seed, a third hazard and a second control give the second form
        // choices of its own.
        FormScreen.seedHazardAndControl();
        TestTenant.save(TestTenant.tenantClient(), "hazards", TestTenant.json("name", "Confined space", "customer_id", TestTenant.CUSTOMER));
        TestTenant.save(TestTenant.tenantClient(), "safety-controls", TestTenant.json("name", "Gas detector", "customer_id", TestTenant.CUSTOMER));
        FormScreen.seedOpenJsa();
        FormScreen screen = FormScreen.open(SafetyFormBean.Type.STOP_THE_JOB).newForm();
        assertEquals(Collections.singletonList("Pipe laying"), screen.jsaChoices());

        // The job number is picked last; then the form is left and kept as a draft.
        screen.pick(R.id.spinner_team_member).tick(R.id.hazzardsAdd, 0, 1).tick(R.id.controlAdd, 0).extremeRisk().sign()
                .pick(R.id.spinner_job_number).back().answer(BUTTON_POSITIVE);
        assertEquals(SafetyFormBean.Status.DRAFT, rows().get(0).getCompletionStatus());
        ControlsDao controls = new ControlsDao(TestTenant.app()); // a near miss with the same local id has its own control
        // The id returned by insertData is cast to int and filed as a final control for local id 1
        // under form type "near". The counts below filter on form_type 'stop', and reopened form 1
        // must still show only its own control, so this row must not leak in.
        controls.insertDataFinal(1, (int) controls.insertData("c9", "Safety glasses", null, "Yes", TestTenant.CUSTOMER, null), "Safety glasses", "near");
        FormScreen.push();
        assertEquals(0, backend("stop-the-job").size());

        // the draft is submitted; a second form after it, with a hazard of its own, gets its own date and the inputs it hid
        screen.tab(1).openRow(0).submit().back().tab(0).newForm();
        // A new form after a completed one has its comment box enabled again.
        assertTrue(screen.activity.findViewById(R.id.comments).isEnabled());
        // Hazard 2 and control 1 are entries that form 1 did not tick.
        screen.pick(R.id.spinner_team_member).tick(R.id.hazzardsAdd, 2).tick(R.id.controlAdd, 1).extremeRisk().sign();
        ((TextView) screen.activity.findViewById(R.id.comments)).setText("Gas alarm");
        screen.pick(R.id.spinner_job_number).submit().back().tab(0);
        // Both forms store a date that starts with a four-character year beginning with 2,
        // followed by a dash.
        assertEquals(2, new StopTheJobDao(TestTenant.app()).getCount("SELECT count(*) FROM tblStopTheJob WHERE date LIKE '2___-%'"));
        assertEquals(2, screen.list().getChildCount());
        assertEquals(2, rows().size());
        assertEquals(SafetyFormBean.Status.COMPLETED, rows().get(0).getCompletionStatus());
        // Form 1 ticked two hazards and one control, and form 2 ticked one of each. That gives 2 +
        // 1 = 3 hazard rows and 1 + 1 = 2 control rows under 'stop'; the near miss control falls
        // outside the filter.
        assertEquals(3, new StopTheJobDao(TestTenant.app()).getCount("SELECT count(*) FROM tblHazardsFinal WHERE form_type='stop'"));
        assertEquals(2, new StopTheJobDao(TestTenant.app()).getCount("SELECT count(*) FROM tblControlsFinal WHERE form_type='stop'"));

        FormScreen.push();
        GenericJson pushed = null;
        // Every pushed form must carry a date down to seconds. Form 1 is picked out as the one
        // with two hazards.
        for (GenericJson form : backend("stop-the-job")) {
            assertTrue(form.get("date_time").toString().matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d"));
            pushed = names(form.get("hazard_type")).size() == 2 ? form : pushed;
        }
        assertEquals("Bob Jones", pushed.get("full_name"));
        assertEquals("Pipe laying", pushed.get("job_number"));
        assertEquals(backend("jsa").get(0).get("_id"), pushed.get("jsa_id"));
        assertEquals(new HashSet<>(Arrays.asList("Cave-in", "Slippery floor")), new HashSet<>(names(pushed.get("hazard_type"))));
        assertEquals(Arrays.asList("Hard hat"), names(pushed.get("controls_implemented")));
        assertEquals("Extreme Risk", ((Map<?, ?>) pushed.get("risk_matrix")).get("riskName"));
        assertEquals(true, pushed.get("is_complete"));

        // the list reloads from the backend: the pushed forms are not listed twice, and show their hazards
        screen.tab(1).tab(0);
        // Row order is not fixed, so the previews are compared as a set and each row is opened at
        // its preview's index.
        List<String> previews = previews(screen);
        assertEquals(new HashSet<>(Arrays.asList("Cave-in + 1 more", "Confined space")), new HashSet<>(previews));
        screen.openRow(previews.indexOf("Cave-in + 1 more")); // form 1 keeps its own hazards and controls
        assertEquals(Arrays.asList("Cave-in", "Slippery floor"), screen.shown(R.id.step3HazardsList));
        assertEquals(Arrays.asList("Hard hat"), screen.shown(R.id.step3ControlList));
        screen.back().openRow(previews.indexOf("Confined space")); // after form 1 without a comment, form 2 shows its own
        assertTrue(screen.activity.findViewById(R.id.comments).isShown());
        screen.back();
        // After signing in again, the pulled row opens read-only with the signature the push
        // stored.
        FormScreen again = screen.signInAgain(home).openRow(0);
        assertFalse(again.activity.findViewById(R.id.button_submit).isShown());
        assertArrayEquals(FormScreen.backendFile(pushed.get("signature_id")), again.form().viewModel.getSignatureBytes());
    }

    /**
     * Thirty-three completed forms are saved straight to the backend for the test customer. The
     * list's first page holds 30 of them. Scrolling to the end loads the remaining 3, so the count
     * reaches 33 = 30 + 3, and any form listed twice would push the count past 33.
     */
    @Test
    public void scrollingTheListPastItsFirstPageShowsEachFormOnce() throws Exception {
        for (int i = 1; i <= 33; i++) {
            TestTenant.save(TestTenant.tenantClient(), "stop-the-job", TestTenant.json("full_name", "Worker " + i,
                    "is_complete", true, "customer_id", TestTenant.CUSTOMER, "business_unit_id", "bu1", "group_id", "dep1",
                    "hazard_type", Collections.singletonList(TestTenant.json("name", "Fall")), "controls_implemented", Collections.emptyList()));
        }
        RecyclerView list = FormScreen.open(SafetyFormBean.Type.STOP_THE_JOB).list();
        assertEquals(30, list.getAdapter().getItemCount());
        // The scroll distance is far larger than the list, so the list reaches its end and asks
        // for the next page.
        list.scrollBy(0, 100000);
        FormScreen.settle();
        assertEquals(33, list.getAdapter().getItemCount());
    }

    /** The hazards each row of the list shows. */
    private static List<String> previews(FormScreen screen) {
        // getChildCount counts the row views the RecyclerView has laid out, not the adapter's
        // items.
        List<String> previews = new ArrayList<>();
        for (int i = 0; i < screen.list().getChildCount(); i++) {
            previews.add(((TextView) screen.list().getChildAt(i).findViewById(R.id.tvHazards)).getText().toString());
        }
        return previews;
    }

    /**
     * All stop the job rows in the local database, drafts and completed alike.
     */
    private static List<StopTheJobBean> rows() {
        return new StopTheJobDao(TestTenant.app()).getData(StopTheJobDao.QUERY_GET_ALL);
    }
}
