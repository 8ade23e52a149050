/*
 * Checks the sync path end to end. Setting up HomeActivity starts SyncService, and the service
 * pushes every unsynced row to the backend's collections and then marks the local rows synced. One
 * row is seeded in each reference table, plus a JSA with two steps (only one has a hazard and a
 * key task), a signed team member, and one of each other form. awaitSyncThread joins the service's
 * worker thread by name before the pushed records are read back from LocalStore. The second test
 * checks only that a connectivity broadcast starts the service.
 */
package com.valsabex.tst.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.bralelio.android.store.LocalStore;
import com.google.api.client.json.GenericJson;
import com.valsabex.tst.TestTenant;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.database.AfterActionReviewDao;
import com.valsabex.tst.database.AppDatabase;
import com.valsabex.tst.database.ClientDao;
import com.valsabex.tst.database.CommonDao;
import com.valsabex.tst.database.ConsequencesDao;
import com.valsabex.tst.database.ControlsDao;
import com.valsabex.tst.database.HazardsDao;
import com.valsabex.tst.database.IncidentReportDao;
import com.valsabex.tst.database.JSADao;
import com.valsabex.tst.database.JobRoleDao;
import com.valsabex.tst.database.JobStepDao;
import com.valsabex.tst.database.KeyTasksDao;
import com.valsabex.tst.database.NearMissDao;
import com.valsabex.tst.database.SafetyObservationDao;
import com.valsabex.tst.database.SitesDao;
import com.valsabex.tst.database.StopTheJobDao;
import com.valsabex.tst.database.TeamMemberDao;
import com.valsabex.tst.database.WorkAreaDao;
import com.valsabex.tst.mobile.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {
    /**
     * Shared by both tests; every DAO and the LocalStore are built from it.
     */
    private final Application app = TestTenant.app();

    /** AppDatabase keeps its connection in a static field, which outlives each test's files. */
    @Before
    @After
    public void freshDatabase() {
        // Called both before and after each test, so no test starts with or leaves behind an open
        // connection.
        AppDatabase.forceCloseDatabase();
    }

    @Test
    public void homeStartsTheSyncThatPushesEveryUnsyncedTable() throws Exception {
        TestTenant.seed(true);
        TestTenant.signIn();
        // me and now fill the owner and date arguments of every seeded row.
        String me = AppProperties.getUserId(app), cust = TestTenant.CUSTOMER, now = AppProperties.getCurrentDateISO();
        // Three bytes stand in for the signature image; they are only stored and pushed, never
        // decoded.
        byte[] sign = {1, 2, 3};
        new ClientDao(app).insertData(null, "Acme Field", now, "No", cust, "bu1", me, "dep1");
        new SitesDao(app).insertData(null, "Yard", now, "No", cust, "bu1", me, "dep1", "-1");
        new WorkAreaDao(app).insertData(null, "Rig 4", now, "No", cust, "bu1", me, "dep1", "-1");
        // Returned ids link rows: the role goes into the member, and the step type, hazard and
        // task go into the JSA's step rows below.
        long role = new JobRoleDao(app).insertData(null, "Driller", now, "No", me, cust, "bu1", "dep1");
        long member = new TeamMemberDao(app).insertData(null, "Cal Dean", role, now, "No", me, "bu1", "dep1");
        long stepType = new JobStepDao(app).insertData(null, "Lift pipe", now, "No", me, "1");
        long task = new KeyTasksDao(app).insertData(null, "Check sling", now, "No", cust, me, "1");
        long hazard = new HazardsDao(app).insertData(null, "Pinch point", now, "No", cust, me, "1");
        new ConsequencesDao(app).insertData(null, "Crushed hand", now, "No", cust, me, "1");
        new ControlsDao(app).insertData(null, "Gloves", now, "No", cust, me, "1");
        // The JSA's local id ties the steps, team member and signature to it, and at the end it
        // selects the row whose server_id is checked.
        long jsa = new JSADao(app).insertData("JSA 1", 1, "Acme Field", 1, "Yard", 1, "Rig 4", "Main St", "Lifting", "WP-1",
                now, now, 0, "Ann Smith", "C", me, cust, "bu1", "dep1", null, null, null, false);
        // This step's id is what the hazard and key task below attach to.
        long step = new JobStepDao(app).insertDataFinal((int) stepType, jsa, 2, (int) member, "Cal Dean", "Lift pipe");
        new HazardsDao(app).insertDataKC(hazard, step, "Pinch point", null, "1");
        new JobStepDao(app).insertDataFinal((int) stepType, jsa, 1, (int) member, "Cal Dean", "Walk out"); // a step without hazards
        new KeyTasksDao(app).insertDataKC(String.valueOf(task), step, "Check sling");
        new TeamMemberDao(app).insertDataFinal(String.valueOf(member), jsa, "Cal Dean", String.valueOf(role), "Driller");
        // These bytes for this member on this JSA become the single pushed signatures record.
        new TeamMemberDao(app).saveSignatureImage((int) member, jsa, sign);
        // This record also gets the signature bytes, and its pushed record must carry a
        // signature_id.
        new StopTheJobDao(app).insertData("stj", "J-1", 1, now, "Ann Smith", sign, "C", me, cust, "bu1", "dep1", null, "", false, 0, null);
        new NearMissDao(app).insertData("nm", "J-2", 1, now, "Ann Smith", null, "C", me, cust, "bu1", "dep1", null, "", false, "0");
        new SafetyObservationDao(app).insertData("so", "J-3", now, "Ann Smith", null, "C", me, cust, "bu1", "dep1", null, "", false,
                "", true, true, "", 0, null);
        new IncidentReportDao(app).insertData("ir", now, "Ann Smith", null, "C", me, cust, "bu1", "dep1", null, "", 0, null, "J-4",
                false, "", "");
        new AfterActionReviewDao(app).insertData("aar", "J-5", now, 0, "Ann Smith", null, "C", me, cust, "bu1", "dep1", "", false,
                true, true, true, true, true, true, true, true, true, true, true, 0, null);

        Robolectric.buildActivity(HomeActivity.class).setup();
        // Runs the work HomeActivity posted, after which the next started service must be
        // SyncService.
        TestTenant.idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SyncService.class.getName(), started.getComponent().getClassName());
        // Only create is driven, not onStartCommand. The push then runs on the thread
        // awaitSyncThread waits for.
        Robolectric.buildService(SyncService.class, started).create();
        awaitSyncThread();

        // Reads the pushed collections from the app's files directory under APP_KEY.
        LocalStore store = new LocalStore(app.getFilesDir(), TestTenant.APP_KEY);
        for (String c : new String[] {"companies", "sites", "work-areas", "roles", "job-steps", "key-tasks", "hazards",
                "consequences", "safety-controls", "jsa", "signatures", "stop-the-job", "near-miss", "safety-observation",
                "incident-report", "after-action-review"}) {
            // The collection name is the failure message; each of these collections holds exactly
            // one record.
            assertEquals(c, 1, store.read(c).size());
        }
        // Unlike the others, team-members holds two records.
        assertEquals(2, store.read("team-members").size());
        GenericJson pushedJsa = store.read("jsa").get(0);
        // key_tasks lists each step by name with the names of its tasks, and a step without tasks
        // gets an empty list.
        assertEquals("[{\"step\":\"Lift pipe\",\"task\":[\"Check sling\"]},{\"step\":\"Walk out\",\"task\":[]}]", LocalStore.JSON.toString(pushedJsa.get("key_tasks")));
        // The hazard was stored with a null image, and its pushed entry has path "". The step
        // without hazards gets an empty hazard list.
        assertEquals("[{\"hazard\":[{\"name\":\"Pinch point\",\"path\":\"\"}],\"step\":\"Lift pipe\"},"
                + "{\"hazard\":[],\"step\":\"Walk out\"}]",
                LocalStore.JSON.toString(pushedJsa.get("hazards")));
        // The signature points at the pushed JSA's _id, so the JSA is pushed first and its id is
        // then used for the signature.
        assertEquals(pushedJsa.get("_id"), store.read("signatures").get(0).get("jsa_file"));
        assertNotNull(store.read("stop-the-job").get(0).get("signature_id"));
        CommonDao db = new CommonDao(app);
        for (String table : new String[] {"tblCompany", "tblSites", "tblWorkArea", "tblJobRole", "tblTeamMember", "tblJobSteps",
                "tblKeyTasks", "tblHazards", "tblConsequences", "tblControls", "tblJSA", "tblTeamMemberFinal", "tblStopTheJob",
                "tblNearMiss", "tblSafetyObservation", "tblIncidentReport", "tblAfterActionReview"}) {
            // After the sync, no seeded table may keep any row with isSynced='No'.
            assertEquals(table, "0", db.getColumnValue(table, "count(*)", "isSynced='No'"));
        }
        // The server _id of the pushed JSA is written back to the local row.
        assertEquals(pushedJsa.get("_id"), db.getColumnValue("tblJSA", "server_id", "id=" + jsa));
    }

    @Test
    public void connectivityChangeStartsTheSync() {
        // Sent without seeding or signing in; the app's receiver alone must start the service.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestTenant.idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SyncService.class.getName(), started.getComponent().getClassName());
    }

    private static void awaitSyncThread() throws InterruptedException {
        // getAllStackTraces covers all live threads. Each one named "NotifyingService" is joined
        // for up to 30 seconds, and if none is alive the loop does nothing.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("NotifyingService".equals(thread.getName())) {
                thread.join(30000);
            }
        }
        // Runs anything the worker thread posted to the main looper before the assertions read the
        // results.
        TestTenant.idle();
    }
}
