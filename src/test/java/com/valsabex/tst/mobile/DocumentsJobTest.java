/*
 * Checks the Documents screen against the test tenant's backend. A PDF is uploaded to the network
 * file store, and two document records pointing at it are saved for business unit bu1 and
 * department dep1. After sign-in the drawer item opens the list, and the first document's file
 * must appear on external storage under its name. A tap on its row must then start a viewer intent
 * for the PDF through a content URI. HomeScreen.fresh runs AsyncTasks inline and closes the
 * database before each test.
 */
package com.valsabex.tst.mobile;

import static com.valsabex.tst.TestTenant.json;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelio.android.Client;
import com.bralelio.java.core.UploaderProgressListener;
import com.bralelio.java.model.FileMetaData;
import com.bralelio.java.store.StoreType;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.valsabex.tst.TestTenant;
import com.valsabex.tst.ui.list.DocumentItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/** The documents of the user's department listed, their files downloaded, the first one opened at once. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsJobTest {
    /**
     * Starts with a PDF header; the downloaded file is compared to this array byte for byte.
     */
    private static final byte[] PDF = "%PDF-1.4 site rules".getBytes(StandardCharsets.US_ASCII);

    @Before
    public void setUp() {
        HomeScreen.fresh();
    }

    @Test
    public void documentIsListedItsFileDownloadedAndOpened() throws Exception {
        TestTenant.seed(true);
        Client<?> acme = TestTenant.tenantClient();
        FileMetaData file = new FileMetaData();
        // The id read from the metadata after the upload becomes file_id in both records.
        acme.getFileStore(StoreType.NETWORK).upload(new ByteArrayInputStream(PDF), file, (UploaderProgressListener) null);
        TestTenant.save(acme, "documents", json("_id", "doc1", "name", "Site Rules", "description", "Read before work",
                "category", "Safety", "file_id", file.getId(), "file_type", "pdf", "business_units", Arrays.asList("bu1"),
                "departments", Arrays.asList("dep1"), "customer_id", TestTenant.CUSTOMER));
        // The second record shares the same file and has no description.
        TestTenant.save(acme, "documents", json("_id", "doc2", "name", "Permit", "category", "Safety", "file_id", file.getId(),
                "file_type", "pdf", "business_units", Arrays.asList("bu1"), "departments", Arrays.asList("dep1"), "customer_id", TestTenant.CUSTOMER));
        TestTenant.signIn();
        // Downloads are expected under JSA/Documents inside this folder.
        new File(Environment.getExternalStorageDirectory(), "JSA").mkdirs(); // made on first start

        HomeActivity home = HomeScreen.open(R.id.nav_documents);
        RecyclerView list = home.findViewById(R.id.documents_list);
        assertTrue(HomeScreen.texts(list).containsAll(Arrays.asList("Site Rules", "Safety")));
        // The file name is the document name plus its file_type: "Site Rules" and "pdf" give "Site
        // Rules.pdf".
        File downloaded = new File(Environment.getExternalStorageDirectory(), "JSA/Documents/Site Rules.pdf");
        assertArrayEquals(PDF, Files.readAllBytes(downloaded.toPath()));
        // Adapter position 0 must be the described document, so it is listed first.
        assertEquals("Read before work", ((FastItemAdapter<DocumentItem>) list.getAdapter()).getAdapterItem(0).getDocument().getDescription());

        View row = list.getChildAt(0);
        row.performClick();
        // idle() lets the work started by the click finish before the started activity is read.
        TestTenant.idle();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // A content scheme means the file is handed to the viewer through a provider URI rather
        // than a raw file path.
        assertEquals("content", open.getData().getScheme());
    }
}
