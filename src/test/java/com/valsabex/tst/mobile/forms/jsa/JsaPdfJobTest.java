/*
 * Checks that the download menu item on a completed JSA's preview writes a PDF holding the JSA's
 * details. pdfText reads a PDF back with iText page by page. The test opens the first row, clicks
 * download and runs pending work. It then opens the file by its expected name in the JSA folder of
 * external storage. The extracted text must contain the page header, activity, writer, company,
 * site and work area, and the numbered steps. It must also contain a step's hazard and the signer
 * followed by a timestamp.
 */
package com.valsabex.tst.mobile.forms.jsa;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.valsabex.tst.TestTenant;
import com.valsabex.tst.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** The preview's download menu writes the completed JSA's PDF into the app's JSA folder. */
@RunWith(RobolectricTestRunner.class)
public class JsaPdfJobTest {

    /** The text of all pages of a PDF, read back with iText. */
    static String pdfText(InputStream pdf) throws IOException {
        PdfReader reader = new PdfReader(pdf);
        StringBuilder text = new StringBuilder();
        // iText numbers pages from 1, so the loop runs from 1 up to and including
        // getNumberOfPages.
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            // A newline after each page keeps the last word of one page from running into the
            // first word of the next.
            text.append(PdfTextExtractor.getTextFromPage(reader, page)).append('\n');
        }
        reader.close();
        return text.toString();
    }

    @Test
    public void downloadWritesTheJsaPdf() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        JsaFlow.seed(true);
        JsaFlow flow = JsaFlow.openJsaTile().completedJsa();
        flow.openRow(0);

        shadowOf(flow.activity).clickMenuItem(R.id.download);
        // Runs pending work, so the PDF is on disk before it is opened.
        TestTenant.idle();

        // The file name is the activity, a double underscore, then the writer's name, with a .pdf
        // suffix.
        File pdf = new File(Environment.getExternalStorageDirectory(), "JSA/" + JsaFlow.ACTIVITY + "__Bob Jones.pdf");
        String text = pdfText(new FileInputStream(pdf));
        // The whole extracted text is the failure message, so a failing check prints what iText
        // read. The header has two spaces before "Page".
        assertTrue(text, text.contains("JSA  Page 1"));
        assertTrue(text, text.contains("Activity: " + JsaFlow.ACTIVITY));
        assertTrue(text, text.contains("Written By: Bob Jones"));
        assertTrue(text, text.contains("Acme Oil") && text.contains("North Pad") && text.contains("Rig 7"));
        assertTrue(text, text.contains("1 " + JsaFlow.STEPS[0]));
        assertTrue(text, text.contains("2 " + JsaFlow.STEPS[1]));
        assertTrue(text, text.contains("Hazard of " + JsaFlow.STEPS[0]));
        // (?s) lets . cross newlines. After the signer's name comes whitespace, then a timestamp
        // shaped as a four-digit year, a capitalised three-letter month, a two-digit day and
        // hh:mm:ss, joined by dashes.
        assertTrue(text, text.matches("(?s).*Bob Jones\\s+\\d{4}-[A-Z][a-z]{2}-\\d{2}-\\d{2}:\\d{2}:\\d{2}.*")); // signed on
    }
}
