/*
 * Robolectric tests of the JSA sign-off through the JsaFlow helper. Setup runs AsyncTasks inline
 * and seeds the tenant through JsaFlow. On a tablet, the first test finalizes a filled JSA and
 * checks its two-step preview table. The team then signs and finishing returns to a list with one
 * JSA. The second test checks that the steps-reviewed flag is set only after scrolling to the
 * table's end. The third seeds a completed JSA and its two signature images in the backend, opens
 * it, and expects both members signed locally with their images shown.
 */
package com.valsabex.tst.mobile.forms.jsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bralelio.android.Client;
import com.bralelio.java.core.UploaderProgressListener;
import com.bralelio.java.model.FileMetaData;
import com.bralelio.java.store.StoreType;
import com.valsabex.tst.TestTenant;
import com.valsabex.tst.beans.TeamMemberBean;
import com.valsabex.tst.database.JSADao;
import com.valsabex.tst.database.TeamMemberDao;
import com.valsabex.tst.mobile.R;
import com.valsabex.tst.viewmodel.JsaViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

/** The team signs the finalized JSA in its preview; a completed JSA gets its signatures from the backend. */
@RunWith(RobolectricTestRunner.class)
public class JsaSignOffJobTest {
    private TeamMemberDao team;

    @Before
    public void tenant() throws Exception {
        // Running AsyncTasks on the calling thread at once means their results are already in
        // place when the next assertion reads them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        JsaFlow.seed(true);
        team = new TeamMemberDao(TestTenant.app());
    }

    /**
     * Expects exactly two members, each with a signature recorded for JSA 1; the member name is
     * the failure message, so a failure shows who is unsigned.
     */
    private void assertAllSigned(List<TeamMemberBean> members) {
        assertEquals(2, members.size());
        for (TeamMemberBean member : members) {
            assertTrue(member.getName(), team.checkSignature(member, 1L));
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    @Config(qualifiers = "xlarge") // a tablet: the preview shows the steps table beside the team list
    public void teamSignsOffAndTheJsaIsCompleted() {
        JsaFlow flow = JsaFlow.openJsaTile().fillJsa();
        flow.finalizeJsa();
        ListView table = flow.preview().findViewById(R.id.stepsList);
        assertEquals(2, table.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            View row = table.getAdapter().getView(i, null, table);
            // startsWith allows the key-step cell to hold more text after the step itself.
            assertTrue(text(row, R.id.jsaKeyStep).startsWith(JsaFlow.STEPS[i]));
            assertEquals("Hazard of " + JsaFlow.STEPS[i], text(row, R.id.jsaHazard).trim());
            assertEquals("Extreme Risk", text(row, R.id.jsaResidual));
        }

        flow.signAll();

        // After signAll, both members returned by getFinalData(1L, "C") have signatures and the
        // JSA row records that everyone signed.
        assertAllSigned(team.getFinalData(1L, "C"));
        assertTrue(new JSADao(TestTenant.app()).getById(1L).getAllMembersSigned());
        JsaFlow.click(flow.preview().findViewById(R.id.finish_btn));
        assertTrue(flow.fragment("JSAList").isVisible());
        assertEquals(1, ((RecyclerView) flow.fragment("JSAList").getView().findViewById(R.id.rv_safety_form))
                .getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "h400dp-xlarge") // a tablet whose steps table shows one step at a time
    public void stepsCountAsReviewedOnlyOnceTheTableIsScrolledToItsEnd() {
        JsaFlow flow = JsaFlow.openJsaTile().fillJsa();
        flow.finalizeJsa();
        // The flag is read from the JsaViewModel obtained through the activity's
        // ViewModelProvider.
        LiveData<Boolean> reviewed = new ViewModelProvider(flow.activity).get(JsaViewModel.class).jobStepsReviewed();
        ListView table = flow.preview().findViewById(R.id.stepsList);
        // Before any scrolling the flag is null, not false.
        assertNull(reviewed.getValue());
        // Twenty scrolls of 50 px each move the list 1000 px, far past the last step when only one
        // step fits; idle lets queued work finish before the flag is read.
        for (int i = 0; i < 20; i++) table.scrollListBy(50); // the user scrolls to the last step
        TestTenant.idle();
        assertEquals(true, reviewed.getValue());
    }

    @Test
    public void completedJsaShowsTheSignaturesKeptInTheBackend() throws Exception {
        Client<?> acme = TestTenant.tenantClient();
        TestTenant.save(acme, "jsa", TestTenant.json("_id", "jsa9", "activity", "Inspect tank", "company", "Acme Oil",
                "site", "North Pad", "work_area", "Rig 7", "written_by", "Bob Jones", "is_complete", true,
                "team_members", Arrays.asList("Bob Jones", "Cara Diaz"), "steps", Arrays.asList("Open hatch", "Check level"),
                "customer_id", TestTenant.CUSTOMER, "group_id", "dep1", "_acl", TestTenant.json("creator", "u1")));
        for (String member : new String[]{"Bob Jones", "Cara Diaz"}) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // Each member gets a 40×20 PNG uploaded under an id built from their first letter:
            // sign-B for Bob Jones, sign-C for Cara Diaz.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            FileMetaData file = new FileMetaData();
            file.setId("sign-" + member.charAt(0));
            acme.getFileStore(StoreType.NETWORK).upload(new ByteArrayInputStream(png.toByteArray()), file,
                    (UploaderProgressListener) null);
            // The signature record ties the member to JSA jsa9 and to the uploaded image's file
            // id.
            TestTenant.save(acme, "signatures", TestTenant.json("member", member, "jsa_file", "jsa9",
                    "image", file.getId(), "date", "2024-05-01T10:00:00.000Z"));
        }
        shadowOf(TestTenant.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        JsaFlow flow = JsaFlow.openJsaTile();
        flow.openRow(0);

        // The backend JSA is stored locally with id 1, and both members count as signed from the
        // backend records alone.
        assertAllSigned(team.getFinalData(1L, "C"));
        assertTrue(new JSADao(TestTenant.app()).getById(1L).getAllMembersSigned());
        RecyclerView signatures = flow.preview().findViewById(R.id.signatureList);
        for (int i = 0; i < 2; i++) {
            // A drawable on each row shows that both downloaded images were loaded.
            assertNotNull(((ImageView) JsaFlow.row(signatures, i).findViewById(R.id.ivSignature)).getDrawable());
        }
    }
}
