package com.valsabex.tst.mobile.forms.jsa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bralelio.android.Client;
import com.valsabex.tst.TestTenant;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.database.AppDatabase;
import com.valsabex.tst.mobile.R;
import com.valsabex.tst.mobile.RiskMatrixActivity;
import com.valsabex.tst.mobile.forms.SafetyFormListActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Drives the JSA screens as the user does, from the intent of the home screen's JSA tile. */
final class JsaFlow {
    /**
     * These constants are also checked for in the PDF and e-mail text.
     */
    static final String ACTIVITY = "Replace valve";
    /**
     * Their order gives the step numbers in the PDF: "1 Lift pipe", "2 Weld joint".
     */
    static final String[] STEPS = {"Lift pipe", "Weld joint"};

    final SafetyFormListActivity activity;

    private JsaFlow(SafetyFormListActivity activity) {
        this.activity = activity;
    }

    /**
     * A fresh app database and FileProvider (both keep, in static fields, what an earlier test's app had: the database
     * connection and the storage folders), the tenant (paid or free plan) with a second team member and one
     * company / site / work area; signed in.
     */
    static void seed(boolean paidPlan) throws Exception {
        // Must come before TestTenant.seed so the seed writes through a new connection.
        AppDatabase.forceCloseDatabase();
        // FileProvider keeps the roots it read, per authority, in this private static map;
        // clearing it makes it read them again for this app's storage.
        Field fileProviderRoots = FileProvider.class.getDeclaredField("sCache");
        fileProviderRoots.setAccessible(true);
        ((Map<?, ?>) fileProviderRoots.get(null)).clear();
        TestTenant.seed(paidPlan);
        Client<?> acme = TestTenant.tenantClient();
        // tm2 is the second row of the team pick list, which fillTeam ticks as position 1.
        TestTenant.save(acme, "team-members", TestTenant.json("_id", "tm2", "name", "Cara Diaz", "group_id", "dep1",
                "business_unit_id", "bu1", "customer_id", TestTenant.CUSTOMER));
        // Each level is linked to the one above: site to c1 by client_id, work area to s1 by
        // job_site_id.
        TestTenant.save(acme, "companies", TestTenant.json("_id", "c1", "name", "Acme Oil", "customer_id", TestTenant.CUSTOMER,
                "group_id", "dep1"));
        TestTenant.save(acme, "sites", TestTenant.json("_id", "s1", "name", "North Pad", "customer_id", TestTenant.CUSTOMER,
                "group_id", "dep1", "client_id", "c1"));
        TestTenant.save(acme, "work-areas", TestTenant.json("_id", "w1", "name", "Rig 7", "customer_id", TestTenant.CUSTOMER,
                "group_id", "dep1", "job_site_id", "s1"));
        TestTenant.signIn();
    }

    static JsaFlow openJsaTile() {
        Intent tile = new Intent(TestTenant.app(), SafetyFormListActivity.class)
                .putExtra("form_type", SafetyFormBean.Type.JSA).putExtra("active_user", true);
        SafetyFormListActivity activity = Robolectric.buildActivity(SafetyFormListActivity.class, tile).setup().get();
        TestTenant.idle();
        return new JsaFlow(activity);
    }

