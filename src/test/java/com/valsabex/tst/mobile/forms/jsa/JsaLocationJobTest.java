/*
 * Checks that a new JSA takes its location from the device's GPS fix and shows the geocoded
 * address. Robolectric swaps in the AddressLookup shadow for Geocoder, so any lookup returns one
 * fixed two-line address. The test grants fine location, feeds a fix to the shadow
 * LocationManager, picks a work area and accepts the prompt, then waits for the address dialog.
 * That dialog's Map button must start ShowMapActivity with the fix's coordinates. Its Yes button
 * copies the address into the editor, and the finalized JSA stores the lines joined by a comma.
 */
package com.valsabex.tst.mobile.forms.jsa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.valsabex.tst.TestTenant;
import com.valsabex.tst.database.JSADao;
import com.valsabex.tst.mobile.R;
import com.valsabex.tst.mobile.ShowMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The JSA's location from the device's position and its address; "Map" shows it in ShowMapActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JsaLocationJobTest.AddressLookup.class)
public class JsaLocationJobTest {

    /** The geocoding service: one address for any position. */
    @Implements(Geocoder.class)
    public static class AddressLookup {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.UK);
            // Two address lines, at index 0 and 1: the dialog and the editor show them joined by a
            // newline, and the stored JSA joins them with ", ".
            address.setAddressLine(0, "1 Quay Road");
            address.setAddressLine(1, "Aberdeen AB11 5RW");
            return Collections.singletonList(address);
        }
    }

    /**
     * Throws ClassCastException if the view with this id is not a TextView, and
     * NullPointerException if the dialog has no such view.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void positionIsStampedOnTheJsaAndShownOnTheMap() throws Exception {
        // Runs AsyncTask bodies on the calling thread, so background work such as the lookup
        // finishes inside the UI call that starts it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        JsaFlow.seed(true);
        // Granted on the application shadow, so the location code finds the permission already
        // held.
        shadowOf(TestTenant.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(57.1437);
        fix.setLongitude(-2.0981);
        fix.setTime(System.currentTimeMillis());
        // The simulated fix becomes what the shadow location manager reports to the app.
        shadowOf((LocationManager) TestTenant.app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        JsaFlow flow = JsaFlow.openJsaTile().newJsa().pickWorkArea();
        // Kept so the wait below can tell when a different dialog has replaced this prompt.
        Dialog prompt = ShadowDialog.getLatestDialog();
        JsaFlow.answer(DialogInterface.BUTTON_POSITIVE);
        // The latest dialog changes only once the fix has been turned into an address and its
        // dialog shown.
        JsaFlow.await(() -> ShadowDialog.getLatestDialog() != prompt);
        Dialog found = ShadowDialog.getLatestDialog();
        assertEquals("1 Quay Road\nAberdeen AB11 5RW", text(found, R.id.edt_msg));

        JsaFlow.click(found.findViewById(R.id.btn_map));
        Intent map = shadowOf(flow.activity).getNextStartedActivity();
        assertEquals(ShowMapActivity.class.getName(), map.getComponent().getClassName());
        // Both extras default to 0 when absent, so a missing extra fails here; 1e-9 is the
        // tolerance for comparing doubles.
        assertEquals(57.1437, map.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(-2.0981, map.getDoubleExtra("longitude", 0), 1e-9);
        ShowMapActivity shown = Robolectric.buildActivity(ShowMapActivity.class, map).setup().get();
        // Each coordinate is shown with six decimals, e.g. -2.0981 becomes -2.098100 and 57.1437
        // becomes 57.143700.
        assertEquals("Latitude: 57.143700\nLongitude: -2.098100",
                ((TextView) shown.findViewById(R.id.map_coordinates)).getText().toString());

        JsaFlow.click(found.findViewById(R.id.btn_yes));
        assertEquals("1 Quay Road\nAberdeen AB11 5RW",
                ((TextView) flow.editor().findViewById(R.id.location_tv)).getText().toString());
        flow.fillTeam().fillSteps().finalizeJsa();
        // The finalized JSA is expected at id 1, and its stored address uses ", " where the dialog
        // used a newline.
        assertEquals("1 Quay Road, Aberdeen AB11 5RW", new JSADao(TestTenant.app()).getById(1L).getAddress());
    }
}
