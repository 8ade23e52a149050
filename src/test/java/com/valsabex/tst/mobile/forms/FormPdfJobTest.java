/*
 * Builds each follow-up form type through its view model instead of its screens, saves it,
 * downloads it from the list activity and reads the PDF text back with iText. Before each test the
 * database is reset, a JSA with one team member is seeded, and that member is loaded as bob.
 * download then ties the form to that JSA, makes bob the author, adds a signature and marks the
 * form complete. Each test checks the PDF for the type's title or picked values, the member, the
 * JSA activity and the page footer.
 */
package com.valsabex.tst.mobile.forms;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.valsabex.tst.TestTenant;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.beans.TeamMemberBean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.database.JSADao;
import com.valsabex.tst.database.TeamMemberDao;
import com.valsabex.tst.viewmodel.AfterActionReviewViewModel;
import com.valsabex.tst.viewmodel.FormViewModel;
import com.valsabex.tst.viewmodel.IncidentReportViewModel;
import com.valsabex.tst.viewmodel.SafetyObservationViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Follow-up form PDFs: the download of each follow-up form type runs that type's writer; read back with iText. */
@RunWith(RobolectricTestRunner.class)
public class FormPdfJobTest {
    private final Application app = TestTenant.app();
    /**
     * Local id of the JSA the forms reference; safetyObservationPdf replaces it with a second
     * JSA's id.
     */
    private long jsa;
    private TeamMemberBean bob;

    @Before
    public void signIn() throws Exception {
        FollowUpForms.signIn();
        jsa = FollowUpForms.seedJsa();
        // The first team member stored for the seeded JSA, used as both subject and author.
        bob = new TeamMemberDao(app).getFinalData(jsa, "S").get(0);
    }

    @Test
    public void incidentReportPdf() throws Exception {
        IncidentReportViewModel form = new IncidentReportViewModel(app, AppProperties.getBralelioClient(app));
        form.setInjuredTeamMember(bob);
        // createStep3Bean takes an id and a label; the labels are what the PDF must show.
        form.setSeverity(form.createStep3Bean(1L, "Major"));
        form.selectAction(form.createStep3Bean(1L, "First aid"));
        form.selectInjury(form.createStep3Bean(2L, "Sprained wrist"));
        String text = download(form, "Incident Report");
        // The footer text has two spaces before Page, matching the writer's layout.
        for (String field : new String[] {"INCIDENT REPORT", "Major", "Bob Jones", "First aid", "Sprained wrist", "Drilling", "Incident Report  Page 1"}) {
            assertTrue(field + " in " + text, text.contains(field));
        }
    }

    @Test
    public void afterActionReviewPdf() throws Exception {
        AfterActionReviewViewModel form = new AfterActionReviewViewModel(app, AppProperties.getBralelioClient(app));
        String text = download(form, "After Action Review");
        for (String field : new String[] {"AFTER ACTION REVIEW", "Bob Jones", "Drilling", "After Action Review  Page 1"}) {
            assertTrue(field + " in " + text, text.contains(field));
        }
    }

    @Test
    public void safetyObservationPdf() throws Exception {
        jsa = FollowUpForms.seedJsa(); // a second JSA, so that the JSA's local id and the observation's differ
        new JSADao(app).updateTableField("server_id", null, (int) jsa); // made on the phone, not pushed yet
        SafetyObservationViewModel form = new SafetyObservationViewModel(app, AppProperties.getBralelioClient(app));
        form.setPermissionToObserve(true);
        form.setCompliance(form.createStep3Bean(1L, "Fully compliant"));
        form.setJobExplanation(form.createStep3Bean(1L, "Explained well"));
        form.selectRiskBehavior(form.createStep3Bean(1L, "Rushing"));
        String text = download(form, "Safety Observation");
        // "Yes No" is expected in the PDF along with the picked values.
        for (String field : new String[] {"Fully compliant", "Explained well", "Rushing", "Yes No", "Bob Jones", "Drilling", "Safety Observation  Page 1"}) {
            assertTrue(field + " in " + text, text.contains(field));
        }
    }

    /** Completes and saves the form through its view model, downloads it from its list screen, returns the PDF's text. */
    private String download(FormViewModel<?, ?, ?> form, String folder) throws Exception {
        // The JSA and author are set before formStarted, and the signature is set on the form
        // object afterwards.
        form.setReferencedJsa(new JSADao(app).getById(jsa));
        form.setAuthor(bob);
        form.formStarted();
        form.getForm().setSignature(FollowUpForms.signaturePng());
        form.setFormCompleted(true);
        // A one-element array lets the observer lambda store the bean, since a lambda can only
        // capture effectively final locals.
        SafetyFormBean[] saved = new SafetyFormBean[1];
        form.saveForm().observeForever(bean -> saved[0] = bean);
        // saveForm delivers through background work, so the test polls; after 200 rounds it goes
        // on and saved[0] may still be null.
        FollowUpForms.await(() -> saved[0] != null);
        // A fresh list activity of the form's own type downloads the saved bean, and the PDF lands
        // in the folder named by folder.
        FollowUpForms.open(form.getFormType()).download(saved[0]);
        TestTenant.idle();
        return FollowUpForms.pdfText(folder);
    }
}
