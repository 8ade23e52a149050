package com.valsabex.tst.mobile.forms.jsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.widget.ImageView;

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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

/** J15: the team signs the finalized JSA in its preview; a completed JSA gets its signatures from the backend. */
@RunWith(RobolectricTestRunner.class)
public class JsaSignOffJobTest {
    private final TeamMemberDao team = new TeamMemberDao(TestTenant.app());

    @Before
    public void tenant() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        JsaFlow.seed(true);
    }

    private void assertAllSigned(List<TeamMemberBean> members) {
        assertEquals(2, members.size());
        android.database.Cursor c = com.valsabex.tst.database.AppDatabase.get("SELECT person_id, jsa_id, length(sign_image) FROM tblTeamMemberFinal", TestTenant.app());
        while (c.moveToNext()) System.out.println("DBG final " + c.getInt(0) + " " + c.getInt(1) + " " + c.getInt(2));
        for (TeamMemberBean m : members) System.out.println("DBG member " + m.getLocalId() + " " + m.getName());
        for (TeamMemberBean member : members) {
            assertTrue(member.getName(), team.checkSignature(member, 1L));
        }
    }

    @Test
    public void teamSignsOffAndTheJsaIsCompleted() {
        JsaFlow flow = JsaFlow.openJsaTile().fillJsa();
        flow.finalizeJsa();

        flow.signAll();

        assertAllSigned(team.getFinalData(1L, "C"));
        assertTrue(new JSADao(TestTenant.app()).getById(1L).getAllMembersSigned());
        JsaFlow.click(flow.preview().findViewById(R.id.finish_btn));
        assertEquals(null, flow.fragment("JSAPreview"));
        assertEquals(1, ((RecyclerView) flow.fragment("JSAList").getView().findViewById(R.id.rv_safety_form))
                .getAdapter().getItemCount());
    }

    @Test
    public void completedJsaShowsTheSignaturesKeptInTheBackend() throws Exception {
        JsaFlow.seedCompletedJsaInBackend();
        Client<?> acme = TestTenant.tenantClient();
        for (String member : new String[]{"Bob Jones", "Cara Diaz"}) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            FileMetaData file = new FileMetaData();
            file.setId("sign-" + member.charAt(0));
            acme.getFileStore(StoreType.NETWORK).upload(new ByteArrayInputStream(png.toByteArray()), file,
                    (UploaderProgressListener) null);
            TestTenant.save(acme, "signatures", TestTenant.json("member", member, "jsa_file", "jsa9",
                    "image", file.getId(), "date", "2024-05-01T10:00:00.000Z"));
        }
        shadowOf(TestTenant.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        JsaFlow flow = JsaFlow.openJsaTile();
        flow.openRow(0);

        assertAllSigned(team.getFinalData(1L, "C"));
        RecyclerView signatures = flow.preview().findViewById(R.id.signatureList);
        for (int i = 0; i < 2; i++) {
            assertNotNull(((ImageView) JsaFlow.row(signatures, i).findViewById(R.id.ivSignature)).getDrawable());
        }
    }
}
