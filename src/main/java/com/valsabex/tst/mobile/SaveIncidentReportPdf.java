/*
 * Builds a landscape Letter-size incident report PDF from locally stored records and writes it to
 * a folder on external storage. generatePdf is the entry point. It loads the incident, its JSA and
 * the JSA team list into instance fields, sets fullName, opens an iText Document and adds
 * metadata. addPDFData then appends the sections in a fixed top-to-bottom order. The section
 * builders take only the Document and read the shared fields, so they work only after
 * fetchRequiredData and the fullName assignment have run. Any exception during generation is
 * printed and reported as a false return.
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
import com.itextpdf.text.Font.FontFamily;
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
import com.valsabex.tst.beans.IncidentReportBean;
import com.valsabex.tst.beans.JSABean;
import com.valsabex.tst.beans.Step3Bean;
import com.valsabex.tst.beans.TeamMemberBean;
import com.valsabex.tst.cache.ImageLoader;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.database.ClientDao;
import com.valsabex.tst.database.IncidentReportDao;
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

/**
 * Per-report state lives in instance fields that each generatePdf call overwrites, so one instance
 * should not build two reports at the same time.
 */
public class SaveIncidentReportPdf {
	
	private static Font normalTextBold = new Font(FontFamily.UNDEFINED, 12, Font.BOLD);
	private static Font normalText = new Font(FontFamily.HELVETICA, 10, Font.NORMAL);
	
	/**
	 * The navy fonts style the table labels and values; fontNavyBold is used only for the team
	 * list heading.
	 */
	private static Font fontNavyBold = new Font(FontFamily.HELVETICA, 11, Font.BOLD, WebColors.getRGBColor("#0d004c"));
	private static Font fontNavy = new Font(FontFamily.HELVETICA, 11, Font.NORMAL, WebColors.getRGBColor("#0d004c"));
	
	/**
	 * The context is passed to every DAO and is also used for brand properties, image loading and
	 * drawable resources.
	 */
	Context mContext;
	IncidentReportDao incidentDao;
	JSADao jsaDao;
	ClientDao clientDao;
	SitesDao sitesDao;
	WorkAreaDao workAreaDao;
	TeamMemberDao teamDao;
	/**
	 * incidentBean, jsaBean and teamList are set only by fetchRequiredData and then read by the
	 * section builders.
	 */
	IncidentReportBean incidentBean;
	JSABean jsaBean;
	List<TeamMemberBean> teamList;
	/**
	 * Copied from the incident's full name; used as PDF author and creator, in the Written By cell
	 * and as the single signer row.
	 */
	String fullName;
	
	/**
	 * Only creates the DAOs; no data is read until generatePdf runs.
	 */
	public SaveIncidentReportPdf(Context context) {
		mContext = context;
		incidentDao = new IncidentReportDao(mContext);
		jsaDao = new JSADao(mContext);
		incidentDao = new IncidentReportDao(mContext);
		clientDao = new ClientDao(mContext);
		sitesDao = new SitesDao(mContext);
		workAreaDao = new WorkAreaDao(mContext);
		teamDao = new TeamMemberDao(mContext);
	}
	
