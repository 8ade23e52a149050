/*
 * Shared Android ViewModel logic for filling in, listing, signing, saving and emailing one kind of
 * safety form. Subclasses supply the form type, the form repository and the validator. A form is
 * bound through loadSafetyForm or setSafetyForm. After that, the date, hazard, control and
 * signature methods all edit the single safetyForm instance, which saveForm later writes through
 * update or saveNew. The document list pairs the documentsToDisplay status with repository queries
 * via switchMap, appends each arriving page to listData and publishes it through one
 * MediatorLiveData, while inserts, saves and team signatures may start SyncService.
 */
package com.valsabex.tst.viewmodel;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.bralelio.android.Client;
import com.valsabex.tst.beans.JSABean;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.beans.Step3Bean;
import com.valsabex.tst.beans.TeamMemberBean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.model.BusinessUnit;
import com.valsabex.tst.model.Customer;
import com.valsabex.tst.model.EnterpriseUser;
import com.valsabex.tst.repository.CategoryRepository;
import com.valsabex.tst.repository.HazardRepository;
import com.valsabex.tst.repository.ParentCompanyRepository;
import com.valsabex.tst.repository.SafetyControlRepository;
import com.valsabex.tst.repository.SignatureRepository;
import com.valsabex.tst.repository.TeamMembersRepository;
import com.valsabex.tst.repository.forms.JsaRepository;
import com.valsabex.tst.signature.NewSign;
import com.valsabex.tst.signature.Screenshot;
import com.valsabex.tst.sync.SyncService;
import com.valsabex.tst.ui.FormDataSyncProgress;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Generic over the validator, the form bean type and a repository for that bean type, so the load,
 * list and save helpers return typed forms. Most methods dereference safetyForm, so a form must be
 * bound before they are called.
 */
public abstract class FormViewModel<Validator extends FormViewModel.FormValidator, Form extends SafetyFormBean, FormRepository extends com.valsabex.tst.repository.forms.FormRepository<Form>> extends AndroidViewModel {

    protected static final String FILE_PROVIDER = "com.valsabex.tst.mobile.fileprovider";
    protected Client<EnterpriseUser> bralelioClient;
    protected ParentCompanyRepository<EnterpriseUser> companyRepository;
    private SignatureRepository signatureRepository;
    protected TeamMembersRepository teamMembersRepository;
    protected CategoryRepository categoryRepository;
    protected HazardRepository hazardRepository;
    protected SafetyControlRepository safetyControlRepository;
    protected JsaRepository jsaRepository;
    /**
     * Must be set before any load, list, count or save call, since each of them queries it.
     */
    protected FormRepository repository;
    protected LiveData<List<Step3Bean>> allHazardsLiveData;
    protected MutableLiveData<List<Step3Bean>> selectedHazardsLiveData;
    protected MutableLiveData<byte[]> signatureLiveData;
    protected LiveData<List<Step3Bean>> allSafetyControlsLiveData;
    protected MutableLiveData<List<Step3Bean>> selectedSafetyControlsLiveData;


    protected Customer parentCompany;
    protected BusinessUnit activeBusinessUnit;

    protected BusinessUnit activeDepartment;

    protected MutableLiveData<List<BusinessUnit>> businessUnitsLiveData;
    protected LiveData<Integer> categoryLiveData;
    /**
     * The form being edited, bound by setSafetyForm and read or changed by nearly every method
     * below.
     */
    protected Form safetyForm;
    private LiveData<List<JSABean>> activeJsaLiveData;
    private LiveData<List<TeamMemberBean>> teamListLiveData;

    /**
     * Picked date parts. mMonth is one-based (the zero-based input month plus one), and setTime
     * subtracts one again when it rebuilds a Calendar.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    private MutableLiveData<String> displayDateLiveData;
    /**
     * Set only by the no-argument setDate, so getCurrentTimeMs returns 0 until that has run.
     */
    private Calendar calendarDate;

    protected LiveData<JSABean> currentFormJsaReferenceLiveData;

    protected MediatorLiveData<FormDataSyncProgress> formFieldsLiveData;

    protected MediatorLiveData<List<Form>> documentsLiveData;

    /**
     * Accumulates every page loaded for the current status. It is cleared whenever the status is
     * switched or refetched, so offset queries restart at zero.
     */
    protected List<Form> listData;

    private MutableLiveData<Boolean> documentCreateLiveData;

