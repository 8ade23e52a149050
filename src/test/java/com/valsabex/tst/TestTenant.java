/*
 * Helpers for Robolectric tests that seed backend records and sign a user in. seed writes the demo
 * environment's user and a look-up row that maps the test e-mail to the tenant's key, secret and
 * customer. Through the tenant client it then writes the customer on a paid or free plan, a
 * business unit, a department under that unit, a team member and the user, who belongs to the
 * department. signIn then drives HomeViewModel through the username check and then login, idling
 * the main looper after each step. seed must run before signIn.
 */
package com.valsabex.tst;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bralelio.android.Client;
import com.bralelio.android.store.DataStore;
import com.bralelio.java.store.StoreType;
import com.google.api.client.json.GenericJson;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.common.AppSharedPreference;
import com.valsabex.tst.viewmodel.HomeViewModel;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Arrays;

/**
 * Test data in the backend stand-in: the demo tenant's look-up row for the user, and the tenant "acme" with that user,
 * its customer record (a paid plan or the free one), a business unit with one department, and a team member.
 */
public final class TestTenant {
    public static final String EMAIL = "ann@acme.example";
    public static final String PASSWORD = "secret";
    public static final String APP_KEY = "acme";
    public static final String APP_SECRET = "acme-secret";
    public static final String CUSTOMER = "cust1";
    public static final String FREE_PLAN = "111111111111111111111111";

    private TestTenant() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void idle() {
        // Runs every task queued on the main looper, so callbacks posted by the code under test
        // finish before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Client<?> tenantClient() {
        return AppProperties.getBralelioClientUserEnv(app(), APP_KEY, APP_SECRET);
    }

    public static GenericJson json(Object... keysAndValues) {
        GenericJson json = new GenericJson();
        // The arguments alternate between a key and its value, and every key must be a String.
        // With an odd count, the last key has no value and reading it fails.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.set((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return json;
    }

    public static void save(Client<?> client, String collection, GenericJson record) throws IOException {
        // Each save opens a store of type SYNC for the named collection on the given client.
        DataStore.collection(collection, GenericJson.class, StoreType.SYNC, client).save(record);
    }

    public static void seed(boolean paidPlan) throws IOException {
        Client<?> demo = AppProperties.getBralelioClientDemoEnv(app());
        save(demo, "user", json("username", AppProperties.BRALELIO_DEMO_USER, "password", AppProperties.BRALELIO_DEMO_PASS,
                "is_active", true));
        save(demo, "user-login-data", json("username", EMAIL, "app_key", APP_KEY, "app_secret", APP_SECRET,
                "customer_id", CUSTOMER));
        Client<?> acme = tenantClient();
        // The subscription ends 30 days from now: 30 × 24 × 3600 × 1000 = 2,592,000,000 ms. The
        // 30L keeps the arithmetic in long, because this product is larger than the int range.
        save(acme, "customer", json("_id", CUSTOMER, "status", "active", "plan_id", paidPlan ? "plan-pro" : FREE_PLAN,
                "subscription_end_date", System.currentTimeMillis() + 30L * 24 * 3600 * 1000, "subscription_canceled_at", 0));
        save(acme, "business-units", json("_id", "bu1", "name", "North", "customer_id", CUSTOMER));
        // The department goes into the same collection as its unit and is linked to it through
        // business_unit_id.
        save(acme, "business-units", json("_id", "dep1", "name", "Drilling", "business_unit_id", "bu1", "customer_id", CUSTOMER));
        save(acme, "team-members", json("_id", "tm1", "name", "Bob Jones", "group_id", "dep1", "business_unit_id", "bu1",
                "customer_id", CUSTOMER));
        save(acme, "user", json("_id", "u1", "username", EMAIL, "password", PASSWORD, "is_active", true,
                "full_name", "Ann Smith", "company_name", "Acme", "customer_id", CUSTOMER, "groups", Arrays.asList("dep1")));
    }

    /** Agrees to the terms and signs in as the home screen does: the tenant looked up in the demo tenant, then login. */
    public static HomeViewModel signIn() {
        AppSharedPreference.putBoolean(app(), "DisclaimerAgreed", true);
        AppSharedPreference.putBoolean(app(), "dataMigrated", true);
        HomeViewModel viewModel = new HomeViewModel(app(), AppProperties.getBralelioClient(app()));
        // The callback ignores the result. Idling here lets the look-up of the tenant finish
        // before login starts.
        viewModel.checkUsername(EMAIL, exists -> { });
        idle();
        viewModel.loginUserTask(EMAIL, PASSWORD);
        idle();
        return viewModel;
    }
}
