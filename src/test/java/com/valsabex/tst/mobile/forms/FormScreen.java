package com.valsabex.tst.mobile.forms;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bralelio.android.store.LocalStore;
import com.google.api.client.json.GenericJson;
import com.valsabex.tst.TestTenant;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.database.AppDatabase;
import com.valsabex.tst.database.HazardsDao;
import com.valsabex.tst.database.JSADao;
import com.valsabex.tst.database.JobStepDao;
import com.valsabex.tst.database.TeamMemberDao;
import com.valsabex.tst.mobile.R;
import com.valsabex.tst.mobile.RiskMatrixActivity;
import com.valsabex.tst.sync.SyncService;
import com.valsabex.tst.viewmodel.HomeViewModel;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Drives a follow-up form screen as the user does: home tile intent, FAB, pickers, dialogs, Submit. */
final class FormScreen {
    final SafetyFormListActivity activity;
    private final SafetyFormBean.Type type;

    private FormScreen(SafetyFormListActivity activity, SafetyFormBean.Type type) {
        this.activity = activity;
        this.type = type;
    }

    /** A fresh app database, the tenant on a paid plan and its user signed in; AsyncTasks run at once. */
    static HomeViewModel signIn() throws IOException {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Closing the database first makes seeding start from a fresh database rather than the
        // previous test's.
        AppDatabase.forceCloseDatabase();
        TestTenant.seed(true);
        return TestTenant.signIn();
    }

    /** An open JSA ("Pipe laying", team Bob Jones, one step with one hazard) saved locally, then pushed by SyncService. */
    static void seedOpenJsa() {
        Application app = TestTenant.app();
        TeamMemberDao team = new TeamMemberDao(app);
        long jsaId = new JSADao(app).insertData("Pipe laying", 1, "Acme Oil", 1, "Site A", 1, "Area 1", "", "Pipe laying",
                "WP-7", "2024-05-01T08:00:00", "2024-05-01T08:00Z", 0, "Ann Smith", "I", AppProperties.getUserId(app),
                AppProperties.getUserCustomerId(app), "bu1", "dep1", null, AppProperties.getUserOwnerKey(app), null, false);
        // The first team member in the app's table, passed by its local id as text.
        String bob = String.valueOf(team.getData(TeamMemberDao.QUERY_GET_ALL).get(0).getLocalId());
        team.insertDataFinal(bob, jsaId, "Bob Jones", "0", "");
        long step = new JobStepDao(app).insertDataFinal(0, jsaId, 0, 0, "", "Dig trench");
        HazardsDao hazards = new HazardsDao(app);
        long hazard = hazards.insertData(null, "Cave-in", AppProperties.getCurrentDateISO(), "No",
                AppProperties.getUserCustomerId(app), AppProperties.getUserId(app));
        // The hazard goes through the temp table: staged, then insertDataFinal ties it to the
        // step, then the temp table is emptied.
        hazards.insertTempData((int) hazard, 0);
        hazards.insertDataFinal(0, step);
        hazards.clearTempTable();
        // Pushed so the JSA has a backend id; a near miss pushed later must carry that id as
        // jsa_id.
        push();
    }

    /** Reference data in the backend stand-in, pulled by the app: one more hazard and a safety control. */
    static void seedHazardAndControl() throws IOException {
        // Saved in the backend only; the app sees these after it pulls, not at once.
        TestTenant.save(TestTenant.tenantClient(), "hazards", TestTenant.json("name", "Slippery floor", "customer_id", TestTenant.CUSTOMER));
        TestTenant.save(TestTenant.tenantClient(), "safety-controls", TestTenant.json("name", "Hard hat", "customer_id", TestTenant.CUSTOMER));
    }

    static FormScreen open(SafetyFormBean.Type type) {
        // The same extras the home tile sends.
        Intent tile = new Intent(TestTenant.app(), SafetyFormListActivity.class)
                .putExtra("form_type", type).putExtra("active_user", true);
        // setup() runs the activity through create, start and resume; the idle that follows lets
        // its first list load finish.
        FormScreen screen = new FormScreen(Robolectric.buildActivity(SafetyFormListActivity.class, tile).setup().get(), type);
        TestTenant.idle();
        return screen;
    }