    /**
     * Status that drives the list queries: each new value reruns the switchMap sources built in
     * the load methods.
     */
    protected MutableLiveData<SafetyFormBean.Status> documentsToDisplay;

    protected MutableLiveData<SafetyFormBean.Status> formStatusLiveData;


    /**
     * Combines the draft and completed counts into two display labels; created once and reused.
     */
    private MediatorLiveData<String[]> totalFormCountLiveData;

    /**
     * Used by getMissingHeaderFields and saveForm, so it must be set before either is called.
     */
    protected Validator formValidator;

    /**
     * Set when the last page is judged to have arrived; the loaders then stop adding new sources.
     */
    protected boolean loadingComplete;

    /**
     * Remembers the last paging source so loadForms can detach it before adding the next one.
     */
    private LiveData<List<Form>> moreFormsSource;


    public abstract boolean allFieldsComplete();

    public void setReferencedJsa(JSABean jsaBean){
        this.safetyForm.setJsaReference(jsaBean);
    }

    public void setAuthor(TeamMemberBean author){ this.safetyForm.setAuthor(author);}

    public abstract void clearSafetyForm();

    public abstract SafetyFormBean.Type getFormType();

    /**
     * Every repository shares the same client. The list status starts at COMPLETED, so the first
     * list queries fetch completed forms.
     */
    public FormViewModel(Application app, Client<EnterpriseUser> bralelioClient) {
        super(app);
        this.bralelioClient = bralelioClient;
        this.companyRepository = new ParentCompanyRepository<EnterpriseUser>(app, bralelioClient);
        this.signatureRepository = new SignatureRepository(app, bralelioClient);
        this.teamMembersRepository = new TeamMembersRepository(app, bralelioClient);
        this.categoryRepository = new CategoryRepository(app, bralelioClient);
        this.hazardRepository = new HazardRepository(app, bralelioClient);
        this.safetyControlRepository = new SafetyControlRepository(app, bralelioClient);
        this.jsaRepository = new JsaRepository(app, bralelioClient);

        allHazardsLiveData = hazardRepository.getAllHazards();
        selectedHazardsLiveData = new MutableLiveData<>();
        signatureLiveData = new MutableLiveData<>();
        allSafetyControlsLiveData = safetyControlRepository.getAllSafetyControls();
        selectedSafetyControlsLiveData = new MutableLiveData<>();
        displayDateLiveData = new MutableLiveData<>();
        this.listData = new ArrayList<>();
        documentsToDisplay = new MutableLiveData<>();
        documentsToDisplay.setValue(SafetyFormBean.Status.COMPLETED);

        activeJsaLiveData = jsaRepository.getActiveForms();

    }


    public boolean isUserLoggedIn(){
        return bralelioClient.isUserLoggedIn();
    }

    /**
     * Returns the same LiveData on every call but asks the repository to load into it each time,
     * so repeated calls refresh the list.
     */
    public LiveData<List<BusinessUnit>> getBusinessUnits(){
        if(businessUnitsLiveData == null) {
            businessUnitsLiveData = new MutableLiveData<>();
        }

        companyRepository.loadBusinessUnits(businessUnitsLiveData);
        return businessUnitsLiveData;
   }

   /**
    * Fetched from the repository on first use and cached for the life of the ViewModel.
    */
   public BusinessUnit getActiveBusinessUnit(){

        if(activeBusinessUnit == null){
            activeBusinessUnit = companyRepository.getActiveBusinessUnit();
        }
        return activeBusinessUnit;
   }



    /**
     * The map runs setSafetyForm on each emission of the stored form, so observing the result also
     * binds it as the current form. Nothing is bound until the result is observed.
     */
    public LiveData<Form> loadSafetyForm(long id){
        return Transformations.map(repository.getForm(id), this::setSafetyForm);
    }

    /**
     * A null local id means an unsaved form, so its start time and date are initialised. For saved
     * forms other than JSAs, the referenced JSA is looked up by local id when it is non-zero, and
     * by server id otherwise.
     */
    public Form setSafetyForm(Form safetyForm){
        this.safetyForm = safetyForm;
        if(this.safetyForm.getLocalId() == null ){
            formStarted();
        } else {
            if(this.safetyForm.getFormType() != SafetyFormBean.Type.JSA) {
                if(this.safetyForm.getJsaLocalId() != 0L){
                    this.currentFormJsaReferenceLiveData = jsaRepository.getForm(this.safetyForm.getJsaLocalId());
                } else{
                    this.currentFormJsaReferenceLiveData = jsaRepository.getForm(this.safetyForm.getJsaServerId());
                }
            }
        }

       return this.safetyForm;
    }

