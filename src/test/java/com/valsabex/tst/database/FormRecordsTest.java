/*
 * Saves safety forms through the database DAOs under Robolectric and reads them back by local id.
 * The JSA test seeds pick-list rows for hazards, controls, key tasks, consequences, job steps and
 * a team member. It then saves a tenant JSA document whose per-step lists refer to those rows by
 * name, loads it through JsaRepository, and reads each step with its linked items. The Stop The
 * Job test maps JSON to a StopTheJobBean and saves it with StopTheJobDao, which is handed the
 * hazard and control DAOs. freshDatabase runs around every test.
 */
package com.valsabex.tst.database;

import static com.valsabex.tst.TestTenant.json;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bralelio.android.store.LocalStore;
import com.google.api.client.json.GenericJson;
import com.valsabex.tst.TestTenant;
import com.valsabex.tst.beans.JSABean;
import com.valsabex.tst.beans.JobStepsBean;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.beans.Step3Bean;
import com.valsabex.tst.beans.StopTheJobBean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.repository.forms.JsaRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Forms saved through the DAOs are read back whole, their items linked to the right pick-list rows by id. */
@RunWith(RobolectricTestRunner.class)
public class FormRecordsTest {
    /**
     * The Robolectric application from the test tenant, passed to every DAO and to the repository.
     */
    private final Application app = TestTenant.app();

    /** AppDatabase keeps its connection in a static field, which outlives each test's files. */
    @Before
    @After
    public void freshDatabase() {
        // Running before and after means a test starts with no connection left by another test and
        // leaves none behind.
        AppDatabase.forceCloseDatabase();
    }

    @Test
    public void aJsaWithStepsAndHazardsIsSavedAndReadBackWhole() throws Exception {
        TestTenant.seed(true);
        TestTenant.signIn();
        // The seeded rows use the current time as their date and the test customer as owner.
        String now = AppProperties.getCurrentDateISO(), cust = TestTenant.CUSTOMER;
        List<String> steps = new ArrayList<>();
        List<GenericJson> resp = new ArrayList<>(), risks = new ArrayList<>(), tasks = new ArrayList<>(),
                hazards = new ArrayList<>(), harms = new ArrayList<>(), controls = new ArrayList<>();
        // Each name yields one full set of pick-list rows and one JSA step. The second name holds
        // an apostrophe, so the round trip also covers a quote inside stored text.
        for (String name : new String[] {"Noise", "Driller's hand"}) {
            new HazardsDao(app).insertData("x", name, now, "Yes", cust, "-1", "1");
            new ControlsDao(app).insertData("x", name + " control", now, "Yes", cust, "-1", "1");
            new KeyTasksDao(app).insertData("x", name + " task", now, "Yes", cust, "-1", "1");
            new ConsequencesDao(app).insertData("x", name + " harm", now, "Yes", cust, "-1", "1");
            // JobStepDao takes one argument fewer than the other DAOs here: it is given no
            // customer id.
            new JobStepDao(app).insertData("x", name + " step", now, "Yes", "-1", "1");
            String step = name + " step";
            steps.add(step);
            // Every per-step entry points back to its step by the step's name string rather than
            // by an id.
            resp.add(json("step", step, "responsiblity", "Bob Jones"));
            risks.add(json("step", step, "risk", "High Risk"));
            tasks.add(json("step", step, "task", Arrays.asList(name + " task")));
            // Hazards are objects with a name and an empty path, while tasks, consequences and
            // controls are plain string lists.
            hazards.add(json("step", step, "hazard", Arrays.asList(json("name", name, "path", ""))));
            harms.add(json("step", step, "consequence", Arrays.asList(name + " harm")));
            controls.add(json("step", step, "control", Arrays.asList(name + " control")));
        }
        // The team member's name matches the form's writer and every step's responsibility, so
        // both can link to this row.
        new TeamMemberDao(app).insertData("tm1", "Bob Jones", 0L, now, "Yes", "-1", "bu1", "dep1");
        TestTenant.save(TestTenant.tenantClient(), "jsa", json("_id", "jsa1", "customer_id", cust, "is_complete", true,
                "company", "Acme Field", "site", "Yard", "work_area", "Rig 4", "activity", "Lifting", "written_by", "Bob Jones",
                "team_members", Arrays.asList("Bob Jones"), "steps", steps, "responsiblity", resp, "risk_calculation", risks,
                "key_tasks", tasks, "hazards", hazards, "consequences", harms, "safety_controls", controls));

        List<JSABean> saved = new ArrayList<>();
        // observeForever collects each emitted bean, and idle() drains the looper so the fetch and
        // the local save finish before anything is read.
        new JsaRepository(app, TestTenant.tenantClient()).getForm("jsa1").observeForever(saved::add);
        TestTenant.idle();

        // The first emitted bean carries the local row id, which every later lookup uses instead
        // of the server id.
        long jsaId = saved.get(0).getLocalId();
        JSABean jsa = new JSADao(app).getById(jsaId);
        assertEquals("Acme Field|Yard|Rig 4|Lifting|Bob Jones", jsa.getClientName() + "|" + jsa.getJobSiteName() + "|"
                + jsa.getWorkAreaName() + "|" + jsa.getActivity() + "|" + new TeamMemberDao(app).getFinalData(jsaId, "S").get(0).getName());
        List<String> readBack = new ArrayList<>();
        // Steps are expected back in insertion order: Noise first, then the apostrophe name.
        for (JobStepsBean step : new JobStepDao(app).getFinalData(jsaId, "D")) {
            // The step's own local id, not the JSA's, keys its hazards, controls, consequences and
            // key tasks.
            int id = step.getId();
            readBack.add(step.getName() + "|" + step.getTeamMemberName() + "|" + step.getRiskMatrixValue()
                    + names(new HazardsDao(app).getFinalData(id, SafetyFormBean.Type.JSA))
                    + names(new ControlsDao(app).getFinalData(id, SafetyFormBean.Type.JSA))
                    + names(new ConsequencesDao(app).getFinalData(id, "D"))
                    + new KeyTasksDao(app).getFinalData(id, "D").get(0).getName());
        }
        // The risk text "High Risk" is expected back as matrix value 2. Each step must hold
        // exactly its own hazard, control, consequence and task, with nothing from the other step.
        assertEquals("[Noise step|Bob Jones|2[Noise][Noise control][Noise harm]Noise task, Driller's hand step|Bob Jones|2"
                + "[Driller's hand][Driller's hand control][Driller's hand harm]Driller's hand task]", readBack.toString());
    }