    /** Signs out (which clears the local data) and in again, then opens the same form type: a fresh phone. */
    FormScreen signInAgain(HomeViewModel home) {
        // Finished first so the old screen does not keep running after sign-out.
        activity.finish();
        home.logoutUserTask();
        TestTenant.signIn();
        return open(type);
    }

    FormScreen click(int id) {
        View view = activity.findViewById(id);
        // A click on a view the user cannot see fails the test rather than doing what the user
        // could not do.
        assertTrue("view " + activity.getResources().getResourceEntryName(id) + " shown", view.isShown());
        view.performClick();
        TestTenant.idle();
        return this;
    }

    FormScreen newForm() {
        return click(R.id.document_create_button);
    }

    Spinner spinner(int id) {
        return activity.findViewById(id);
    }

    /** The activities of the JSAs the JSA reference picker offers (after its hint). */
    List<String> jsaChoices() {
        List<String> choices = new ArrayList<>();
        // Starts at 1 because position 0 is the hint.
        for (int i = 1; i < spinner(R.id.spinner_job_number).getCount(); i++) {
            choices.add(((SafetyFormBean) spinner(R.id.spinner_job_number).getItemAtPosition(i)).getActivity());
        }
        return choices;
    }

    /** Picks the first entry after the hint of a spinner (the open JSA, or its team member as author). */
    FormScreen pick(int spinner) {
        // Position 1 is the first real entry; position 0 is the hint.
        spinner(spinner).setSelection(1);
        TestTenant.idle();
        return this;
    }

    /** Opens a multi-select dialog with its add button and ticks the given rows. */
    FormScreen tick(int addButton, int... rows) {
        click(addButton);
        // The dialog just opened by the add button is the newest child fragment of the form.
        List<Fragment> children = form().getChildFragmentManager().getFragments();
        Dialog dialog = ((DialogFragment) children.get(children.size() - 1)).getDialog();
        RecyclerView list = dialog.findViewById(R.id.rv_form_data);
        for (int row : rows) {
            // A RecyclerView creates no row views until it is measured and laid out. The 1000 by
            // 2000 box leaves room for the rows, and the layout is redone after each tick because
            // a tick may rebind the rows.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            // getChildAt counts laid-out views, which match adapter positions only while the list
            // starts at its top.
            list.getChildAt(row).findViewById(androidx.appcompat.R.id.checkbox).performClick();
            TestTenant.idle();
        }
        // Closing the dialog through its button hands the ticked rows to the form.
        dialog.findViewById(R.id.btn_close_job_step).performClick();
        TestTenant.idle();
        return this;
    }

    /** Risk through RiskMatrixActivity, started for its result: both sliders at the top ("Extreme Risk"). */
    FormScreen extremeRisk() {
        click(R.id.riskFactor);
        // The app starts the matrix only for a result. The test builds the activity itself from
        // the captured intent.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        RiskMatrixActivity matrix = Robolectric.buildActivity(RiskMatrixActivity.class, request).setup().get();
        ((SeekBar) matrix.findViewById(R.id.seek_row)).setProgress(90);
        ((SeekBar) matrix.findViewById(R.id.seek_column)).setProgress(90);
        matrix.findViewById(R.id.btnSave).performClick();
        ShadowActivity result = shadowOf(matrix);
        // Delivers the matrix's result to the form screen as onActivityResult would.
        shadowOf(activity).receiveResult(request, result.getResultCode(), result.getResultIntent());
        TestTenant.idle();
        return this;
    }

    /** Draws a stroke in DialogSignature and saves it. */
    FormScreen sign() {
        click(R.id.signature_background);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View pad = dialog.findViewById(R.id.draw_sign);
        // One stroke: down, move, up share the same down time t, and their event times rise by 10
        // ms each.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 80, 50, 0));
        // Saving the pad hands the drawn signature to the form.
        dialog.findViewById(R.id.butt_signed_save).performClick();
        TestTenant.idle();
        return this;
    }