    /**
     * Runs only while no start time is set, so reopening a form keeps its original start. The form
     * date is first set to today, then the start time is stamped in UTC to the minute.
     */
    public void formStarted(){
        if(AppProperties.isNull(safetyForm.getStartTime())) {
            setDate();
            TimeZone tz = TimeZone.getTimeZone("UTC");
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'"); // Quoted "Z" to indicate UTC, no timezone offset
            df.setTimeZone(tz);
            String startTime = df.format(new Date());
            safetyForm.setStartTime(startTime);
        }
    }

    /**
     * monthOfYear is zero-based, as Calendar and date pickers use. It is stored plus one, and the
     * display text is built by parsing a month-year-day string and reformatting it as day, short
     * month name and two-digit year. For example, an input month of 2 makes a string starting with
     * 3.
     */
    public void setDate(int year, int monthOfYear, int dayOfMonth) {
        this.mYear = year;
        this.mMonth = monthOfYear + 1;
        this.mDay = dayOfMonth;
        try {
            SimpleDateFormat spf = new SimpleDateFormat("MM yyyy dd", Locale.US);
            SimpleDateFormat spf2 = new SimpleDateFormat("dd MMM yy", Locale.US);
            Date date = spf.parse(mMonth + " " + mYear + " " + mDay);
            displayDateLiveData.setValue("" + spf2.format(date));
        } catch (Exception e) {

        }


        // Only year, month and day are set, so the Calendar keeps the current clock time, and the
        // stored dateTime carries the time of the call.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthOfYear, dayOfMonth);
        Date date = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");



        String sDate = format.format(date);


        safetyForm.setDateTime(sDate);
    }

