/*
 * Checks that a photo attached to a step's hazard is stored as bytes for that hazard and step,
 * whether picked from the gallery or taken with the camera. Before each test a new JSA gets one
 * step and one hazard. keptPhoto looks up the first temp step's id and the hazard's id by name,
 * then reads the stored image, which is null when there is none. The camera test also removes the
 * photo through the same row menu.
 */
package com.valsabex.tst.mobile.forms.jsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.valsabex.tst.TestTenant;
import com.valsabex.tst.database.HazardsDao;
import com.valsabex.tst.database.JobStepDao;
import com.valsabex.tst.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** A photo for a step's hazard, from the gallery or the camera, kept with the hazard in tblHazardsTemp. */
@RunWith(RobolectricTestRunner.class)
public class JsaPhotoJobTest {
    /**
     * Both fields are set again before each test, so no state passes between the two tests.
     */
    private JsaFlow flow;
    private HazardsDao hazards;

    @Before
    public void newJsaWithAHazard() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        JsaFlow.seed(true);
        hazards = new HazardsDao(TestTenant.app());
        flow = JsaFlow.openJsaTile().newJsa();
        // The first add button gets a step and the second gets a hazard, in that order, so the
        // hazard belongs to this step.
        flow.addNew(R.id.jobStepAdd, "Lift pipe");
        flow.addNew(R.id.hazardsAdd, "Pinch points");
    }

    private byte[] keptPhoto() {
        // The first bean from getTempData(0) is the step added in setup, the only one.
        int step = new JobStepDao(TestTenant.app()).getTempData(0).get(0).getId();
        // The stored bytes are keyed by both hazard id and step id. The camera test expects null
        // here once the photo is removed.
        return hazards.getTempImage(hazards.getIdByName("Pinch points"), step);
    }

    @Test
    public void galleryPhotoIsKeptWithTheHazard() throws Exception {
        // A 64 by 48 PNG is picked, and the checks below expect the kept bytes to decode at that
        // same size.
        flow.photoFromGallery(0, JsaFlow.pngFile(64, 48));

        // keptPhoto runs its queries on each call. decodeByteArray returns null for bytes that are
        // not an image, which would fail at getWidth.
        Bitmap photo = BitmapFactory.decodeByteArray(keptPhoto(), 0, keptPhoto().length);
        assertEquals(64, photo.getWidth());
        assertEquals(48, photo.getHeight());
    }

    @Test
    public void cameraPhotoIsKeptAndCanBeRemoved() {
        shadowOf(TestTenant.app()).grantPermissions(Manifest.permission.CAMERA);
        // No camera app exists under Robolectric, so this component and its ACTION_IMAGE_CAPTURE
        // filter with the DEFAULT category give the capture intent an activity to resolve to.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(TestTenant.app().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(TestTenant.app().getPackageManager()).addIntentFilterForActivity(camera, capture);

        // Item 0 of the photo menu for row 0 starts the capture intent checked below.
        flow.photoMenu(0, 0);
        Intent shot = shadowOf(flow.activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // The result carries a 32 by 24 bitmap in the "data" extra, the way a capture without
        // EXTRA_OUTPUT returns its thumbnail.
        shadowOf(flow.activity).receiveResult(shot, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888)));
        TestTenant.idle();
        assertNotNull(keptPhoto());

        // Item 2 of the same menu removes the photo, so the stored image then reads back as null.
        flow.photoMenu(0, 2);
        assertNull(keptPhoto());
    }
}