    Fragment fragment(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    View editor() {
        return fragment("JSAEditor").getView();
    }

    View preview() {
        return fragment("JSAPreview").getView();
    }

    static void click(View view) {
        view.performClick();
        TestTenant.idle();
    }

    /** Idles the main looper until the app's own threads have delivered what the condition waits for. */
    static void await(BooleanSupplier condition) {
        // At most 500 rounds of 10 ms, about 5 s, before giving up.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Runs what the app's threads posted to the main looper during the sleep.
            TestTenant.idle();
        }
        // Checked once more, since the loop can stop on the count with the condition still false.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("the app did not get there");
        }
    }

    static AlertDialog alert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void answer(int button) {
        click(alert().getButton(button));
    }

    static View row(RecyclerView list, int position) {
        // A RecyclerView has no size here until measured and laid out; without a layout,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        // 480 x 1600 is tall enough to lay out every row the tests tap.
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    JsaFlow newJsa() {
        click(activity.findViewById(R.id.document_create_button));
        return this;
    }

    void select(int spinnerId, String label) {
        Spinner spinner = editor().findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(label)) {
                spinner.setSelection(i);
                TestTenant.idle();
                return;
            }
        }
        throw new AssertionError(label + " is not offered");
    }

    private View openDialog(int buttonId) {
        click(editor().findViewById(buttonId));
        // Pick-list dialogs are child fragments of the editor; the last one added is the one just
        // opened.
        List<Fragment> dialogs = fragment("JSAEditor").getChildFragmentManager().getFragments();
        return dialogs.get(dialogs.size() - 1).getView();
    }

    /** Types new entries into a pick-list dialog's "add new" field (which also selects them) and closes it. */
    void addNew(int buttonId, String... names) {
        View dialog = openDialog(buttonId);
        for (String name : names) {
            ((EditText) dialog.findViewById(R.id.edt_new_job_steps)).setText(name);
            click(dialog.findViewById(R.id.new_item_preview));
        }
        click(dialog.findViewById(R.id.btn_close_job_step));
    }

    /** Ticks the listed entries of a pick-list dialog and closes it. */
    void tick(int buttonId, int... positions) {
        View dialog = openDialog(buttonId);
        for (int position : positions) {
            click(row(dialog.findViewById(R.id.rv_form_data), position));
        }
        click(dialog.findViewById(R.id.btn_close_job_step));
    }

    /** Taps a step in the step list, making it the current one. */
    void step(int position) {
        ListView steps = editor().findViewById(R.id.step1List);
        // The adapter builds a new row view for the position; tapping its loutt child runs the
        // row's listener.
        click(steps.getAdapter().getView(position, null, steps).findViewById(R.id.loutt));
    }

    /** Taps the current step's risk, sets the matrix's seek bars (0-100) and saves; the result goes back to the editor. */
    void rateRisk(int likelihood, int consequence) {
        click(editor().findViewById(R.id.riskFactor));
        // Started activities are only recorded, so the matrix is built from the same intent and
        // its result handed back by hand.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        RiskMatrixActivity matrix = Robolectric.buildActivity(RiskMatrixActivity.class, request).setup().get();
        ((SeekBar) matrix.findViewById(R.id.seek_row)).setProgress(likelihood);
        ((SeekBar) matrix.findViewById(R.id.seek_column)).setProgress(consequence);
        click(matrix.findViewById(R.id.btnSave));
        // The original request intent is passed so the result reaches the request that started it.
        shadowOf(activity).receiveResult(request, shadowOf(matrix).getResultCode(), shadowOf(matrix).getResultIntent());
        TestTenant.idle();
    }

    /** Taps the camera of the current step's hazard at the given row and picks a source: 0 camera, 1 gallery, 2 remove. */
    void photoMenu(int hazardRow, int choice) {
        ListView hazards = editor().findViewById(R.id.step3HazardsList);
        click(hazards.getAdapter().getView(hazardRow, null, hazards).findViewById(R.id.cameraIcon));
        // Position and id are both the choice: 0 camera, 1 gallery, 2 remove.
        alert().getListView().performItemClick(null, choice, choice);
        TestTenant.idle();
    }

    /** Picks the given image file in the gallery (stood in by a "media" provider) for the hazard at the given row. */
    void photoFromGallery(int hazardRow, File image) {
        // Set before the provider is registered; every query answers with this file.
        Gallery.image = image;
        Robolectric.setupContentProvider(Gallery.class, "media");
        photoMenu(hazardRow, 1);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        TestTenant.idle();
    }

    static File pngFile(int width, int height) throws IOException {
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect; the bitmap is blank, only its
            // size matters.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Company, site and work area; the location prompt that follows is left open. */
    JsaFlow pickWorkArea() {
        select(R.id.spn_company, "Acme Oil");
        select(R.id.spn_sites, "North Pad");
        select(R.id.spn_work_area, "Rig 7");
        return this;
    }

    /** The activity, both team members and the author. */
    JsaFlow fillTeam() {
        ((EditText) editor().findViewById(R.id.etActivity)).setText(ACTIVITY);
        tick(R.id.team_member_layout, 0, 1);
        select(R.id.spn_jsa_written, "Bob Jones");
        return this;
    }

    /** The STEPS, each with a key task, hazard, consequence and control, "All" responsible and a risk. */
    JsaFlow fillSteps() {
        addNew(R.id.jobStepAdd, STEPS);
        for (int i = 0; i < STEPS.length; i++) {
            step(i);
            addNew(R.id.addKeyTasks, "Task of " + STEPS[i]);
            addNew(R.id.hazardsAdd, "Hazard of " + STEPS[i]);
            addNew(R.id.consequenceAdd, "Consequence of " + STEPS[i]);
            addNew(R.id.controlAdd, "Control of " + STEPS[i]);
            select(R.id.spn_responsibility, "All");
            // 100 is the top of each seek bar (0-100), the highest rating.
            rateRisk(100, 100);
        }
        return this;
    }

    /** A whole JSA in a new editor, the location prompt declined. */
    JsaFlow fillJsa() {
        newJsa().pickWorkArea();
        // Declines the location prompt that pickWorkArea leaves open, so no position is looked up.
        answer(DialogInterface.BUTTON_NEGATIVE);
        return fillTeam().fillSteps();
    }

    /** "Complete JSA" and "Yes" in the Finalize dialog: the JSA is saved and its preview opens for the sign-off. */
    void finalizeJsa() {
        click(editor().findViewById(R.id.completeJSA));
        answer(DialogInterface.BUTTON_POSITIVE);
        // The save runs off the main thread, so a single idle may not yet show the preview.
        await(() -> fragment("JSAPreview") != null);
    }

    /** Sign-off: each team member taps the pencil, draws a signature and saves it. */
    void signAll() {
        click(preview().findViewById(R.id.sign_off_btn));
        RecyclerView team = preview().findViewById(R.id.signatureList);
        // One row per team member; each must sign before the JSA can be finished.
        for (int i = 0; i < team.getAdapter().getItemCount(); i++) {
            click(row(team, i).findViewById(R.id.ivSignature));
            Dialog dialog = ShadowDialog.getLatestDialog();
            View pad = dialog.findViewById(R.id.draw_sign);
            // A press at (10, 10) and a release at (90, 40) make one stroke on the pad; the event
            // times do not matter here.
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 90, 40, 0));
            click(dialog.findViewById(R.id.butt_signed_save));
        }
    }

    /** A JSA made, signed by the team and finished: the list shows it. */
    JsaFlow completedJsa() {
        fillJsa().finalizeJsa();
        signAll();
        click(preview().findViewById(R.id.finish_btn));
        return this;
    }

    /** Taps the JSA at the given row of the list: its preview opens. */
    void openRow(int position) {
        click(row(fragment("JSAList").getView().findViewById(R.id.rv_safety_form), position));
    }

    /** The device's gallery: every picked image is the file set in {@link #image}. */
    public static class Gallery extends ContentProvider {
        static File image;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One row with the DATA column, holding the image's path; projection, selection and
            // order are not read.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{image.getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
