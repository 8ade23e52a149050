/*
 * Builds a landscape letter-size PDF report for one safety observation and its linked JSA, and
 * writes it to a folder on external storage. generatePdf calls fetchRequiredData to load the
 * observation, JSA and team list into instance fields. It then opens an iText Document, adds
 * metadata and calls addPDFData, which runs the section builders in a fixed order: logo and title,
 * company/site/team panel, activity and date, author/permit/compliance/explanation, observation
 * answers, comments, and the signature row. The section methods read the shared fields safetyBean,
 * jsaBean, teamList and fullName, so they only work after generatePdf has filled them. Exceptions
 * from any of these steps are caught in generatePdf and reported as a false result.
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
import com.valsabex.tst.beans.JSABean;
import com.valsabex.tst.beans.SafetyObservationBean;
import com.valsabex.tst.beans.Step3Bean;
import com.valsabex.tst.beans.TeamMemberBean;
import com.valsabex.tst.cache.ImageLoader;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.database.ClientDao;
import com.valsabex.tst.database.JSADao;
import com.valsabex.tst.database.SafetyObservationDao;
import com.valsabex.tst.database.SitesDao;
import com.valsabex.tst.database.TeamMemberDao;
import com.valsabex.tst.database.WorkAreaDao;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the loaded beans in fields between the steps of one generatePdf call, so an instance
 * builds one report at a time and each call overwrites the previous data.
 */
public class SaveSafetyObservationPdf {

    /**
     * JSA the observation belongs to, resolved in fetchRequiredData; supplies the company/site
     * names, activity, date, address and work permit number.
     */
    JSABean jsaBean;
    /**
     * Members listed in the right-hand panel of addCompanyAndTeamData, loaded for the JSA's local
     * id and completion status.
     */
    List<TeamMemberBean> teamList;
    private static Font normalTextBold = new Font(
            Font.FontFamily.UNDEFINED, 12, Font.BOLD);

    private static Font normalText = new Font(
            Font.FontFamily.HELVETICA, 10, Font.NORMAL);

    /**
     * Used only for the "Team Members / Visitors:" heading.
     */
    private static Font fontNavyBold = new Font(
            Font.FontFamily.HELVETICA, 11, Font.BOLD,
            WebColors.getRGBColor("#0d004c"));

    /**
     * Navy text font shared by nearly every label and value cell in the report.
     */
    private static Font fontNavy = new Font(
            Font.FontFamily.HELVETICA, 11, Font.NORMAL,
            WebColors.getRGBColor("#0d004c"));

    private Context mContext;
    private JSADao jsaDao;
    private ClientDao clientDao;
    private SitesDao sitesDao;
    private WorkAreaDao workAreaDao;
    private TeamMemberDao teamDao;
    private SafetyObservationDao safetyDao;
    SafetyObservationBean safetyBean;
    /**
     * Observer's name copied from safetyBean in generatePdf; used as the PDF author and creator
     * and as the "Written By" value.
     */
    private String fullName;

    /**
     * Creates one DAO per table from the given context; fetchRequiredData and the section builders
     * use them later.
     */
    public SaveSafetyObservationPdf(Context mContext) {
        this.mContext = mContext;
        safetyDao = new SafetyObservationDao(this.mContext);
        jsaDao = new JSADao(this.mContext);
        safetyDao = new SafetyObservationDao(this.mContext);
        clientDao = new ClientDao(this.mContext);
        sitesDao = new SitesDao(this.mContext);
        workAreaDao = new WorkAreaDao(this.mContext);
        teamDao = new TeamMemberDao(this.mContext);
    }

