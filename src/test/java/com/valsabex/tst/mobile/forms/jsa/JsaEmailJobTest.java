/*
 * Robolectric tests of the email menu item on a JSA preview. The tests build JSAs through JsaFlow,
 * from seeding the free or paid plan up to opening a list row. On the free plan the tap shows an
 * Upgrade dialog, starts no activity and creates no JSA folder. On the paid plan it starts a
 * chooser around a multi-file send whose two content URIs are read back through the FileProvider:
 * the PDF, which must contain the activity, and the hazard photo. setUp runs AsyncTasks inline and
 * grants external storage writes before each test.
 */
package com.valsabex.tst.mobile.forms.jsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;

import com.valsabex.tst.TestTenant;
import com.valsabex.tst.database.CommonDao;
import com.valsabex.tst.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

/** E-mailing a completed JSA needs the paid plan; the chooser's mail carries its PDF and hazard photos. */
@RunWith(RobolectricTestRunner.class)
public class JsaEmailJobTest {

    /** The file of the JSA folder that the FileProvider serves for the attachment, found by its name and size. */
    private static File attachedFile(Uri attachment) {
        // The FileProvider cursor gives the served name and size. The name is resolved inside the
        // JSA folder of external storage, and the size check shows that this is the file served.
        // An empty cursor makes getString throw.
        try (Cursor served = TestTenant.app().getContentResolver().query(attachment, null, null, null, null)) {
            served.moveToFirst();
            File file = new File(Environment.getExternalStorageDirectory(),
                    "JSA/" + served.getString(served.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(file.length(), served.getLong(served.getColumnIndex(OpenableColumns.SIZE)));
            return file;
        }
    }

    @Before
    public void storageAllowed() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(TestTenant.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void withoutThePaidPlanThePurchaseDialogShowsAndNothingIsSent() throws Exception {
        JsaFlow.seed(false);
        JsaFlow flow = JsaFlow.openJsaTile().completedJsa();
        flow.openRow(0);
        // Activities started while the JSA was built are cleared, so the null check below refers
        // to the email tap alone.
        shadowOf(flow.activity).clearNextStartedActivities();

        shadowOf(flow.activity).clickMenuItem(R.id.email);
        TestTenant.idle();

        assertEquals("Upgrade", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(shadowOf(flow.activity).getNextStartedActivity());
        // No JSA folder exists afterwards, so nothing was written to storage.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "JSA").exists());
    }

    @Test
    public void withThePlanTheMailCarriesThePdfAndTheHazardPhoto() throws Exception {
        JsaFlow.seed(true);
        new File(Environment.getExternalStorageDirectory(), "JSA").mkdirs(); // made at the first start
        JsaFlow flow = JsaFlow.openJsaTile().fillJsa();
        flow.step(0);
        flow.photoFromGallery(0, JsaFlow.pngFile(64, 48));
        flow.finalizeJsa();
        flow.signAll();
        JsaFlow.click(flow.preview().findViewById(R.id.finish_btn));
        new CommonDao(TestTenant.app()).updateKCValues(1L, null, "jsa-1"); // as the sync leaves it once uploaded
        flow.openRow(0);

        shadowOf(flow.activity).clickMenuItem(R.id.email);
        TestTenant.idle();

        // The chooser is started for a result, so it is read from the started-for-result queue.
        Intent chooser = shadowOf(flow.activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        List<Uri> attached = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, attached.size());
        // The PDF's name is the activity and the author joined by two underscores. Uri.encode
        // escapes its spaces in the path.
        assertEquals("content://com.valsabex.tst.mobile.fileprovider/jsa/" + Uri.encode(JsaFlow.ACTIVITY + "__Bob Jones.pdf"),
                attached.get(0).toString());
        File pdf = attachedFile(attached.get(0));
        String text = JsaPdfJobTest.pdfText(new FileInputStream(pdf));
        assertTrue(text, text.contains("Activity: " + JsaFlow.ACTIVITY));
        // The second attachment still decodes 64 pixels wide, so the photo keeps the width pngFile
        // gave it.
        assertEquals(64, BitmapFactory.decodeFile(attachedFile(attached.get(1)).getPath()).getWidth());
    }
}