	/**
	 * Returns true only when the whole document was written and closed. Returns false when either
	 * record is missing or any step throws.
	 */
	public boolean generatePdf(int id, String jsaId) {
		
		try {
			
			/* get all required data from local db */
			fetchRequiredData(id, jsaId);
			
			// Without both records no section can be built, so the method stops before any folder
			// or file is created.
			if(incidentBean==null) {
				return false;
			}
			
			if(jsaBean==null) {
				return false;
			}
			
			this.fullName = incidentBean.getFullName();
			/* create folder for app */
			File appFolder =  new File(Environment.getExternalStorageDirectory(), "/JSA/Incident Report");
			if (!appFolder.exists()) {
			    appFolder.mkdirs();
			}
			
			/* create path to pdf */
			String myFilePath = incidentBean.getDisplayName().replace('/', '-') + ".pdf";
			
			File pdfFile = new File(appFolder, myFilePath);
			/* create document */
			Document document = new Document(PageSize.LETTER.rotate());
			// The writer and the page event must be attached before document.open() so the handler
			// also receives the first page's events.
			PdfWriter writer =  PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
			writer.setPageEvent(new MyPdfHeader());
			/* open document */
			document.open();
			
			/* insert properties */
			addMetaData(document);
			
			/* insert data */
			addPDFData(document);
			
			/* close document */
			document.close();
			// close() finishes and flushes the PDF, so reaching this line means the file is
			// complete.
			return true;
		} catch(Exception e) {
			// Every failure, including database, image and I/O errors, is only printed here and
			// turned into a false return.
			e.printStackTrace();
		}
		
		return false;
	}

	/**
	 * fetch from local db the incident, its JSA and the JSA team members
	 * @param id
	 */
	private void fetchRequiredData(int id, String jsaId) {
		// The team list query is keyed on the JSA's local id plus its completion status as a
		// string, so it depends on jsaBean loaded just above.
		incidentBean = incidentDao.getById(id);
		jsaBean = jsaDao.getById(jsaId);
		teamList = teamDao.getFinalData(jsaBean.getLocalId(), jsaBean.getCompletionStatus().toString());
	}

	/**
	 * add some properties to pdf
	 * @param document
	 */
	private void addMetaData(Document document) {
		// Subject and keywords hold the incident and JSA display names, so the report can be
		// identified from the file properties.
		document.addTitle("Incident Report");
		document.addSubject(incidentBean.getDisplayName());
		document.addKeywords(jsaBean.getDisplayName());
		document.addAuthor(fullName);
		document.addCreator(fullName);
	}

	/**
	 * this method is set document content
	 * @param document
	 * @throws Exception
	 */
	private void addPDFData(Document document) throws Exception {
		
		// Sections are added in reading order: logo, title, rule, company and team, two JSA detail
		// bands, incident table, comments, signature.
		addEmptyLine(document, 1);
		
		Image image1 = getLogoImage();
		
		// The logo is forced to 250 by 46 points whatever the source aspect ratio, so a logo with
		// other proportions is stretched.
		image1.scaleAbsolute(250, 46);
		
		// Wrapping the image in a Chunk with zero offsets places it inline on the text baseline
		// instead of as a free-floating block.
		document.add(new Chunk(image1, 0, 0));
		
		addEmptyLine(document, 1);
		
		// The brand colour comes from app properties as a packed int colour and is used only for
		// the title.
		BaseColor brandNavTextColor = new BaseColor(AppProperties.brandNavTextColor(mContext));
		Font letterSpaceFont = new Font(FontFamily.HELVETICA, 22, Font.NORMAL, brandNavTextColor);
		
		Paragraph para = new Paragraph();
		Paragraph letterSpaced = new Paragraph("INCIDENT REPORT", letterSpaceFont);
		para.add(letterSpaced);
		para.setAlignment(Paragraph.ALIGN_CENTER);
		document.add(para);
		
		// A LineSeparator with default settings draws a grey rule across the full text width under
		// the title.
		LineSeparator line = new LineSeparator();
		line.setLineColor(WebColors.getRGBColor("#aaaaaa"));
		document.add(new Chunk(line));

		/* add company data */
		addCompanyAndTeamData(document);
		
		/* add jsa info - first */
		addJSADetailInfo1(document);
		
		/* add jsa info - second */
		addJSADetailInfo2(document);
		
		/* add incident data */
		addIncidentData(document);
		
		/* add incd comment data */
		addComments(document);
		
		/* add signatures */
		addTeamMembersData(document);
	}