    static AlertDialog alert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String alertMessage() {
        return ((TextView) alert().findViewById(android.R.id.message)).getText().toString();
    }

    /** Presses a button of the dialog on screen and waits for what it starts (the form's save thread). */
    FormScreen answer(int button) {
        alert().getButton(button).performClick();
        // settle() rather than idle(), because a press such as Save starts a worker thread.
        settle();
        return this;
    }

    FormScreen submit() {
        click(R.id.button_submit);
        // Submit first asks for confirmation; the positive button confirms it.
        return answer(DialogInterface.BUTTON_POSITIVE);
    }

    FormScreen back() {
        activity.onBackPressed();
        TestTenant.idle();
        return this;
    }

    FollowUpFormView<?, ?> form() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only the visible one; hidden fragments may stay in the manager.
            if (f instanceof FollowUpFormView && f.isVisible()) {
                return (FollowUpFormView<?, ?>) f;
            }
        }
        // null when no form is on screen, for example while the list shows.
        return null;
    }

    /** The rows of the visible list (Completed or Drafts), as their item views. */
    RecyclerView list() {
        RecyclerView list = activity.findViewById(R.id.rv_safety_form);
        // Measured and laid out so its rows exist as child views.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** The names a form's list of picked items (hazards, controls) shows. */
    List<String> shown(int listId) {
        ListView list = activity.findViewById(listId);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with no view to reuse builds a fresh row for each item.
            shown.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.button1)).getText().toString());
        }
        return shown;
    }

    /** Switches the list to tab 0 (Completed) or 1 (Drafts). */
    FormScreen tab(int index) {
        ((ViewGroup) activity.findViewById(R.id.document_status_switch)).getChildAt(index).performClick();
        settle();
        return this;
    }

    /** Taps a row of the list and waits for the form to load. */
    FormScreen openRow(int row) {
        list().getChildAt(row).performClick();
        settle();
        return this;
    }

    /** Runs SyncService as the app starts it and waits for its thread. */
    static void push() {
        Robolectric.buildService(SyncService.class).create();
        // The sync worker runs on a thread named "NotifyingService". join waits at most 20 s and
        // then returns without failing.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("NotifyingService".equals(thread.getName())) {
                try {
                    thread.join(20000);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        // Lets the main looper and worker threads finish what the sync left queued.
        settle();
    }

    static List<GenericJson> backend(String collection) throws IOException {
        return store().read(collection);
    }

    /** The bytes of a file in the backend stand-in's file store. */
    static byte[] backendFile(Object id) throws IOException {
        // Each stored file is named by its id inside the files folder.
        return Files.readAllBytes(new File(store().getFilesFolder(), String.valueOf(id)).toPath());
    }

    /** The "name" of each entry of a backend list field. */
    static List<Object> names(Object entries) {
        List<Object> names = new ArrayList<>();
        for (Object entry : (List<?>) entries) {
            names.add(((Map<?, ?>) entry).get("name"));
        }
        return names;
    }

    private static LocalStore store() {
        return new LocalStore(TestTenant.app().getFilesDir(), TestTenant.APP_KEY);
    }

    /** Idles the main looper and waits for the app's worker threads ("Thread-n") until nothing is left to run. */
    static void settle() {
        boolean busy = true;
        // Idling can start new threads, and a thread's end can post new work. So passes repeat
        // until one finds no live "Thread-n" thread.
        while (busy) {
            TestTenant.idle();
            busy = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // Java names threads created without a name "Thread-n", so any such thread counts,
                // not only the app's. One still alive after 20 s keeps the loop going.
                if (thread.getName().startsWith("Thread-") && thread.isAlive()) {
                    busy = true;
                    try {
                        thread.join(20000);
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
        TestTenant.idle(); // what a worker posted as it ended, after the last idle
    }
}
