/*
 * Checks that opening a form list pulls that form type's reference collections from the server
 * into SQLite tables. Each records row names a collection, a server id, a name and the local
 * table. seedAndSignIn saves one record per collection before signing in, and open builds
 * SafetyFormListActivity and runs pending work. assertPulled then looks up each name in its table
 * and expects the server id. Both tests then change a record on the server and reopen. The second
 * test also requires exactly one row per table afterwards, so a second pull updates rows rather
 * than adding them.
 */
package com.valsabex.tst.sync;

import static com.valsabex.tst.TestTenant.json;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.bralelio.android.Client;
import com.valsabex.tst.TestTenant;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.database.AppDatabase;
import com.valsabex.tst.database.CommonDao;
import com.valsabex.tst.mobile.forms.SafetyFormListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Collections;

/** Opening a form list builds its ViewModel, whose repositories pull the server's pick lists into SQLite. */
@RunWith(RobolectricTestRunner.class)
public class ReferenceDataPullTest {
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
    public void jsaFormsPullTheReferenceData() throws Exception {
        // Columns: collection name, server _id, name, local table that should receive it.
        String[][] records = {{"hazards", "h1", "Falling object", "tblHazards"}, {"safety-controls", "s1", "Hard hat", "tblControls"},
                {"consequences", "c1", "Head injury", "tblConsequences"}, {"key-tasks", "k1", "Secure load", "tblKeyTasks"},
                {"job-steps", "j1", "Rig up", "tblJobSteps"}, {"companies", "co1", "Acme Field", "tblCompany"},
                {"sites", "si1", "North Yard", "tblSites"}, {"work-areas", "w1", "Rig 7", "tblWorkArea"},
                {"roles", "r1", "Rigger", "tblJobRole"}, {"jsa-categories", "cat1", "Lifting", "tblTemplateCategories"},
                {"templates", "t1", "Lift plan", "tblTemplates"}, {"team-members", "tm1", "Bob Jones", "tblTeamMember"}};
        seedAndSignIn(records);
        open(SafetyFormBean.Type.JSA);
        assertPulled(records);

        // Re-saves role r1 with the same _id but group_id "-1". The second open must overwrite
        // that column of the existing local row.
        TestTenant.save(TestTenant.tenantClient(), "roles", json("_id", "r1", "name", "Rigger", "customer_id", TestTenant.CUSTOMER,
                "group_id", "-1", "business_unit_id", "bu1"));
        open(SafetyFormBean.Type.JSA);
        assertEquals("-1", new CommonDao(app).getColumnValue("tblJobRole", "group_id", "server_id='r1'"));
    }

    @Test
    public void incidentAndObservationFormsPullTheirPickLists() throws Exception {
        String[][] records = {{"action-taken", "a1", "First aid", "tblActions"}, {"severity", "sv1", "Minor", "tblSeverity"},
                {"consequences", "c1", "Cut", "tblConsequences"}, {"jsa-sop-compliance", "cp1", "Followed", "tblCompliance"},
                {"risk-behaviors-observed", "rb1", "No gloves", "tblBehaviors"},
                {"job-explanation", "je1", "Explained", "tblJobExplanation"}};
        seedAndSignIn(records);
        open(SafetyFormBean.Type.INCIDENT_REPORT);
        // assertPulled checks all six tables, so between them the two lists must pull every
        // collection in records.
        open(SafetyFormBean.Type.SAFETY_OBSERVATION);
        assertPulled(records);

        TestTenant.save(TestTenant.tenantClient(), "action-taken", json("_id", "a1", "name", "First aid kit", "customer_id",
                TestTenant.CUSTOMER, "group_id", "dep1", "business_unit_id", "bu1"));
        open(SafetyFormBean.Type.INCIDENT_REPORT);
        open(SafetyFormBean.Type.SAFETY_OBSERVATION);
        // The expected name follows the rename, so assertPulled now looks up "First aid kit" and
        // still expects server id a1.
        records[0][2] = "First aid kit";
        assertPulled(records);
        for (String[] r : records) {
            // The "1=1" condition counts every row. The count comes back as text, hence "1", and
            // the table name is the failure message.
            assertEquals(r[3], "1", new CommonDao(app).getColumnValue(r[3], "count(*)", "1=1"));
        }
    }

    private void seedAndSignIn(String[][] records) throws Exception {
        // Runs AsyncTask bodies on the calling thread, so the pulls finish before open returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TestTenant.seed(true);
        Client<?> acme = TestTenant.tenantClient();
        for (String[] r : records) {
            // Every record gets the same customer, group and business-unit fields plus a one-entry
            // steps list, whatever its collection.
            TestTenant.save(acme, r[0], json("_id", r[1], "name", r[2], "customer_id", TestTenant.CUSTOMER, "group_id", "dep1",
                    "business_unit_id", "bu1", "steps", Collections.singletonList(json("order", 1, "name", "Rig up"))));
        }
        // Signing in comes after the records are saved, so they are already on the server.
        TestTenant.signIn();
    }

    private void open(SafetyFormBean.Type type) {
        // The form_type extra picks which list the activity shows; active_user is set to true.
        Robolectric.buildActivity(SafetyFormListActivity.class, new Intent(app, SafetyFormListActivity.class)
                .putExtra("form_type", type).putExtra("active_user", true)).setup();
        TestTenant.idle();
    }

    private void assertPulled(String[][] records) {
        CommonDao db = new CommonDao(app);
        for (String[] r : records) {
            // The name is placed inside quotes in the where clause, and the table name is the
            // failure message.
            assertEquals(r[3], r[1], db.getColumnValue(r[3], "server_id", "name='" + r[2] + "'"));
        }
    }
}
