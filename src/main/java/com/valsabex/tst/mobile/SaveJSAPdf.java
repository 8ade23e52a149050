/*
 * Builds a landscape Letter-size PDF report for one JSA record and writes it to a JSA folder under
 * external storage, reading the record and its related rows through the app's DAOs. generatePdf
 * drives the work: fetchRequiredData fills the shared fields jsaBean, teamList and
 * selectedJobSteps, then the document is opened, tagged with metadata and filled by addPDFData.
 * addPDFData writes the logo, the brand heading and a separator, then the sections in a fixed
 * order: company/site/team panels, activity and date, author and work permit, the job step table
 * and the team signature table. Every section reads the shared fields, so fetchRequiredData must
 * run first, and a completion status of "S" decides whether names come from the bean itself or
 * from lookups by id. The public static helpers build label/value cells, paragraphs and horizontal
 * rules with the class's static fonts.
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
import com.valsabex.tst.beans.JobStepsBean;
import com.valsabex.tst.beans.KeyTasksBean;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.beans.Step3Bean;
import com.valsabex.tst.beans.TeamMemberBean;
import com.valsabex.tst.cache.ImageLoader;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.database.ClientDao;
import com.valsabex.tst.database.ConsequencesDao;
import com.valsabex.tst.database.ControlsDao;
import com.valsabex.tst.database.HazardsDao;
import com.valsabex.tst.database.JSADao;
import com.valsabex.tst.database.JobStepDao;
import com.valsabex.tst.database.KeyTasksDao;
import com.valsabex.tst.database.SitesDao;
import com.valsabex.tst.database.TeamMemberDao;
import com.valsabex.tst.database.WorkAreaDao;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;

public class SaveJSAPdf {

    /**
     * Static fonts shared by every instance: the bold and normal text fonts serve only the static
     * label/value helpers, and the two navy fonts style the report sections.
     */
    private  static Font normalTextBold = new Font(Font.FontFamily.UNDEFINED, 12,Font.BOLD);
    private  static Font normalText = new Font(Font.FontFamily.HELVETICA, 10, Font.NORMAL);
    private static Font fontNavyBold = new Font(Font.FontFamily.HELVETICA, 11,
            Font.BOLD,WebColors.getRGBColor("#0d004c"));// Blue :For Reports
    private static Font fontNavy = new Font(Font.FontFamily.HELVETICA, 11,
            Font.NORMAL,WebColors.getRGBColor("#0d004c"));// Blue :For Reports
    /**
     * Report data, set by fetchRequiredData and read by the section methods; the values stay on
     * the instance until the next generatePdf call replaces them.
     */
    JSABean jsaBean;
    List<JobStepsBean> selectedJobSteps;
    List<TeamMemberBean> teamList;
    Context mContext;

    /**
     * Data access objects, each built once in createObjects with the context passed to the
     * constructor.
     */
    JSADao jsaDao;
    ClientDao clientDao;
    SitesDao sitesDao;
    WorkAreaDao workAreaDao;
    TeamMemberDao teamDao;
    JobStepDao jobStepDao;
    KeyTasksDao keyTasksDao;
    HazardsDao hazardsDao;
    ConsequencesDao consequencesDao;
    ControlsDao controlsDao;




    /**
     * The context is stored before createObjects runs because each DAO is built from it.
     */
    public SaveJSAPdf(Context mContext) {
        this.mContext=mContext;
        createObjects();
    }
    private void createObjects(){
        jsaDao=new JSADao(mContext);
        clientDao=new ClientDao(mContext);
        sitesDao=new SitesDao(mContext);
        workAreaDao=new WorkAreaDao(mContext);
        teamDao=new TeamMemberDao(mContext);
        jobStepDao=new JobStepDao(mContext);
        keyTasksDao=new KeyTasksDao(mContext);
        hazardsDao=new HazardsDao(mContext);
        consequencesDao=new ConsequencesDao(mContext);
        controlsDao=new ControlsDao(mContext);
    }

    /**
     * Returns true only when the document was opened and every section plus close ran without an
     * exception; any exception from the database, file or PDF code is printed and turned into
     * false.
     */
    public boolean generatePdf(long id){

            boolean saveStatus=false;
        try {
            fetchRequiredData(id);
            // A missing record returns false before any folder or file is touched.
            if (jsaBean==null){
                return false;
            }
            // open a file, creating the folder if needed
            File folder = new File(Environment.getExternalStorageDirectory(),"/JSA");
            // mkdir creates only the last folder level; if the folder still does not exist,
            // opening the FileOutputStream below throws and the method returns false through the
            // catch.
            if (!folder.exists()) {
                folder.mkdir();

            }
            String file_path = folder.getPath();
            // The file name comes from the record plus ".pdf"; FileOutputStream in its default
            // mode replaces an existing file with the same name.
            File jsaPdf = new File(file_path,jsaBean.getFileName()+".pdf");

            // Rotating LETTER swaps its sides, giving a 792 by 612 point landscape page for the
            // wide tables.
            Document document = new Document(PageSize.LETTER.rotate());
            PdfWriter writer= PdfWriter.getInstance(document,new FileOutputStream(jsaPdf));
            // The page event handler is registered on the writer before the document is opened.
            MyPdfHeader myPdfHeader=new MyPdfHeader();
            writer.setPageEvent(myPdfHeader);
            document.open();
            // Set as soon as the document is open; a later exception still returns false from the
            // catch, so true means the whole report was written.
            saveStatus=true;
            addMetaData(document);
            addPDFData(document);
            document.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return saveStatus;
    }

    /////////////////////////////////////////
    //Fetch all data from DB.
    //this need a local Id.
    private void fetchRequiredData(long localId){
        // The team and job step lists are loaded with the record's own local id and the string
        // form of its completion status.
        jsaBean=jsaDao.getById(localId);
        teamList=teamDao.getFinalData(jsaBean.getLocalId(),jsaBean.getCompletionStatus().toString());
        selectedJobSteps=jobStepDao.getFinalData(jsaBean.getLocalId(),jsaBean.getCompletionStatus().toString());
    }
    /**
     * Fixed strings placed in the PDF's document information; nothing here depends on the record.
     */
    private void addMetaData(Document document) {
        document.addTitle("JSA");
        document.addSubject("JSA Report");
        document.addKeywords("JSA");
        document.addAuthor("Android App");
        document.addCreator("Android App");
    }

    /**
     * Writes the report body top to bottom; the section calls at the end must stay in this order
     * because each appends to the document flow after the previous one.
     */
    private  void addPDFData(Document document) throws Exception{
        addEmptyLine(document, 1);


        Image image=getLogoImage();
        // Scaled to a fixed 250 by 46 points whatever the source size, so a logo with another
        // aspect ratio is stretched.
        image.scaleAbsolute(250f, 46f);// image width,height
        // Wrapping the image in a Chunk with zero offsets places it inline in the text flow
        // instead of as a block.
        document.add(new Chunk(image, 0, 0));

//BrandNavigationText
        addEmptyLine(document, 1);
        // The brand colour is an int from app properties, passed to BaseColor's int constructor.
        BaseColor textColor=new BaseColor(AppProperties.brandNavTextColor(mContext));
        // This local font hides the static fontNavyBold only inside this method, giving the 22
        // point brand heading; the sections keep the 11 point static font.
        Font fontNavyBold = new Font(Font.FontFamily.HELVETICA, 22,
                Font.NORMAL,textColor);
        Paragraph preface = new Paragraph();
        Paragraph p=new Paragraph(AppProperties.brandNavText(mContext), fontNavyBold);

        preface.add(p);
        preface.setAlignment(Element.ALIGN_CENTER);
        document.add(preface);

        // A grey full-width rule under the brand heading, added as a Chunk so it sits in the text
        // flow.
        LineSeparator ls = new LineSeparator();
        ls.setLineColor(WebColors.getRGBColor("#aaaaaa"));
        document.add(new Chunk(ls));

        addCompanyAndTeamData(document);
        addJSADetailInfo1(document);
        addJSADetailInfo2(document);
        addJobSteps(document);
        addTeamMembersData(document);


    }


    /**
     * Picks the logo in three steps: a configured brand logo is loaded through ImageLoader; with
     * no brand logo and no logged-in user, the bundled jsaicon is used; any case still left with
     * null, such as a logged-in user with no logo or a failed load, falls back to clear_image. The
     * bitmap is then re-encoded as PNG bytes because iText's Image.getInstance reads encoded image
     * data, not an Android Bitmap.
     */
    private Image getLogoImage() throws Exception{
        String companyLogo=AppProperties.brandLogo(mContext);
        Bitmap logoBitmap=null;
        if (!AppProperties.isNull(companyLogo)){

            ImageLoader imageLoader=new ImageLoader(mContext);
            logoBitmap=imageLoader.getImage(companyLogo,mContext);

        }else{
            if (!AppProperties.isUserLoggedIn(mContext)){
                logoBitmap= BitmapFactory.decodeResource(mContext.getResources(), R.drawable.jsaicon);
            }

        }
        if (logoBitmap==null){
            logoBitmap=BitmapFactory.decodeResource(mContext.getResources(), R.drawable.clear_image);
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 is ignored by Android for this format.
        logoBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        return Image.getInstance(byteArray);
    }

    /**
     * Lays out the signature table as a one-column outer table holding a four-column inner table
     * with widths 1:3:3:3, giving the number column 10 percent and the other three 30 percent
     * each. A grey header row comes first, then four cells per member plus a full-width spacer
     * row, so the cell count stays a multiple of four and no row shifts.
     */
    private  void addTeamMembersData(Document document) throws DocumentException, MalformedURLException, IOException{
        addEmptyLine(document, 1);

        PdfPTable mainTable=new PdfPTable(1);
        mainTable.setWidths(new int[]{1});
        mainTable.setWidthPercentage(100f);
        PdfPCell cell=new PdfPCell();
        cell.setBorder(0);
        cell.setPadding(5);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        // Each branch below must add exactly two cells, signature and date, after the number and
        // name, or every later row would shift.
        PdfPTable lowerPartTable=new PdfPTable(4);
        lowerPartTable.setWidths(new int[]{1,3,3,3});
        lowerPartTable.setWidthPercentage(100f);

        PdfPCell tableHeaderNo=new PdfPCell(new Phrase("No.",fontNavy));
        tableHeaderNo.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));
        tableHeaderNo.setBorder(0);
        tableHeaderNo.setPadding(10);
        lowerPartTable.addCell(tableHeaderNo);

        PdfPCell tableHeaderName =new PdfPCell(new Phrase("Team Member",fontNavy));
        tableHeaderName.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));
        tableHeaderName.setPadding(10);
        tableHeaderName.setBorder(0);
        lowerPartTable.addCell(tableHeaderName);

        PdfPCell tableHeaderSign = new PdfPCell(new Phrase("Signature",fontNavy));
        tableHeaderSign.setBorder(0);
        tableHeaderSign.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));
        tableHeaderSign.setPadding(10);
        lowerPartTable.addCell(tableHeaderSign);

        PdfPCell headerDate = new PdfPCell(new Phrase("Date",fontNavy));
        headerDate.setBorder(0);
        headerDate.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));
        headerDate.setPadding(10);
        lowerPartTable.addCell(headerDate);



        // A null or empty team list leaves only the header row.
        if (teamList!=null&&teamList.size()>0) {


            for (int i = 0; i < teamList.size(); i++) {

                TeamMemberBean teamMemberBean = teamList.get(i);
                // Row numbers start at 1, so the first member shows "1".
                int index=i+1;

                PdfPCell noCel = new PdfPCell(new Phrase(index+"",fontNavy));
                noCel.setBorder(0);
                noCel.setPadding(10);
                lowerPartTable.addCell(noCel);
                PdfPCell nameCel = new PdfPCell(new Phrase(teamMemberBean.getName(),fontNavy));
                nameCel.setPadding(10);
                nameCel.setBorder(0);
                lowerPartTable.addCell(nameCel);

                // A signature and date are shown only when the DAO confirms a signature for this
                // member on this record and a signature date is present; otherwise both cells stay
                // blank.
                if (teamDao.checkSignature(teamMemberBean,jsaBean.getLocalId())&&!AppProperties.isNull(teamMemberBean.getSignatureDate())){

                    // Converts the stored date from the pattern with literal T and Z into
                    // year-month name-day-time form for display.
                    String signDate= AppProperties.changeDateFormat(teamMemberBean.getSignatureDate(),"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'","yyyy-MMM-dd-HH:mm:ss");
                    if (teamMemberBean.getSignatureImage()!=null) {
                        try {
                            // The stored signature bytes are decoded to a bitmap and re-encoded as
                            // PNG so iText can read them, then scaled to a fixed 110 by 66 points.
                            Bitmap sigBitmap = BitmapFactory.decodeByteArray(teamMemberBean.getSignatureBytes(), 0, teamMemberBean.getSignatureBytes().length);
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            sigBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            byte[] sigByteArray = stream.toByteArray();
                            Image imageSig = Image.getInstance(sigByteArray);
                            imageSig.scaleAbsolute(110f, 66f);
                            Chunk cSig = new Chunk(imageSig, 0, 0);

                            PdfPCell imageSignCell = new PdfPCell();
                            imageSignCell.setBorder(0);
                            imageSignCell.setPadding(4);
                            imageSignCell.addElement(cSig);//Put Signature Here.
                            lowerPartTable.addCell(imageSignCell);


                        } catch (Exception e) {
                            // A decode or encode failure still adds an empty signature cell, so
                            // the date cell after it stays in its column.
                            System.out.println(e.getMessage());

                            PdfPCell imageSignCell = new PdfPCell(new Phrase(""));
                            imageSignCell.setBorder(0);
                            imageSignCell.setPadding(4);
                            lowerPartTable.addCell(imageSignCell);//GivenNull If Image Load failed.

                        }
                    } else {
                        PdfPCell imageSignCell = new PdfPCell(new Phrase(""));
                        imageSignCell.setBorder(0);
                        imageSignCell.setPadding(4);
                        lowerPartTable.addCell(imageSignCell);
                    }
                    PdfPCell date = new PdfPCell(new Phrase(signDate,fontNavy));
                    date.setBorder(0);
                    date.setPadding(10);
                    lowerPartTable.addCell(date);

                }else {

                    PdfPCell imageSignCell = new PdfPCell(new Phrase(""));
                    imageSignCell.setBorder(0);
                    imageSignCell.setPadding(4);
                    lowerPartTable.addCell(imageSignCell);//Empty when not signed.

                    PdfPCell date = new PdfPCell(new Phrase("",fontNavy));
                    date.setBorder(0);
                    date.setPadding(10);
                    lowerPartTable.addCell(date);

                }
                //Add an empty row ...
                PdfPCell emptyRowCell = new PdfPCell();
                // A blank cell spanning all four columns with only a 7 point light top border acts
                // as a visual gap between members.
                emptyRowCell.setBorder(Rectangle.TOP);
                emptyRowCell.setColspan(4);
                emptyRowCell.setBorderColor(WebColors.getRGBColor("#e7ebe7"));
                emptyRowCell.setBorderWidth(7f);
                lowerPartTable.addCell(emptyRowCell);

            }

        }
        cell.addElement(lowerPartTable);
        mainTable.addCell(cell);

        document.add(mainTable);

    }



    /**
     * Builds the job step table the same way as the team table, with seven inner columns weighted
     * 1,3,3,3,3,2,3; the weights sum to 18, so the number column gets 1/18, about 5.6 percent of
     * the width. Each step runs four DAO lookups by its id and adds seven cells plus a spanning
     * spacer row, keeping the cell count a multiple of seven.
     */
    private  void addJobSteps(Document document) throws DocumentException{
        addEmptyLine(document, 1);

        PdfPTable mainTable=new PdfPTable(1);
        mainTable.setWidths(new int[]{1});
        mainTable.setWidthPercentage(100f);
        PdfPCell cell=new PdfPCell();
        cell.setBorder(0);
        cell.setPadding(5);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        PdfPTable lowerPartTable=new PdfPTable(7);
        lowerPartTable.setWidths(new int[]{1,3,3,3,3,2,3});
        lowerPartTable.setWidthPercentage(100f);

        PdfPCell tableHeaderNo=new PdfPCell(new Phrase("No.",fontNavy));
        tableHeaderNo.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));
        tableHeaderNo.setBorder(0);
        tableHeaderNo.setPadding(10);
        lowerPartTable.addCell(tableHeaderNo);

        PdfPCell tableHeaderJob =new PdfPCell(new Phrase("Key Steps",fontNavy));
        tableHeaderJob.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));
        tableHeaderJob.setPadding(10);
        tableHeaderJob.setBorder(0);
        lowerPartTable.addCell(tableHeaderJob);

        PdfPCell tableHeaderHazards = new PdfPCell(new Phrase("Hazards",fontNavy));
        tableHeaderHazards.setBorder(0);
        tableHeaderHazards.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));
        tableHeaderHazards.setPadding(10);
        lowerPartTable.addCell(tableHeaderHazards);

        PdfPCell headerConsequences = new PdfPCell(new Phrase("Consequences",fontNavy));
        headerConsequences.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));
        headerConsequences.setBorder(0);
        headerConsequences.setPadding(10);
        lowerPartTable.addCell(headerConsequences);


        PdfPCell tableHeadercontrols =new PdfPCell(new Phrase("Safety Controls",fontNavy));
        tableHeadercontrols.setBorder(0);
        tableHeadercontrols.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));
        tableHeadercontrols.setPadding(10);
        lowerPartTable.addCell(tableHeadercontrols);

        PdfPCell headerResidualRisk = new PdfPCell(new Phrase("Residual Risk",fontNavy));
        headerResidualRisk.setBorder(0);
        headerResidualRisk.setPadding(10);
        headerResidualRisk.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));
        lowerPartTable.addCell(headerResidualRisk);

        PdfPCell responsibility = new PdfPCell(new Phrase("Resonsibility",fontNavy));
        responsibility.setBorder(0);
        responsibility.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));
        responsibility.setPadding(10);
        lowerPartTable.addCell(responsibility);


        // A null or empty step list leaves only the header row.
        if (selectedJobSteps!=null&&selectedJobSteps.size()>0) {


            for (int i = 0; i < selectedJobSteps.size(); i++) {

                JobStepsBean jobStepsBean = selectedJobSteps.get(i);


                PdfPCell noCel = new PdfPCell(new Phrase((i+1)+"",fontNavy));
                noCel.setBorder(0);
                noCel.setPadding(10);
                lowerPartTable.addCell(noCel);
                // Key tasks and consequences are filtered with "S", while hazards and controls are
                // filtered with the JSA form type.
                List<KeyTasksBean> keyTasks=keyTasksDao.getFinalData(jobStepsBean.getId(),"S");
                List<Step3Bean> hazardsList= hazardsDao.getFinalData(jobStepsBean.getId(), SafetyFormBean.Type.JSA);
                List<Step3Bean> consequencesList= consequencesDao.getFinalData(jobStepsBean.getId(),"S");
                List<Step3Bean> controlsList= controlsDao.getFinalData(jobStepsBean.getId(), SafetyFormBean.Type.JSA);
                String jobStepName=jobStepsBean.getName();
                // Key tasks are appended under the step name, each on its own line with a leading
                // dash; a step "Lift" with tasks A and B shows "Lift\n-A\n-B".
                if (keyTasks!=null){
                    for (KeyTasksBean keyTask:keyTasks){
                        jobStepName=jobStepName+"\n-"+keyTask.getName();
                    }
                }
                PdfPCell jobCel = new PdfPCell(new Phrase(jobStepName,fontNavy));
                jobCel.setPadding(10);
                jobCel.setBorder(0);
                lowerPartTable.addCell(jobCel);


                String hazardsName="";
                if (hazardsList!=null){
                    for (Step3Bean step3Bean:hazardsList){
                        // Each hazard is wrapped in its own newlines, so two hazards A and B give
                        // "\nA\n\nB\n", leaving a blank line between items; consequences and
                        // controls below are built the same way.
                        hazardsName=hazardsName+"\n"+step3Bean.getName()+"\n";
                    }
                }

                PdfPCell hazardsCel = new PdfPCell(new Phrase(hazardsName,fontNavy));
                hazardsCel.setBorder(0);
                hazardsCel.setPadding(10);
                lowerPartTable.addCell(hazardsCel);

                String consequencesName="";
                if (consequencesList!=null){
                    for (Step3Bean step3Bean:consequencesList){
                        consequencesName=consequencesName+"\n"+step3Bean.getName()+"\n";
                    }
                }
                PdfPCell consequencesCel = new PdfPCell(new Phrase(consequencesName,fontNavy));
                consequencesCel.setBorder(0);
                consequencesCel.setPadding(10);
                lowerPartTable.addCell(consequencesCel);

                String controlName="";
                if (controlsList!=null){
                    for (Step3Bean step3Bean:controlsList){
                        controlName=controlName+"\n"+step3Bean.getName()+"\n";
                    }
                }
                PdfPCell controlCel = new PdfPCell(new Phrase(controlName,fontNavy));
                controlCel.setBorder(0);
                controlCel.setPadding(10);
                lowerPartTable.addCell(controlCel);


                // The stored risk matrix number is turned into a display name by AppProperties,
                // using the context.
                PdfPCell riskCel = new PdfPCell(new Phrase(AppProperties.getRiskNameByNum(jobStepsBean.getRiskMatrixValue(),mContext),fontNavy));
                riskCel.setBorder(0);
                riskCel.setPadding(10);
                lowerPartTable.addCell(riskCel);
                PdfPCell responsiblePersonCel = new PdfPCell(new Phrase(jobStepsBean.getTeamMemberName(),fontNavy));
                responsiblePersonCel.setBorder(0);
                responsiblePersonCel.setPadding(10);
                lowerPartTable.addCell(responsiblePersonCel);

                //Add an empty row ...
                PdfPCell emptyRowCell = new PdfPCell();
                emptyRowCell.setBorder(Rectangle.TOP);
                // Spans all seven columns so the spacer fills one full row.
                emptyRowCell.setColspan(7);
                emptyRowCell.setBorderColor(WebColors.getRGBColor("#e7ebe7"));
                emptyRowCell.setBorderWidth(7f);
                lowerPartTable.addCell(emptyRowCell);

            }

        }
        cell.addElement(lowerPartTable);
        mainTable.addCell(cell);

        document.add(mainTable);


    }

    /**
     * Draws a grey box 98 percent wide holding one four-column row with widths 1:3:1:3, two
     * label/value pairs with the values on white: Activity and Date.
     */
    private  void addJSADetailInfo1(Document document) throws DocumentException{
        addEmptyLine(document, 1);

        PdfPTable mainTable=new PdfPTable(1);
        mainTable.setWidths(new int[]{1});
        mainTable.setWidthPercentage(98f);
        PdfPCell cell=new PdfPCell();
        cell.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));
        cell.setBorder(0);
        cell.setPadding(10);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        PdfPTable lowerPartTable=new PdfPTable(4);
        lowerPartTable.setWidths(new int[]{1,3,1,3});
        lowerPartTable.setWidthPercentage(100f);

        // Leading spaces in the label text indent it inside its cell.
        PdfPCell tableHeaderNo=new PdfPCell(new Phrase("     Activity:",fontNavy));
        tableHeaderNo.setBorder(0);
        tableHeaderNo.setPadding(5);
        lowerPartTable.addCell(tableHeaderNo);

        PdfPCell cellActiVal =new PdfPCell((new Phrase(jsaBean.getActivity(),fontNavy)));
        cellActiVal.setBorder(0);
        cellActiVal.setPadding(5);
        cellActiVal.setBackgroundColor(WebColors.getRGBColor("#ffffff"));
        lowerPartTable.addCell(cellActiVal);

        PdfPCell tableHeaderJob =new PdfPCell(new Phrase("     Date:",fontNavy));
        tableHeaderJob.setBorder(0);
        tableHeaderJob.setPadding(5);
        lowerPartTable.addCell(tableHeaderJob);


        String formattedDate="";
        // A null or empty display date leaves the cell blank; otherwise the date is converted from
        // year-month-day digits to day, short month name and two-digit year.
        if (!AppProperties.isNull(jsaBean.getDisplayDate())){
            formattedDate=AppProperties.changeDateFormat(jsaBean.getDisplayDate(),
                    "yyyy-MM-dd","dd MMM yy");
        }

        PdfPCell cellDateVal = new PdfPCell(new Phrase(formattedDate,fontNavy));
        cellDateVal.setBorder(0);
        cellDateVal.setPadding(5);
        cellDateVal.setBackgroundColor(WebColors.getRGBColor("#ffffff"));
        lowerPartTable.addCell(cellDateVal);


        cell.addElement(lowerPartTable);
        mainTable.addCell(cell);

        document.add(mainTable);

    }

    /**
     * Same grey box as addJSADetailInfo1 but with widths 2:3:2:3, giving wider label columns for
     * Written By and Work Permit/Job No.
     */
    private  void addJSADetailInfo2(Document document) throws DocumentException{
        addEmptyLine(document, 1);

        PdfPTable mainTable=new PdfPTable(1);
        mainTable.setWidths(new int[]{1});
        mainTable.setWidthPercentage(98f);
        PdfPCell cell=new PdfPCell();
        cell.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));
        cell.setBorder(0);
        cell.setPadding(10);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        PdfPTable lowerPartTable=new PdfPTable(4);
        lowerPartTable.setWidths(new int[]{2,3,2,3});
        lowerPartTable.setWidthPercentage(100f);

        PdfPCell tableHeaderNo=new PdfPCell(new Phrase("     Written By:",fontNavy));
        tableHeaderNo.setBorder(0);
        tableHeaderNo.setPadding(5);
        lowerPartTable.addCell(tableHeaderNo);
        String authorName=jsaBean.getAuthor().getLabel();
        // For status "S" the author label stored on the bean is shown; for any other status it is
        // replaced by the team member name looked up with the written-by id, passed as a String.
        if (!"S".equals(jsaBean.getCompletionStatus().toString())) {
            authorName=teamDao.getNameById(String.valueOf(jsaBean.getWrittenById()));
        }
        PdfPCell cellWritten =new PdfPCell((new Phrase(authorName,fontNavy)));
        cellWritten.setBorder(0);
        cellWritten.setPadding(5);
        cellWritten.setBackgroundColor(WebColors.getRGBColor("#ffffff"));
        lowerPartTable.addCell(cellWritten);

        PdfPCell tableHeaderJob =new PdfPCell(new Phrase("     Work Permit/ Job No:",fontNavy));
        tableHeaderJob.setBorder(0);
        tableHeaderJob.setPadding(5);
        lowerPartTable.addCell(tableHeaderJob);


        PdfPCell cellJobPer = new PdfPCell(new Phrase(jsaBean.getWorkPermitNum(),fontNavy));
        cellJobPer.setBorder(0);
        cellJobPer.setPadding(5);
        cellJobPer.setBackgroundColor(WebColors.getRGBColor("#ffffff"));
        lowerPartTable.addCell(cellJobPer);


        cell.addElement(lowerPartTable);
        mainTable.addCell(cell);

        document.add(mainTable);

    }

    /**
     * Builds two equal side-by-side panels. The left one stacks Company, Site, Work Area and, when
     * present, Address as label/value rows; the right one lists the team names, each followed by a
     * rule.
     */
    private  void addCompanyAndTeamData(Document document)throws Exception{
        String companyName;
        String siteName;
        String workAreaName;
        // For status "S" the names stored on the bean are used; for any other status they are
        // looked up by their ids through the client, site and work area DAOs.
        if ("S".equals(jsaBean.getCompletionStatus().toString())){
            companyName=jsaBean.getClientName();
            siteName=jsaBean.getJobSiteName();
            workAreaName= jsaBean.getWorkAreaName();
        }else {
            companyName=clientDao.getNameById(jsaBean.getClientId());
            siteName=sitesDao.getNameById(jsaBean.getSiteId());
            workAreaName=workAreaDao.getNameById(jsaBean.getWorkAreaId());
        }
        addEmptyLine(document, 1);
        PdfPTable tableOuter=new PdfPTable(2);
        tableOuter.setWidths(new int[]{1,1});
        tableOuter.setWidthPercentage(100f);
        PdfPCell leftCellOuter=new PdfPCell();
        leftCellOuter.setBorder(0);
        PdfPCell rightCellOuter=new PdfPCell();
        rightCellOuter.setBorder(0);
        PdfPTable leftTableOuter=new PdfPTable(1);
        leftTableOuter.setWidths(new int[]{1});
        leftTableOuter.setWidthPercentage(98f);
        PdfPCell leftCellOutterCell=new PdfPCell();
        leftCellOutterCell.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));
        // Both grey panels use the same 207 point minimum height so the two sides line up even
        // when one has fewer rows.
        leftCellOutterCell.setMinimumHeight(207f);
        leftCellOutterCell.setBorder(0);
        leftCellOutterCell.setPadding(10);



        PdfPTable leftTable=new PdfPTable(1);
        leftTable.setWidths(new int[]{1});
        leftTable.setWidthPercentage(100f);

        //Company Name......
        PdfPCell cellCompanyTitle=new PdfPCell( new Phrase("Company:",fontNavy));
        cellCompanyTitle.setBorder(0);
        cellCompanyTitle.setPadding(5);
        leftTable.addCell(cellCompanyTitle);

        PdfPCell cellCompanyValue=new PdfPCell(new Phrase(companyName,fontNavy));
        cellCompanyValue.setBorder(0);
        cellCompanyValue.setBackgroundColor(BaseColor.WHITE);
        cellCompanyValue.setPadding(5);
        leftTable.addCell(cellCompanyValue);


        //Site Name
        PdfPCell cellSiteTitle=new PdfPCell( new Phrase("Site:",fontNavy));
        cellSiteTitle.setBorder(0);
        cellSiteTitle.setPadding(5);
        leftTable.addCell(cellSiteTitle);

        PdfPCell cellSiteValue=new PdfPCell(new Phrase(siteName,fontNavy));
        cellSiteValue.setBorder(0);
        cellSiteValue.setBackgroundColor(BaseColor.WHITE);
        cellSiteValue.setPadding(5);
        leftTable.addCell(cellSiteValue);

        //Work Area Name

        PdfPCell cellWorkAreaTitle=new PdfPCell( new Phrase("Work Area:",fontNavy));
        cellWorkAreaTitle.setBorder(0);
        cellWorkAreaTitle.setPadding(5);
        leftTable.addCell(cellWorkAreaTitle);

        PdfPCell cellWorkAreaValue=new PdfPCell(new Phrase(workAreaName,fontNavy));
        cellWorkAreaValue.setBorder(0);
        cellWorkAreaValue.setBackgroundColor(BaseColor.WHITE);
        cellWorkAreaValue.setPadding(5);
        leftTable.addCell(cellWorkAreaValue);


        //Adress
        String address=jsaBean.getAddress();
        // The Address label and value rows are added only when the address is non-empty, so the
        // left panel may end after Work Area.
        if (!AppProperties.isNull(address)){

            PdfPCell cellAddressTitle=new PdfPCell( new Phrase("Address:",fontNavy));
            cellAddressTitle.setBorder(0);
            cellAddressTitle.setPadding(5);
            leftTable.addCell(cellAddressTitle);

            //Address Value
            PdfPCell cellAddressValue=new PdfPCell(new Phrase(address,fontNavy));
            cellAddressValue.setBorder(0);
            // Gives the address value a 40 point minimum height even for a short address.
            cellAddressValue.setMinimumHeight(40f);
            cellAddressValue.setBackgroundColor(BaseColor.WHITE);
            cellAddressValue.setPadding(5);
            leftTable.addCell(cellAddressValue);
        }

        leftCellOutterCell.addElement(leftTable);
        leftTableOuter.addCell(leftCellOutterCell);
        leftCellOuter.addElement(leftTableOuter);
        tableOuter.addCell(leftCellOuter);


        //RightSidePDfTable
        PdfPTable rightTableOuter=new PdfPTable(1);
        rightTableOuter.setWidths(new int[]{1});
        rightTableOuter.setWidthPercentage(98f);
        PdfPCell rightCellOutterCell=new PdfPCell();
        rightCellOutterCell.setBackgroundColor(WebColors.getRGBColor("#ebebeb"));
        rightCellOutterCell.setBorder(0);
        rightCellOutterCell.setPadding(10);
        rightCellOutterCell.setMinimumHeight(207f);

        PdfPTable rightTable=new PdfPTable(1);
        rightTable.setWidths(new int[]{1});
        rightTable.setWidthPercentage(100f);

        //Team Members Value
        PdfPCell cellTeamValue=new PdfPCell();
        cellTeamValue.setBorder(0);
        cellTeamValue.setPadding(5);
        cellTeamValue.setBackgroundColor(WebColors.getRGBColor("#ffffff"));
        // 187 points is the panel's 207 point minimum minus 10 points of padding at top and
        // bottom, so the white cell fills the grey panel's inner height.
        cellTeamValue.setMinimumHeight(187f);

        cellTeamValue.addElement(new Paragraph("Team Members / Visitors:",fontNavyBold));
       addLineHR(cellTeamValue);

        // A null team list leaves only the heading and its rule in the right panel.
        if (teamList!=null) {
            Paragraph memberName;
            for (int i = 0; i < teamList.size(); i++) {
                memberName= new Paragraph(teamList.get(i).getName(), fontNavy);
                memberName.setSpacingAfter(5);
                memberName.setSpacingBefore(3);
                cellTeamValue.addElement(memberName);
                addLineHR(cellTeamValue);

            }
        }
        rightTable.addCell(cellTeamValue);
        rightCellOutterCell.addElement(rightTable);
        rightTableOuter.addCell(rightCellOutterCell);
        rightCellOuter.addElement(rightTableOuter);
        tableOuter.addCell(rightCellOuter);

        document.add(tableOuter);
    }

    /**
     * Builds a horizontal rule as a one-cell, full-width table whose cell shows only a 1 point
     * grey bottom border, then appends it to the given cell's content; despite the parameter name,
     * the target is a cell, not a table.
     */
    public static void addLineHR(PdfPCell mainTable) {
        PdfPCell cell = new PdfPCell();
        cell.setBorder(Rectangle.BOTTOM);
        cell.setBorderColor(WebColors.getRGBColor("#aaaaaa"));
        cell.setBorderWidth(1);


        PdfPTable lineTable = new PdfPTable(1);
        lineTable.addCell(cell);
        lineTable.setHorizontalAlignment(Element.ALIGN_LEFT);
        lineTable.setWidthPercentage(100f);
        mainTable.addElement(lineTable);
    }
    /**
     * Returns a bordered cell holding one paragraph: the label plus ": " in the bold 12 point
     * font, then the value in the normal 10 point font.
     */
    public static PdfPCell getLableValueCell(String lable,String value){
        PdfPCell cell=new PdfPCell();

        Paragraph p=new Paragraph();
        Phrase lablePhrase=new Phrase(lable+": ",normalTextBold);
        Phrase valuePhrase=new Phrase(value,normalText);
        p.add(lablePhrase);
        p.add(valuePhrase);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.addElement(p);
        return cell;
    }
    /**
     * Returns a single-value cell with every border removed; the sum TOP + LEFT + RIGHT + BOTTOM
     * is 1 + 4 + 8 + 2 = 15, the bit mask for all four sides, which works because each constant is
     * a separate bit.
     */
    public static PdfPCell getCellNoBorder(String value){
        PdfPCell cell=new PdfPCell();

        Paragraph p=new Paragraph();

        Phrase valuePhrase=new Phrase(value,normalText);

        p.add(valuePhrase);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.disableBorderSide(Rectangle.TOP+ Rectangle.LEFT+ Rectangle.RIGHT+Rectangle.BOTTOM);
        cell.addElement(p);
        return cell;
    }

    /**
     * Same content as getLableValueCell but with all four borders turned off through the same mask
     * of 15.
     */
    public static PdfPCell getLableValueCellNoBorder(String lable,String value){
        PdfPCell cell=new PdfPCell();

        Paragraph p=new Paragraph();
        Phrase lablePhrase=new Phrase(lable+": ",normalTextBold);
        Phrase valuePhrase=new Phrase(value,normalText);
        p.add(lablePhrase);
        p.add(valuePhrase);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.disableBorderSide(Rectangle.TOP+ Rectangle.LEFT+ Rectangle.RIGHT+Rectangle.BOTTOM);
        cell.addElement(p);
        return cell;
    }


    /**
     * Unlike the other label helpers, the label here is normal weight and the value is bold; the
     * alignment is set on the paragraph as well as the cell because content added with addElement
     * follows the paragraph's own alignment.
     */
    public static PdfPCell getLableValueCellBox(String lable,String value,int alignment){
        PdfPCell cell=new PdfPCell();

        Paragraph p=new Paragraph();
        Chunk lablePhrase=new Chunk(lable+": ",normalText);
        Chunk valuePhrase=new Chunk(value,normalTextBold);
        p.add(lablePhrase);
        p.add(valuePhrase);
        p.setAlignment(alignment);
        cell.addElement(p);
        cell.setHorizontalAlignment(alignment);
        cell.disableBorderSide(Rectangle.TOP+ Rectangle.LEFT+ Rectangle.RIGHT+Rectangle.BOTTOM);
        return cell;
    }

    /**
     * Returns the bold label and normal value as a paragraph for use outside a table.
     */
    public static Paragraph getLableValuePara(String lable,String value){

        Chunk lablePhrase=new Chunk(lable+": ",normalTextBold);
        Chunk valuePhrase=new Chunk(value,normalText);
        Paragraph p=new Paragraph();
        p.add(lablePhrase);
        p.add(valuePhrase);

        return p;
    }
    /**
     * Appends the given number of single-space paragraphs; a zero or negative count adds nothing.
     */
    private static void addEmptyLine(Paragraph paragraph, int number) {
        for (int i = 0; i < number; i++) {
            paragraph.add(new Paragraph(" "));
        }
    }

    /**
     * Adds vertical space to the document by writing space-only paragraphs, each taking one line
     * of the default leading; every section calls it with 1 before its table.
     */
    private static void addEmptyLine(Document document, int number)
            throws DocumentException {
        for (int i = 0; i < number; i++) {
            document.add(new Paragraph(" "));

        }
    }
}
