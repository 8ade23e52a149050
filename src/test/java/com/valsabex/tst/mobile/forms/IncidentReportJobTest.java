package com.valsabex.tst.mobile.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.valsabex.tst.TestTenant;
import com.valsabex.tst.beans.IncidentReportBean;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.database.IncidentReportDao;
import com.valsabex.tst.mobile.R;
import com.valsabex.tst.mobile.dialog.DialogActions;
import com.valsabex.tst.mobile.dialog.DialogConsequencesIncident;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** J20: an incident report tied to an open JSA, with a new injury added in the picker, signed, submitted and listed. */
@RunWith(RobolectricTestRunner.class)
public class IncidentReportJobTest {

    @Before
    public void signIn() throws Exception {
        FollowUpForms.signIn();
    }

    @Test
    public void incidentReportIsSignedSubmittedAndListed() throws Exception {
        TestTenant.save(TestTenant.tenantClient(), "severity", TestTenant.json("name", "Major", "customer_id", TestTenant.CUSTOMER));
        TestTenant.save(TestTenant.tenantClient(), "action-taken", TestTenant.json("name", "First aid", "customer_id", TestTenant.CUSTOMER));
        long jsa = FollowUpForms.seedJsa();
        SafetyFormListActivity activity = FollowUpForms.open(SafetyFormBean.Type.INCIDENT_REPORT);
        activity.findViewById(R.id.document_create_button).performClick();
        TestTenant.idle();
        for (int spinner : new int[] {R.id.spinner_job_number, R.id.spinner_team_member, R.id.spinner_person_injured, R.id.spinner_severity}) {
            ((Spinner) activity.findViewById(spinner)).setSelection(1);
        }
        activity.findViewById(R.id.actionsAdd).performClick();
        TestTenant.idle();
        View actions = FollowUpForms.dialog(activity, DialogActions.TAG);
        ((RecyclerView) actions.findViewById(R.id.rv_form_data)).findViewHolderForAdapterPosition(0).itemView.performClick();
        actions.findViewById(R.id.btn_close_job_step).performClick();
        activity.findViewById(R.id.injuryTypeAdd).performClick();
        TestTenant.idle();
        View injuries = FollowUpForms.dialog(activity, DialogConsequencesIncident.TAG);
        ((EditText) injuries.findViewById(R.id.edt_new_job_steps)).setText("Sprained wrist");
        injuries.findViewById(R.id.new_item_preview).performClick();
        injuries.findViewById(R.id.btn_close_job_step).performClick();
        FollowUpForms.sign(activity);

        activity.findViewById(R.id.button_submit).performClick();
        TestTenant.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        IncidentReportDao dao = new IncidentReportDao(activity);
        FollowUpForms.await(() -> !dao.getData(IncidentReportDao.QUERY_GET_ALL_COMPLETE).isEmpty());

        IncidentReportBean saved = dao.getData(IncidentReportDao.QUERY_GET_ALL_COMPLETE).get(0);
        assertEquals(Arrays.asList("Major", "Bob Jones", "Bob Jones", jsa),
                Arrays.asList(saved.getSeverity(), saved.getInjuredTeamMemberName(), saved.getFullName(), saved.getJsaLocalId()));
        assertTrue(saved.getSignatureBytes().length > 0);
        String ofForm = " WHERE form_id='" + saved.getLocalId() + "'";
        assertEquals("First aid", dao.getFormData(IncidentReportDao.QUERY_GET_ALL_ACTIONS_ADDED + ofForm).get(0).getName());
        assertEquals("Sprained wrist", dao.getFormData(IncidentReportDao.QUERY_GET_ALL_INJURIES_ADDED + ofForm).get(0).getName());
        assertEquals(View.GONE, activity.findViewById(R.id.button_submit).getVisibility());

        activity.onBackPressed();
        TestTenant.idle();
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv_safety_form)).getAdapter().getItemCount());
    }
}
