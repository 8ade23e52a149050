/*
 * Drives the incident report screen end to end under Robolectric. It seeds pick-list entries and a
 * JSA, then fills the form through its spinners and the actions and injuries dialogs, signs it and
 * saves it as a draft. The draft is reopened on a fresh screen and submitted. The test then checks
 * the stored row, the list, the pushed record, the PDF text and a second sign-in, in that order,
 * because each check relies on the state the steps before it left.
 */
package com.valsabex.tst.mobile.forms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.api.client.json.GenericJson;
import com.valsabex.tst.TestTenant;
import com.valsabex.tst.beans.IncidentReportBean;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.database.IncidentReportDao;
import com.valsabex.tst.mobile.R;
import com.valsabex.tst.mobile.dialog.DialogActions;
import com.valsabex.tst.mobile.dialog.DialogConsequencesIncident;
import com.valsabex.tst.viewmodel.HomeViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import lib.kingja.switchbutton.SwitchMultiButton;

/** An incident report tied to an open JSA, with two listed injuries picked, signed, submitted and listed. */
@RunWith(RobolectricTestRunner.class)
public class IncidentReportJobTest {
    /**
     * Kept from sign-in so the test can later sign in again on a fresh phone through signInAgain.
     */
    private HomeViewModel home;

    @Before
    public void signIn() throws Exception {
        home = FormScreen.signIn();
    }

