package com.valsabex.tst.mobile;

import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

/** Page event of the PDF writers: the document's title and the page number at the top of each page. */
public class MyPdfHeader extends PdfPageEventHelper {

    @Override
    public void onEndPage(PdfWriter writer, Document document) {
        String title = writer.getInfo().getAsString(PdfName.TITLE) == null ? "" : writer.getInfo().getAsString(PdfName.TITLE).toUnicodeString();
        ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_RIGHT,
                new Phrase(title + "  Page " + writer.getPageNumber()), document.right(), document.top() + 10, 0);
    }
}
