/*
 * Builds a landscape Letter-size After Action Review PDF on external storage for one stored review
 * and its JSA. generatePdf loads the review, the JSA and the final team list through the DAOs into
 * instance fields. It then opens an iText document, writes metadata and calls the section builders
 * in page order. Each builder reads those fields, so they only work after fetchRequiredData has
 * run. Sections are nested PdfPTables with grey label cells and white value cells, and the result
 * is true only when the file was fully written.
 */
package com.valsabex.tst.mobile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.html.WebColors;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;
import com.valsabex.tst.beans.AfterActionReviewBean;
import com.valsabex.tst.beans.JSABean;
import com.valsabex.tst.beans.TeamMemberBean;
import com.valsabex.tst.cache.ImageLoader;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.database.AfterActionReviewDao;
import com.valsabex.tst.database.ClientDao;
import com.valsabex.tst.database.CommonDao;
import com.valsabex.tst.database.JSADao;
import com.valsabex.tst.database.SitesDao;
import com.valsabex.tst.database.TeamMemberDao;
import com.valsabex.tst.database.WorkAreaDao;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;

public class SaveAfterActionReviewPdf {

    /**
     * Shared state filled by fetchRequiredData and read by every section builder; two generatePdf
     * calls running at once on one instance would overwrite each other's data.
     */
    Context mContext;
    String fullName;
    AfterActionReviewBean reviewBean;
    JSABean jsaBean;
    List<TeamMemberBean> teamList;
    AfterActionReviewDao afterActionReviewDao;
    JSADao jsaDao;
    CommonDao commonDao;
    ClientDao clientDao;
    SitesDao sitesDao;
    WorkAreaDao workAreaDao;
    TeamMemberDao teamDao;

    /**
     * Creates one DAO per table from the given Context; the Context is also used later for brand
     * settings, image loading and resources.
     */
    public SaveAfterActionReviewPdf(Context context) {
        mContext = context;
        afterActionReviewDao = new AfterActionReviewDao(mContext);
        jsaDao = new JSADao(mContext);
        commonDao = new CommonDao(context);
        afterActionReviewDao = new AfterActionReviewDao(mContext);
        clientDao = new ClientDao(mContext);
        sitesDao = new SitesDao(mContext);
        workAreaDao = new WorkAreaDao(mContext);
        teamDao = new TeamMemberDao(mContext);

    }

    /**
     * Takes the local review id and JSA id and returns false when either record is missing or any
     * step throws; an exception after the stream opens can leave a partial file behind.
     */
    public boolean generatePdf(int localAfterActionReviewId, String jsaId) {

        boolean status = false;
        try {

            fetchRequiredData(localAfterActionReviewId, jsaId);
            // Either missing record ends generation before any folder or file is created.
            if (reviewBean == null) {
                return status;
            }
            if (jsaBean == null) {
                return status;
            }

            fullName = reviewBean.getFullName();
            // The output folder is JSA/After Action Review under external storage; mkdirs creates
            // both levels when missing, and a folder that cannot be made shows up as an exception
            // from FileOutputStream, caught below.
            File pdfFolder = new File(Environment.getExternalStorageDirectory(), "/JSA/After Action Review");
            if (!pdfFolder.exists()) {
                pdfFolder.mkdirs();
            }
            // Slashes in the display name would be read as path separators, so each becomes a
            // dash: a display name A/B gives A-B.pdf. FileOutputStream replaces any existing file
            // of that name.
            File myFile = new File(pdfFolder, reviewBean.getDisplayName().replace('/', '-') + ".pdf");

            // rotate() swaps the page width and height, giving a landscape Letter page.
            Document document = new Document(PageSize.LETTER.rotate());
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(myFile));
            // The header event is registered before open, so its page callbacks apply from the
            // first page.
            MyPdfHeader headerEvent = new MyPdfHeader();
            writer.setPageEvent(headerEvent);

            document.open();
            //setMetaData
            addMetaData(document);
//            generate pdf
            addPDFData(document);
            // close() finishes the PDF and flushes it to the file; status becomes true only after
            // it returns.
            document.close();
            status = true;

        } catch (Exception e) {
            e.printStackTrace();

            status = false;
        }

