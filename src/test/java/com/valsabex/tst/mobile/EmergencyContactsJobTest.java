/*
 * Checks the emergency-contacts screen. Contacts saved for the user's department must appear
 * nearest first, each with its address and distance in miles. A Robolectric shadow replaces
 * FusedLocationProviderClient, so the device location comes from a static field the test sets
 * before opening the screen. Fine location permission is granted beforehand.
 */
package com.valsabex.tst.mobile;

import static com.valsabex.tst.TestTenant.json;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.json.GenericJson;
import com.valsabex.tst.TestTenant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.List;

/** The emergency contacts of the user's department, nearest first, with their distance from the device. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EmergencyContactsJobTest.ShadowFusedLocationProviderClient.class)
public class EmergencyContactsJobTest {

    /** Stands in for Google Play services' fused location: the device's last known location. */
    @Implements(FusedLocationProviderClient.class)
    public static class ShadowFusedLocationProviderClient {
        /**
         * Static because Robolectric creates the shadow instance itself; a null value yields a
         * finished Task with a null result.
         */
        static Location lastLocation;

        @Implementation
        protected Task<Location> getLastLocation() {
            // Tasks.forResult gives an already completed Task, so the screen's listeners run
            // without waiting for location updates.
            return Tasks.forResult(lastLocation);
        }
    }

    @Before
    public void setUp() {
        HomeScreen.fresh();
    }

    @Test
    public void contactsAreListedNearestFirstWithTheirDistance() throws Exception {
        TestTenant.seed(true);
        // The far contact is saved first, so nearest-first order must come from sorting, not from
        // save order.
        contact("c1", "Far Hospital", "locFar", 51.60f, -0.20f);
        contact("c2", "Near Clinic", "locNear", 51.51f, -0.13f);
        TestTenant.signIn();
        shadowOf(TestTenant.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // From 51.50,-0.12, the near point is 0.01° off in both axes, about 1.27 km or 0.8 mi. The
        // far point is 0.10° and 0.08° off, about 12.4 km or 7.7 mi.
        ShadowFusedLocationProviderClient.lastLocation = at(51.50f, -0.12f);

        HomeActivity home = HomeScreen.open(R.id.nav_emergency_contacts);

        List<String> shown = HomeScreen.texts(home.findViewById(R.id.contacts_list));
        // Each contact gives four texts: first name with last name, company, then address with the
        // distance rounded to one decimal.
        assertEquals(Arrays.asList("Ann Near", "Near Clinic", "Near Clinic address (0.8 mi.)",
                "Ann Far", "Far Hospital", "Far Hospital address (7.7 mi.)"), shown);
    }

    private static void contact(String id, String company, String locationId, float lat, float lng) throws Exception {
        GenericJson location = json("_id", locationId, "formatted_address", company + " address", "lat", lat, "lng", lng,
                "_kmd", json("lmt", "2024-01-01T00:00:00.000Z"));
        TestTenant.save(TestTenant.tenantClient(), "emergency-contact", json("_id", id, "first_name", "Ann",
                "last_name", company.split(" ")[0], "company", company, "phone", "555-0100", "location", location,
                "business_units", Arrays.asList("bu1"), "departments", Arrays.asList("dep1"), "customer_id", TestTenant.CUSTOMER));
    }

    private static Location at(float lat, float lng) {
        // The provider string only labels the Location; the shadow returns it unchanged.
        Location location = new Location("fused");
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }
}
