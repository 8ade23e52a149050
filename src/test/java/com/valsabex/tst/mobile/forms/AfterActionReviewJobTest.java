/*
 * Two Robolectric tests of the after action review form, using helpers from FollowUpForms and
 * FormScreen; signIn runs before each, resetting the database and running AsyncTasks at once. The
 * first fills a new form, shows that submit is refused until a job number is picked, saves a
 * draft, reopens it from the Drafts tab to submit, then checks the stored answers, the pushed
 * backend record, the read-only reopen and the downloaded PDF's text. The second stores a
 * completed form with an uploaded signature in the backend and checks the app lists it, opens it
 * without a submit button and shows the signature.
 */
package com.valsabex.tst.mobile.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bralelio.java.core.UploaderProgressListener;
import com.bralelio.java.model.FileMetaData;
import com.bralelio.java.store.StoreType;
import com.valsabex.tst.TestTenant;
import com.valsabex.tst.beans.AfterActionReviewBean;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.database.AfterActionReviewDao;
import com.valsabex.tst.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** An after action review tied to an open JSA, answered, signed and submitted; a completed one reopens read-only. */
@RunWith(RobolectricTestRunner.class)
public class AfterActionReviewJobTest {
    /**
     * Radio groups in screen order; answers and the saved bean's getters below follow the same
     * order, so the two lists compare index by index.
     */
    private static final int[] QUESTIONS = {R.id.radio_quality, R.id.radio_job_safety, R.id.radio_time,
            R.id.radio_people_competent, R.id.radio_people_contributed, R.id.radio_people_safety, R.id.radio_process_suited,
            R.id.radio_process_comprehensible, R.id.radio_equipment_fit, R.id.radio_equipment_spec, R.id.radio_equipment_easy};

    @Before
    public void signIn() throws Exception {
        FollowUpForms.signIn();
    }