    @Test
    public void incidentReportIsSignedSubmittedAndListed() throws Exception {
        // One severity, two actions and two injury types are seeded for the test customer. The
        // later assertions expect the actions and injuries back in this seeding order.
        TestTenant.save(TestTenant.tenantClient(), "severity", TestTenant.json("name", "Major", "customer_id", TestTenant.CUSTOMER));
        TestTenant.save(TestTenant.tenantClient(), "action-taken", TestTenant.json("name", "First aid", "customer_id", TestTenant.CUSTOMER));
        TestTenant.save(TestTenant.tenantClient(), "action-taken", TestTenant.json("name", "Splint", "customer_id", TestTenant.CUSTOMER));
        TestTenant.save(TestTenant.tenantClient(), "consequences", TestTenant.json("name", "Sprained wrist", "customer_id", TestTenant.CUSTOMER));
        TestTenant.save(TestTenant.tenantClient(), "consequences", TestTenant.json("name", "Cut hand", "customer_id", TestTenant.CUSTOMER));
        long jsa = FollowUpForms.seedJsa();
        FormScreen screen = FormScreen.open(SafetyFormBean.Type.INCIDENT_REPORT);
        SafetyFormListActivity activity = screen.activity;
        activity.findViewById(R.id.document_create_button).performClick();
        TestTenant.idle();
        // Each of the four spinners is set to position 1, its second entry. The severity check
        // after reopening expects this to land on the one seeded severity, "Major".
        for (int spinner : new int[] {R.id.spinner_job_number, R.id.spinner_team_member, R.id.spinner_person_injured, R.id.spinner_severity}) {
            ((Spinner) activity.findViewById(spinner)).setSelection(1);
        }
        activity.findViewById(R.id.actionsAdd).performClick();
        TestTenant.idle();
        // The dialog is found by its fragment tag. Rows 0 and 1 are clicked so both seeded actions
        // are picked, matching the two names asserted later.
        View actions = FollowUpForms.dialog(activity, DialogActions.TAG);
        ((RecyclerView) actions.findViewById(R.id.rv_form_data)).findViewHolderForAdapterPosition(0).itemView.performClick();
        ((RecyclerView) actions.findViewById(R.id.rv_form_data)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The same close button id serves both the actions dialog and the injuries dialog.
        actions.findViewById(R.id.btn_close_job_step).performClick();
        activity.findViewById(R.id.injuryTypeAdd).performClick();
        TestTenant.idle();
        View injuries = FollowUpForms.dialog(activity, DialogConsequencesIncident.TAG);
        ((RecyclerView) injuries.findViewById(R.id.rv_form_data)).findViewHolderForAdapterPosition(0).itemView.performClick();
        ((RecyclerView) injuries.findViewById(R.id.rv_form_data)).findViewHolderForAdapterPosition(1).itemView.performClick();
        injuries.findViewById(R.id.btn_close_job_step).performClick();
        FollowUpForms.sign(activity);
        ((TextView) activity.findViewById(R.id.comments)).setText("Scald on the condensate line");
        screen.back().answer(AlertDialog.BUTTON_POSITIVE); // saved as a draft, reopened on a fresh screen and submitted as it is
        activity.finish();
        // Tab 1 is the drafts tab, as the tab texts checked below show, so row 0 is the draft just
        // saved.
        screen = FormScreen.open(SafetyFormBean.Type.INCIDENT_REPORT).tab(1).openRow(0);
        assertEquals("Major", screen.spinner(R.id.spinner_severity).getSelectedItem().toString());
        activity = screen.submit().activity;
        IncidentReportDao dao = new IncidentReportDao(activity);
        // The test polls until the DAO's complete query returns a row before reading the submitted
        // form.
        FollowUpForms.await(() -> !dao.getData(IncidentReportDao.QUERY_GET_ALL_COMPLETE).isEmpty());

        IncidentReportBean saved = dao.getData(IncidentReportDao.QUERY_GET_ALL_COMPLETE).get(0);
        // The injured person's name and the full name both come from the team member pick. The JSA
        // local id must be the one seedJsa returned.
        assertEquals(Arrays.asList("Major", "Bob Jones", "Bob Jones", jsa),
                Arrays.asList(saved.getSeverity(), saved.getInjuredTeamMemberName(), saved.getFullName(), saved.getJsaLocalId()));
        assertTrue(saved.getSignatureBytes().length > 0);
        // Appended to the actions and injuries queries so only rows whose form_id is this form's
        // local id are read.
        String ofForm = " WHERE form_id='" + saved.getLocalId() + "'";
        assertEquals(Arrays.asList("First aid", "Splint"), FormScreen.names(dao.getFormData(IncidentReportDao.QUERY_GET_ALL_ACTIONS_ADDED + ofForm)));
        assertEquals(Arrays.asList("Sprained wrist", "Cut hand"), FormScreen.names(dao.getFormData(IncidentReportDao.QUERY_GET_ALL_INJURIES_ADDED + ofForm)));
        // Once submitted, the form hides its submit button.
        assertEquals(View.GONE, activity.findViewById(R.id.button_submit).getVisibility());

        screen.back().tab(0);
        assertEquals(1, screen.list().getChildCount());
        String listed = ((TextView) screen.list().getChildAt(0).findViewById(R.id.tvDate)).getText().toString();
        // The listed date must read as two digits, two digits and a four-digit year. On failure,
        // the assertion message carries the actual text.
        assertTrue(listed, listed.matches("\\d\\d/\\d\\d/\\d{4}"));

        FormScreen.push();
        // After the push, the first record under "incident-report" is this form, and it carries
        // both picked lists.
        GenericJson pushed = FormScreen.backend("incident-report").get(0);
        assertEquals(Arrays.asList("First aid", "Splint"), FormScreen.names(pushed.get("action_taken")));
        assertEquals(Arrays.asList("Sprained wrist", "Cut hand"), FormScreen.names(pushed.get("injury_type")));
        activity.finish();
        screen = FormScreen.open(SafetyFormBean.Type.INCIDENT_REPORT).tab(1).tab(0); // reloads from the backend, each tab's count from its own status's pull
        assertEquals(1, screen.list().getChildCount());
        // Two injuries preview as the first name plus a count of the rest: "Sprained wrist" and 1
        // more.
        assertEquals("Sprained wrist + 1 more", ((TextView) screen.list().getChildAt(0).findViewById(R.id.tvInjury)).getText().toString());
        // One completed form and no drafts, since the saved draft became the completed form.
        assertArrayEquals(new String[] {"Completed (1)", "Drafts (0)"},
                ((SwitchMultiButton) screen.activity.findViewById(R.id.document_status_switch)).getTabTexts());

        screen.activity.download(saved);
        String pdf = FollowUpForms.pdfText("Incident Report");
        // Every seeded pick, the team member's name and the typed comment must appear in the PDF's
        // text.
        for (String field : new String[] {"Bob Jones", "Major", "First aid", "Splint", "Sprained wrist", "Cut hand", "Scald on the condensate line"}) {
            assertTrue(field + " in " + pdf, pdf.contains(field));
        }
        FormScreen again = screen.signInAgain(home); // the report pulled onto a fresh phone lists its injuries and keeps its comment
        assertEquals("Sprained wrist + 1 more", ((TextView) again.list().getChildAt(0).findViewById(R.id.tvInjury)).getText().toString());
        again.openRow(0);
        assertEquals("Scald on the condensate line", ((TextView) again.activity.findViewById(R.id.comments)).getText().toString());
    }
}