    /**
     * Returns true only when the whole document was written and closed. A missing observation or
     * JSA, or any exception while loading or writing, yields false.
     */
    public boolean generatePdf(int safteyId, String jsaLocalID) {
        boolean status = false;

        try {
            fetchRequiredData(safteyId, jsaLocalID);
            if (safetyBean == null)
                return false;
            if (jsaBean == null)
                return false;

            // Taken before any section is built because addMetaData and addJSADetailInfo2 both
            // read the field rather than the bean.
            fullName = safetyBean.getFullName();
            // Target folder is "JSA/Safety Observation" under the external storage root. If it
            // cannot be created, the FileOutputStream below throws and the catch returns false.
            File mFolder = new File(
                    Environment.getExternalStorageDirectory(),
                    "/JSA/Safety Observation");

            if (!mFolder.exists()) {
                mFolder.mkdirs();
            }

            // Slashes in the display name would act as path separators, so they become '-': "SO
            // 3/12" is saved as "SO 3-12.pdf". A file with the same name is overwritten.
            File mFile = new File(mFolder, safetyBean.getDisplayName().replace('/', '-') + ".pdf");
            // rotate() swaps LETTER's width and height, giving a 792 by 612 point landscape page.
            Document document = new Document(PageSize.LETTER.rotate());
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(mFile));
            // The page event is registered before document.open so that it is active from the
            // first page.
            writer.setPageEvent(new MyPdfHeader());
            status = true;

            document.open();
            addMetaData(document);
            addPDFData(document);
            // Closing flushes the content and finishes the PDF structure; without it the file on
            // disk is incomplete.
            document.close();
        } catch (Exception e) {
            e.printStackTrace();
            status = false;
        }
        return status;
    }

    /**
     * The observation's stored JSA local id takes precedence: for example, 42 leads to
     * jsaDao.getById(42), while 0 falls back to the string id passed by the caller. A missing
     * observation or null completion status throws here, and the exception reaches generatePdf's
     * catch.
     */
    private void fetchRequiredData(int safetyId, String jsaId) {
        safetyBean = safetyDao.getById(safetyId);
        jsaBean = safetyBean.getJsaLocalId() != 0L ? jsaDao.getById(safetyBean.getJsaLocalId()) : jsaDao.getById(jsaId);
        teamList = teamDao.getFinalData(jsaBean.getLocalId(),
                jsaBean.getCompletionStatus().toString());
    }

    /**
     * Fills the PDF info fields: a fixed title, the observation's display name as subject, its job
     * number as keywords, and the observer's name as author and creator.
     */
    private void addMetaData(Document document) {
        document.addTitle("Safety Observation");
        document.addSubject(safetyBean.getDisplayName());
        document.addKeywords(safetyBean.getJobNumber());
        document.addAuthor(fullName);
        document.addCreator(fullName);
    }

    /**
     * iText lays out added elements one after another, so the order of these calls is the order of
     * the sections on the page; reordering them reorders the report.
     */
    private void addPDFData(Document document) throws Exception {
        addEmptyLine(document, 1);
        Image logo = getLogoImage();
        // The logo is forced to 250 by 46 points whatever its original aspect ratio.
        logo.scaleAbsolute(250, 46);
        // A chunk with offsets 0,0 places the image inline on the current line instead of as a
        // floating block.
        Chunk chunkLogo = new Chunk(logo, 0, 0);
        document.add(chunkLogo);
        addEmptyLine(document, 1);
        // The brand color comes from app settings as a packed color int, which is the form the
        // BaseColor(int) constructor takes.
        BaseColor myColor = new BaseColor(AppProperties.brandNavTextColor(mContext));
        Font fontBrand = new Font(Font.FontFamily.HELVETICA, 22,
                Font.NORMAL, myColor);
        Paragraph paragraph = new Paragraph();
        paragraph.add(new Paragraph("SAFETY OBSERVATION", fontBrand));
        paragraph.setAlignment(Element.ALIGN_CENTER);
        document.add(paragraph);
        // A grey rule across the full text width separates the title from the sections below.
        LineSeparator ls = new LineSeparator();
        ls.setLineColor(WebColors.getRGBColor("#aaaaaa"));
        document.add(new Chunk(ls));

        addCompanyAndTeamData(document);
        addJSADetailInfo1(document);
        addJSADetailInfo2(document);
        addSafetyObservationData(document);
        addComments(document);
        addTeamMembersData(document);


    }

    /**
     * Lays out the observation answers as a three-column table, nested inside a padded one-column
     * wrapper table. The first row holds the three question headers and the second row holds their
     * answers. PdfPTable fills cells row by row, so each answer must be added in the same order as
     * its header.
     */
    private void addSafetyObservationData(Document document) throws DocumentException {

        addEmptyLine(document, 1);
        PdfPTable table_outer = new PdfPTable(1);
        float sarr_outer[] = {1};
        table_outer.setWidths(sarr_outer);
        // No locked width is set, so the table's width is taken from the 100 percent setting when
        // it is added to the document.
        table_outer.setTotalWidth(document.right(document.rightMargin()) - document
                .left(document.leftMargin()));
        table_outer.setWidthPercentage(100);
        PdfPCell cell_outer = new PdfPCell();
        cell_outer.setBorder(Rectangle.NO_BORDER);
        cell_outer.setPadding(5);
        cell_outer.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);

        PdfPTable table3 = new PdfPTable(3);
        float sarr3[] = {3, 3, 3};
        table3.setWidths(sarr3);
        table3.setWidthPercentage(100);


        // The variable names in this method do not match the columns. For example,
        // cell_permission_value holds the "Reviewed SOP/JSA?" header and cell_pts_value holds the
        // permission answer. Only the order of the addCell calls decides which column each cell
        // lands in.
        PdfPCell cell_pts = new PdfPCell(new Phrase("Permission to observe?", fontNavy));
        cell_pts.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));
        cell_pts.setBorder(Rectangle.NO_BORDER);
        cell_pts.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell_pts.setPadding(10);
        table3.addCell(cell_pts);

        PdfPCell cell_permission_value = new PdfPCell(new Phrase("Reviewed SOP/JSA?", fontNavy));
        cell_permission_value.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));
        cell_permission_value.setPadding(10);
        cell_permission_value.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell_permission_value.setBorder(Rectangle.NO_BORDER);
        table3.addCell(cell_permission_value);

        PdfPCell cell_address = new PdfPCell(new Phrase("Risk behaviors observed", fontNavy));
        cell_address.setBorder(Rectangle.NO_BORDER);
        cell_address.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell_address.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));
        cell_address.setPadding(10);
        table3.addCell(cell_address);

        // Boolean flags are printed as "Yes" or "No", so a false flag shows "No" rather than an
        // empty cell.
        String permission = "";
        if (safetyBean.getPermission()) {
            permission = "Yes";
        } else {
            permission = "No";
        }
        PdfPCell cell_pts_value = new PdfPCell(new Phrase(permission, fontNavy));
        cell_pts_value.setBorder(Rectangle.NO_BORDER);
        cell_pts_value.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell_pts_value.setPadding(10);
        table3.addCell(cell_pts_value);

        String reviewed = "";
        if (safetyBean.getJsaReviewed()) {
            reviewed = "Yes";
        } else {
            reviewed = "No";
        }
        PdfPCell cell_permission = new PdfPCell(new Phrase(reviewed, fontNavy));
        cell_permission.setBorder(Rectangle.NO_BORDER);
        cell_permission.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell_permission.setPadding(10);
        table3.addCell(cell_permission);


        // Restricts the behaviors query to rows whose form_id equals this observation's local id.
        String query = SafetyObservationDao.QUERY_GET_ALL_BEHAVIORS_ADDED +
                " WHERE form_id=" + safetyBean.getLocalId();
        List<Step3Bean> list = safetyDao.getFormData(query);
        String behaviors = "";
        if (list != null) {
            Iterator<Step3Bean> iterator = list.iterator();
            while (iterator.hasNext()) {
                Step3Bean bean = (Step3Bean) iterator.next();
                // Each name is wrapped in newlines, so behaviors A and B give "\nA\n\nB\n": a
                // blank line above the first item and a blank line between items. A null or empty
                // list leaves the cell empty.
                behaviors = behaviors + "\n" + bean.getName() + "\n";
            }
        }

        PdfPCell riskCell = new PdfPCell(new Phrase(behaviors, fontNavy));
        riskCell.setBorder(Rectangle.NO_BORDER);
        riskCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        riskCell.setPadding(10);
        table3.addCell(riskCell);

        // Nesting table3 inside cell_outer lets the outer cell's 5-point padding frame the whole
        // grid.
        cell_outer.addElement(table3);
        table_outer.addCell(cell_outer);
        document.add(table_outer);
    }

    /**
     * Builds a one-column table with a grey "Comments" header row and a boxed row holding the
     * observation's comment text.
     */
    private void addComments(Document document) throws DocumentException {
        addEmptyLine(document, 1);
        PdfPTable table = new PdfPTable(1);
        float sarr3[] = {5};
        table.setWidths(sarr3);
        table.setWidthPercentage(100);
        PdfPCell cell_pts = new PdfPCell(new Phrase("Comments", fontNavy));
        cell_pts.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));

        cell_pts.setBorder(Rectangle.NO_BORDER);
        cell_pts.setPadding(10);
        table.addCell(cell_pts);

        // This blank paragraph goes into the document before the table is added, so together with
        // the one at the start two blank lines precede the comments table.
        addEmptyLine(document, 1);
        PdfPCell cell_address_value = new PdfPCell(new Phrase(safetyBean.getComments(), fontNavy));
        cell_address_value.setPadding(10);
        // All four borders are drawn so that the comment text sits in a box under the grey header.
        cell_address_value.setBorder(Rectangle.BOTTOM | Rectangle.LEFT |
                Rectangle.RIGHT | Rectangle.TOP);
        table.addCell(cell_address_value);
        document.add(table);
    }


    /**
     * Builds a two-column row. The left grey panel holds company, site, work area and optional
     * address label/value pairs, and the right grey panel lists the team members.
     */
    private void addCompanyAndTeamData(Document document) throws Exception {

        String clientname;
        String sitename;
        String workAreaName;
        // Submitted ("S") or closed ("C") JSAs carry the names themselves
        if ("S".equals(jsaBean.getCompletionStatus())
                || "C".equals(jsaBean.getCompletionStatus())) {
            clientname = jsaBean.getClientName();
            sitename = jsaBean.getJobSiteName();
            workAreaName = jsaBean.getWorkAreaName();
        } else {
            // For any other status the names are looked up by id in the client, site and work area
            // tables.
            clientname = clientDao.getNameById(jsaBean.getClientId());
            sitename = sitesDao.getNameById(jsaBean.getSiteId());
            workAreaName = workAreaDao.getNameById(jsaBean.getWorkAreaId());
        }
        addEmptyLine(document, 1);
        // Equal weights give each panel half of the text width.
        PdfPTable table_left_right = new PdfPTable(2);
        float arr[] = {1, 1};
        table_left_right.setWidths(arr);
        table_left_right.setWidthPercentage(100);

        PdfPTable table_left = new PdfPTable(1);
        float arrleft[] = {1};
        table_left.setWidths(arrleft);
        // The inner panel tables take 98 percent of their column, which leaves a small gap between
        // the two grey panels.
        table_left.setWidthPercentage(98);
        PdfPCell cell_left = new PdfPCell();
        cell_left.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));
        // Both panels have a minimum height of 207 points so that they stay level when one side
        // has less content.
        cell_left.setMinimumHeight(207);
        cell_left.setBorder(Rectangle.NO_BORDER);
        cell_left.setPadding(10);

        PdfPTable table_left_info = new PdfPTable(1);
        float sarrl[] = {1};
        table_left_info.setWidths(sarrl);
        table_left_info.setWidthPercentage(100);
        PdfPCell cell_company = new PdfPCell(new Phrase("Company:", fontNavy));
        cell_company.setBorder(Rectangle.NO_BORDER);
        cell_company.setPadding(5);
        table_left_info.addCell(cell_company);

        PdfPCell cell_company_value = new PdfPCell(new Phrase(clientname, fontNavy));
        cell_company_value.setBorder(Rectangle.NO_BORDER);
        cell_company_value.setBackgroundColor(BaseColor.WHITE);
        cell_company_value.setPadding(5);
        table_left_info.addCell(cell_company_value);

        PdfPCell cell_site = new PdfPCell(new Phrase("Site:", fontNavy));
        cell_site.setBorder(Rectangle.NO_BORDER);
        cell_site.setPadding(5);
        table_left_info.addCell(cell_site);

        PdfPCell cell_site_value = new PdfPCell(new Phrase(sitename, fontNavy));
        cell_site_value.setBorder(Rectangle.NO_BORDER);
        cell_site_value.setBackgroundColor(BaseColor.WHITE);
        cell_site_value.setPadding(5);
        table_left_info.addCell(cell_site_value);

        PdfPCell cell_workarea = new PdfPCell(new Phrase("Work Area:", fontNavy));
        cell_workarea.setBorder(Rectangle.NO_BORDER);
        cell_workarea.setPadding(5);
        table_left_info.addCell(cell_workarea);

        PdfPCell cell_workarea_value = new PdfPCell(new Phrase(workAreaName, fontNavy));
        cell_workarea_value.setBorder(Rectangle.NO_BORDER);
        cell_workarea_value.setBackgroundColor(BaseColor.WHITE);
        cell_workarea_value.setPadding(5);
        table_left_info.addCell(cell_workarea_value);

        // The Address label and value rows are added only when AppProperties.isNull does not
        // report the address as null, so the left panel is shorter without one.
        String address = jsaBean.getAddress();
        if (!AppProperties.isNull(address)) {
            PdfPCell cell_address = new PdfPCell(
                    new Phrase("Address:", fontNavy));
            cell_address.setBorder(Rectangle.NO_BORDER);
            cell_address.setPadding(5);
            table_left_info.addCell(cell_address);

            PdfPCell cell_address_value = new PdfPCell(new Phrase(address, fontNavy));
            cell_address_value.setPadding(5);
            cell_address_value.setMinimumHeight(40);
            cell_address_value.setBackgroundColor(BaseColor.WHITE);
            cell_address_value.setBorder(Rectangle.NO_BORDER);
            table_left_info.addCell(cell_address_value);
        }

        cell_left.addElement(table_left_info);
        table_left.addCell(cell_left);
        // cell_left is reused: the grey cell is already inside table_left, and a new borderless
        // cell now wraps that table so it can occupy the left column of the outer row.
        cell_left = new PdfPCell();
        cell_left.setBorder(Rectangle.NO_BORDER);
        cell_left.addElement(table_left);
        table_left_right.addCell(cell_left);

        PdfPTable table_right = new PdfPTable(1);
        float arrRight[] = {1};
        table_right
                .setWidths(arrRight);
        table_right.setWidthPercentage(98);
        PdfPCell cell_right = new PdfPCell();
        cell_right.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));
        cell_right.setBorder(Rectangle.NO_BORDER);
        cell_right.setPadding(10);
        cell_right.setMinimumHeight(207);

        PdfPTable table_right_team = new PdfPTable(1);
        float arrRightTeam[] = {1};
        table_right_team.setWidths(arrRightTeam);
        table_right_team.setWidthPercentage(100);
        PdfPCell cell_team_title = new PdfPCell();

        cell_team_title.setBorder(Rectangle.NO_BORDER);
        cell_team_title.setPadding(5);
        cell_team_title.setBackgroundColor(WebColors.getRGBColor("#ffffff"));
        // A minimum of 187 points equals the panel's 207-point minimum minus 10 points of padding
        // at top and bottom, so the white box fills the grey panel.
        cell_team_title.setMinimumHeight(187);
        Paragraph paragraph3 = new Paragraph("Team Members / Visitors:",
                fontNavyBold);
        cell_team_title.addElement(paragraph3);

        addLineHR(cell_team_title);

        // Each name is followed by its own rule. An empty or null list leaves just the heading and
        // the single rule added above.
        if (teamList != null && teamList.size() > 0) {
            for (int i = 0; i < teamList.size(); i++) {
                Paragraph paragraphTeam = new Paragraph((teamList.get(i))
                        .getName(), fontNavy);
                paragraphTeam.setSpacingAfter(5);
                paragraphTeam.setSpacingBefore(3);
                cell_team_title.addElement(paragraphTeam);
                addLineHR(cell_team_title);
            }
        }

        table_right_team.addCell(cell_team_title);
        cell_right.addElement(table_right_team);
        table_right.addCell(cell_right);
        cell_right = new PdfPCell();
        cell_right.setBorder(Rectangle.NO_BORDER);
        cell_right.addElement(table_right);
        table_left_right.addCell(cell_right);
        document.add(table_left_right);
    }

    /**
     * Grey panel with four columns weighted 1:3:1:3, holding the Activity label and value followed
     * by the Date label and value.
     */
    private void addJSADetailInfo1(Document document) throws DocumentException {
        addEmptyLine(document, 1);
        PdfPTable table = new PdfPTable(1);
        float sarr3[] = {1};
        table.setWidths(sarr3);
        table.setWidthPercentage(98);
        PdfPCell cell = new PdfPCell();
        cell.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));

        cell.setBorder(Rectangle.NO_BORDER);
        cell.setPadding(10);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);

        PdfPTable table3 = new PdfPTable(4);
        float sarr[] = {1, 3, 1, 3};
        table3.setWidths(sarr);
        table3.setWidthPercentage(100);


        // The leading spaces in the labels indent them inside their narrow columns.
        PdfPCell cell_client = new PdfPCell(new Phrase("     Activity:",
                fontNavy));
        cell_client.setBorder(Rectangle.NO_BORDER);
        cell_client.setPadding(5);
        table3.addCell(cell_client);

        PdfPCell cell_client_value = new PdfPCell(new Phrase(jsaBean.getActivity(), fontNavy));
        cell_client_value.setBorder(Rectangle.NO_BORDER);
        cell_client_value.setPadding(5);
        cell_client_value.setBackgroundColor(WebColors.getRGBColor("#ffffff"));
        table3.addCell(cell_client_value);

        PdfPCell cell_Site = new PdfPCell(new Phrase("     Date:", fontNavy));
        cell_Site.setBorder(Rectangle.NO_BORDER);
        cell_Site.setPadding(5);
        table3.addCell(cell_Site);

        String displayDate = "";
        // Converts the stored yyyy-MM-dd date to the "dd MMM yy" form. When the date is reported
        // as null, the cell stays empty.
        if (!AppProperties.isNull(jsaBean.getDisplayDate())) {
            displayDate = AppProperties.changeDateFormat(jsaBean.getDisplayDate(),
                    "yyyy-MM-dd", "dd MMM yy");
        }
        PdfPCell cell_pts_value = new PdfPCell(new Phrase(displayDate, fontNavy));
        cell_pts_value.setBorder(Rectangle.NO_BORDER);
        cell_pts_value.setPadding(5);
        cell_pts_value.setBackgroundColor(WebColors.getRGBColor("#ffffff"));
        table3.addCell(cell_pts_value);

        cell.addElement(table3);
        table.addCell(cell);
        document.add(table);

    }


    /**
     * Grey panel with four columns weighted 2:3:2:3 and two rows: Written By and Work Permit/Job
     * No, then JSA Compliance and Job explanation. The value cells have no padding set, unlike the
     * label cells.
     */
    private void addJSADetailInfo2(Document document) throws DocumentException {
        addEmptyLine(document, 1);
        PdfPTable table = new PdfPTable(1);
        float sarr3[] = {1};
        table.setWidths(sarr3);
        table.setWidthPercentage(98);
        PdfPCell cell = new PdfPCell();
        cell.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setPadding(10);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);

        PdfPTable table3 = new PdfPTable(4);
        float sarr[] = {2, 3, 2, 3};
        table3.setWidths(sarr);
        table3.setWidthPercentage(100);


        PdfPCell cell_created_by = new PdfPCell(new Phrase("Written By:",
                fontNavy));
        cell_created_by.setBorder(Rectangle.NO_BORDER);
        cell_created_by.setPadding(5);
        table3.addCell(cell_created_by);

        PdfPCell cell_created_by_client = new PdfPCell(new Phrase(fullName,
                fontNavy));
        cell_created_by_client.setBorder(Rectangle.NO_BORDER);
        cell_created_by_client.setBackgroundColor(WebColors.getRGBColor("#ffffff"));
        table3.addCell(cell_created_by_client);

        PdfPCell cell_work_permit = new PdfPCell(new Phrase(
                "Work Permit/ Job No:", fontNavy));
        cell_work_permit.setBorder(Rectangle.NO_BORDER);
        cell_work_permit.setPadding(5);
        cell_work_permit.setPaddingLeft(5);
        table3.addCell(cell_work_permit);

        PdfPCell cell_work_permit_value = new PdfPCell(new Phrase(
                jsaBean.getWorkPermitNum(), fontNavy));
        cell_work_permit_value.setBorder(Rectangle.NO_BORDER);
        cell_work_permit_value.setBackgroundColor(WebColors.getRGBColor("#ffffff"));
        table3.addCell(cell_work_permit_value);

        PdfPCell cell_jsa_by = new PdfPCell(new Phrase("JSA Compliance:",
                fontNavy));
        cell_jsa_by.setBorder(Rectangle.NO_BORDER);
        cell_jsa_by.setPadding(5);
        table3.addCell(cell_jsa_by);

        PdfPCell cell_jsa_by_client = new PdfPCell(new Phrase(safetyBean.getCompliance(),
                fontNavy));
        cell_jsa_by_client.setBorder(Rectangle.NO_BORDER);
        cell_jsa_by_client.setBackgroundColor(WebColors.getRGBColor("#ffffff"));
        table3.addCell(cell_jsa_by_client);

        PdfPCell cell_description = new PdfPCell(new Phrase("Job explanation:",
                fontNavy));
        cell_description.setBorder(Rectangle.NO_BORDER);
        cell_description.setPadding(5);
        cell_description.setPaddingLeft(5);
        table3.addCell(cell_description);

        PdfPCell cell_description_value = new PdfPCell(new Phrase(
                safetyBean.getJobExplanation(), fontNavy));
        cell_description_value.setBorder(Rectangle.NO_BORDER);
        cell_description_value.setBackgroundColor(WebColors.getRGBColor("#ffffff"));
        table3.addCell(cell_description_value);


        cell.addElement(table3);
        table.addCell(cell);
        document.add(table);
    }

    /**
     * Builds the sign-off table: a header row of Team Member, Signature and Date, then one row for
     * the observer. Every branch adds exactly three cells to that row so that the grid stays
     * aligned.
     */
    private void addTeamMembersData(Document document)
            throws DocumentException, MalformedURLException, IOException {
        addEmptyLine(document, 1);
        PdfPTable table = new PdfPTable(1);
        float sarr3[] = {1};
        table.setWidths(sarr3);

        table.setWidthPercentage(100);
        PdfPCell cellmain = new PdfPCell();
        cellmain.setBorder(Rectangle.NO_BORDER);
        cellmain.setPadding(5);
        cellmain.setHorizontalAlignment(Element.ALIGN_CENTER);

        PdfPTable table3 = new PdfPTable(3);
        float sarr[] = {3, 3, 3};
        table3.setWidths(sarr);
        table3.setWidthPercentage(100);

        PdfPCell member = new PdfPCell(new Phrase("Team Member", fontNavy));
        member.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));
        member.setPadding(10);
        member.setBorder(Rectangle.NO_BORDER);
        table3.addCell(member);

        PdfPCell signature = new PdfPCell(new Phrase("Signature", fontNavy));
        signature.setBorder(Rectangle.NO_BORDER);
        signature.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));
        signature.setPadding(10);
        table3.addCell(signature);

        PdfPCell date = new PdfPCell(new Phrase("Date", fontNavy));
        date.setBorder(Rectangle.NO_BORDER);
        date.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));
        date.setPadding(10);
        table3.addCell(date);


        PdfPCell cell_team_name_Value = new PdfPCell(new Phrase(safetyBean.getFullName(), fontNavy));
        cell_team_name_Value.setPadding(10);
        cell_team_name_Value.setBorder(Rectangle.NO_BORDER);
        table3.addCell(cell_team_name_Value);

        // Decodes the stored signature bytes to a Bitmap and re-encodes it as PNG for iText (the
        // quality argument has no effect for PNG), then scales it to 110 by 66 points.
        // decodeByteArray returns null for data it cannot decode, so compress throws. The catch
        // then adds an empty cell so that the date still lands in the third column.
        if (safetyBean.getSignatureBytes() != null) {
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeByteArray(safetyBean.getSignatureBytes(), 0,
                        safetyBean.getSignatureBytes().length);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                Image image = Image.getInstance(stream.toByteArray());
                image.scaleAbsolute(110, 66);
                Chunk chunk = new Chunk(image, 0, 0);
                PdfPCell cell_signature_client = new PdfPCell();
                cell_signature_client.setBorder(Rectangle.NO_BORDER);
                cell_signature_client.setPadding(4);
                cell_signature_client.addElement(chunk);
                table3.addCell(cell_signature_client);
            } catch (Exception ex) {
                System.out.println(ex.getMessage());
                PdfPCell cell_empty = new PdfPCell(new Phrase(""));
                cell_empty.setBorder(Rectangle.NO_BORDER);
                cell_empty.setPadding(4);
                table3.addCell(cell_empty);
            }
            PdfPCell cell_Date = new PdfPCell(new Phrase(
                    safetyBean.getDisplayDate(), fontNavy));
            cell_Date.setBorder(Rectangle.NO_BORDER);
            cell_Date.setPadding(10);
            table3.addCell(cell_Date);

        } else {
            // Without a signature, both the signature and the date cells are left blank.
            PdfPCell cell_empty = new PdfPCell(new Phrase(""));
            cell_empty.setBorder(Rectangle.NO_BORDER);
            cell_empty.setPadding(4);
            table3.addCell(cell_empty);
            PdfPCell cell_empty2 = new PdfPCell(new Phrase("", fontNavy));
            cell_empty2.setBorder(Rectangle.NO_BORDER);
            cell_empty2.setPadding(10);
            table3.addCell(cell_empty2);
        }


        // A closing cell with only a thick light-grey top border draws a heavy rule beneath the
        // sign-off row.
        PdfPCell cell_the_last_one = new PdfPCell();
        cell_the_last_one.setBorder(Rectangle.TOP);
        cell_the_last_one.setColspan(4);
        cell_the_last_one.setBorderColor(WebColors.getRGBColor("#e7ebe7"));
        cell_the_last_one.setBorderWidth(7);


        table3.addCell(cell_the_last_one);

        cellmain.addElement(table3);
        table.addCell(cellmain);
        document.add(table);

    }


    /**
     * Draws a horizontal rule inside a cell: a full-width one-cell table whose only border is a
     * 1-point grey bottom edge is appended to the given cell's content.
     */
    public static void addLineHR(PdfPCell cell) {
        PdfPCell cell_HR = new PdfPCell();
        cell_HR.setBorder(Rectangle.BOTTOM);

        cell_HR.setBorderColor(WebColors.getRGBColor("#aaaaaa"));
        cell_HR.setBorderWidth(1f);

        PdfPTable table = new PdfPTable(1);
        table.addCell(cell_HR);
        table.setHorizontalAlignment(PdfPTable.ALIGN_LEFT);
        table.setWidthPercentage(100);

        cell.addElement(table);

    }


    /**
     * Adds the given number of one-space paragraphs, each giving one line of vertical gap at the
     * default leading; zero or a negative count adds nothing.
     */
    private static void addEmptyLine(Document doc, int number)
            throws DocumentException {
        for (int i = 0; i < number; i++) {
            doc.add(new Paragraph(" "));
        }
    }

    /**
     * Picks the logo in three steps: the brand logo from settings loaded through ImageLoader,
     * otherwise the app icon when no user is logged in. If neither yields a bitmap, including a
     * logged-in user without a brand logo or a failed load, clear_image is used. The bitmap is
     * then re-encoded as PNG bytes for iText's Image.getInstance.
     */
    private Image getLogoImage() throws Exception {

        Bitmap brandThumbnailImage = null;
        String brandLogo = AppProperties.brandLogo(mContext);
        if (!AppProperties.isNull(brandLogo)) {
            ImageLoader imageLoader = new ImageLoader(mContext);
            brandThumbnailImage = imageLoader.getImage(brandLogo, mContext);
        } else if (!AppProperties.isUserLoggedIn(mContext)) {
            brandThumbnailImage = BitmapFactory.decodeResource(mContext
                    .getResources(), R.drawable.jsaicon);
        }

        if (brandThumbnailImage == null) {
            brandThumbnailImage = BitmapFactory.decodeResource(mContext
                    .getResources(), R.drawable.clear_image);
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        brandThumbnailImage.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return Image.getInstance(stream.toByteArray());
    }

}