    @Test
    public void reviewIsAnsweredAndSubmittedOnceItNamesItsJsa() throws Exception {
        FollowUpForms.seedJsa();
        FormScreen screen = FormScreen.open(SafetyFormBean.Type.AFTER_ACTION_REVIEW);
        SafetyFormListActivity activity = screen.activity;
        activity.findViewById(R.id.document_create_button).performClick();
        TestTenant.idle();
        ((Spinner) activity.findViewById(R.id.spinner_team_member)).setSelection(1);
        List<Boolean> answers = new ArrayList<>();
        for (int i = 0; i < QUESTIONS.length; i++) {
            // i % 3 != 0 gives No for questions 0, 3, 6 and 9 and Yes for the other seven, so both
            // buttons get used.
            answers.add(i % 3 != 0);
            activity.findViewById(QUESTIONS[i]).findViewById(answers.get(i) ? R.id.yes : R.id.no).performClick();
        }
        FollowUpForms.sign(activity);
        activity.findViewById(R.id.checkbox_contact).performClick();
        AfterActionReviewDao dao = new AfterActionReviewDao(activity);

        // No job number is set yet, so submit must show an alert naming Job number; the empty
        // GET_ALL query proves no row was written.
        activity.findViewById(R.id.button_submit).performClick();
        TestTenant.idle();
        AlertDialog missing = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) missing.findViewById(android.R.id.message)).getText().toString().contains("Job number"));
        missing.dismiss();
        assertTrue(dao.getData(AfterActionReviewDao.QUERY_GET_ALL).isEmpty());

        ((Spinner) activity.findViewById(R.id.spinner_job_number)).setSelection(1);
        screen.back().answer(AlertDialog.BUTTON_POSITIVE); // saved as a draft, reopened on a fresh screen and finalized
        // The first activity is finished so the next open builds a fresh screen.
        activity.finish();
        // Tab 1 is Drafts, so row 0 is the draft just saved; submit answers its confirm dialog
        // with the positive button.
        screen = FormScreen.open(SafetyFormBean.Type.AFTER_ACTION_REVIEW).tab(1).openRow(0).submit();
        // await gives up after 200 rounds of 10 ms even if still false, and get(0) below would
        // then throw.
        FollowUpForms.await(() -> !dao.getData(AfterActionReviewDao.QUERY_GET_ALL_COMPLETE).isEmpty());
        AfterActionReviewBean saved = dao.getData(AfterActionReviewDao.QUERY_GET_ALL_COMPLETE).get(0);
        assertEquals(answers, Arrays.asList(saved.getObjective().getQuality(), saved.getObjective().getSafety(),
                saved.getObjective().onTime(), saved.getPeople().wereCompetent(), saved.getPeople().contributedToJsa(),
                saved.getPeople().wereSafe(), saved.getProcess().suitedTask(), saved.getProcess().wasUnderstood(),
                saved.getEquipment().fitsTask(), saved.getEquipment().performedToSpec(), saved.getEquipment().isUsable()));
        assertEquals("Bob Jones", saved.getFullName());
        assertEquals("Drilling", saved.getJobNumber());
        // push runs SyncService so the form reaches the backend collection, where
        // please_contact_me reflects the ticked contact checkbox.
        FormScreen.push();
        assertEquals(true, FormScreen.backend("after-action-review").get(0).get("please_contact_me"));

        screen.back().tab(0).openRow(0); // the completed review reopens read-only
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < QUESTIONS.length; i++) {
            View question = screen.activity.findViewById(QUESTIONS[i]);
            // Read-only mode disables the button opposite each answer: for a Yes answer, No must
            // be disabled.
            assertFalse(question.findViewById(answers.get(i) ? R.id.no : R.id.yes).isEnabled());
            // Each expected PDF line is the question's label, the first child of the group's
            // parent, followed by Yes or No.
            expected.add(((TextView) ((ViewGroup) question.getParent()).getChildAt(0)).getText() + " " + (answers.get(i) ? "Yes" : "No"));
        }
        String listed = ((TextView) screen.back().list().getChildAt(0).findViewById(R.id.tvDate)).getText().toString();
        // The list date must be two digits, two digits and four digits separated by slashes; it is
        // also expected in the PDF.
        assertTrue(listed, listed.matches("\\d\\d/\\d\\d/\\d{4}"));
        screen.activity.download(saved);
        // pdfText asserts exactly one PDF in the After Action Review folder.
        String pdf = FollowUpForms.pdfText("After Action Review");
        expected.add(listed);
        for (String field : expected) {
            assertTrue(field + " in " + pdf, pdf.contains(field));
        }
    }

    @Test
    public void completedReviewReopensReadOnlyWithItsSignatureDownloaded() throws Exception {
        // The local JSA id is kept to check that the pulled form links back to it.
        long jsa = FollowUpForms.seedJsa();
        FileMetaData signature = TestTenant.tenantClient().getFileStore(StoreType.NETWORK)
                .upload(new ByteArrayInputStream(FollowUpForms.signaturePng()), new FileMetaData(), (UploaderProgressListener) null);
        // Stored only in the backend, tied by jsa_id to the seeded JSA's server id, so the app
        // must pull it.
        TestTenant.save(TestTenant.tenantClient(), "after-action-review", TestTenant.json("is_complete", true,
                "full_name", "Bob Jones", "job_number", "Drilling", "date_time", "2024-05-01T08:00:00",
                "signature_id", signature.getId(), "jsa_id", FollowUpForms.JSA_SERVER_ID, "customer_id", TestTenant.CUSTOMER,
                "group_id", "dep1"));
        SafetyFormListActivity activity = FollowUpForms.open(SafetyFormBean.Type.AFTER_ACTION_REVIEW);
        RecyclerView list = activity.findViewById(R.id.rv_safety_form);
        // Polls because the list and the signature image arrive through background work.
        FollowUpForms.await(() -> list.getAdapter().getItemCount() > 0);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        FollowUpForms.await(() -> activity.findViewById(R.id.signature_image) != null
                && ((ImageView) activity.findViewById(R.id.signature_image)).getDrawable() != null);

        // A completed form hides the submit button.
        assertEquals(View.GONE, activity.findViewById(R.id.button_submit).getVisibility());
        assertEquals("Bob Jones", ((TextView) activity.findViewById(R.id.tv_team_member)).getText().toString());
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.signature_image)).getDrawable();
        assertNotNull(shown.getBitmap());
        // 382 is the width of the bitmap signaturePng builds, so the shown image is the uploaded
        // signature.
        assertEquals(382, shown.getBitmap().getWidth());
        // The pulled form's local JSA id equals the seeded JSA's, so the server id was mapped back
        // to the local row.
        assertEquals(jsa, new AfterActionReviewDao(activity).getData(AfterActionReviewDao.QUERY_GET_ALL).get(0).getJsaLocalId());
    }
}