	/**
	 * Wraps a three-column table inside a borderless one-cell outer table, so the 5-point outer
	 * padding insets it. The columns weigh 3:3:3, one third each, with a grey header row above one
	 * data row.
	 */
	private void addIncidentData(Document document) throws DocumentException {
		addEmptyLine(document, 1);
		PdfPTable outerTable = new PdfPTable(1);
		 int[] oWidths = new int[1];
		  oWidths[0] =  1;
		  outerTable.setWidths(oWidths);
		  // ow is the text width between the margins. setWidthPercentage(100) also sizes the table
		  // to the full width.
		  float ow = document.right(document.rightMargin()) - document.left(document.leftMargin());
		  outerTable.setTotalWidth(ow);
		  outerTable.setWidthPercentage(100f);
		  
		  PdfPCell outerCell = new PdfPCell();
		  outerCell.setBorder(0);
		  outerCell.setPadding(5);
		  outerCell.setHorizontalAlignment(Element.ALIGN_CENTER);
		  
		PdfPTable table = new PdfPTable(3);
		 int[] widths = new int[3];
		  widths[0] =  3;
		  widths[1] =  3;
		  widths[2] =  3;
		table.setWidths(widths);
		table.setWidthPercentage(100f);
		
		PdfPCell cell = new PdfPCell(new Phrase("Injuries", fontNavy));
		cell.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));
		cell.setBorder(0);
		cell.setPadding(10);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(cell);
		
		cell = new PdfPCell(new Phrase("Severity", fontNavy));    
		cell.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));
		cell.setPadding(10);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		cell.setBorder(0);
		table.addCell(cell);
		
		cell = new PdfPCell(new Phrase("Actions Taken", fontNavy));   
		cell.setBorder(0);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		cell.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));
		cell.setPadding(10);
		table.addCell(cell);
		
		// Each query appends a WHERE clause to the DAO's base query. The local id is quoted by
		// sqlStringLiteral so embedded quotes are doubled.
		List<Step3Bean> step3ListInj = incidentDao.getFormData(IncidentReportDao.QUERY_GET_ALL_INJURIES_ADDED 
				+ " WHERE form_id=" + sqlStringLiteral(incidentBean.getLocalId()));
		
		List<Step3Bean> step3ListAction = incidentDao.getFormData(IncidentReportDao.QUERY_GET_ALL_ACTIONS_ADDED 
				+ " WHERE form_id=" + sqlStringLiteral(incidentBean.getLocalId()));
		
		String actions = "";
		String injuries = "";
		// A null or empty list leaves the cell blank. Each name gets its own leading and trailing
		// newline, so "Cut" and "Burn" give "\nCut\n\nBurn\n", with a blank line between entries.
		if(step3ListInj!=null) {
			for (Step3Bean step3InjureBean : step3ListInj) {
				injuries = injuries + "\n" + step3InjureBean.getName() + "\n";
			} 
		}
		cell = new PdfPCell(new Phrase(injuries, fontNavy));    
		cell.setBorder(0);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		cell.setPadding(10);
		table.addCell(cell);
		
		cell = new PdfPCell(new Phrase(incidentBean.getSeverity(), fontNavy));    
		cell.setBorder(0);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		cell.setPadding(10);
		table.addCell(cell);
		
		// Actions are joined the same way as injuries and fill the third column.
		if(step3ListAction!=null) {
			for (Step3Bean step3Act : step3ListAction) {
				actions = actions + "\n" + step3Act.getName() + "\n";
			} 
		}
		cell = new PdfPCell(new Phrase(actions, fontNavy));    
		cell.setBorder(0);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		cell.setPadding(10);
		table.addCell(cell);
		
		// The inner table is added to the outer cell as an element so it takes the cell's padding
		// and width.
		outerCell.addElement(table);
		outerTable.addCell(outerCell);
		document.add(outerTable);
	}
	
	/**
	 * Builds a one-column table with a grey "Comments" header and one cell holding the incident
	 * comment text.
	 */
	private void addComments(Document document) throws DocumentException {
		
		addEmptyLine(document, 1);
		
		PdfPTable table = new PdfPTable(1);
		 int[] widths = new int[1];
		  widths[0] =  5;
		table.setWidths(widths);
		table.setWidthPercentage(100f);
		PdfPCell cell = new PdfPCell(new Phrase("Comments", fontNavy));    
		cell.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));
		cell.setBorder(0);
		cell.setPadding(10);
		table.addCell(cell);
		
		// The table is only added to the document at the end, so this blank line and the one above
		// both come before the Comments table.
		addEmptyLine(document, 1);
		
		cell = new PdfPCell(new Phrase(incidentBean.getComments(), fontNavy));    
		cell.setPadding(10);
		cell.setBorder(0);
		table.addCell(cell);
		document.add(table);
		
	}
	
	/**
	 * For completion status "S" or "C" the client, site and work area names stored on the JSA are
	 * used. For any other status they are looked up by id through the DAOs. The result is a
	 * two-column row: company details on the left, team names on the right.
	 */
	private void addCompanyAndTeamData(Document document) throws Exception {
		String companyName = "";
		String siteName = "";
		String workAreaName = "";
		if("S".equals(jsaBean.getCompletionStatus()) || "C".equals(jsaBean.getCompletionStatus())) {
			companyName = jsaBean.getClientName();
			siteName = jsaBean.getJobSiteName();
			workAreaName = jsaBean.getWorkAreaName();
		} else {
			companyName = clientDao.getNameById(jsaBean.getClientId());
			siteName = sitesDao.getNameById(jsaBean.getSiteId());
			workAreaName = workAreaDao.getNameById(jsaBean.getWorkAreaId());
		}
		
		addEmptyLine(document, 1);
		
		PdfPTable table = new PdfPTable(2);
		 int[] widths = new int[2];
		  widths[0] =  1;
		  widths[1] =  1;
		table.setWidths(widths);
		table.setWidthPercentage(100f);
		PdfPCell cell1 = new PdfPCell();
		cell1.setBorder(0);
		PdfPCell cell2 = new PdfPCell();
		cell2.setBorder(0);
		
		PdfPTable table1 = new PdfPTable(1);
		int[] widths1 = new int[1];
		widths1[0] =  1;
		table1.setWidths(widths1);
		// 98% width inside each half leaves a small gap between the two grey panels.
		table1.setWidthPercentage(98f);
		PdfPCell cell11 = new PdfPCell();
		cell11.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));
		// Both grey panels get the same 207-point minimum height so they line up. The white team
		// cell's 187 is 207 minus 10 points of padding on top and bottom.
		cell11.setMinimumHeight(207);
		cell11.setBorder(0);
		cell11.setPadding(10);
		
		PdfPTable table3 = new PdfPTable(1);
		int[] widths3 = new int[1];
		widths3[0] =  1;
		table3.setWidths(widths3);
		table3.setWidthPercentage(100f);
		
		Phrase phrase = new Phrase("Company:", fontNavy);
		PdfPCell cell5 = new PdfPCell(phrase);
		cell5.setBorder(0);
		cell5.setPadding(5);
		table3.addCell(cell5);
		 
		phrase = new Phrase(companyName, fontNavy);
		PdfPCell cell51 = new PdfPCell(phrase);
		cell51.setBorder(0);
		cell51.setBackgroundColor(BaseColor.WHITE);
		cell51.setPadding(5);
		table3.addCell(cell51);
		
		phrase = new Phrase("Site:", fontNavy);
		PdfPCell cell52 = new PdfPCell(phrase);
		cell52.setBorder(0);
		cell52.setPadding(5);
		table3.addCell(cell52);
		
		phrase = new Phrase(siteName, fontNavy);
		PdfPCell cell53 = new PdfPCell(phrase);
		cell53.setBorder(0);
		cell53.setBackgroundColor(BaseColor.WHITE);
		cell53.setPadding(5);
		table3.addCell(cell53);
		
		phrase = new Phrase("Work Area:", fontNavy);
		PdfPCell cell54 = new PdfPCell(phrase);
		cell54.setBorder(0);
		cell54.setPadding(5);
		table3.addCell(cell54);
		
		phrase = new Phrase(workAreaName, fontNavy);
		PdfPCell cell55 = new PdfPCell(phrase);
		cell55.setBorder(0);
		cell55.setBackgroundColor(BaseColor.WHITE);
		cell55.setPadding(5);
		table3.addCell(cell55);
		
		// The Address label and value are added only when AppProperties.isNull reports a value.
		// This panel can therefore be shorter than the team panel, which the minimum height
		// covers.
		String address = jsaBean.getAddress();
		if(!AppProperties.isNull(address)) {
			phrase = new Phrase("Address:", fontNavy);
			PdfPCell cell56 = new PdfPCell(phrase);
			cell56.setBorder(0);
			cell56.setPadding(5);
			table3.addCell(cell56);
			phrase = new Phrase(address, fontNavy);
			PdfPCell cell57 = new PdfPCell(phrase);
			cell57.setBorder(0);
			cell57.setMinimumHeight(40);
			cell57.setBackgroundColor(BaseColor.WHITE);
			cell57.setPadding(5);
			table3.addCell(cell57);
		}
		cell11.addElement(table3);
		table1.addCell(cell11);
		cell1.addElement(table1);
		table.addCell(cell1);
		
		/* team */
		PdfPTable table2 = new PdfPTable(1);
		 int[] widths2 = new int[1];
		  widths2[0] =  1;
		  table2.setWidths(widths2);
		  table2.setWidthPercentage(98f);
		  PdfPCell cell21 = new PdfPCell();
		  cell21.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));
		  cell21.setBorder(0);
		  cell21.setPadding(10);
		  
		  cell21.setMinimumHeight(207);
		
		PdfPTable table41 = new PdfPTable(1);
		int[] widths41 = new int[1];
		  widths41[0] =  1;
		  table41.setWidths(widths41);
		table41.setWidthPercentage(100f);
		PdfPCell cell43 = new PdfPCell();
		 cell43.setPadding(5);
		 cell43.setBackgroundColor(WebColors.getRGBColor("#ffffff"));
		 cell43.setMinimumHeight(187);
		 cell43.setBorder(0);
		 // The heading and each member name are followed by a rule from addLineHR, so a list of n
		 // names gives n+1 rules.
		 Paragraph pbc = new Paragraph("Team Members / Visitors:", fontNavyBold);
		 cell43.addElement(pbc);
		 addLineHR(cell43);
		int k = 0;
		// A null or empty team list leaves only the heading and its rule in the white box.
		if(teamList!=null && teamList.size() > 0) {
			k = teamList.size();
			for(int i = 0; i < k; i++) {
				Phrase phrase1 = new Phrase(teamList.get(i).getName(), fontNavy);
				Paragraph p = new Paragraph(phrase1);
				p.setSpacingAfter(5f);
				p.setSpacingBefore(3f);
				cell43.addElement(p);
				addLineHR(cell43);
			}
		}
		
		table41.addCell(cell43);
		
		cell21.addElement(table41);
		table2.addCell(cell21);
		cell2.addElement(table2);
		table.addCell(cell2);
		
		document.add(table);
	}
	
	/**
	 * Four columns weighted 1:3:1:3 give each label one eighth of the width and each value three
	 * eighths. The leading spaces indent the labels inside the grey band.
	 */
	private void addJSADetailInfo1(Document document) throws DocumentException {
		addEmptyLine(document, 1);
		
		PdfPTable table = new PdfPTable(1);
		 int[] widths = new int[1];
		  widths[0] =  1;
		table.setWidths(widths);
		table.setWidthPercentage(98);
		
		PdfPCell cell = new PdfPCell();
		cell.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));
		cell.setBorder(0);
		cell.setPadding(10);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		
		PdfPTable table3 = new PdfPTable(4);
		int[] widths3 = new int[4];
		widths3[0] =  1;
		widths3[1] =  3;
		widths3[2] =  1;
		widths3[3] =  3;
		table3.setWidths(widths3);
		table3.setWidthPercentage(100f);
		
		Phrase phrase = new Phrase("     Activity:", fontNavy);
		PdfPCell cell5 = new PdfPCell(phrase);
		cell5.setBorder(0);
		cell5.setPadding(5);
		table3.addCell(cell5);
		
		phrase = new Phrase(jsaBean.getActivity(), fontNavy);
		PdfPCell cell51 = new PdfPCell(phrase);
		cell51.setBorder(0);
		cell51.setPadding(5);
		cell51.setBackgroundColor(WebColors.getRGBColor("#ffffff"));
		table3.addCell(cell51);
		
		phrase = new Phrase("     Date:", fontNavy);
		PdfPCell cell52 = new PdfPCell(phrase);
		cell52.setBorder(0);
		cell52.setPadding(5);
		table3.addCell(cell52);
		
		String displayDate = "";
		// The stored date is expected as yyyy-MM-dd and is reformatted to dd MMM yy. When isNull
		// reports it empty, the cell stays blank.
		if(!AppProperties.isNull(jsaBean.getDisplayDate())) {
			displayDate = AppProperties.changeDateFormat(jsaBean.getDisplayDate(), "yyyy-MM-dd", "dd MMM yy");
		}
		
		phrase = new Phrase(displayDate, fontNavy);
		PdfPCell cell54 = new PdfPCell(phrase);
		cell54.setBorder(0);
		cell54.setPadding(5);
		cell54.setBackgroundColor(WebColors.getRGBColor("#ffffff"));
		table3.addCell(cell54);
		
		cell.addElement(table3);
		table.addCell(cell);
		document.add(table);
	}
	
	/**
	 * Six columns weighted 2:3 per pair split the width into three equal label and value pairs:
	 * each label takes 2/15 and each value 3/15.
	 */
	private void addJSADetailInfo2(Document document) throws DocumentException {
		addEmptyLine(document, 1);
		
		PdfPTable table = new PdfPTable(1);
		 int[] widths = new int[1];
		  widths[0] =  1;
		table.setWidths(widths);
		table.setWidthPercentage(98);
		
		PdfPCell cell = new PdfPCell();
		cell.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));
		cell.setBorder(0);
		cell.setPadding(10);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		
		PdfPTable table3 = new PdfPTable(6);
		int[] widths3 = new int[6];
		widths3[0] =  2;
		widths3[1] =  3;
		widths3[2] =  2;
		widths3[3] =  3;
		widths3[4] =  2;
		widths3[5] =  3;
		table3.setWidths(widths3);
		table3.setWidthPercentage(100f);
		
		Phrase phrase = new Phrase("Written By:", fontNavy);
		PdfPCell cell5 = new PdfPCell(phrase);
		cell5.setBorder(0);
		cell5.setPadding(5);
		table3.addCell(cell5);
		
		phrase = new Phrase(this.fullName, fontNavy);
		PdfPCell cell51 = new PdfPCell(phrase);
		cell51.setBorder(0);
		cell51.setPadding(5);
		cell51.setBackgroundColor(WebColors.getRGBColor("#ffffff"));
		table3.addCell(cell51);
		
		phrase = new Phrase("Injured:", fontNavy);
		PdfPCell cell52 = new PdfPCell(phrase);
		cell52.setBorder(0);
		cell52.setPadding(5);
		table3.addCell(cell52);
		
		// The injured person's name comes from the incident record, not from the JSA team list.
		phrase = new Phrase(incidentBean.getInjuredTeamMemberName(), fontNavy);
		PdfPCell cell53 = new PdfPCell(phrase);
		cell53.setBorder(0);
		cell53.setPadding(5);
		cell53.setBackgroundColor(WebColors.getRGBColor("#ffffff"));
		table3.addCell(cell53);
		
		phrase = new Phrase("Work Permit/ Job No:", fontNavy);
		PdfPCell cell54 = new PdfPCell(phrase);
		cell54.setBorder(0);
		cell54.setPadding(5);
		table3.addCell(cell54);
		
		phrase = new Phrase(jsaBean.getWorkPermitNum(), fontNavy);
		PdfPCell cell55 = new PdfPCell(phrase);
		cell55.setBorder(0);
		cell55.setPadding(5);
		cell55.setBackgroundColor(WebColors.getRGBColor("#ffffff"));
		table3.addCell(cell55);
		
		cell.addElement(table3);
		table.addCell(cell);
		document.add(table);
	}
	
	/**
	 * Adds one signature row for the report author, with name, signature image and date, under a
	 * grey header row. It uses the same outer-table wrapping as addIncidentData.
	 */
	private void addTeamMembersData(Document document) throws DocumentException, MalformedURLException, IOException {
		
		addEmptyLine(document, 1);
		
		PdfPTable outerTable = new PdfPTable(1);
		 int[] oWidths = new int[1];
		  oWidths[0] =  1;
		  outerTable.setWidths(oWidths);
		  outerTable.setWidthPercentage(100f);
		  
		  PdfPCell outerCell = new PdfPCell();
		  outerCell.setBorder(0);
		  outerCell.setPadding(5);
		  outerCell.setHorizontalAlignment(Element.ALIGN_CENTER);
		  
		PdfPTable table = new PdfPTable(3);
		 int[] widths = new int[3];
		  widths[0] =  3;
		  widths[1] =  3;
		  widths[2] =  3;
		table.setWidths(widths);
		table.setWidthPercentage(100f);
		
		PdfPCell cell = new PdfPCell(new Phrase("Team Member", fontNavy));
		cell.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));
		cell.setPadding(10);
		cell.setBorder(0);
		table.addCell(cell);
		
		cell = new PdfPCell(new Phrase("Signature", fontNavy));   
		cell.setBorder(0);
		cell.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));
		cell.setPadding(10);
		table.addCell(cell);
		
		cell = new PdfPCell(new Phrase("Date", fontNavy));   
		cell.setBorder(0);
		cell.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));
		cell.setPadding(10);
		table.addCell(cell);
		
		cell = new PdfPCell(new Phrase(this.fullName, fontNavy));    
		cell.setPadding(10);
		cell.setBorder(0);
		table.addCell(cell);
		
		// The stored signature bytes are decoded to a Bitmap and re-encoded as PNG so iText gets a
		// format it can read. Quality 100 has no effect on PNG because it is lossless.
		if(incidentBean.getSignatureBytes()!=null) {
			try {
                Bitmap bitmapimgloc = BitmapFactory.decodeByteArray(incidentBean.getSignatureBytes(), 0, incidentBean.getSignatureBytes().length);
                ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
                bitmapimgloc.compress(Bitmap.CompressFormat.PNG , 100, byteArrayBitmapStream);
                byte[] b = byteArrayBitmapStream.toByteArray();
                Image signImage = Image.getInstance(b);
                // The signature is forced to 110 by 66 points regardless of its pixel size.
                signImage.scaleAbsolute(110, 66);
                Chunk chunk = new Chunk(signImage, 0, 0);
                PdfPCell comments = new PdfPCell();
                comments.setBorder(0);
                comments.setPadding(4);
                comments.addElement(chunk);
                table.addCell(comments);
            } catch(Exception e) {
                System.out.println(e.getMessage());
                PdfPCell comments = new PdfPCell(new Phrase(""));
                comments.setBorder(0);
                comments.setPadding(4);
                table.addCell(comments);
            }
			
			// The date is shown only when a signature exists.
			PdfPCell factorcell = new PdfPCell(new Phrase(incidentBean.getDisplayDate(), fontNavy));    
			factorcell.setBorder(0);
			factorcell.setPadding(10);
			table.addCell(factorcell);
		} else {
			// Without a signature, two empty cells fill the Signature and Date columns so the row
			// stays complete.
			PdfPCell comments = new PdfPCell(new Phrase(""));
			comments.setBorder(0);
			comments.setPadding(4);
			table.addCell(comments);
			
			PdfPCell factorcell = new PdfPCell(new Phrase("", fontNavy));    
			factorcell.setBorder(0);
			factorcell.setPadding(10);
			table.addCell(factorcell);
		}
		
		//separator row
		cell = new PdfPCell(); 
		// Only the top border is drawn, 7 points wide, so this empty cell shows as a thick pale
		// band under the signature row.
		cell.setBorder(Rectangle.TOP);
		cell.setColspan(4);
		cell.setBorderWidth(7);
		cell.setBorderColor(WebColors.getRGBColor("#e7ebe7"));
		table.addCell(cell);
		
		outerCell.addElement(table);
		outerTable.addCell(outerCell);
		document.add(outerTable);
	}
	
	/**
	 * The rule spans the full width of the receiving cell, is left aligned and is 1 point thick.
	 * The caller's cell must be in composite mode, which addElement sets.
	 */
	public static void addLineHR(PdfPCell cell) {
		// one-cell table whose bottom border draws a horizontal rule
		PdfPCell cellx = new PdfPCell();
		cellx.setBorder(Rectangle.BOTTOM);
		cellx.setBorderColor(WebColors.getRGBColor("#aaaaaa"));
		cellx.setBorderWidth(1);
		PdfPTable linet = new PdfPTable(1);
		linet.addCell(cellx);
		linet.setHorizontalAlignment(Element.ALIGN_LEFT);
		linet.setWidthPercentage(100f);
		cell.addElement(linet);
	}
	
	/**
	 * Wraps the value in single quotes and doubles any quote inside it, e.g. O'Neil becomes
	 * 'O''Neil'. String.valueOf turns a null argument into the text null, which is then quoted.
	 */
	private static String sqlStringLiteral(Object value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}
	
	/**
	 * A number of zero or less adds nothing. Each blank line is a paragraph holding a single
	 * space.
	 */
	private static void addEmptyLine(Document document, int number) throws DocumentException {
		for (int i = 0; i < number; i++) {
			document.add(new Paragraph(" "));
		}
	}
	
	/**
	 * Uses the brand logo URL when one is set. With no URL and no logged-in user, the app icon is
	 * used. If the loader returns null, or a logged-in user has no brand logo, the clear_image
	 * drawable is used, so the method always has a bitmap to encode.
	 */
	private Image getLogoImage() throws Exception {
    	Image signImage = null;
    	Bitmap signatureRead = null;
    	String brandLogoUrl = AppProperties.brandLogo(this.mContext);
		if(!AppProperties.isNull(brandLogoUrl)) {
			signatureRead = new ImageLoader(this.mContext).getImage(brandLogoUrl, this.mContext);
		} else {
			boolean isUserLoggedIn = AppProperties.isUserLoggedIn(this.mContext);
			if(!isUserLoggedIn) {
				signatureRead = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.jsaicon);
			}
		}
		
		if(signatureRead==null) {
			signatureRead = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.clear_image);
		}
		
		// The bitmap is encoded to PNG bytes because iText's Image.getInstance reads encoded image
		// data, not an Android Bitmap.
		ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
		signatureRead.compress(Bitmap.CompressFormat.PNG , 100, byteArrayBitmapStream);
		byte[] b = byteArrayBitmapStream.toByteArray();
		signImage = Image.getInstance(b); 
		return signImage;
    }
	
}
