/*
 * Robolectric tests that drive the near-miss form screen through the FormScreen helper. Each test
 * signs in first and closes the database afterwards. The first test follows one form from a new
 * blank form to a draft, since submitting is blocked until a job number is picked. It then goes to
 * completed, through two syncs (the first fails to upload the signature), and onto a fresh sign-in
 * where the form opens read-only. The second test checks that with no open JSA, the new-form
 * action offers the JSA editor instead.
 */
package com.valsabex.tst.mobile.forms;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.valsabex.tst.mobile.forms.FormScreen.backend;
import static com.valsabex.tst.mobile.forms.FormScreen.names;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import com.google.api.client.json.GenericJson;
import com.valsabex.tst.TestTenant;
import com.valsabex.tst.beans.NearMissBean;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.database.AppDatabase;
import com.valsabex.tst.database.NearMissDao;
import com.valsabex.tst.mobile.R;
import com.valsabex.tst.mobile.forms.jsa.JsaEditView;
import com.valsabex.tst.viewmodel.HomeViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/** A near miss from the home tile, tied to the open JSA: draft, submit, list, push, reopen on a fresh sign-in. */
@RunWith(RobolectricTestRunner.class)
public class NearMissJobTest {
    /**
     * The view model from the first sign-in, kept so that signInAgain can sign in again from the
     * same home screen later.
     */
    private HomeViewModel home;

    @Before
    public void signIn() throws Exception {
        home = FormScreen.signIn();
    }

    @After
    public void freshDatabase() {
        // Closing the database after each test means the next test's sign-in does not reuse this
        // test's open database.
        AppDatabase.forceCloseDatabase();
    }