        return status;
    }

    private void fetchRequiredData(int localAfterActionReviewId, String localJsaId) {
        // An unknown JSA id makes the team lookup below throw, which generatePdf catches and
        // reports as false. The team list is keyed by the JSA's local id and its completion status
        // text.
        reviewBean = afterActionReviewDao.getById(localAfterActionReviewId);
        jsaBean = jsaDao.getById(localJsaId);
        teamList = teamDao.getFinalData(jsaBean.getLocalId(),jsaBean.getCompletionStatus().toString());
    }

    /**
     * The subject is the review's display name, the keywords hold the job number, and the review's
     * full name is both author and creator.
     */
    private void addMetaData(Document document) {
        document.addTitle("After Action Review");
        document.addSubject(reviewBean.getDisplayName());
        document.addKeywords(reviewBean.getJobNumber());
        document.addAuthor(fullName);
        document.addCreator(fullName);
    }

    /**
     * Shared static fonts; fontNavy is used for most labels and values, and fontNavyBold for the
     * team panel heading.
     */
    private static Font normalTextBold = new Font(Font.FontFamily.UNDEFINED, 12, Font.BOLD);
    private static Font normalText = new Font(Font.FontFamily.HELVETICA, 10, Font.NORMAL);
    private static Font fontNavyBold = new Font(Font.FontFamily.HELVETICA, 11, Font.BOLD, WebColors.getRGBColor("#0d004c"));
    private static Font fontNavy = new Font(Font.FontFamily.HELVETICA, 11, Font.NORMAL, WebColors.getRGBColor("#0d004c"));

    /**
     * The order of calls here is the order on the page: logo, centred title, rule, company and
     * team panels, activity and date row, author and permit row, yes/no answers, comments, then
     * the name, signature and date table.
     */
    private void addPDFData(Document document) throws Exception {

        addEmptyLine(document, 1);
        Image image = getLogoImage();
        // The logo is forced to 250 by 46 points, whatever its own aspect ratio.
        image.scaleAbsolute(250, 46);
        Chunk imageChunk = new Chunk(image, 0, 0);
        document.add(imageChunk);

        addEmptyLine(document, 1);
        // The title colour comes from the brand setting and is passed to BaseColor as a packed
        // colour int.
        BaseColor ba = new BaseColor(AppProperties.brandNavTextColor(mContext));
        Font f = new Font(Font.FontFamily.HELVETICA, 22, Font.NORMAL, ba);
        Paragraph preface = new Paragraph();
        preface.add(new Paragraph("AFTER ACTION REVIEW", f));
        preface.setAlignment(Paragraph.ALIGN_CENTER);
        document.add(preface);

        // A LineSeparator chunk draws a full-width rule below the title.
        LineSeparator ls = new LineSeparator();
        ls.setLineColor(WebColors.getRGBColor("#aaaaaa"));
        Chunk lineSeparator = new Chunk(ls);
        document.add(lineSeparator);

        addCompanyAndTeamData(document);

        addJSADetailInfo1(document);

        addJSADetailInfo2(document);

        addAfterActionReviewData(document);

        addComments(document);

        addTeamMembersData(document);

    }

    /**
     * Builds a two-column question-and-answer table with three objective rows followed by eight
     * people, process and equipment rows, eleven rows in all.
     */
    private void addAfterActionReviewData(Document document) throws DocumentException {

        addEmptyLine(document, 2);
        PdfPTable table = new PdfPTable(1);
        table.setWidths(new int[]{1});
        table.setTotalWidth(document.right(document.rightMargin()) - document.left(document.leftMargin()));
        table.setWidthPercentage(100);

        PdfPCell consolidated = new PdfPCell();
        consolidated.setBorder(Rectangle.NO_BORDER);
        consolidated.setPadding(5);
        consolidated.setHorizontalAlignment(Element.ALIGN_CENTER);

        // Widths of 3 to 1 give each question three quarters of the row and its Yes or No answer
        // one quarter.
        PdfPTable table1 = new PdfPTable(2);
        table1.setWidths(new int[]{3, 1});
        table1.setWidthPercentage(100);


        PdfPCell task = new PdfPCell(new Phrase("Job objective(s) achieved on time?", fontNavy));
        task.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));
        task.setBorder(Rectangle.NO_BORDER);
        task.setHorizontalAlignment(Element.ALIGN_CENTER);
        task.setPadding(10);
        table1.addCell(task);
        table1.addCell(answerCell(reviewBean.getObjective().onTime()));


        PdfPCell company = new PdfPCell(new Phrase("Job objective(s) achieved safely?", fontNavy));
        company.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));
        company.setPadding(10);
        company.setHorizontalAlignment(Element.ALIGN_CENTER);
        company.setBorder(Rectangle.NO_BORDER);
        table1.addCell(company);
        table1.addCell(answerCell(reviewBean.getObjective().getSafety()));

        PdfPCell location = new PdfPCell(new Phrase("Job objective(s) achieved for quality?", fontNavy));
        location.setBorder(Rectangle.NO_BORDER);
        location.setHorizontalAlignment(Element.ALIGN_CENTER);
        location.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));
        location.setPadding(10);
        table1.addCell(location);
        table1.addCell(answerCell(reviewBean.getObjective().getQuality()));

        // questions[i] is answered by answers[i], so both arrays must keep the same length and
        // order; a new question needs its answer at the same index.
        String[] questions = {"All personnel were confident and competent at task",
                "All personnel contributed to hazard identification and were involved in JSA",
                "All personnel followed known safety procedures", "Process suited to task", "Process easy to understand",
                "Equipment fit for task", "Equipment performed to specification", "Equipment easy to use"};
        // Each answer is unboxed in answerCell, so a null here throws and the whole PDF fails.
        Boolean[] answers = {reviewBean.getPeople().wereCompetent(), reviewBean.getPeople().contributedToJsa(),
                reviewBean.getPeople().wereSafe(), reviewBean.getProcess().suitedTask(), reviewBean.getProcess().wasUnderstood(),
                reviewBean.getEquipment().fitsTask(), reviewBean.getEquipment().performedToSpec(), reviewBean.getEquipment().isUsable()};
        for (int i = 0; i < questions.length; i++) {
            PdfPCell question = new PdfPCell(new Phrase(questions[i], fontNavy));
            question.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));
            question.setBorder(Rectangle.NO_BORDER);
            question.setHorizontalAlignment(Element.ALIGN_CENTER);
            question.setPadding(10);
            table1.addCell(question);
            table1.addCell(answerCell(answers[i]));
        }

        document.add(table1);

    }

    /**
     * Adds a one-column table with a grey Comments heading row above a boxed row holding the
     * review's comment text.
     */
    private void addComments(Document document) throws DocumentException {

        addEmptyLine(document, 1);
        PdfPTable table = new PdfPTable(1);
        table.setWidths(new int[]{5});
        table.setWidthPercentage(100);

        PdfPCell comments = new PdfPCell(new Phrase("Comments", fontNavy));
        comments.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));
        comments.setBorder(Rectangle.NO_BORDER);
        comments.setPadding(10);
        table.addCell(comments);

        // This blank line goes to the document, not the table, and the table is only added at the
        // end, so both blank lines appear above the comments table.
        addEmptyLine(document, 1);
        PdfPCell comm = new PdfPCell(new Phrase(reviewBean.getComments(), fontNavy));
        comm.setPadding(10);
        comm.setBorder(Rectangle.BOX);
        table.addCell(comm);

        document.add(table);


    }

    /**
     * Builds a two-column row: the left cell holds a grey panel with company, site, work area and
     * an optional address, and the right cell holds a grey panel listing team members and
     * visitors, both at least 207 points tall.
     */
    private void addCompanyAndTeamData(Document document) throws Exception {

        int clientId;
        int siteId;
        String clientName;
        String siteName;
        String workAreaName;
        int workAreaId;

        // For status S or C, the names stored on the JSA are used as they are; for any other
        // status, they are looked up by id through the client, site and work area DAOs.
        if ("S".equals(jsaBean.getCompletionStatus())||"C".equals(jsaBean.getCompletionStatus())) {
            clientName = jsaBean.getClientName();
            siteName = jsaBean.getJobSiteName();
            workAreaName = jsaBean.getWorkAreaName();

        } else {
            clientId = jsaBean.getClientId();
            siteId = jsaBean.getSiteId();
            workAreaId = jsaBean.getWorkAreaId();
            clientName = clientDao.getNameById(clientId);
            siteName = sitesDao.getNameById(siteId);
            workAreaName = workAreaDao.getNameById(workAreaId);

        }

        String address = jsaBean.getAddress();
        addEmptyLine(document, 1);
        PdfPTable table = new PdfPTable(2);
        table.setWidths(new int[]{1, 1});
        table.setWidthPercentage(100);

        PdfPCell companyLoc = new PdfPCell();
        companyLoc.setBorder(Rectangle.NO_BORDER);


        PdfPCell teamMember = new PdfPCell();
        teamMember.setBorder(Rectangle.NO_BORDER);

        PdfPTable table1 = new PdfPTable(1);
        table1.setWidths(new int[]{1});
        // Each panel sits in a one-column table at 98 percent width, which leaves space between
        // the two halves.
        table1.setWidthPercentage(98);

        PdfPCell company = new PdfPCell();
        company.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));
        company.setMinimumHeight(207);
        company.setBorder(Rectangle.NO_BORDER);
        company.setPadding(10);
        PdfPTable table2 = new PdfPTable(1);
        table2.setWidths(new int[]{1});
        table2.setWidthPercentage(100);
        // Label cells sit on the grey background and each value cell below is white, so label and
        // value rows alternate.
        PdfPCell name = new PdfPCell(new Phrase("Company:", fontNavy));
        name.setBorder(Rectangle.NO_BORDER);
        name.setPadding(5);
        table2.addCell(name);

        PdfPCell unit = new PdfPCell(new Phrase(clientName, fontNavy));
        unit.setBorder(Rectangle.NO_BORDER);
        unit.setBackgroundColor(BaseColor.WHITE);
        unit.setPadding(5);

        table2.addCell(unit);

        PdfPCell pric = new PdfPCell(new Phrase("Site:", fontNavy));
        pric.setBorder(Rectangle.NO_BORDER);
        pric.setPadding(5);
        table2.addCell(pric);

        PdfPCell pri = new PdfPCell(new Phrase(siteName, fontNavy));
        pri.setBorder(Rectangle.NO_BORDER);
        pri.setBackgroundColor(BaseColor.WHITE);
        pri.setPadding(5);
        table2.addCell(pri);

        PdfPCell hrs = new PdfPCell(new Phrase("Work Area:", fontNavy));
        hrs.setBorder(Rectangle.NO_BORDER);
        hrs.setPadding(5);
        table2.addCell(hrs);

        PdfPCell hr = new PdfPCell(new Phrase(workAreaName, fontNavy));
        hr.setBorder(Rectangle.NO_BORDER);
        hr.setBackgroundColor(BaseColor.WHITE);
        hr.setPadding(5);
        table2.addCell(hr);

        // The address pair appears only when AppProperties.isNull rejects the address, and its
        // value cell is at least 40 points tall.
        if (!AppProperties.isNull(address)) {
            PdfPCell add = new PdfPCell(new Phrase("Address:", fontNavy));
            add.setBorder(Rectangle.NO_BORDER);
            add.setPadding(5);
            table2.addCell(add);

            PdfPCell addr = new PdfPCell(new Phrase(address, fontNavy));
            addr.setBorder(Rectangle.NO_BORDER);
            addr.setMinimumHeight(40);
            addr.setBackgroundColor(BaseColor.WHITE);
            addr.setPadding(5);
            table2.addCell(addr);
        }


        company.addElement(table2);
        table1.addCell(company);
        companyLoc.addElement(table1);

        table.addCell(companyLoc);


        PdfPTable table3 = new PdfPTable(1);
        table3.setWidths(new int[]{1});
        table3.setWidthPercentage(98);

        PdfPCell team = new PdfPCell();
        team.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));
        team.setBorder(Rectangle.NO_BORDER);
        team.setPadding(10);
        team.setMinimumHeight(207);
        PdfPTable table4 = new PdfPTable(1);
        table4.setWidths(new int[]{1});
        table4.setWidthPercentage(100);
        // One white cell holds the heading and every member. Its 187-point minimum plus the outer
        // cell's 10-point padding top and bottom makes 207, matching the company panel even when
        // the list is empty.
        PdfPCell teamm = new PdfPCell();
        teamm.setBorder(Rectangle.NO_BORDER);
        teamm.setPadding(5);
        teamm.setBackgroundColor(WebColors.getRGBColor("#ffffff"));
        teamm.setMinimumHeight(187);
        teamm.addElement(new Paragraph("Team Members / Visitors:", fontNavyBold));
        addLineHR(teamm);
        // Each name is followed by a rule; with a null or empty list, the panel shows only the
        // heading and its rule.
        if (teamList != null && teamList.size() > 0) {
            for (int i = 0; i < teamList.size(); i++) {
                Paragraph p = new Paragraph(teamList.get(i).getName(), fontNavy);
                p.setSpacingAfter(5.0f);
                p.setSpacingBefore(3.0f);
                teamm.addElement(p);
                addLineHR(teamm);
            }

        }
        table4.addCell(teamm);
        team.addElement(table4);
        table3.addCell(team);

        teamMember.addElement(table3);
        table.addCell(teamMember);

        document.add(table);

    }


    /**
     * Adds a grey band holding one four-column row (Activity label and value, then Date label and
     * value) with widths 1:3:1:3, so each value gets three times its label's width.
     */
    private void addJSADetailInfo1(Document document) throws DocumentException {
        addEmptyLine(document, 1);
        PdfPTable table = new PdfPTable(1);
        table.setWidths(new int[]{1});
        table.setWidthPercentage(98);

        PdfPCell info = new PdfPCell();
        info.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));
        info.setBorder(Rectangle.NO_BORDER);
        info.setPadding(10);
        info.setHorizontalAlignment(Element.ALIGN_CENTER);

        PdfPTable table1 = new PdfPTable(4);
        table1.setWidths(new int[]{1, 3, 1, 3});
        table1.setWidthPercentage(100);


        PdfPCell typ = new PdfPCell(new Phrase("     Activity:", fontNavy));
        typ.setBorder(Rectangle.NO_BORDER);
        typ.setPadding(5);
        table1.addCell(typ);

        PdfPCell type = new PdfPCell(new Phrase(jsaBean.getActivity(), fontNavy));
        type.setBorder(Rectangle.NO_BORDER);
        type.setPadding(5);
        type.setBackgroundColor(WebColors.getRGBColor("#ffffff"));

        table1.addCell(type);

        PdfPCell date = new PdfPCell(new Phrase("     Date:", fontNavy));
        date.setBorder(Rectangle.NO_BORDER);
        date.setPadding(5);
        table1.addCell(date);

        // The JSA's stored date in yyyy-MM-dd form is rewritten as day, short month name and
        // two-digit year; a date that AppProperties.isNull rejects leaves the cell empty.
        String originalJsaDate = "";
        if (!AppProperties.isNull(jsaBean.getDisplayDate())) {
            originalJsaDate = AppProperties.changeDateFormat(jsaBean.getDisplayDate(),
                    "yyyy-MM-dd",
                    "dd MMM yy");
        }

        PdfPCell dat = new PdfPCell(new Phrase(originalJsaDate, fontNavy));
        dat.setBorder(Rectangle.NO_BORDER);
        dat.setPadding(5);
        dat.setBackgroundColor(WebColors.getRGBColor("#ffffff"));
        table1.addCell(dat);

        info.addElement(table1);
        table.addCell(info);
        document.add(table);

    }

    /**
     * Same grey band layout as the activity row, with widths 2:3:2:3; the author is the review's
     * full name, and the permit value comes from the JSA.
     */
    private void addJSADetailInfo2(Document document) throws DocumentException {
        addEmptyLine(document, 1);
        PdfPTable table = new PdfPTable(1);
        table.setWidths(new int[]{1});
        table.setWidthPercentage(98);

        PdfPCell info = new PdfPCell();
        info.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));
        info.setBorder(Rectangle.NO_BORDER);
        info.setPadding(10);
        info.setHorizontalAlignment(Element.ALIGN_CENTER);
        PdfPTable table1 = new PdfPTable(4);
        table1.setWidths(new int[]{2, 3, 2, 3});
        table1.setWidthPercentage(100);

        PdfPCell assesor = new PdfPCell(new Phrase("     Written By:", fontNavy));
        assesor.setBorder(Rectangle.NO_BORDER);
        assesor.setPadding(5);
        table1.addCell(assesor);

        String authorName = "";
        authorName = reviewBean.getFullName();

        PdfPCell assesor1 = new PdfPCell(new Phrase(authorName, fontNavy));
        assesor1.setBorder(Rectangle.NO_BORDER);
        assesor1.setPadding(5);
        assesor1.setBackgroundColor(WebColors.getRGBColor("#ffffff"));
        table1.addCell(assesor1);

        PdfPCell workperm = new PdfPCell(new Phrase("     Work Permit/ Job No:", fontNavy));
        workperm.setBorder(Rectangle.NO_BORDER);
        workperm.setPadding(5);
        table1.addCell(workperm);

        PdfPCell permitNum = new PdfPCell(new Phrase(jsaBean.getWorkPermitNum(), fontNavy));
        permitNum.setBorder(Rectangle.NO_BORDER);
        permitNum.setPadding(5);
        permitNum.setBackgroundColor(WebColors.getRGBColor("#ffffff"));
        table1.addCell(permitNum);

        info.addElement(table1);
        table.addCell(info);
        document.add(table);
    }

    /**
     * Builds the sign-off table: a grey header row of Team Member, Signature and Date, then one
     * row for the review's author.
     */
    private void addTeamMembersData(Document document) throws DocumentException, MalformedURLException, IOException {

        addEmptyLine(document, 1);

        PdfPTable table = new PdfPTable(1);
        table.setWidths(new int[]{1});
        table.setWidthPercentage(100);

        PdfPCell teambMember = new PdfPCell();
        teambMember.setBorder(Rectangle.NO_BORDER);
        teambMember.setPadding(5);
        teambMember.setHorizontalAlignment(Element.ALIGN_CENTER);

        PdfPTable table1 = new PdfPTable(3);
        table1.setWidths(new int[]{3, 3, 3});
        table1.setWidthPercentage(100);


        PdfPCell member = new PdfPCell(new Phrase("Team Member", fontNavy));
        member.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));
        member.setPadding(10);
        member.setBorder(Rectangle.NO_BORDER);
        table1.addCell(member);

        PdfPCell signature = new PdfPCell(new Phrase("Signature", fontNavy));
        signature.setBorder(Rectangle.NO_BORDER);
        signature.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));
        signature.setPadding(10);
        table1.addCell(signature);

        PdfPCell pdate = new PdfPCell(new Phrase("Date", fontNavy));
        pdate.setBorder(Rectangle.NO_BORDER);
        pdate.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));
        pdate.setPadding(10);
        table1.addCell(pdate);

        PdfPCell name = new PdfPCell(new Phrase(reviewBean.getFullName(), fontNavy));
        name.setPadding(10);
        name.setBorder(Rectangle.NO_BORDER);
        table1.addCell(name);

        // With stored signature bytes, the signature and the review date fill the row; without
        // them, both cells are blank, so the row has three cells either way.
        if (reviewBean.getSignatureBytes() != null) {

            try {
                Bitmap bitmap = null;
                // The bytes are decoded and re-encoded as PNG for iText's Image; bytes that cannot
                // be decoded make decodeByteArray return null and compress throw, which the catch
                // below handles.
                bitmap = BitmapFactory.decodeByteArray(reviewBean.getSignatureBytes(), 0, reviewBean.getSignatureBytes().length);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byteArray = stream.toByteArray();
                Image image = Image.getInstance(byteArray);

                image.scaleAbsolute(110, 66);
                Chunk chunk = new Chunk(image, 0, 0);
                PdfPCell signImage = new PdfPCell();
                signImage.setBorder(Rectangle.NO_BORDER);
                signImage.setPadding(4);
                signImage.addElement(chunk);
                table1.addCell(signImage);
            } catch (Exception e) {
                System.out.println(e.getMessage());
                PdfPCell date = new PdfPCell(new Phrase(""));
                date.setBorder(Rectangle.NO_BORDER);
                date.setPadding(4);
                table1.addCell(date);
            }

            // The review date is printed as stored, without the reformatting applied to the JSA
            // date.
            PdfPCell date1 = new PdfPCell(new Phrase(reviewBean.getDisplayDate(), fontNavy));
            date1.setBorder(Rectangle.NO_BORDER);
            date1.setPadding(10);
            table1.addCell(date1);


        } else {
            PdfPCell date = new PdfPCell(new Phrase(""));
            date.setBorder(Rectangle.NO_BORDER);
            date.setPadding(4);
            table1.addCell(date);

            PdfPCell date1 = new PdfPCell(new Phrase("", fontNavy));
            date1.setBorder(Rectangle.NO_BORDER);
            date1.setPadding(10);
            table1.addCell(date1);

        }

        // A cell with a thick top border, spanning the row, closes the table with a wide rule.
        PdfPCell stImage = new PdfPCell();
        stImage.setBorder(Rectangle.TOP);
        stImage.setColspan(4);
        stImage.setBorderColor(WebColors.getRGBColor("#e7ebe7"));
        stImage.setBorderWidth(7);
        table1.addCell(stImage);


        teambMember.addElement(table1);
        table.addCell(teambMember);
        document.add(table);
    }

    /**
     * Turns an answer into a centred Yes for true or No for false; the Boolean is unboxed, so a
     * null throws NullPointerException.
     */
    private static PdfPCell answerCell(Boolean answer) {
        PdfPCell cell = new PdfPCell(new Phrase(answer ? "Yes" : "No", fontNavy));
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setPadding(10);
        return cell;
    }

    /**
     * Draws a rule inside a cell by appending a full-width one-column table whose only cell has a
     * 1-point bottom border.
     */
    public static void addLineHR(PdfPCell parent) {

        PdfPCell hr = new PdfPCell();
        hr.setBorder(Rectangle.BOTTOM);
        hr.setBorderColor(WebColors.getRGBColor("#aaaaaa"));
        hr.setBorderWidth(1);
        PdfPTable t = new PdfPTable(1);
        t.addCell(hr);
        t.setHorizontalAlignment(Element.ALIGN_LEFT);
        t.setWidthPercentage(100);
        parent.addElement(t);

    }

    /**
     * Adds number paragraphs, each holding one space, for one line of vertical space apiece; zero
     * or a negative count adds nothing.
     */
    private static void addEmptyLine(Document document, int number) throws DocumentException {

        for (int i = 0; i < number; i++) {
            document.add(new Paragraph(" "));
        }
    }

    /**
     * Uses the brand logo, loaded through ImageLoader, when its URL is set, and otherwise the app
     * icon when no user is logged in. A logged-in user without a logo, or a load that returns
     * null, falls back to the clear image.
     */
    private Image getLogoImage() throws Exception {
        String imageUrl = AppProperties.brandLogo(mContext);

        Bitmap bitmap = null;

        if (!AppProperties.isNull(imageUrl)) {
            ImageLoader imgLoader = new ImageLoader(mContext);
            bitmap = imgLoader.getImage(imageUrl, mContext);

        } else if (!AppProperties.isUserLoggedIn(mContext)) {
            bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.jsaicon);
        }

        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.clear_image);
        }

        // The bitmap is re-encoded as PNG bytes because Image.getInstance takes encoded image
        // data; PNG is lossless, so the quality value of 100 has no effect.
        ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream1);
        byte[] byteArray1 = stream1.toByteArray();
        return Image.getInstance(byteArray1);

    }

}
