/*
 * Drives the safety observation form end to end. It seeds the compliance, job-explanation and
 * risk-behaviour picks plus an open JSA, then fills, signs and saves a form as a draft before
 * reopening and submitting it. It checks the stored rows and behaviour table, and that only the
 * completed form is pushed, with all its fields. It also checks that the list does not double
 * after reloading, that a fresh sign-in pulls a read-only copy with its signature and comment, and
 * that a new form starts blank.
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

import com.bralelio.android.Client;
import com.google.api.client.json.GenericJson;
import com.valsabex.tst.TestTenant;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.database.AppDatabase;
import com.valsabex.tst.beans.SafetyObservationBean;
import com.valsabex.tst.database.SafetyObservationDao;
import com.valsabex.tst.mobile.R;
import com.valsabex.tst.viewmodel.HomeViewModel;

import lib.kingja.switchbutton.SwitchMultiButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** A safety observation with two risk behaviours, tied to the open JSA: draft, submit, list, push with its data. */
@RunWith(RobolectricTestRunner.class)
public class SafetyObservationJobTest {
    private HomeViewModel home;

    @Before
    public void signIn() throws Exception {
        // The view model from this sign-in is reused when the test signs in again on a fresh
        // phone.
        home = FormScreen.signIn();
    }

    @After
    public void freshDatabase() {
        AppDatabase.forceCloseDatabase();
    }

    @Test
    public void observationWithTwoRiskBehavioursIsSubmittedAndPushedWithItsData() throws Exception {
        // One tenant client serves all four seeds.
        Client<?> acme = TestTenant.tenantClient();
        TestTenant.save(acme, "jsa-sop-compliance", TestTenant.json("name", "Fully compliant", "customer_id", TestTenant.CUSTOMER));
        TestTenant.save(acme, "job-explanation", TestTenant.json("name", "Clear", "customer_id", TestTenant.CUSTOMER));
        // Two risk behaviours are seeded so the pushed list can be checked as a pair.
        TestTenant.save(acme, "risk-behaviors-observed", TestTenant.json("name", "No gloves", "customer_id", TestTenant.CUSTOMER));
        TestTenant.save(acme, "risk-behaviors-observed", TestTenant.json("name", "Phone use", "customer_id", TestTenant.CUSTOMER));
        FormScreen.seedOpenJsa();
        FormScreen screen = FormScreen.open(SafetyFormBean.Type.SAFETY_OBSERVATION).newForm();
        assertEquals(Collections.singletonList("Pipe laying"), screen.jsaChoices());
        // The compliance and explanation picks must land on the seeded entries, as the reopened
        // draft's spinners show later. Behaviours 0 and 1 tick both seeded behaviours.
        screen.pick(R.id.spinner_job_number).pick(R.id.spinner_team_member).pick(R.id.spinner_compliance)
                .pick(R.id.spinner_job_explanation).click(R.id.permission_yes).click(R.id.review_yes)
                .tick(R.id.behaviorsAdd, 0, 1).click(R.id.checkbox_contact).sign();
        ((TextView) screen.activity.findViewById(R.id.comments)).setText("Tidy site");
        // Going back and confirming keeps the form as a draft, which the next line checks.
        screen.back().answer(BUTTON_POSITIVE);
        assertEquals(SafetyFormBean.Status.DRAFT, rows().get(0).getCompletionStatus());
        SwitchMultiButton tabs = screen.activity.findViewById(R.id.document_status_switch);
        assertEquals("Completed (0)", tabs.getTabTexts()[0]); // the pick lists' pulls don't write their size into the counts
        FormScreen.push();
        // Drafts are not pushed, so the backend still holds no observation.
        assertEquals(0, backend("safety-observation").size());

        // the reopened draft shows its saved choices and risk behaviours and is submitted as it is
        screen.tab(1).openRow(0);
        // Reopening the draft restores its spinners from what was saved.
        assertEquals("Fully compliant", screen.spinner(R.id.spinner_compliance).getSelectedItem().toString());
        assertEquals("Clear", screen.spinner(R.id.spinner_job_explanation).getSelectedItem().toString());
        screen.submit().back().tab(0);
        assertEquals(1, screen.list().getChildCount());
        assertEquals(SafetyFormBean.Status.COMPLETED, rows().get(0).getCompletionStatus());
        assertEquals(1, rows().size());
        // Both ticked behaviours are stored, one row each.
        assertEquals(2, new SafetyObservationDao(TestTenant.app()).getCount("SELECT count(*) FROM tblBehaviorsFinal"));

        FormScreen.push();
        screen.openRow(0).back(); // the pushed completed row opens (the draft editor's observer went with its view)
        // The completed form's record now carries every field filled in above.
        GenericJson pushed = backend("safety-observation").get(0);
        assertEquals("Bob Jones", pushed.get("full_name"));
        assertEquals(backend("jsa").get(0).get("_id"), pushed.get("jsa_id"));
        assertEquals("Fully compliant", pushed.get("jsa_sop_compliance"));
        assertEquals("Clear", pushed.get("job_explanation"));
        // The two yes buttons arrive as true flags.
        assertEquals(true, pushed.get("permission_to_observe"));
        assertEquals(true, pushed.get("reviewed_sop_jsa"));
        // Compared as a set, since the pushed order of behaviours is not checked.
        assertEquals(new HashSet<>(Arrays.asList("No gloves", "Phone use")), new HashSet<>(names(pushed.get("risk_behaviors_observed"))));
        assertEquals(true, pushed.get("is_complete"));
        assertEquals("Tidy site", pushed.get("comments"));
        assertEquals(true, pushed.get("please_contact_me"));

        screen.tab(1).tab(0); // the list reloads from the backend: the pushed form is not listed twice
        assertEquals(1, screen.list().getChildCount());
        FormScreen again = screen.signInAgain(home).openRow(0);
        assertFalse(again.activity.findViewById(R.id.button_submit).isShown());
        // The pulled signature must match the file pushed under signature_id.
        assertArrayEquals(FormScreen.backendFile(pushed.get("signature_id")), again.form().viewModel.getSignatureBytes());
        assertEquals("Tidy site", ((TextView) again.activity.findViewById(R.id.comments)).getText().toString());
        again.back().newForm(); // a new form starts without the last one's comment and contact tick
        assertEquals("", ((TextView) again.activity.findViewById(R.id.comments)).getText().toString());
        assertFalse(((CheckBox) again.activity.findViewById(R.id.checkbox_contact)).isChecked());
        assertTrue(again.activity.findViewById(R.id.spinner_compliance).isShown()); // and with the pickers the completed form hid
    }

    /**
     * Every observation row in the local database: here, first the draft and later the completed
     * form.
     */
    private static List<SafetyObservationBean> rows() {
        return new SafetyObservationDao(TestTenant.app()).getData(SafetyObservationDao.QUERY_GET_ALL);
    }
}