    @Test
    public void nearMissIsDraftedThenSubmittedListedPushedAndReopenedReadOnly() throws Exception {
        // A hazard, a control and an open JSA must exist before the form opens; without an open
        // JSA the new-form button asks to create one instead, as the second test shows.
        FormScreen.seedHazardAndControl();
        FormScreen.seedOpenJsa();
        FormScreen screen = FormScreen.open(SafetyFormBean.Type.NEAR_MISS).newForm();
        // The seeded open JSA is the only job choice, offered under its activity name.
        assertEquals(Collections.singletonList("Pipe laying"), screen.jsaChoices());

        // Hazard rows 0 and 1 and control row 0 are ticked; these become the two hazard rows and
        // one control row counted once the form is completed.
        screen.pick(R.id.spinner_team_member).tick(R.id.hazzardsAdd, 0, 1).tick(R.id.controlAdd, 0).extremeRisk().sign()
                .click(R.id.checkbox_contact);
        ((TextView) screen.activity.findViewById(R.id.comments)).setText("Valve 14 leaked");
        // Submitting with no job number raises an alert that names the missing field, and
        // confirming it saves nothing, so the table stays empty.
        screen.click(R.id.button_submit);
        assertTrue(FormScreen.alertMessage(), FormScreen.alertMessage().contains("Job number"));
        screen.answer(BUTTON_POSITIVE);
        assertEquals(0, rows().size());

        // With a job number picked, going back and confirming saves a draft, and a push sends
        // nothing while the form is only a draft.
        screen.pick(R.id.spinner_job_number).back().answer(BUTTON_POSITIVE);
        assertEquals(SafetyFormBean.Status.DRAFT, rows().get(0).getCompletionStatus());
        FormScreen.push();
        assertEquals(0, backend("near-miss").size());

        // The draft is reopened from the second tab and submitted, so the first tab lists one
        // completed form and there is still only one local row.
        screen.tab(1).openRow(0).submit().back().tab(0);
        assertEquals(1, screen.list().getChildCount());
        assertEquals(1, rows().size());
        assertEquals(SafetyFormBean.Status.COMPLETED, rows().get(0).getCompletionStatus());
        // Completion writes the ticked items into the final tables under form_type 'near': 2
        // hazards and 1 control.
        assertEquals(2, new NearMissDao(TestTenant.app()).getCount("SELECT count(*) FROM tblHazardsFinal WHERE form_type='near'"));
        assertEquals(1, new NearMissDao(TestTenant.app()).getCount("SELECT count(*) FROM tblControlsFinal WHERE form_type='near'"));

        // the signature's upload fails on the first sync (no file store): the next sync sends the form again with it
        File files = new File(TestTenant.tenantClient().getFileCacheFolder()), aside = new File(files.getPath() + ".aside");
        // The file cache folder is moved aside and a plain file takes its name, so the signature
        // upload on this push fails; the next line restores the folder before the retry.
        assertTrue((files.isDirectory() || files.mkdirs()) && files.renameTo(aside) && files.createNewFile());
        FormScreen.push();
        assertTrue(files.delete() && aside.renameTo(files));
        FormScreen.push();
        GenericJson pushed = backend("near-miss").get(0);
        assertEquals("Bob Jones", pushed.get("full_name"));
        assertEquals("Pipe laying", pushed.get("job_number"));
        assertEquals(backend("jsa").get(0).get("_id"), pushed.get("jsa_id"));
        // Hazards are compared as sets, so their order in the payload does not matter.
        assertEquals(new HashSet<>(Arrays.asList("Cave-in", "Slippery floor")), new HashSet<>(names(pushed.get("hazard_type"))));
        assertEquals(Arrays.asList("Hard hat"), names(pushed.get("controls_implemented")));
        assertEquals("Extreme Risk", ((Map<?, ?>) pushed.get("risk_matrix")).get("riskName"));
        assertEquals(true, pushed.get("is_complete"));
        assertEquals(Arrays.asList("Valve 14 leaked", true), Arrays.asList(pushed.get("comments"), pushed.get("please_contact_me")));
        // The timestamp must be yyyy-MM-ddTHH:mm:ss with no milliseconds or zone, for example
        // 2024-05-01T10:00:00.
        assertTrue(pushed.get("date_time").toString().matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d"));

        screen.tab(1).tab(0); // the list reloads from the backend: the pushed form is not listed twice, and shows its hazards
        assertEquals(1, screen.list().getChildCount());
        // Two hazards are summarised as the first name plus a count of the rest.
        assertEquals("Cave-in + 1 more", ((TextView) screen.list().getChildAt(0).findViewById(R.id.tvHazards)).getText().toString());
        FormScreen again = screen.signInAgain(home).openRow(0);
        // A hidden submit button shows the form pulled on the fresh sign-in is read-only.
        assertFalse(again.activity.findViewById(R.id.button_submit).isShown());
        // The signature shown must be byte-for-byte the file the backend holds under the pushed
        // signature_id.
        assertArrayEquals(FormScreen.backendFile(pushed.get("signature_id")), again.form().viewModel.getSignatureBytes());
        // the form pulled onto the fresh phone shows its hazards, controls and comment
        assertEquals(Arrays.asList("Slippery floor"), again.shown(R.id.step3HazardsList)); // Cave-in was pushed with no customer
        assertEquals(Arrays.asList("Hard hat"), again.shown(R.id.step3ControlList));
        assertEquals("Valve 14 leaked", ((TextView) again.activity.findViewById(R.id.comments)).getText().toString());
        assertTrue(((CheckBox) again.activity.findViewById(R.id.checkbox_contact)).isChecked());
    }

    @Test
    public void withNoOpenJsaTheNewFormButtonOffersTheJsaEditor() {
        FormScreen screen = FormScreen.open(SafetyFormBean.Type.NEAR_MISS).newForm();
        assertEquals("Create a JSA?", FormScreen.alertMessage());
        screen.answer(BUTTON_POSITIVE);
        assertTrue(screen.activity.getSupportFragmentManager().findFragmentByTag("JSAEditor") instanceof JsaEditView);
    }

    /**
     * Reads every local near-miss row; tests use it to check counts and completion status.
     */
    private static List<NearMissBean> rows() {
        return new NearMissDao(TestTenant.app()).getData(NearMissDao.QUERY_GET_ALL);
    }
}
