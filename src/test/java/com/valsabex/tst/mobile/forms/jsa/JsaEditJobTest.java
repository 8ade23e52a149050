/*
 * Robolectric tests of the JSA editor, driven through the list activity. setUp saves reference
 * data: a company, site and work area linked by ids, and one job step, key task, hazard,
 * consequence and control each. Static helpers fill spinners, tick entries in picker dialogs,
 * select steps and answer the risk matrix's request. Results are checked by counting rows in the
 * app's SQLite tables through JSADao. The tests cover saving a draft, reopening it and finalizing
 * it; filling steps from a template; and typing a new hazard or job step, which starts
 * SyncService.
 */
package com.valsabex.tst.mobile.forms.jsa;

import static com.valsabex.tst.TestTenant.idle;
import static com.valsabex.tst.TestTenant.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bralelio.android.store.LocalStore;
import com.google.api.client.json.GenericJson;
import com.mikepenz.fastadapter.FastAdapter;
import com.valsabex.tst.TestTenant;
import com.valsabex.tst.database.AppDatabase;
import com.valsabex.tst.database.JSADao;
import com.valsabex.tst.mobile.R;
import com.valsabex.tst.mobile.forms.SafetyFormListActivity;
import com.valsabex.tst.sync.SyncService;
import com.valsabex.tst.ui.list.CheckboxItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import lib.kingja.switchbutton.SwitchMultiButton;

@RunWith(RobolectricTestRunner.class)
public class JsaEditJobTest {

