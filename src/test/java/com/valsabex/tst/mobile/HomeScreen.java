package com.valsabex.tst.mobile;

import static com.valsabex.tst.TestTenant.idle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.api.client.json.GenericJson;
import com.valsabex.tst.TestTenant;

import com.valsabex.tst.database.AppDatabase;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Opens a home screen from HomeActivity's navigation drawer, as the user does once signed in. */
final class HomeScreen {
    private HomeScreen() {
    }

    /** AsyncTasks run at once; a fresh app database (the app keeps its connection in a static field that outlives a test). */
    static void fresh() {
        // AsyncTasks then run on the calling thread, so their results are in place before the test
        // goes on.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Runs before any seeding, so the test's writes go to a newly opened database.
        AppDatabase.forceCloseDatabase();
    }

    /** Gives the seeded user of the test tenant this branding (colours, logos). */
    static void brandUser(GenericJson branding) throws IOException {
        // Keeps the seeded credentials and the dep1 group, so signing in and the department checks
        // still hold once branding is added.
        TestTenant.save(TestTenant.tenantClient(), "user", TestTenant.json("_id", "u1", "username", TestTenant.EMAIL,
                "password", TestTenant.PASSWORD, "is_active", true, "full_name", "Ann Smith", "company_name", "Acme",
                "customer_id", TestTenant.CUSTOMER, "groups", Arrays.asList("dep1"), "branding", branding));
    }

    /**
     * Idles after start-up and again after the drawer pick, so both screens have finished loading
     * when this returns.
     */
    static HomeActivity open(int navigationItem) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        NavigationView navigation = home.findViewById(R.id.nav_view);
        navigation.getMenu().performIdentifierAction(navigationItem, 0);
        idle();
        return home;
    }

    /** The texts shown under the view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Views that are not VISIBLE are skipped; a parent's text comes before its children's.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Taps every TextView whose text matches exactly, visible or not. With no match, nothing
     * happens and no error is raised.
     */
    static void click(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                click(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