    /**
     * Also records calendarDate, which getCurrentTimeMs reads later.
     */
    public void setDate(){
        calendarDate = Calendar.getInstance();
        setDate(calendarDate.get(Calendar.YEAR), calendarDate.get(Calendar.MONTH), calendarDate.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * setDate must have run first, so that mYear, mMonth and mDay hold the picked date. Seconds
     * are fixed at zero, and the result overwrites the dateTime written by setDate.
     */
    public void setTime(int hour, int minute){
        this.mHour = hour;
        this.mMinute = minute;
        Calendar calendar = Calendar.getInstance();
        calendar.set(mYear, mMonth - 1, mDay, hour, minute, 0);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        this.safetyForm.setDateTime(format.format(calendar.getTime()));
    }

    public String getDate(){
        return safetyForm.getDisplayDate();
    }

    public Form getForm(){
        return safetyForm;
    }

    public MediatorLiveData<FormDataSyncProgress> jsaFormLiveData(){
        return this.formFieldsLiveData;
    }

    /**
     * Lazily creates the single list LiveData that every loader and saveForm publish into.
     */
    public MediatorLiveData<List<Form>> formsLiveData(){
        if(documentsLiveData == null){
            documentsLiveData = new MediatorLiveData<>();
        }
        return documentsLiveData;
    }

    public LiveData<List<JSABean>> getActiveJSA(){
        return activeJsaLiveData;
    }

    /**
     * Loads forms for the current status and publishes each result on the shared list LiveData.
     */
    public LiveData<List<Form>> loadAllForms(){
        formsLiveData();

        // An observed list already has its sources attached, and returning early avoids adding a
        // second one.
        if(formsLiveData().hasActiveObservers()){
            return formsLiveData();
        }

        if(!loadingComplete){

            // When pages are already held, the offset query asks for forms after listData.size();
            // otherwise the status-only query is used.
            LiveData<List<Form>> allForms = !listData.isEmpty()?Transformations.switchMap(documentsToDisplay, status -> repository.getAllForms(status, listData.size())):
                    Transformations.switchMap(documentsToDisplay, repository::getAllForms);

            // Each emission appends to listData but publishes only the new data, and the first
            // result marks loading complete.
            formsLiveData().addSource(allForms, data -> {
                listData.addAll(data);
                loadingComplete = true;
                formsLiveData().setValue(data);
            });

        }

        return formsLiveData();
    }

    /**
     * Completed forms come from the status-only page query, while other statuses use the offset
     * query from the current list size.
     */
    public LiveData<List<Form>> loadLatestForms(){
        formsLiveData();
        if(formsLiveData().hasActiveObservers()){
            return formsLiveData();
        }

        if(!loadingComplete) {

            LiveData<List<Form>> source = Transformations.switchMap(documentsToDisplay,  status -> {
                if(status == SafetyFormBean.Status.COMPLETED){
                    return repository.getForms(status);
                }

                    return repository.getAllForms(status, listData.size());
            });

            formsLiveData().addSource(source, data -> {
                listData.addAll(data);

                // A page shorter than 30 is treated as the last one. For example, 12 forms
                // arriving sets loadingComplete, while 30 leaves it false.
                if(data.size() < 30){
                    loadingComplete = true;
                }
                formsLiveData().setValue(data);
            });

        }
        return formsLiveData();

    }

    /**
     * Loads the next page of up to limit completed forms, or the next offset page for other
     * statuses.
     */
    public LiveData<List<Form>> loadForms(int limit){
        formsLiveData();
        //load more only when at least 15 forms are already shown
        if(formsLiveData().getValue() == null || formsLiveData().getValue().size() < 15){
            return formsLiveData();
        }


        LiveData<List<Form>> source = Transformations.switchMap(documentsToDisplay, status -> {
            if(status == SafetyFormBean.Status.COMPLETED){
                return repository.getForms(status, limit);
            }

            return repository.getAllForms(status, listData.size());
        });

        // Dropping the previous source stops an older query from also appending its results into
        // listData.
        if(moreFormsSource != null){
            formsLiveData().removeSource(moreFormsSource);
        }
        moreFormsSource = source;
        formsLiveData().addSource(source, data -> {
            listData.addAll(data);

            // Unlike the other loaders, this publishes the whole accumulated list. For example, 30
            // forms shown plus 10 new gives 40, and because 10 is under 15, loading ends.
            if(data.size() < 15){
                loadingComplete = true;
            }
            formsLiveData().setValue(listData);
        });

        return formsLiveData();

    }



    /**
     * Created once and recomputed whenever the active JSA list changes.
     */
    public LiveData<List<TeamMemberBean>> getTeamMembersThisWeek(){
        if(teamListLiveData == null){

            teamListLiveData = Transformations.map(activeJsaLiveData, jsaBeans -> getTeamMembersThisWeek(jsaBeans));
        }

        return teamListLiveData;
    }

    public List<TeamMemberBean> getTeamMembersThisWeek(List<JSABean> jsaBeans){
        return teamMembersRepository.getSavedTeamList(jsaBeans);
    }

    public boolean isComplete(){
        return this.safetyForm.getCompletionStatus() == SafetyFormBean.Status.COMPLETED;
    }




    public LiveData<Integer> categoryLiveData(){
        return categoryLiveData;
    }

    public LiveData<List<Step3Bean>> allSafetyControls(){
        return allSafetyControlsLiveData;
    }

    public LiveData<List<Step3Bean>> selectedControls(){
        return selectedSafetyControlsLiveData;
    }

    /**
     * Falls back to the repository's working selection while nothing has been published yet.
     */
    public List<Step3Bean> getSelectedSafetyControls(){
        if(selectedSafetyControlsLiveData.getValue() != null){
            return selectedSafetyControlsLiveData.getValue();
        }
        return safetyControlRepository.getCurrentControls();
    }

    public void setSelectedSafetyControls(List<Step3Bean> list){

        selectedSafetyControlsLiveData.setValue(list);
    }

    /**
     * The repository holds the working selection, and the LiveData is refreshed from it after each
     * change, so observers see the whole set rather than only the changed item.
     */
    public void selectControl(Step3Bean control){
        safetyControlRepository.saveTemp(control);
        selectedSafetyControlsLiveData.setValue(safetyControlRepository.getCurrentControls());
    }

    public void deselectControl(Step3Bean control){
        safetyControlRepository.removeTemp(control);
        selectedSafetyControlsLiveData.setValue(safetyControlRepository.getCurrentControls());
    }

    /**
     * Inserts a new control, selects it and adds it to the repository's list. Only a positive id
     * starts a sync attempt.
     */
    public long insertControl(String controlName){
        long id = safetyControlRepository.insert(controlName);
        Step3Bean control = safetyControlRepository.getSafetyControl(id);
        selectControl(control);
        safetyControlRepository.addToList(control);
        if(id > 0){
            startSync();
        }
        return id;
    }

    public LiveData<List<Step3Bean>> allHazards(){
        return allHazardsLiveData;
    }

    public LiveData<List<Step3Bean>> selectedHazards(){
        return selectedHazardsLiveData;
    }

    /**
     * Works like selectControl, using the hazard repository's working selection.
     */
    public void selectHazard(Step3Bean hazard){
        hazardRepository.saveTemp(hazard);
        selectedHazardsLiveData.setValue(hazardRepository.getCurrentHazards());

    }

    public void deselectHazard(Step3Bean hazard){
        hazardRepository.removeTempHazard(hazard);
        selectedHazardsLiveData.setValue(hazardRepository.getCurrentHazards());
    }

    public List<Step3Bean> getSelectedHazards(){
        if(selectedHazardsLiveData.getValue() != null){
            return selectedHazardsLiveData.getValue();
        }

        return hazardRepository.getCurrentHazards();
    }

    public void setSelectedHazards(List<Step3Bean> list){

        selectedHazardsLiveData.setValue(list);
    }

    /**
     * Same flow as insertControl, applied to hazards.
     */
    public long insertHazard(String hazardName){
        long id = hazardRepository.insertHazard(hazardName);
        Step3Bean hazard = hazardRepository.getHazard(id);
        selectHazard(hazard);
        hazardRepository.addToList(hazard);

        if(id > 0){
            startSync();
        }

        return id;
    }

    /**
     * The id is narrowed with intValue, so values outside int range wrap and a null id throws. The
     * category is always set to Other.
     */
    public Step3Bean createStep3Bean(Long id, String name){
        Step3Bean step3Bean = new Step3Bean();
        step3Bean.setId(id.intValue());
        step3Bean.setName(name);
        step3Bean.setCategoryName("Other");

        return step3Bean;
    }

    /**
     * Captures the drawing, scales it to a fixed 382 by 225 without filtering and stores it as PNG
     * on the form. PNG is lossless, so the quality argument has no effect. The published value is
     * read back from the form.
     */
    public void saveSignature(NewSign sign){
        Screenshot screenshot = new Screenshot(sign);
        Bitmap bitmap = Bitmap.createScaledBitmap(screenshot.snap(), 382, 225, false);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        Log.i("Image Bytes  ", ""+byteArray.toString());
        safetyForm.setSignature(byteArray);
        signatureLiveData.setValue(safetyForm.getSignatureBytes());
    }

    /**
     * Stores the same kind of image on a team member and persists it under the current form's
     * local id, then publishes the bytes and asks for a sync.
     */
    public void saveSignature(TeamMemberBean teamMemberBean, NewSign sign){
        Screenshot screenshot = new Screenshot(sign);
        Bitmap bitmap = Bitmap.createScaledBitmap(screenshot.snap(), 382, 225, false);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        Log.i("Image Bytes  ", ""+byteArray.toString());
        teamMemberBean.setSignatureImage(byteArray);
        teamMembersRepository.saveSignature(teamMemberBean, safetyForm.getLocalId());
        signatureLiveData.setValue(byteArray);

        startSync();
    }

    public LiveData<byte[]> signatureAdded(){
        if(signatureLiveData == null){
            signatureLiveData = new MutableLiveData<>();
        }
        return signatureLiveData;
    }

    /**
     * Delegates to the signature repository using the current form.
     */
    public LiveData<Bitmap> downloadSignature(){
       return signatureRepository.signatureLiveData(safetyForm);
    }

    public byte[] getSignatureBytes(){
        return safetyForm.getSignatureBytes();
    }

    /**
     * A form counts as already stored once it has a local id; saveForm uses this to choose update
     * over insert.
     */
    public boolean editingDraft(){
        return safetyForm.getLocalId() != null;
    }

    public String getUserFullName(){
       return AppProperties.getUserName(getApplication());
    }

    public List<SafetyFormBean.CommonField> getMissingHeaderFields(){
        return formValidator.getMissingHeaderFields();
    }

    /**
     * Inner class that reads the enclosing ViewModel's current safetyForm on each check, so
     * results follow whichever form is bound.
     */
    public class FormValidator{



        /**
         * Only WRITTEN_BY and DATE are checked here; every other field counts as complete.
         */
        private boolean fieldIsComplete(SafetyFormBean.CommonField field){

            switch (field){
                case WRITTEN_BY:
                    return safetyForm.getFullName() != null;
                case DATE:
                    return !AppProperties.isNull(safetyForm.getDisplayDate());
                default:
                    return true;
            }
        }

        protected List<SafetyFormBean.CommonField> getMissingHeaderFields(){
            List<SafetyFormBean.CommonField> missingFields = new ArrayList<>();

            for(SafetyFormBean.CommonField field : SafetyFormBean.CommonField.values()){
                if(!fieldIsComplete(field)){
                    missingFields.add(field);
                }
            }

            return missingFields;
        }

        /**
         * True only when no common field is reported missing.
         */
        public boolean basicInfoComplete(){
            return getMissingHeaderFields().size() == 0;
        }


        /**
         * This calls the base fieldIsComplete, where JOB_REF falls to the default and returns
         * true, so in practice the author and date decide the result.
         */
        public boolean minimumInfoAdded(){

            return (fieldIsComplete(SafetyFormBean.CommonField.WRITTEN_BY) &&
                fieldIsComplete(SafetyFormBean.CommonField.JOB_REF)) &&
                fieldIsComplete(SafetyFormBean.CommonField.DATE);
        }


    }

    /**
     * Adds checks that a JSA reference and signature bytes are present. Its fieldIsComplete is
     * private and so hides, rather than overrides, the base one. The loop is repeated in
     * getMissingHeaderFields so that the missing-field list uses these stricter checks.
     */
    public class FollowUpFormValidator extends FormValidator{


        private boolean fieldIsComplete(SafetyFormBean.CommonField field){

            switch (field){

                case JOB_REF:
                    return safetyForm.getJsaReference() != null;

                case SIGNATURE:
                    return safetyForm.getSignatureBytes() != null;

                default:
                    return super.fieldIsComplete(field);
            }
        }

        @Override
        public List<SafetyFormBean.CommonField> getMissingHeaderFields(){
            List<SafetyFormBean.CommonField> missingFields = new ArrayList<>();

            for(SafetyFormBean.CommonField field : SafetyFormBean.CommonField.values()){
                if(!fieldIsComplete(field)){
                    missingFields.add(field);
                }
            }

            return missingFields;
        }
    }

    /**
     * Starts SyncService only when the app's properties report that a sync is required.
     */
    public void startSync(){
        if(AppProperties.isSyncRequired(getApplication())) {
            getApplication().startService(new Intent(getApplication(), SyncService.class));
        }
    }

    /**
     * Builds a multi-attachment send intent for the form's PDF, expected at JSA/<display name>.pdf
     * under external storage. The body lists date, client, site, work area, activity and job
     * number.
     */
    public Intent getEmailIntent(){

        Intent email = new Intent(Intent.ACTION_SEND_MULTIPLE);

        String PATH = new File(Environment.getExternalStorageDirectory(), "/JSA").getAbsolutePath() + "/";
        String fileName = PATH + safetyForm.getDisplayName() + ".pdf";
        String type = safetyForm.getFormType().toString();
        String title = type + " PDF";
        String message = "Please find attached the following " +
                type +
                ":" +
                "\n\n" +
                safetyForm.getDisplayDate() +
                "\n" +
                safetyForm.getClientName() +
                "\n" +
                safetyForm.getJobSiteName() + "\n" +
                safetyForm.getWorkAreaName() + "\n" +
                safetyForm.getActivity() + " - " + safetyForm.getJobNumber();

        message += "https://play.google.com/store/apps/developer?id=Example%20Apps&hl=en";

        email.setType("plain/text");
        email.putExtra(Intent.EXTRA_SUBJECT, title);
        email.putExtra(Intent.EXTRA_TEXT, message);

        ArrayList<Uri> uris = new ArrayList();

        // The file is exposed through the FileProvider authority so the receiving app can read it.
        // getUriForFile throws IllegalArgumentException if the path lies outside the provider's
        // configured roots.
        Uri u = FileProvider.getUriForFile(getApplication(), FILE_PROVIDER, new File(fileName));
        uris.add(u);

        email.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        return email;
    }

    /**
     * Clearing first makes the offset queries start at zero for the new status.
     */
    public void viewCompletedDocuments(){
        listData.clear();
        documentsToDisplay.setValue(SafetyFormBean.Status.COMPLETED);
    }

    public void viewDrafts(){
        listData.clear();
        documentsToDisplay.setValue(SafetyFormBean.Status.DRAFT);
    }

    public SafetyFormBean.Status getCompletionStatus(){
        return safetyForm.getCompletionStatus();
    }

    /**
     * Writes the current form and returns a LiveData of the stored copy.
     */
    public LiveData<Form> saveForm(){
        LiveData<Long> primaryKey = new MutableLiveData<>();

        Long localId = safetyForm.getLocalId();
        // A form with a server id or a local id is updated, and the result resolves to the
        // existing local id. A new form is inserted only once minimumInfoAdded holds. Otherwise
        // primaryKey stays an empty MutableLiveData, and the returned form never emits.
        if(safetyForm.getServerId() != null || editingDraft()){
            primaryKey = Transformations.map(update(), rows -> localId);
        } else {

            //only save a new form once the minimum info is added
            if (formValidator.minimumInfoAdded()) {
                primaryKey = saveNew();
            }
        }


        LiveData<Form> formLiveData = Transformations.switchMap(primaryKey, repository::getForm);

        //Add newly added form to current list.
        if(formsLiveData().hasObservers()){
            formsLiveData().addSource(formLiveData, data -> {
                safetyForm.setLocalId(data.getLocalId());
                if(listData != null && localId == null){
                    listData.add(0,data);
                    formsLiveData().setValue(listData);
                }

                startSync();
            });

        }

        return formLiveData;
    }

    public LiveData<Long> saveNew(){


        return repository.saveNew(safetyForm);
    }

    public LiveData<Long> update(){
        return repository.update(safetyForm);
    }

    public LiveData<Integer> formCount(SafetyFormBean.Status status){
        return repository.getFormCount(status);
    }

    /**
     * Index 1 holds the draft label and index 0 the completed label, such as Drafts (3). The array
     * is published only once both are filled, and later counts re-emit the same array with one
     * label replaced.
     */
    public LiveData<String[]> totalFormCount(){
        if(totalFormCountLiveData == null) {
            final String[] countText = new String[2];
            totalFormCountLiveData = new MediatorLiveData<>();
            LiveData<Integer> drafts = formCount(SafetyFormBean.Status.DRAFT);
            LiveData<Integer> completed = formCount(SafetyFormBean.Status.COMPLETED);


            totalFormCountLiveData.addSource(drafts, count -> {
                countText[1] = "Drafts ("+String.valueOf(count)+")";
                if(countText[0] != null){
                    totalFormCountLiveData.setValue(countText);
                }
            });

            totalFormCountLiveData.addSource(completed, count -> {
                countText[0] = "Completed (" + String.valueOf(count) + ")";

                //both values set, its safe to set value for LiveData
                if(countText[1] != null){
                    totalFormCountLiveData.setValue(countText);
                }
            });
        }

        return totalFormCountLiveData;
    }

    public String getCurrentDate(){
        return AppProperties.getCurrentDate();
    }

    /**
     * Takes the current time in a UTC-style pattern and converts it to local time through
     * AppProperties.
     */
    public String getTime(){
        return AppProperties.getLocalTime(AppProperties.getCurrentDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
    }

    public void setFormCompleted(boolean isComplete){
        safetyForm.setCompletionStatus(isComplete);
    }

    public List<Form> getCurrentList(){
        return this.listData;
    }

    public boolean loadingComplete(){
        return this.loadingComplete;
    }

    public LiveData<String> getDisplayDate(){
        return displayDateLiveData;
    }

    public long getCurrentTimeMs(){
        if(calendarDate == null){
            return 0L;
        }
        return calendarDate.getTimeInMillis();
    }

    public int getCurrentYear(){return mYear;}

    public int getCurrentMonth(){
        return mMonth;
    }

    public int getCurrentDay(){
        return mDay;
    }

    /**
     * Clears only the published value; the signature bytes stored on safetyForm are left
     * unchanged.
     */
    public void removeSignature(){
        this.signatureLiveData.setValue(null);
    }

    //Re-emits the current status so the list is loaded again
    public void fetchList(){
        listData.clear();
        // setValue dispatches even when the value is unchanged, so the switchMap sources query
        // again from an empty list.
        documentsToDisplay.setValue(documentsToDisplay.getValue());
    }


}
