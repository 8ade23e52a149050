package com.valsabex.tst.mobile.forms;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.valsabex.tst.TestTenant;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.database.AppDatabase;
import com.valsabex.tst.database.JSADao;
import com.valsabex.tst.database.TeamMemberDao;
import com.valsabex.tst.mobile.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Shared steps of the follow-up form jobs: an open JSA with its team, the home tile's intent, waiting on the app. */
final class FollowUpForms {
    /**
     * Backend records refer to the seeded JSA by this id through jsa_id.
     */
    static final String JSA_SERVER_ID = "jsa-1";

    private FollowUpForms() {
    }

    /**
     * A fresh app database (the app keeps its connection in a static field that outlives a test), then the tenant's
     * data with a paid plan and the user signed in; AsyncTasks run at once.
     */
    static void signIn() throws IOException {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Closed before seeding, so the seed writes to a newly opened database.
        AppDatabase.forceCloseDatabase();
        TestTenant.seed(true);
        TestTenant.signIn();
    }

    /** An open (not ended) JSA of the signed-in user with Bob Jones on its team; returns its local id. */
    static long seedJsa() {
        Application app = TestTenant.app();
        // Owner fields come from AppProperties, so this runs only after sign-in has stored the
        // user.
        long jsa = new JSADao(app).insertData("JSA-1", 1, "Acme Oil", 1, "Well 7", 1, "Pad A", "1 Main St", "Drilling",
                "WP-9", "2024-05-01T08:00:00", "08:00", 1, "Ann Smith", "I", AppProperties.getUserId(app),
                AppProperties.getUserCustomerId(app), AppProperties.getUserBusinessUnitId(app),
                AppProperties.getUserDepartmentId(app), JSA_SERVER_ID, AppProperties.getUserOwnerKey(app), null, false);
        // The team member is tied to the JSA by its local id.
        new TeamMemberDao(app).insertDataFinal("1", jsa, "Bob Jones", "1", "Driller");
        return jsa;
    }

    /** Opens the form area as the home tile does. */
    static SafetyFormListActivity open(SafetyFormBean.Type type) {
        // The same extras the home tile sends.
        Intent tile = new Intent(TestTenant.app(), SafetyFormListActivity.class)
                .putExtra("form_type", type).putExtra("active_user", true);
        SafetyFormListActivity activity = Robolectric.buildActivity(SafetyFormListActivity.class, tile).setup().get();
        TestTenant.idle();
        return activity;
    }

    /** The view of a picker dialog the open form view shows. */
    static View dialog(SafetyFormListActivity activity, String tag) {
        // Picker dialogs are children of a form fragment, so each top-level fragment is searched.
        // Throws AssertionError when none has the tag.
        for (Fragment form : activity.getSupportFragmentManager().getFragments()) {
            Fragment dialog = form.getChildFragmentManager().findFragmentByTag(tag);
            if (dialog != null) {
                return dialog.getView();
            }
        }
        throw new AssertionError("no dialog " + tag);
    }

    /** Taps the signature box, draws a stroke on the pad and saves it. */
    static void sign(SafetyFormListActivity activity) {
        activity.findViewById(R.id.signature_background).performClick();
        TestTenant.idle();
        Dialog pad = ShadowDialog.getLatestDialog();
        View sign = pad.findViewById(R.id.draw_sign);
        // A down and an up event at different points make one stroke, from (10,10) to (30,20).
        sign.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        sign.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 30, 20, 0));
        pad.findViewById(R.id.butt_signed_save).performClick();
        TestTenant.idle();
    }

    /** A signature image as the signature pad saves it. */
    static byte[] signaturePng() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 382 by 225 image. PNG is lossless, so the quality value is ignored.
        Bitmap.createBitmap(382, 225, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /** The text of the one PDF in the form type's folder, read back with iText. */
    static String pdfText(String folder) throws IOException {
        TestTenant.idle();
        // Expects exactly one file, so a PDF left over in this folder makes the check fail.
        File[] pdfs = new File(Environment.getExternalStorageDirectory(), "JSA/" + folder).listFiles();
        assertTrue(pdfs != null && pdfs.length == 1);
        PdfReader reader = new PdfReader(pdfs[0].getPath());
        StringBuilder text = new StringBuilder();
        // iText numbers pages from 1.
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(PdfTextExtractor.getTextFromPage(reader, page)).append('\n');
        }
        reader.close();
        return text.toString();
    }

    /** Idles the main looper until the app's background threads have delivered what the condition waits for. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 10 ms, about 2 s. It does not fail on timeout; the caller's own
        // checks do. The final idle runs even when the condition holds at once.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            TestTenant.idle();
        }
        TestTenant.idle();
    }
}