    @Test
    public void aStopTheJobKeepsItsHazardsAndControlsByTheirIds() throws Exception {
        TestTenant.seed(true);
        TestTenant.signIn();
        for (String name : new String[] {"Noise", "Driller's hand"}) {
            new HazardsDao(app).insertData("x", name, "2020-01-01", "Yes", TestTenant.CUSTOMER, "-1", "1");
            new ControlsDao(app).insertData("x", name + " control", "2020-01-01", "Yes", TestTenant.CUSTOMER, "-1", "1");
        }
        // Both names are seeded, but the record lists only the second hazard and the second
        // control. A link to the wrong row would therefore show up as a wrong name.
        StopTheJobBean server = LocalStore.as(json("_id", "stj1", "job_number", "J-9", "is_complete", true,
                "_kmd", json("ect", "2024-05-01T10:00:00.000Z", "lmt", "2024-05-01T10:00:00.000Z"), "_acl", json("creator", "u1"),
                "hazard_type", Arrays.asList(json("name", "Driller's hand")),
                "controls_implemented", Arrays.asList(json("name", "Driller's hand control"))), StopTheJobBean.class);

        // The call returns the stored bean, whose local id keys the linked hazard and control
        // rows.
        StopTheJobBean saved = new StopTheJobDao(app).saveStopTheJobRecord(new CommonDao(app), new HazardsDao(app),
                new ControlsDao(app), server);

        assertEquals("[Driller's hand]", names(new HazardsDao(app).getFinalData(saved.getLocalId(), SafetyFormBean.Type.STOP_THE_JOB)));
        assertEquals("[Driller's hand control]",
                names(new ControlsDao(app).getFinalData(saved.getLocalId(), SafetyFormBean.Type.STOP_THE_JOB)));
    }

    /**
     * Renders item names as a list string such as "[Noise]"; an empty list gives "[]".
     */
    private static String names(List<Step3Bean> items) {
        List<String> names = new ArrayList<>();
        for (Step3Bean item : items) {
            names.add(item.getName());
        }
        return names.toString();
    }
}
