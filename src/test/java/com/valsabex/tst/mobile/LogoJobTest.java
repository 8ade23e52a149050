/*
 * Checks under Robolectric that the branding logo reaches the navigation header. An image is
 * uploaded to the network file store, its id becomes the user's logo_app branding, the disclaimer
 * flag is stored as agreed, and the user signs in through the home fragment's login dialog. After
 * sign-in the header image must have the uploaded image's size, and a logo.png must exist in the
 * app's private logo folder.
 */
package com.valsabex.tst.mobile;

import static com.valsabex.tst.TestTenant.idle;
import static com.valsabex.tst.TestTenant.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.bralelio.java.core.UploaderProgressListener;
import com.bralelio.java.model.FileMetaData;
import com.bralelio.java.store.StoreType;
import com.google.android.material.navigation.NavigationView;
import com.valsabex.tst.TestTenant;
import com.valsabex.tst.common.AppSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Base64;

/** Once the user has signed in, the company logo of the user's branding downloaded, kept and shown in the navigation header. */
@RunWith(RobolectricTestRunner.class)
public class LogoJobTest {
    /**
     * Base64 image bytes for the logo; the assertions below expect the header bitmap made from
     * them to be 7 wide and 5 high.
     */
    private static final byte[] PNG_7_BY_5 = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAcAAAAFCAIAAAAG+GGPAAAADElEQVR4nGNgoCcAAABuAAFIXXpjAAAAAElFTkSuQmCC");

    @Before
    public void setUp() {
        HomeScreen.fresh();
    }

    @Test
    public void companyLogoIsDownloadedAndShownInTheNavigationHeader() throws Exception {
        TestTenant.seed(true);
        FileMetaData file = new FileMetaData();
        // The upload fills in file's id, which the next line reads, so it has to come before
        // brandUser.
        TestTenant.tenantClient().getFileStore(StoreType.NETWORK)
                .upload(new ByteArrayInputStream(PNG_7_BY_5), file, (UploaderProgressListener) null);
        HomeScreen.brandUser(json("logo_app", file.getId()));
        // Stored before the activity is built, so the home screen starts with the flag already
        // set.
        AppSharedPreference.putBoolean(TestTenant.app(), "DisclaimerAgreed", true);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        ((FieldFormsFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_container)).showLoginDialog(TestTenant.EMAIL);
        Dialog login = ShadowDialog.getLatestDialog();
        // The password field is focused and the looper idled before text is typed, as when a user
        // taps into it.
        login.findViewById(R.id.edt_password).requestFocus();
        idle();
        ((EditText) login.findViewById(R.id.edt_password)).setText(TestTenant.PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        idle();

        NavigationView navigation = home.findViewById(R.id.nav_view);
        ImageView logo = navigation.getHeaderView(0).findViewById(R.id.nav_header_logo);
        Bitmap shown = ((BitmapDrawable) logo.getDrawable()).getBitmap();
        // Width and height tie the shown bitmap to the uploaded image.
        assertEquals(7, shown.getWidth());
        assertEquals(5, shown.getHeight());
        // The downloaded logo must also be kept as logo.png in the private logo directory.
        assertTrue(new File(home.getDir("logo", Context.MODE_PRIVATE), "logo.png").isFile());
    }
}