    /** AppDatabase keeps its connection in a static field, which outlives each test's files. */
    @After
    public void closeDatabase() {
        AppDatabase.forceCloseDatabase();
    }

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppDatabase.forceCloseDatabase();
        TestTenant.seed(true);
        TestTenant.signIn();
        // The site points at the company through client_id c1, and the work area points at the
        // site through job_site_id s1.
        reference("companies", "Acme Oil", "_id", "c1");
        reference("sites", "Rig 7", "_id", "s1", "client_id", "c1");
        reference("work-areas", "Deck", "_id", "w1", "job_site_id", "s1");
        reference("job-steps", "Rig up");
        reference("job-steps", "Lift pipe");
        reference("key-tasks", "Check slings");
        reference("hazards", "Falling load");
        reference("consequences", "Crush injury");
        reference("safety-controls", "Tag lines");
    }

    /**
     * Builds the record with name, customer, business unit and group, then applies more as
     * name/value pairs, as saveJsa does. A non-String key or an odd count throws.
     */
    static void reference(String collection, String name, Object... more) throws Exception {
        GenericJson record = json("name", name, "customer_id", TestTenant.CUSTOMER, "business_unit_id", "bu1", "group_id", "dep1");
        for (int i = 0; i < more.length; i += 2) {
            record.set((String) more[i], more[i + 1]);
        }
        TestTenant.save(TestTenant.tenantClient(), collection, record);
    }

    static int count(String query) {
        // The argument is pasted after FROM, so a caller passes a table plus any WHERE clause. For
        // example, count("tblJSA WHERE jsa_status='I'") runs SELECT count(*) FROM tblJSA WHERE
        // jsa_status='I'.
        return new JSADao(TestTenant.app()).getCount("SELECT count(*) FROM " + query);
    }

    static Fragment openEditor(SafetyFormListActivity activity) {
        activity.findViewById(R.id.document_create_button).performClick();
        idle();
        // Returns null if no fragment tagged JSAEditor was added.
        return activity.getSupportFragmentManager().findFragmentByTag("JSAEditor");
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String title(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    static void choose(Fragment editor, int spinnerId, String label) {
        Spinner spinner = editor.getView().findViewById(spinnerId);
        // Every position whose item text equals the label is selected, so the last match wins. A
        // label that is not offered leaves the selection as it was, without failing.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (label.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i);
            }
        }
        // Idles so that work posted by the spinner's selection listener runs before the next step.
        idle();
    }

    /** Opens a picker dialog with its add button, ticks the named entries and closes it. */
    static void pick(Fragment editor, int addButton, String tag, String... names) {
        editor.getView().findViewById(addButton).performClick();
        idle();
        // Each picker is a child fragment of the editor, found by the tag the caller passes, such
        // as "Key tasks".
        DialogFragment dialog = (DialogFragment) editor.getChildFragmentManager().findFragmentByTag(tag);
        RecyclerView list = dialog.getView().findViewById(R.id.rv_form_data);
        FastAdapter<?> adapter = (FastAdapter<?>) list.getAdapter();
        for (String name : names) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // Every adapter item is cast to CheckboxItem. A name not in the list is skipped
                // silently, and a name listed twice is clicked twice.
                if (name.equals(((CheckboxItem) adapter.getItem(i)).getName())) {
                    list.findViewHolderForAdapterPosition(i).itemView.performClick();
                }
            }
        }
        // Closing through btn_close_job_step hands the ticked entries back to the editor.
        dialog.getView().findViewById(R.id.btn_close_job_step).performClick();
        idle();
    }

    static void fillHeader(Fragment editor, String activityName) {
        // Company, then site, then work area, following the chain of ids saved in setUp.
        choose(editor, R.id.spn_company, "Acme Oil");
        choose(editor, R.id.spn_sites, "Rig 7");
        choose(editor, R.id.spn_work_area, "Deck");
        ((EditText) editor.getView().findViewById(R.id.etActivity)).setText(activityName);
        // Bob Jones is ticked as a team member before the author spinner is set to him.
        pick(editor, R.id.team_edit, "Team members", "Bob Jones");
        choose(editor, R.id.spn_jsa_written, "Bob Jones");
    }

    static void selectStep(Fragment editor, int position) {
        ListView steps = editor.getView().findViewById(R.id.step1List);
        // The row view is built directly through the adapter, off screen, and its loutt child is
        // clicked to make that step the current one.
        steps.getAdapter().getView(position, null, steps).findViewById(R.id.loutt).performClick();
        idle();
    }

    static void fillStep(Fragment editor, int position) {
        selectStep(editor, position);
        pick(editor, R.id.addKeyTasks, "Key tasks", "Check slings");
        pick(editor, R.id.hazardsAdd, "Hazards", "Falling load");
        pick(editor, R.id.consequenceAdd, "Consequences", "Crush injury");
        pick(editor, R.id.controlAdd, "Safety controls", "Tag lines");
        // Responsibility is the last field of a step. fillStep leaves the risk unset, so callers
        // rate it separately.
        choose(editor, R.id.spn_responsibility, "Bob Jones");
    }

    /** The texts of a list's rows as the editor shows them. */
    static List<String> shown(Fragment editor, int listId, int textId) {
        ListView list = editor.getView().findViewById(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh through getView, so the texts come from the adapter's data,
            // not from laid-out views.
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** The risk matrix answers the editor's request with the chosen level. */
    static void rateRisk(SafetyFormListActivity activity, Fragment editor, int level) {
        editor.getView().findViewById(R.id.riskFactor).performClick();
        // The matrix activity that the click starts is never run. Its request intent is answered
        // directly with RESULT_OK and the riskLevel extra.
        Intent matrix = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(matrix, Activity.RESULT_OK, new Intent().putExtra("riskLevel", level));
        idle();
    }

    /** The form is saved on a background thread; the editor closes once it is. */
    static void awaitSaved(Fragment editor) throws InterruptedException {
        // Polls at most 500 times, 10 ms apart (about 5 s), idling each time. It returns even if
        // the editor is still shown, and the assertions that follow catch that.
        for (int i = 0; i < 500 && editor.isVisible(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    @Test
    public void createSaveAsDraftReopenAndFinalizeAJsaWithTwoSteps() throws Exception {
        // An earlier completed JSA with one step and one hazard. At the end it shows that
        // finalizing the new JSA leaves this JSA's hazard row in place.
        JsaBrowseJobTest.saveJsa("Crane swap", true, "steps", Arrays.asList("Lift pipe"),
                "hazards", Arrays.asList(json("step", "Lift pipe", "hazard", Arrays.asList(json("name", "Falling load")))));
        SafetyFormListActivity activity = JsaBrowseJobTest.openJsaTile().get();
        Fragment editor = openEditor(activity);

        editor.getView().findViewById(R.id.btnSave).performClick();
        idle();
        // Saving an empty editor only warns, and confirming the warning leaves no draft row, as
        // the count below shows.
        assertEquals("Job Safety Analysis incomplete", title(latestDialog()));
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(0, count("tblJSA WHERE jsa_status='I'"));

        fillHeader(editor, "Pipe lift");
        pick(editor, R.id.jobStepAdd, "Job steps", "Rig up", "Lift pipe");
        fillStep(editor, 0);
        // Step 0 is rated 1, while step 1 stays unrated until the draft is reopened and rated 2 at
        // the end.
        rateRisk(activity, editor, 1);
        fillStep(editor, 1);
        activity.onBackPressed();
        idle();
        // The positive answer to the back-press dialog saves the JSA as a draft with jsa_status
        // 'I'.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitSaved(editor);
        assertEquals(1, count("tblJSA WHERE jsa_status='I' AND activity_name='Pipe lift'"));

        ((SwitchMultiButton) activity.findViewById(R.id.document_status_switch)).getChildAt(1).performClick();
        idle();
        ((RecyclerView) activity.findViewById(R.id.rv_safety_form)).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        activity.getSupportFragmentManager().findFragmentByTag("JSAPreview").getView().findViewById(R.id.edit_btn).performClick();
        idle();
        // The assertion reads the same editor fragment object as before, so editing a draft reuses
        // that fragment and refills it.
        assertEquals("Pipe lift", ((EditText) editor.getView().findViewById(R.id.etActivity)).getText().toString());
        activity.onBackPressed(); // saved again for later: listed once, and tapped again it shows its preview
        idle();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitSaved(editor);
        RecyclerView drafts = activity.findViewById(R.id.rv_safety_form);
        // One row after saving twice: saving the reopened draft updates it and does not add a
        // copy.
        assertEquals(1, drafts.getAdapter().getItemCount());
        // A new JSA opens with an empty activity field, so nothing from the reloaded draft is
        // carried into it.
        assertEquals("", ((EditText) openEditor(activity).getView().findViewById(R.id.etActivity)).getText().toString());
        activity.onBackPressed(); // the new JSA is cancelled
        idle();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        drafts.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        Fragment preview = activity.getSupportFragmentManager().findFragmentByTag("JSAPreview");
        assertTrue(preview.isVisible());
        preview.getView().findViewById(R.id.edit_btn).performClick();
        idle();
        selectStep(editor, 1);
        // Step 1's responsibility was restored from the saved draft.
        assertEquals("Bob Jones", String.valueOf(((Spinner) editor.getView().findViewById(R.id.spn_responsibility)).getSelectedItem()));
        choose(editor, R.id.spn_responsibility, "Select responsibility"); // the placeholder is no choice: Bob stays
        // Step 1 now has level 2 and step 0 has level 1, which the risk_level IN (1, 2) count
        // below expects for both steps.
        rateRisk(activity, editor, 2);
        editor.getView().findViewById(R.id.btnSave).performClick();
        idle();
        // With every field filled, Save asks to finalize instead of warning that the JSA is
        // incomplete.
        assertEquals("Finalize Job Safety Analysis", title(latestDialog()));
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitSaved(editor);

        // Two JSAs, Crane swap and Pipe lift: finalizing turned the draft into status 'C' and did
        // not add another row.
        assertEquals(2, count("tblJSA"));
        String jsa = "(SELECT id FROM tblJSA WHERE activity_name='Pipe lift' AND jsa_status='C')";
        String steps = "(SELECT id FROM tblJobStepsFinal WHERE jsa_id=" + jsa + ")";
        assertEquals(2, count("tblJobStepsFinal WHERE jsa_id=" + jsa + " AND risk_level IN (1, 2) AND responsible_name='Bob Jones'"));
        for (String table : new String[]{"tblKeyTasksFinal", "tblHazardsFinal", "tblConsequencesFinal", "tblControlsFinal"}) {
            // Each of the two steps got one entry of each kind from fillStep, so every table has 2
            // rows for this JSA.
            assertEquals(table, 2, count(table + " WHERE job_step_id IN " + steps));
        }
        assertEquals(1, count("tblTeamMemberFinal WHERE org_name='Bob Jones' AND jsa_id=" + jsa));
        // 2 hazards from the new JSA plus 1 from Crane swap give 3.
        assertEquals(3, count("tblHazardsFinal")); // the earlier JSA keeps its hazard
        assertEquals(1, count("tblHazardsFinal WHERE job_step_id IN (SELECT id FROM tblJobStepsFinal WHERE jsa_id="
                + "(SELECT id FROM tblJSA WHERE activity_name='Crane swap'))"));
    }

    @Test
    public void pickingATemplateAsTheActivityFillsTheJobSteps() throws Exception {
        // The template's steps carry an order and lists of names. Land pipe's entries, such as
        // Pinch points, are not in the reference data saved by setUp.
        reference("templates", "Pipe lift", "steps", Arrays.asList(
                json("order", 1, "name", "Rig up", "key-tasks", Arrays.asList("Check slings"), "hazards", Arrays.asList("Falling load"),
                        "consequences", Arrays.asList("Crush injury"), "safety-controls", Arrays.asList("Tag lines")),
                json("order", 2, "name", "Land pipe", "key-tasks", Arrays.asList("Guide pipe"), "hazards", Arrays.asList("Pinch points"),
                        "consequences", Arrays.asList("Hand injury"), "safety-controls", Arrays.asList("Hands-free tools"))));
        SafetyFormListActivity activity = JsaBrowseJobTest.openJsaTile().get();
        Fragment editor = openEditor(activity);
        AutoCompleteTextView activityName = editor.getView().findViewById(R.id.etActivity);
        long t = SystemClock.uptimeMillis();
        // A touch down and up on the field precede the typing.
        activityName.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        activityName.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(activity).setCurrentFocus(activityName); // Robolectric's activity does not track the focused view
        activityName.setText("Pipe");
        idle();
        // The first suggestion for "Pipe" is chosen and completed, which puts the template's name
        // into the field.
        activityName.setListSelection(0);
        activityName.performCompletion();
        idle();

        assertEquals("Pipe lift", activityName.getText().toString());
        // The template's two steps fill the step list in their order.
        assertEquals(Arrays.asList("Rig up", "Land pipe"), shown(editor, R.id.step1List, R.id.text));
        selectStep(editor, 1);
        assertEquals(Arrays.asList("Guide pipe"), shown(editor, R.id.step2List, R.id.button1));
        assertEquals(Arrays.asList("Pinch points"), shown(editor, R.id.step3HazardsList, R.id.button1));
        assertEquals(Arrays.asList("Hand injury"), shown(editor, R.id.step3ConsList, R.id.button1));
        assertEquals(Arrays.asList("Hands-free tools"), shown(editor, R.id.step3ControlList, R.id.button1));
        // A template entry missing from the local table is stored as a new row with isSynced 'No'.
        assertEquals(1, count("tblHazards WHERE name='Pinch points' AND isSynced='No'"));
    }

    @Test
    public void aHazardMissingFromThePickerIsAddedAndChosen() throws Exception {
        SafetyFormListActivity activity = JsaBrowseJobTest.openJsaTile().get();
        Fragment editor = openEditor(activity);
        pick(editor, R.id.jobStepAdd, "Job steps", "Rig up");
        editor.getView().findViewById(R.id.hazardsAdd).performClick();
        idle();
        DialogFragment hazards = (DialogFragment) editor.getChildFragmentManager().findFragmentByTag("Hazards");
        ((EditText) hazards.getView().findViewById(R.id.edt_new_job_steps)).setText("Hot work");
        idle();
        // Earlier service starts are cleared, so the check below sees only the service started by
        // the typed hazard.
        shadowOf(TestTenant.app()).clearStartedServices();
        // new_item_preview adds the typed name as an entry and ticks it, so after closing it is
        // the step's only hazard.
        hazards.getView().findViewById(R.id.new_item_preview).performClick();
        hazards.getView().findViewById(R.id.btn_close_job_step).performClick();
        idle();

        assertEquals(Arrays.asList("Hot work"), shown(editor, R.id.step3HazardsList, R.id.button1));
        // The new row is stored unsynced, with creatorId u1.
        assertEquals(1, count("tblHazards WHERE name='Hot work' AND isSynced='No' AND creatorId='u1'"));
        assertEquals(SyncService.class.getName(), shadowOf(TestTenant.app()).getNextStartedService().getComponent().getClassName());

        // a job step typed into its picker reaches the backend with the sync it starts
        editor.getView().findViewById(R.id.jobStepAdd).performClick();
        idle();
        DialogFragment steps = (DialogFragment) editor.getChildFragmentManager().findFragmentByTag("Job steps");
        ((EditText) steps.getView().findViewById(R.id.edt_new_job_steps)).setText("Weld joint");
        steps.getView().findViewById(R.id.new_item_preview).performClick();
        // Builds SyncService from the intent that the new job step started, and calls its
        // onCreate.
        Robolectric.buildService(SyncService.class, shadowOf(TestTenant.app()).getNextStartedService()).create();
        // Joins every thread named NotifyingService, up to 30 s each, so the sync has finished
        // before the store is read.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("NotifyingService".equals(thread.getName())) {
                thread.join(30000);
            }
        }
        // The typed job step must be among the job-steps records that LocalStore reads from the
        // app's files directory with the app key.
        assertTrue(new LocalStore(TestTenant.app().getFilesDir(), TestTenant.APP_KEY).read("job-steps").stream()
                .anyMatch(step -> "Weld joint".equals(step.get("name"))));
    }
}
