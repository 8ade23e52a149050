/*
 * Holds the state of one job safety analysis form while it is built, edited, signed or viewed, and
 * passes work between the UI and a set of repositories. Selections of job steps, key tasks,
 * hazards, consequences and safety controls are written to temporary tables keyed by the current
 * job step id, then read back by refresh methods and posted to MutableLiveData the UI observes.
 * saveForm copies that temporary data into final tables once the base save yields a local id, and
 * editing a saved form copies final data back into temporary tables. Most per-step calls use the
 * currentJobStep field, so a step must be chosen with setCurrentJobStep before selecting items for
 * it. PreviewMode decides whether per-step reads come from temporary or final tables, and
 * FormValidator derives completion from those same reads.
 */
package com.valsabex.tst.viewmodel;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseArray;

import androidx.core.content.FileProvider;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.google.gson.Gson;
import com.bralelio.android.Client;
import com.valsabex.tst.beans.ClientBean;
import com.valsabex.tst.beans.JSABean;
import com.valsabex.tst.beans.JobRoleBean;
import com.valsabex.tst.beans.JobSiteBean;
import com.valsabex.tst.beans.JobStepsBean;
import com.valsabex.tst.beans.KeyTasksBean;
import com.valsabex.tst.beans.LabelValueBean;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.beans.Step3Bean;
import com.valsabex.tst.beans.TeamMemberBean;
import com.valsabex.tst.beans.TemplateStepsBean;
import com.valsabex.tst.beans.TemplatesBean;
import com.valsabex.tst.beans.WorkAreaBean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.model.EnterpriseUser;
import com.valsabex.tst.repository.ClientRepository;
import com.valsabex.tst.repository.ConsequenceRepository;
import com.valsabex.tst.repository.JobSiteRepository;
import com.valsabex.tst.repository.JobStepRepository;
import com.valsabex.tst.repository.KeyTaskRepository;
import com.valsabex.tst.repository.LocationRepository;
import com.valsabex.tst.repository.TemplateRepository;
import com.valsabex.tst.repository.WorkAreaRepository;
import com.valsabex.tst.repository.forms.JsaRepository;
import com.valsabex.tst.signature.NewSign;
import com.valsabex.tst.sync.SyncService;
import com.valsabex.tst.ui.FormDataSyncProgress;
import com.valsabex.tst.ui.Locations;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import javax.inject.Inject;

/**
 * Specializes the shared form view model for the JSA form type; repository, safetyForm,
 * formValidator and the hazard, control, team member and category repositories are inherited
 * fields filled in by the constructor or the base class.
 */
public class JsaViewModel extends FormViewModel<JsaViewModel.FormValidator, JSABean, JsaRepository> {

    /**
     * Id of the job step the per-step methods act on; -1 means none chosen. It is reset to -1 by
     * clearSafetyForm, clearCurrentJobStep and finalizeJobSteps when that step is dropped, and
     * onPostExecute of the template task sets it to the first step.
     */
    private int currentJobStep = -1;
    /**
     * Hazard id paired with currentJobStep when a hazard image is saved or deleted; set only
     * through setSelectedHazard, so it must be set before saveImage, saveTempImage or
     * deleteTempImage.
     */
    private int selectedHazard = -1;

    private JobStepRepository jobStepRepository;
    private KeyTaskRepository keyTaskRepository;
    private ConsequenceRepository consequenceRepository;
    private TemplateRepository templateRepository;
    private LocationRepository locationRepository;
    private ClientRepository clientRepository;
    private JobSiteRepository jobSiteRepository;
    private WorkAreaRepository workAreaRepository;

    /**
     * Catalogue lists fetched once in the constructor; initFormFields attaches to them to report
     * load progress before forms are shown.
     */
    private LiveData<List<TemplatesBean>> templateLiveData;
    private LiveData<ClientBean> currentClient;
    private LiveData<JobSiteBean> currentJobSite;
    private MediatorLiveData<Locations> locationsLiveData;
    private LiveData<List<TeamMemberBean>> allTeamMembersLiveData;
    private LiveData<List<JobStepsBean>> allJobStepsLiveData;
    private LiveData<List<KeyTasksBean>> allKeyTaskLiveData;
    private LiveData<List<Step3Bean>> allConsequenceLiveData;

    /**
     * Selections for the form or the current job step; each refresh method reads the repository
     * again and posts the whole list here rather than editing the posted list.
     */
    private MutableLiveData<List<TeamMemberBean>> selectedTeamMembersLiveData;
    private MutableLiveData<List<JobStepsBean>> selectedJobStepsLiveData;
    private MutableLiveData<List<KeyTasksBean>> selectedKeyTasksLiveData;
    private MutableLiveData<List<Step3Bean>> selectedConsequencesLiveData;
    /**
     * teamSignedLiveData is written by checkSignatures and allTeamMembersSigned. jobStepsSeen is
     * created lazily by whichever of setAllJobStepsSeen or jobStepsReviewed runs first, so both
     * work on one instance in either call order.
     */
    private MutableLiveData<Boolean> teamSignedLiveData, jobStepsSeen;

    private TemplatesBean template;

    /**
     * In-memory copy of the temporary job step list. finalizeJobSteps, setSafetyForm and the
     * template task replace it, and FormValidator, setCurrentJobStep and jobStepComplete all
     * iterate it.
     */
    private List<JobStepsBean> selectedJobSteps;
    private List<String> selectedGroups;

    private PreviewMode previewMode;

    /**
     * Every instance reports the JSA form type through getFormType.
     */
    private static SafetyFormBean.Type formType = SafetyFormBean.Type.JSA;

    /**
     * Set to true only by startValidationMode; nothing in this class sets it back to false.
     */
    private boolean validateForm;

    /**
     * Builds the extra repositories this form needs and grabs their catalogue LiveData up front.
     * locationRepository is created before the client, job site and work area repositories are
     * taken from it, so that order must stay. selectedTeamMembersLiveData is seeded with an empty
     * list so its first observer gets a non-null value; the other selection LiveData hold no value
     * until a refresh or clearSafetyForm posts one.
     */
    @Inject
    public JsaViewModel(Application application, Client<EnterpriseUser> bralelioClient) {
        super(application, bralelioClient);
        // Points the generic repository slot at the inherited jsaRepository, so base class calls
        // and calls made here on jsaRepository reach the same object.
        repository = jsaRepository;
        jobStepRepository = new JobStepRepository(application, bralelioClient);
        keyTaskRepository = new KeyTaskRepository(application, bralelioClient);
        consequenceRepository = new ConsequenceRepository(application, bralelioClient);
        templateRepository = new TemplateRepository(application, bralelioClient);
        locationRepository = new LocationRepository(application, bralelioClient);
        // The client, job site and work area repositories come from locationRepository instead of
        // being constructed here; populateTempLocations and setSafetyForm use them.
        clientRepository = locationRepository.getClientRepo();
        jobSiteRepository = locationRepository.getJobSiteRepository();
        workAreaRepository = locationRepository.getWorkAreaRepository();
        templateLiveData = templateRepository.getTemplates();
        locationsLiveData = locationRepository.getLocations();
        allTeamMembersLiveData = teamMembersRepository.getTeamMembers();
        categoryLiveData = categoryRepository.getCategories();
        allJobStepsLiveData = jobStepRepository.getJobSteps();
        allKeyTaskLiveData = keyTaskRepository.getKeyTasks();
        allConsequenceLiveData = consequenceRepository.getConsequences();
        selectedTeamMembersLiveData = new MutableLiveData<>();
        selectedJobStepsLiveData = new MutableLiveData<>();
        selectedKeyTasksLiveData = new MutableLiveData<>();
        selectedConsequencesLiveData = new MutableLiveData<>();
        teamSignedLiveData = new MutableLiveData<>();
        formValidator = new FormValidator();
        selectedJobSteps = new ArrayList<>();
        safetyForm = new JSABean();
        selectedTeamMembersLiveData.setValue(new ArrayList<>());
    }

    @Override
    public SafetyFormBean.Type getFormType() {
        return formType;
    }

    /**
     * Marks that the user has gone through the job steps; the value is set with setValue, so this
     * must be called on the main thread.
     */
    public void setAllJobStepsSeen() {
        if(jobStepsSeen == null) {
            jobStepsSeen = new MutableLiveData<>();
        }
        jobStepsSeen.setValue(true);
    }

    public LiveData<Boolean> jobStepsReviewed() {
        if(jobStepsSeen == null) {
            jobStepsSeen = new MutableLiveData<>();
        }
        return jobStepsSeen;
    }

    /**
     * Returns whatever id saveClient produces for the new client name.
     */
    public long createClient(String clientName) {
        return locationRepository.saveClient(clientName);
    }

    /**
     * Writes the signature state only while the form is not yet recorded as all-signed (null or
     * false); once the bean says true, later calls do not reach the repository, even with false.
     */
    public void updateSignatureCompletion(boolean allSigned) {
        if(safetyForm.getAllMembersSigned() == null || !safetyForm.getAllMembersSigned()) {
            jsaRepository.signaturesComplete(safetyForm.getLocalId(), allSigned);
        }
    }

    public void setPreviewMode(PreviewMode previewMode) {
        this.previewMode = previewMode;
    }

    /**
     * Chooses the mode from the bean it stores: a COMPLETED bean whose all-signed flag is false
     * goes to SIGN; any other COMPLETED bean, including one whose flag is null, goes to COMPLETED;
     * everything else goes to EDIT. For example, status COMPLETED with flag null gives COMPLETED,
     * and status DRAFT gives EDIT whatever the flag says.
     */
    public void setPreviewMode(JSABean bean) {
        safetyForm = bean;
        if(isComplete() && safetyForm.getAllMembersSigned() != null && !safetyForm.getAllMembersSigned()) {
            setPreviewMode(PreviewMode.SIGN);
        } else {
            if(isComplete()) {
                setPreviewMode(PreviewMode.COMPLETED);
            } else {
                setPreviewMode(PreviewMode.EDIT);
                // Only the EDIT path reloads temporary tables from the saved form; this runs
                // before finalizeJobSteps because finalizeJobSteps reads the temporary job step
                // list these calls fill.
                populateTempTablesForEditOfSaved();
                finalizeJobSteps();
                refreshTeamMembers();
            }
        }
    }

    public PreviewMode getPreviewMode() {
        return previewMode;
    }

    /**
     * Builds a mediator that reports catalogue loading through one shared FormDataSyncProgress
     * object: each source callback marks its part done and posts the same object again. A source
     * is attached only when its LiveData has no observers (for safety controls, no active
     * observers). A null catalogue is replaced by a new empty MutableLiveData so addSource
     * receives a non-null source.
     */
    private void initFormFields() {
        if(formFieldsLiveData == null) {
            formFieldsLiveData = new MediatorLiveData<>();
            FormDataSyncProgress progress = new FormDataSyncProgress();
            try {
                if(allTeamMembersLiveData == null) {
                    allTeamMembersLiveData = new MutableLiveData<>();
                }
                if (!allTeamMembersLiveData.hasObservers()) {
                    formFieldsLiveData.addSource(allTeamMembersLiveData, teamMemberBeans -> {
                        progress.setTeamMembersFinished();
                        formFieldsLiveData.setValue(progress);
                    });
                }
                if (!locationsLiveData.hasObservers()) {
                    // Locations load in parts, so the progress is fed every update but posted only
                    // once the Locations object reports itself complete.
                    formFieldsLiveData.addSource(locationsLiveData, locations -> {
                        progress.setLocationsProgress(locations);
                        if (locations.isComplete()) {
                            formFieldsLiveData.setValue(progress);
                        }
                    });
                }
                if(allHazardsLiveData == null) {
                    allHazardsLiveData = new MutableLiveData<>();
                }
                if(!allHazardsLiveData.hasObservers()) {
                    formFieldsLiveData.addSource(allHazardsLiveData, step3Beans -> {
                        progress.setHazardsComplete();
                        formFieldsLiveData.setValue(progress);

                    });
                }
                if(allSafetyControlsLiveData == null) {
                    allSafetyControlsLiveData = new MutableLiveData<>();
                }
                if(!allSafetyControlsLiveData.hasActiveObservers()) {
                    formFieldsLiveData.addSource(allSafetyControlsLiveData, step3Beans -> {
                        progress.setControlsComplete();
                        formFieldsLiveData.setValue(progress);
                    });
                }
                if(allConsequenceLiveData == null) {
                    allConsequenceLiveData = new MutableLiveData<>();
                }
                if(!allConsequenceLiveData.hasObservers()) {
                    formFieldsLiveData.addSource(allConsequenceLiveData, step3Beans -> {
                        progress.setConsequencesComplete();
                        formFieldsLiveData.setValue(progress);
                    });
                }
                if(allJobStepsLiveData == null) {
                    allJobStepsLiveData = new MutableLiveData<>();
                }
                if(!allJobStepsLiveData.hasObservers()) {
                    formFieldsLiveData.addSource(allJobStepsLiveData, jobStepsBeans -> {
                        progress.setJobStepsFinished();
                        formFieldsLiveData.setValue(progress);
                    });
                }
                if(allKeyTaskLiveData == null) {
                    allKeyTaskLiveData = new MutableLiveData<>();
                }
                if(!allKeyTaskLiveData.hasObservers()) {
                    formFieldsLiveData.addSource(allKeyTaskLiveData, keyTasksBeans -> {
                        progress.setKeyTasksComplete();
                        formFieldsLiveData.setValue(progress);
                    });
                }
            } catch (IllegalArgumentException e) {
                Locations locations = new Locations();
                locations.setCompaniesFinished();
                locations.setJobSitesFinished();
                locations.setWorkAreasFinished();
                progress.setLocationsProgress(locations);
                progress.setJobStepsFinished();
                progress.setKeyTasksComplete();
                progress.setConsequencesComplete();
                progress.setControlsComplete();
                progress.setHazardsComplete();
                progress.setTeamMembersFinished();
                formFieldsLiveData.setValue(progress);
            }
        }
    }

    /**
     * Lazily builds the progress mediator on first use; later calls return the same instance.
     */
    public MediatorLiveData<FormDataSyncProgress> getFormFields() {
        if(formFieldsLiveData == null) {
            initFormFields();
        }
        return formFieldsLiveData;
    }

    /**
     * Calls formsLiveData() first, then uses documentsLiveData right after. If documentsLiveData
     * already has active observers it is returned as it is, so sources are not attached twice.
     * When listData already holds forms, their count is passed to getAllForms along with the
     * status. The form list is attached only after catalogue progress reports complete, and the
     * progress source is then removed so this hand-off happens once; the first batch sets
     * loadingComplete.
     */
    @Override
    public LiveData<List<JSABean>> loadAllForms() {
        formsLiveData();
        if(documentsLiveData.hasActiveObservers()) {
            return documentsLiveData;
        }
        if(!loadingComplete) {
            LiveData<List<JSABean>> formList;
            if(listData.size() > 0) {
                formList = Transformations.switchMap(documentsToDisplay, status -> jsaRepository.getAllForms(status, listData.size()));
            } else {
                formList = Transformations.switchMap(documentsToDisplay, status -> jsaRepository.getAllForms(status));
            }
            if(!getFormFields().hasObservers()) {
                documentsLiveData.addSource(getFormFields(), progress -> {
                    if (progress.isComplete()) {
                        documentsLiveData.addSource(formList, jsaBeans -> {
                            listData.addAll(jsaBeans);
                            loadingComplete = true;
                            documentsLiveData.setValue(jsaBeans);
                        });
                        documentsLiveData.removeSource(getFormFields());
                    }
                });
            }
        }
        return documentsLiveData;
    }

    @Override
    public LiveData<List<JSABean>> loadLatestForms() {
        formsLiveData();
        if(documentsLiveData.hasActiveObservers()) {
            return documentsLiveData;
        }
        if(!loadingComplete) {
            LiveData<List<JSABean>> formList;
            formList = Transformations.switchMap(documentsToDisplay, status -> {
                if(status == SafetyFormBean.Status.COMPLETED) {
                    return jsaRepository.getForms(status);
                } else {
                    return jsaRepository.getAllForms(status, listData.size());
                }
            });
            if(!getFormFields().hasObservers()) {
                documentsLiveData.addSource(getFormFields(), progress -> {
                    if (progress.isComplete()) {
                        documentsLiveData.addSource(formList, jsaBeans -> {
                            // Every batch is appended to listData, so the count passed on the next
                            // query grows with each batch.
                            listData.addAll(jsaBeans);
                            if(jsaBeans.size() < 30) {
                                //A short batch means everything has been loaded
                                loadingComplete = true;
                            }
                            documentsLiveData.setValue(jsaBeans);
                        });
                        documentsLiveData.removeSource(getFormFields());
                    }
                });
            }
        }
        return documentsLiveData;
    }

    /**
     * Loads a form into the view model. Client, job site and work area ids greater than zero are
     * resolved to beans and pushed into locationRepository; zero or negative ids are skipped and
     * leave the form's current values. Team members and the final job step list are then loaded,
     * and setPreviewMode picks the mode and, for EDIT, refills the temporary tables.
     */
    @Override
    public JSABean setSafetyForm(JSABean form) {
        safetyForm = form;
        int clientId = form.getClientId();
        if(clientId > 0) {
            setCurrentClient(locationRepository.getClientRepo().getById(clientId));
        }
        int jobSiteId = form.getSiteId();
        if(jobSiteId > 0) {
            setCurrentJobSite(locationRepository.getJobSiteRepository().getById(jobSiteId));
        }
        int workAreaId = form.getWorkAreaId();
        if(workAreaId > 0) {
            setCurrentWorkArea(locationRepository.getWorkAreaRepository().getById(workAreaId));
        }
        setSelectedTeamMembers(form);
        // selectedJobSteps holds the final job step list until setPreviewMode takes the EDIT path,
        // where finalizeJobSteps swaps in the temporary list.
        selectedJobSteps = getFinalJobStepList(form.getLocalId());
        setPreviewMode(form);
        return safetyForm;
    }

    /**
     * Returns the view model to a blank form: a new bean, no template, no current step, and empty
     * selection lists posted so observers redraw empty. selectedJobSteps is cleared in place, and
     * jsaRepository also drops its temporary data.
     */
    @Override
    public void clearSafetyForm() {
        safetyForm = new JSABean();
        template = null;
        currentJobStep = -1;
        selectedJobSteps.clear();
        selectedTeamMembersLiveData.setValue(new ArrayList<>());
        selectedKeyTasksLiveData.setValue(new ArrayList<>());
        selectedHazardsLiveData.setValue(new ArrayList<>());
        selectedConsequencesLiveData.setValue(new ArrayList<>());
        selectedSafetyControlsLiveData.setValue(new ArrayList<>());
        jsaRepository.clearTempData();
    }

    /**
     * Chains onto the base save. Only when the saved bean has a local id greater than zero are the
     * final tables for that form cleared and rewritten from temporary data: team list first, then
     * each temporary job step saved as a final step with the responsible person's name, followed
     * by its child rows. The mediator emits safetyForm, not the bean from the base save, and emits
     * nothing when the local id is zero or less.
     */
    @Override
    public LiveData<JSABean> saveForm() {
        LiveData<JSABean> iniSave = super.saveForm();
        MediatorLiveData<JSABean> dataMediator = new MediatorLiveData<>();
        dataMediator.addSource(iniSave, jsaBean -> {
            if(jsaBean.getLocalId() > 0) {
                // Final rows are cleared before saving, so saving the same form twice replaces its
                // final data instead of adding duplicates.
                teamMembersRepository.clearFinalData(safetyForm.getLocalId());
                teamMembersRepository.saveFinalTeamList(safetyForm.getLocalId());
                hazardRepository.clearFinalData(safetyForm.getLocalId());
                keyTaskRepository.clearFinalData(safetyForm.getLocalId());
                consequenceRepository.clearFinalData(safetyForm.getLocalId());
                safetyControlRepository.clearFinalData(safetyForm.getLocalId());
                jobStepRepository.clearFinalData(safetyForm.getLocalId());
                List<JobStepsBean> currentJobSteps = jobStepRepository.getCurrentJobSteps();
                for(JobStepsBean bean : currentJobSteps) {
                    String responsible = teamMembersRepository.getNameById(bean.getTeamMemberId());
                    long finalStepId = jobStepRepository.saveFinal(bean, safetyForm.getLocalId(), responsible);
                    // Child rows are copied only for steps that got a final id greater than zero;
                    // a failed step keeps no key tasks, hazards, consequences or controls in the
                    // final tables.
                    if(finalStepId > 0) {
                        saveJobStepData(safetyForm.getLocalId(), bean.getId(), finalStepId);
                    }
                }
                dataMediator.setValue(safetyForm);
            }
        });
        return dataMediator;
    }

    /**
     * Sets the signed flag on the bean and persists the whole bean at once through
     * jsaRepository.update.
     */
    public void setTeamMembersSigned(boolean allSigned) {
        safetyForm.setSigned(allSigned);
        jsaRepository.update(safetyForm);
    }

    /**
     * Posts the bean's stored flag when it has one; when the flag is null the LiveData keeps
     * whatever checkSignatures last posted.
     */
    public LiveData<Boolean> allTeamMembersSigned() {
        if(safetyForm.getAllMembersSigned() != null) {
            teamSignedLiveData.setValue(safetyForm.getAllMembersSigned());
        }
        return teamSignedLiveData;
    }

    @Override
    public void saveSignature(TeamMemberBean bean, NewSign signature) {
        super.saveSignature(bean, signature);
        checkSignatures();
    }

    /**
     * A member counts as signed when signature bytes are held in memory or a non-null signature id
     * exists. An empty team gives false. For example, with three members where the second has
     * neither, the loop stops there and false is posted and stored on the bean.
     */
    private void checkSignatures() {
        boolean allSigned = false;
        if(!getSelectedTeamMembers().isEmpty()) {
            allSigned = true;
            for(TeamMemberBean bean : getSelectedTeamMembers()) {
                boolean signed = bean.getSignatureBytes() != null || !AppProperties.isNull(bean.getSignId());
                if(!signed) {
                    allSigned = false;
                    break;
                }
            }
        }
        //Calling setValue and an observer will be notified of any subsequent change and
        //can check if allSigned is true or false.
        teamSignedLiveData.setValue(allSigned);
        safetyForm.setSigned(allSigned);
    }


    /**
     * Decides status and mode together. With all form fields complete and jobStepDone true:
     * all-signed true gives COMPLETED and COMPLETED mode; all-signed false or null gives COMPLETED
     * status but SIGN mode. Otherwise the form drops to DRAFT and EDIT. For example, complete
     * fields, done steps and a null flag give COMPLETED with SIGN.
     */
    public void updateJobStepCompletion(boolean jobStepDone) {
        boolean seemsFinished = formValidator.allFieldsComplete() && jobStepDone;
        if (seemsFinished && Boolean.TRUE.equals(safetyForm.getAllMembersSigned())) {
            safetyForm.setCompletionStatus(SafetyFormBean.Status.COMPLETED);
            setPreviewMode(PreviewMode.COMPLETED);
        } else if(seemsFinished) {
            safetyForm.setCompletionStatus(SafetyFormBean.Status.COMPLETED);
            setPreviewMode(PreviewMode.SIGN);
        } else {
            safetyForm.setCompletionStatus(SafetyFormBean.Status.DRAFT);
            setPreviewMode(PreviewMode.EDIT);
        }
    }

    /**
     * Unlike updateJobStepCompletion, this only reaches COMPLETED when the all-signed flag is
     * true; in every other case it sets DRAFT and EDIT, even if the form was COMPLETED before.
     * getMissingFields calls it, so asking for missing fields can move a form back to DRAFT.
     */
    public void updateFormFieldsCompletion() {
        if(formValidator.allFieldsComplete() && Boolean.TRUE.equals(safetyForm.getAllMembersSigned())) {
            safetyForm.setCompletionStatus(SafetyFormBean.Status.COMPLETED);
            setPreviewMode(PreviewMode.COMPLETED);
        } else  {
            safetyForm.setCompletionStatus(SafetyFormBean.Status.DRAFT);
            setPreviewMode(PreviewMode.EDIT);
        }
    }

    @Override
    public boolean isComplete() {
        return safetyForm != null && safetyForm.getCompletionStatus() != null &&
                safetyForm.getCompletionStatus() == SafetyFormBean.Status.COMPLETED;
    }

    /**
     * Collects members with no signature bytes in memory and hands them, with the form's server
     * and local ids, to the repository, which reports through the returned LiveData and also
     * receives teamSignedLiveData.
     */
    public LiveData<TeamMemberBean> getSignatures() {
        List<TeamMemberBean> unsigned = new ArrayList<>();
        for(TeamMemberBean bean : getSelectedTeamMembers()) {
            if(bean.getSignatureBytes() == null) {
                unsigned.add(bean);
            }
        }
        return teamMembersRepository.downloadSignatureMetadata(teamSignedLiveData, unsigned, safetyForm.getServerId(), safetyForm.getLocalId());
    }

    /**
     * Copies each kind of per-step child row from the temporary step id to the new final step id;
     * the jsaId argument is passed in but the copies key only on the two step ids.
     */
    private void saveJobStepData(long jsaId, long currentId, long finalId) {
        hazardRepository.saveFinalHazard(currentId, finalId);
        keyTaskRepository.saveFinalKeyTask(currentId, finalId);
        consequenceRepository.saveFinalConsequence(currentId, finalId);
        safetyControlRepository.saveFinalControl(currentId, finalId);
    }

    public MediatorLiveData<Locations> locationsLiveData() {
        return this.locationsLiveData;
    }

    @Override
    public LiveData<Integer> categoryLiveData() {
        return this.categoryLiveData;
    }

    /**
     * Stores both the address and the coordinates on the bean; the one-argument overload below
     * leaves any earlier coordinates in place.
     */
    public void setLocation(String address, double latitude, double longitude) {
        safetyForm.setAddress(address);
        safetyForm.setCoordinates(latitude, longitude);
    }

    public void setLocation(String address) {
        safetyForm.setAddress(address);
    }

    public String getLocation() {
        return safetyForm.getAddress();
    }

    /**
     * True when the bean's address is not null by AppProperties.isNull.
     */
    public boolean locationAdded() {
        return !AppProperties.isNull(safetyForm.getAddress());
    }

    public LiveData<List<JobStepsBean>> selectedJobSteps() {
        return selectedJobStepsLiveData;
    }

    public void setActivity(String activity) {
        safetyForm.setActivity(activity);
    }

    public String getActivity() {
        return safetyForm.getActivity();
    }

    @Override
    public String getCurrentDate() {
        return safetyForm.getDisplayDate();
    }

    public String getWorkPermitNum() {
        return safetyForm.getWorkPermitNum();
    }

    public void setWorkPermitNum(String workPermitNum) {
        safetyForm.setWorkPermitNum(workPermitNum);
    }

    /**
     * Returns the field list itself, not a copy, so changes by callers show up in the validator
     * and the other methods that iterate it.
     */
    public List<JobStepsBean> getCurrentJobSteps() {
        return selectedJobSteps;
    }

    public LiveData<List<JobStepsBean>> allJobSteps() {
        return allJobStepsLiveData;
    }

    /**
     * Only the temporary table changes here; selectedJobStepsLiveData and selectedJobSteps stay as
     * they are until finalizeJobSteps runs.
     */
    public void selectJobStep(JobStepsBean joBean) {
        jobStepRepository.saveTempJobStep(joBean);
    }

    public void deselectJobStep(JobStepsBean jobStep) {
        jobStepRepository.removeTempJobStep(jobStep);
    }

    /**
     * Compares the old in-memory list with the current temporary table and tears down steps that
     * disappeared, with List.removeAll matching by equals. For example, old steps [1, 2, 3] and
     * new steps [2, 3, 4] leave [1]: step 1's temporary rows and children are deleted, and
     * currentJobStep goes to -1 if it was 1. The new list is then posted.
     */
    public void finalizeJobSteps() {
        List<JobStepsBean> previousSteps = selectedJobSteps;
        selectedJobSteps = jobStepRepository.getCurrentJobSteps();
        previousSteps.removeAll(selectedJobSteps);
        //And then we can clean up any leftovers, eh?
        for(JobStepsBean stepToDelete : previousSteps) {
            deleteTempJobStep(stepToDelete.getId());
            if(currentJobStep == stepToDelete.getId()) {
                currentJobStep = -1;
            }

        }
       selectedJobStepsLiveData.setValue(selectedJobSteps);
    }

    /**
     * Creates a job step, loads it back by id, selects it into the temporary table and adds it to
     * the catalogue list. A sync service start is requested only when the id is greater than zero
     * and AppProperties says sync is required; the id is returned in either case.
     */
    public long insertJobStep(String jobStep) {
        long newJobStepId = jobStepRepository.insertJobStep(jobStep);
        JobStepsBean jsBean = jobStepRepository.getJobStep(newJobStepId);
        selectJobStep(jsBean);
        jobStepRepository.addToList(jsBean);
        if(newJobStepId > 0 && AppProperties.isSyncRequired(getApplication())) {
            Intent bralelioSync = new Intent(getApplication(), SyncService.class );
            getApplication().startService(bralelioSync);
        }
        return newJobStepId;
    }

    public List<JobStepsBean> getFinalJobStepList(long jsaId) {
        return jobStepRepository.getFinalJobStepList(jsaId);
    }

    public List<JobStepsBean> getFinalJobStepList() {
        return jobStepRepository.getFinalJobStepList(safetyForm.getLocalId());
    }

    /**
     * A saved form (non-null local id) reads final job steps from the repository; an unsaved one
     * returns the in-memory temporary list.
     */
    public List<JobStepsBean> getJobStepList() {
        if(safetyForm.getLocalId() != null) {
            return getFinalJobStepList();
        } else {
            return getCurrentJobSteps();
        }
    }

    //TODO This could return one of two lists, where one list represents a later snapshot of the other,
    //TODO It would be nice to check if the data is the same, and if not, update the UI accordingly
    public List<TeamMemberBean> getSelectedTeamMembers() {
        // checkSignatures and getSignatures read the team through this method, so which of the
        // three sources is picked changes what counts as signed.
        List<TeamMemberBean> teamMembers;
        if(isComplete() && safetyForm.getLocalId() != null) {
            ////This table represents the freeze-frame that was taken when the doc was signed; this is audit data
            teamMembers = teamMembersRepository.getSavedTeamList(safetyForm.getLocalId());
        } else if(safetyForm.getTeamMembers() != null && safetyForm.getTeamMembers().size() > 0) {
            ////If you are building the doc but have not yet finished, or you tried to send the email, then your selected
            //// members are in the JSABean itself
            teamMembers = safetyForm.getTeamMembers();
        } else {
            ////Go with the data in the temp table. This can happen if you added a team member then
            //// backed out of the preview
            teamMembers = teamMembersRepository.getTempTeamMembers();
        }
        return teamMembers;
    }

    /**
     * Fills the bean's team list: a COMPLETED form with a local id gets the saved team list, any
     * other form gets the temporary members.
     */
    public void setSelectedTeamMembers(JSABean doc) {
        if(doc.getCompletionStatus() == SafetyFormBean.Status.COMPLETED && doc.getLocalId() != null) {
            doc.setTeamMembers(teamMembersRepository.getSavedTeamList(doc.getLocalId()));
        } else {
            doc.setTeamMembers(teamMembersRepository.getTempTeamMembers());
        }
    }

    public String getRoleById(int roleId) {
        return teamMembersRepository.getRoleById(roleId);
    }

    public List<TeamMemberBean> getSavedTeamList(int serverId) {
        return teamMembersRepository.getSavedTeamList(serverId);
    }

    /**
     * A null bean is ignored. Otherwise the member goes into three places at once: the temporary
     * table, the bean's team list and the selection LiveData.
     */
    public void selectTeamMember(TeamMemberBean bean) {
        if(bean != null) {
            teamMembersRepository.insertTempData(bean.getLocalId());
            safetyForm.addTeamMember(bean);
            refreshTeamMembers();
        }
    }

    public void deselectTeamMember(TeamMemberBean bean) {
        if(bean != null) {
            teamMembersRepository.deleteTempRec(bean.getLocalId());
            safetyForm.removeTeamMember(bean);
            refreshTeamMembers();
        }
    }

    /**
     * Creates a member with a role, selects it and adds it to the catalogue list; sync is started
     * only for an id greater than zero when required. If the lookup by id returns null,
     * selectTeamMember ignores it.
     */
    public long insertTeamMember(String newName, String jobRole) {
        long teamMemberID = teamMembersRepository.saveNewTeamMember(newName, jobRole);
        TeamMemberBean beanById = teamMembersRepository.getTeamMember(teamMemberID);
        selectTeamMember(beanById);
        teamMembersRepository.addToList(beanById);
        if(teamMemberID > 0 && AppProperties.isSyncRequired(getApplication())) {
            Intent bralelioSync = new Intent(getApplication(), SyncService.class );
            getApplication().startService(bralelioSync);
        }
        return teamMemberID;
    }

    /**
     * Posts the temporary table, not the bean's team list, so the two can differ until the next
     * select or deselect.
     */
    private void refreshTeamMembers() {
        List<TeamMemberBean> tempTeamMembers = teamMembersRepository.getTempTeamMembers();
        selectedTeamMembersLiveData.setValue(tempTeamMembers);
    }

    public LiveData<List<TeamMemberBean>> teamMemberLiveData() {
        return allTeamMembersLiveData;
    }

    public LiveData<List<TeamMemberBean>> selectedTeamMembers() {
        return selectedTeamMembersLiveData;
    }

    /**
     * Applies to the current job step only. The temporary column is updated first; then the first
     * in-memory step with a matching id gets the new person, and the responsibility column is set
     * to that member's local id as text. With currentJobStep at -1 no bean matches, so only the
     * first update runs.
     */
    public void setTeamMemberResponsible(LabelValueBean newResponsible) {
        jobStepRepository.updateColumnValueTemp(currentJobStep, newResponsible);
        List<JobStepsBean> selectedJobSteps = getCurrentJobSteps();
        for (JobStepsBean bean : selectedJobSteps) {
            if (bean.getId() == currentJobStep) {
                bean.setResponsibleTeamMember(newResponsible);
                int localId = teamMembersRepository.getLocalId(newResponsible);
                jobStepRepository.updateResponsibility(String.valueOf(localId), currentJobStep);
                break;
            }
        }
    }

    public LiveData<List<JobRoleBean>> getJobRoles() {
        return teamMembersRepository.getJobRoles();
    }

    /**
     * Saves a role name and starts sync for an id greater than zero when sync is required; the id
     * is returned either way.
     */
    public long insertJobRole(String name) {
        long newId = teamMembersRepository.saveNewRole(name);
        if(newId > 0 && AppProperties.isSyncRequired(getApplication())) {
            Intent bralelioSync = new Intent(getApplication(), SyncService.class );
            getApplication().startService(bralelioSync);
        }
        return newId;
    }

    /**
     * Sets the risk on every in-memory step whose id matches (there is no break), then stores the
     * value as text in the repository for currentJobStep.
     */
    public void updateRiskLevel(int riskValue) {
        String risk = String.valueOf(riskValue);
        List<JobStepsBean> selectedJobSteps = getCurrentJobSteps();
        for(JobStepsBean bean : selectedJobSteps) {
            if(bean.getId() == currentJobStep) {
               bean.setRiskMatrixValue(riskValue);
            }
        }
        jobStepRepository.updateRiskLevel(currentJobStep, risk);
    }

    public int getRiskForJobStep() {
        return jobStepRepository.getRiskForJobStep(currentJobStep);
    }

    public LiveData<List<KeyTasksBean>> allKeyTasks() {
        return allKeyTaskLiveData;
    }

    public List<KeyTasksBean> getCurrentKeyTasks() {
        return keyTaskRepository.getCurrentKeyTasks(currentJobStep);
    }

    /**
     * Only EDIT mode reads the temporary table; SIGN, COMPLETED and a mode that was never set
     * (null) all read the final table.
     */
    public List<KeyTasksBean> getKeyTasks(int jobStepId) {
        if(previewMode != PreviewMode.EDIT) {
            return keyTaskRepository.getFinalKeyTaskList(jobStepId);
        } else {
            return keyTaskRepository.getCurrentKeyTasks(jobStepId);
        }
    }

    /**
     * Builds a checked key task in category Other; id must be non-null because it is unboxed with
     * intValue.
     */
    public KeyTasksBean createKeyTaskBean(Long id, String keyTask) {
        KeyTasksBean bean = KeyTasksBean.createNew();
        bean.setId(id.intValue());
        bean.setName(keyTask);
        bean.setCategoryName("Other");
        bean.setCheck(true);
        return bean;
    }

    /**
     * Saves under currentJobStep, so a step must be current first; the refreshed list is then
     * posted.
     */
    public void selectKeyTask(KeyTasksBean bean) {
        keyTaskRepository.saveTemp(bean, Integer.valueOf(currentJobStep));
        refreshKeyTasks();
    }

    public void deselectKeyTask(KeyTasksBean bean) {
        keyTaskRepository.removeTemp(bean, currentJobStep);
        refreshKeyTasks();
    }

    /**
     * Creates a key task, selects it for the current step and adds it to the catalogue list, then
     * starts sync through the inherited startSync when the id is greater than zero and sync is
     * required.
     */
    public long insertKeyTask(String taskName) {
        long finalId = keyTaskRepository.insert(taskName);
        KeyTasksBean keyTasksBean = keyTaskRepository.getKeyTask(finalId);
        selectKeyTask(keyTasksBean);
        keyTaskRepository.addToList(keyTasksBean);
        if(finalId > 0 && AppProperties.isSyncRequired(getApplication()) ) {
            startSync();
        }
        return finalId;
    }

    private void refreshKeyTasks() {
        List<KeyTasksBean> currentKeyTasks = keyTaskRepository.getCurrentKeyTasks(currentJobStep);
        selectedKeyTasksLiveData.setValue(currentKeyTasks);
    }

    @Override
    public List<Step3Bean> getSelectedHazards() {
        return hazardRepository.getCurrentHazardsByJobStep(currentJobStep);
    }

    public List<Step3Bean> getSelectedHazards(int jobStepId) {
        if(previewMode != PreviewMode.EDIT) {
            return hazardRepository.getFinalHazardsList(jobStepId);
        } else {
            return hazardRepository.getCurrentHazardsByJobStep(jobStepId);
        }
    }

    @Override
    public void selectHazard(Step3Bean hazard) {
        hazardRepository.saveTemp(hazard, currentJobStep);
        refreshHazards();
    }

    @Override
    public void deselectHazard(Step3Bean hazard) {
        hazardRepository.removeTempHazard(hazard, currentJobStep);
        refreshHazards();
    }

    /**
     * Posts hazards for currentJobStep; with no current step the repository is asked for step -1.
     */
    private void refreshHazards() {
        List<Step3Bean> currentHazards = hazardRepository.getCurrentHazardsByJobStep(currentJobStep);
        selectedHazardsLiveData.setValue(currentHazards);
    }

    /**
     * Resolves a content URI to a file path through the MediaStore DATA column, decodes it and
     * stores it as the selected hazard's image. It returns false for a null cursor, an empty
     * result, a missing column, a null path, an undecodable file or any exception while saving.
     * The cursor is closed in finally before the path is used.
     */
    public boolean saveImage(Uri uri) {
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        Cursor cursor = getApplication().getContentResolver().query(uri, filePathColumn, null, null, null);
        if(cursor == null) {
            return false;
        }
        String stringImagePath = null;
        try {
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            if(cursor.moveToFirst() && columnIndex >= 0) {
                stringImagePath = cursor.getString(columnIndex);
            }
        } finally {
            cursor.close();
        }
        if(AppProperties.isNull(stringImagePath)) {
            return false;
        }
        // The image is read through the file path from the cursor, not through the content URI
        // itself.
        Bitmap bitmap = AppProperties.decodeFile(new File(stringImagePath));
        if(bitmap == null) {
            return false;
        }
        try{
            saveTempImage(bitmap);
            return true;
        } catch (Exception e){
            e.printStackTrace();
            return false;
        }

    }

    public boolean checkImageExists(int id) {
        return hazardRepository.checkImageExists(id, currentJobStep);
    }


    public void saveTempImage(Bitmap bitmap)  {
            // Stores the bytes under selectedHazard and currentJobStep, then reposts hazards so
            // image state reaches the UI.
            hazardRepository.saveTempImage(selectedHazard, currentJobStep, getBitmapBytes(bitmap));
            refreshHazards();
    }

    protected byte[] getBitmapBytes(Bitmap bitmap) {
        // Here use what ever type of compression you need
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so Bitmap.compress ignores the quality value of 100 for this format.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] data = byteArrayOutputStream.toByteArray();
        // Logs the array's default toString, which is its type and identity hash, not its
        // contents.
        Log.i("Image Bytes  ", ""+data.toString());
        return data;
    }

    /**
     * Removes the image of selectedHazard under currentJobStep and reposts hazards.
     */
    public void deleteTempImage() {
        hazardRepository.deleteTempImage(selectedHazard, currentJobStep);
        refreshHazards();
    }

    @Override
    public void selectControl(Step3Bean control) {
        safetyControlRepository.saveTemp(control, currentJobStep);
        selectedSafetyControlsLiveData.setValue(safetyControlRepository.getCurrentControls(currentJobStep));
    }

    @Override
    public void deselectControl(Step3Bean control) {
        safetyControlRepository.removeTemp(control, currentJobStep);
        selectedSafetyControlsLiveData.setValue(safetyControlRepository.getCurrentControls(currentJobStep));
    }

    @Override
    public List<Step3Bean> getSelectedSafetyControls() {
        return safetyControlRepository.getCurrentControls(currentJobStep);
    }

    /**
     * Like the other per-step getters, only EDIT reads temporary rows; every other mode, including
     * null, reads final rows.
     */
    public List<Step3Bean> getSelectedSafetyControls(int jobStepId) {
        if(previewMode != PreviewMode.EDIT) {
            return safetyControlRepository.getFinalSafetyControlsList(jobStepId);
        } else {
            return safetyControlRepository.getCurrentControls(jobStepId);
        }
    }

    private void refreshControls() {
        List<Step3Bean> currentControls = safetyControlRepository.getCurrentControls(currentJobStep);
        selectedSafetyControlsLiveData.setValue(currentControls);
    }

    public LiveData<List<Step3Bean>> allConsequences() {
        return allConsequenceLiveData;
    }

    public List<Step3Bean> getSelectedConsequences() {
        return consequenceRepository.getCurrentConsequences(currentJobStep);
    }

    public List<Step3Bean> getSelectedConsequences(int jobStepId) {
        if(previewMode != PreviewMode.EDIT) {
            return consequenceRepository.getFinalConsequencesList(jobStepId);
        } else {
            return consequenceRepository.getCurrentConsequences(jobStepId);
        }
    }

    public LiveData<List<Step3Bean>> selectedConsequences() {
        return selectedConsequencesLiveData;
    }

    /**
     * Only the bean's id is stored; a null bean is ignored, which also covers insertConsequence
     * when the lookup by id returns nothing.
     */
    public void selectConsequence(Step3Bean selectedBean) {
        if(selectedBean != null) {
            consequenceRepository.saveTemp(selectedBean.getId(), currentJobStep);
            refreshConsequences();
        }
    }

    public void deselectConsequence(Step3Bean unselectedBean) {
        if(unselectedBean != null) {
            consequenceRepository.removeTemp(unselectedBean.getId(), currentJobStep);
            refreshConsequences();
        }
    }

    private void refreshConsequences() {
        List<Step3Bean> currentConsequences = consequenceRepository.getCurrentConsequences(currentJobStep);
        selectedConsequencesLiveData.setValue(currentConsequences);
    }

    /**
     * Creates a consequence, selects it for currentJobStep and adds it to the catalogue list; sync
     * starts only for an id greater than zero when required.
     */
    public long insertConsequence(String taskName) {
        long finalId = consequenceRepository.insertConsequence(taskName);
        Step3Bean connsequence = consequenceRepository.getConsequence(finalId);
        selectConsequence(connsequence);
        consequenceRepository.addToList(connsequence);
        if(finalId > 0 && AppProperties.isSyncRequired(getApplication()) ) {
            startSync();
        }
        return finalId;
    }

    public LiveData<List<TemplatesBean>> templateLiveData() {
        return templateLiveData;
    }

    public void setCurrentWorkArea(WorkAreaBean bean) {
        safetyForm.setWorkArea(bean);
    }

    public WorkAreaBean getCurrentWorkArea() {
        return safetyForm.getWorkArea();
    }

    /**
     * A work area id of 0 means none chosen.
     */
    public boolean workAreaSelected() {
        return safetyForm.getWorkAreaId() != 0;
    }

    /**
     * Stores the job site on the bean and in locationRepository, whose LiveData returned by
     * jobSiteSelected holds WorkAreaBean lists.
     */
    public void setCurrentJobSite(JobSiteBean bean) {
        safetyForm.setJobSite(bean);
        locationRepository.setCurrentJobSite(bean);
    }

    public JobSiteBean getCurrentJobSite() {
        return safetyForm.getJobSite();
    }

    public LiveData<List<WorkAreaBean>> jobSiteSelected() {
        return locationRepository.getCurrentJobSite();
    }

    /**
     * Stores the client on the bean and in locationRepository, whose LiveData returned by
     * clientSelected holds JobSiteBean lists.
     */
    public void setCurrentClient(ClientBean bean) {
        safetyForm.setClient(bean);
        locationRepository.setCurrentClient(bean);
    }

    public ClientBean getCurrentClient() {
        return safetyForm.getClient();
    }

    public LiveData<List<JobSiteBean>> clientSelected() {
        return locationRepository.getCurrentCompany();
    }

    public List<TeamMemberBean> getFinalTeamList(int jsaId) {
        return teamMembersRepository.getFinalDataToEdit(jsaId);
    }

    /**
     * Refills temporary data for editing a saved form in a fixed order: catalogue entries for
     * team, roles, steps and their children first, then locations, then the temporary tables
     * themselves. Any exception is printed and skips the remaining steps, and a sync start is
     * still requested afterwards if required.
     */
    public void populateTempTablesForEditOfSaved() {
        try {
            populateTempJobSteps();
            populateTempLocations();
            populateTempTablesForEdit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        if (AppProperties.isSyncRequired(getApplication())) {
            Intent bralelioSync = new Intent(getApplication(), SyncService.class);
            getApplication().startService(bralelioSync);
        }
    }

    /**
     * For each of client, work area and job site: when the form's name is not in the catalogue, a
     * new record is saved from the form, the stored row for this form is updated with the new
     * local id, and the form's id field is set. An id of zero or less leaves the form unchanged.
     * The long id is cast to int.
     */
    public void populateTempLocations() {
        if(!clientRepository.alreadyExists(safetyForm.getClientName())) {
            long clientLocalId = clientRepository.saveNew(safetyForm);
            if(clientLocalId > 0) {
                clientRepository.updateClient(String.valueOf(clientLocalId), safetyForm.getLocalId());
                safetyForm.setClientId((int)clientLocalId);
            }
        }
        if(!workAreaRepository.alreadyExists(safetyForm.getWorkAreaName())) {
            long workAreaLocalId = workAreaRepository.saveNew(safetyForm);
            if(workAreaLocalId > 0) {
                workAreaRepository.updateWorkArea(String.valueOf(workAreaLocalId), safetyForm.getLocalId());
                safetyForm.setWorkAreaId((int)workAreaLocalId);
            }
        }
        if(!jobSiteRepository.alreadyExists(safetyForm.getJobSiteName())) {
            long workSiteLocalId = jobSiteRepository.saveNew(safetyForm);
            if(workSiteLocalId > 0) {
                jobSiteRepository.updateJobSite(String.valueOf(workSiteLocalId), safetyForm.getLocalId());
                safetyForm.setSiteId((int)workSiteLocalId);
            }
        }
    }

    /**
     * Adds to the local catalogues whatever names in the saved form are not there yet: roles,
     * people, job steps and each step's final key tasks, hazards, consequences and controls. Each
     * new id greater than zero is written back to the rows tied to this form. The team member list
     * is iterated directly, so it must be non-null here.
     */
    public void populateTempJobSteps() {
        List<TeamMemberBean> users = safetyForm.getTeamMembers();
        for (TeamMemberBean bean : users) {
            if (!teamMembersRepository.roleAlreadyExists(bean.getRoleName())) {
                long roleId = teamMembersRepository.saveNewRole(bean.getRoleName());
                if (roleId > 0) {
                    teamMembersRepository.updateRoleId(String.valueOf(roleId), bean.getLocalId());
                    // On API 24 and above Math.toIntExact throws ArithmeticException if the id
                    // does not fit in an int; below that a plain cast keeps the low 32 bits.
                    bean.setRole_id(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Math.toIntExact(roleId) : (int) roleId);
                }
            }
            if (!teamMembersRepository.personAlreadyExists(bean.getName())) {
                long userId = teamMembersRepository.saveNewTeamMember(bean);
                if (userId > 0) {
                    teamMembersRepository.updateTeamMemberId(String.valueOf(userId), bean.getLocalId());
                    // When reached through setSafetyForm, selectedJobSteps still holds the final
                    // list loaded there, because finalizeJobSteps runs only afterwards; steps
                    // whose team member name matches exactly get the new member id.
                    List<JobStepsBean> steps = getCurrentJobSteps();
                    for (JobStepsBean stepsBean : steps) {
                        if (bean.getName().equals(stepsBean.getTeamMemberName())) {
                            jobStepRepository.updateResponsibility(String.valueOf(userId), stepsBean.getId());
                        }
                    }
                }
            }
        }
        List<JobStepsBean> jobSteps = getCurrentJobSteps();
        for (JobStepsBean bean : jobSteps) {
            if (!jobStepRepository.alreadyExists(bean.getName())) {
                long stepId = jobStepRepository.insertJobStep(bean);
                if (stepId > 0) {
                    jobStepRepository.updateType(String.valueOf(stepId), bean.getId());
                }
            }
            // Child lists are read from the final tables by step id, which is why this must run
            // before the temporary tables are rebuilt.
            List<KeyTasksBean> keyTaskBeans = keyTaskRepository.getFinalKeyTaskList(bean.getId());
            List<Step3Bean> hazards = hazardRepository.getFinalHazardsList(bean.getId());
            List<Step3Bean> consequences = consequenceRepository.getFinalConsequencesList(bean.getId());
            List<Step3Bean> controls = safetyControlRepository.getFinalSafetyControlsList(bean.getId());
            for (KeyTasksBean keyTasksBean : keyTaskBeans) {
                if (!keyTaskRepository.alreadyExists(keyTasksBean.getName())) {
                    long keyId = keyTaskRepository.saveNew(keyTasksBean);

                    if (keyId > 0) {
                        keyTaskRepository.updateKeyStepId(keyId, safetyForm.getLocalId(), keyTasksBean.getName());
                    }
                }
            }

            for (Step3Bean hazardStep3Bean : hazards) {
                if (!hazardRepository.alreadyExists(hazardStep3Bean.getName())) {
                    long hazardId = hazardRepository.insertHazard(hazardStep3Bean);
                    if (hazardId > 0) {
                        hazardRepository.updateHazardType(hazardId, safetyForm.getLocalId(), hazardStep3Bean.getName());
                    }
                }
            }

            for (Step3Bean consequenceStep3Bean : consequences) {
                if (!consequenceRepository.alreadyExists(consequenceStep3Bean.getName())) {
                    long conseqId = consequenceRepository.saveNew(consequenceStep3Bean);
                    if (conseqId > 0) {
                        consequenceRepository.updateType(conseqId, safetyForm.getLocalId(), consequenceStep3Bean.getName());
                    }
                }
            }

            for (Step3Bean control : controls) {
                if (!safetyControlRepository.alreadyExists(control.getName())) {
                    long controlId = safetyControlRepository.saveNew(control);
                    if (controlId > 0) {
                        safetyControlRepository.updateType(controlId, safetyForm.getLocalId(), control.getName());
                    }
                }
            }

        }
    }

    /**
     * Reposts the current step's selections, skipping any field named in exceptions. For example,
     * refreshJobStepData(JSABean.Field.HAZARDS) refreshes key tasks, consequences and controls but
     * leaves the hazard list as it is; no arguments refreshes all four.
     */
    public void refreshJobStepData(JSABean.Field... exceptions) {
        List<JSABean.Field> except;

        if(exceptions.length > 0) {
            except = Arrays.asList(exceptions);
        } else {
            except = new ArrayList<>();
        }
        if(!except.contains(JSABean.Field.KEY_TASKS)) {
            refreshKeyTasks();
        }
        if(!except.contains(JSABean.Field.HAZARDS)) {
            refreshHazards();
        }
        if(!except.contains(JSABean.Field.CONSEQUENCES)) {
            refreshConsequences();
        }
        if(!except.contains(JSABean.Field.CONTROLS)) {
            refreshControls();
        }
    }

    public void setSelectedHazard(int hazard) {
        selectedHazard = hazard;
    }

    public int getCurrentJobStep() {
        return currentJobStep;
    }

    /**
     * Returns the complete flag that FormValidator.createTable last set on the matching step; an
     * id not in selectedJobSteps gives false.
     */
    public boolean jobStepComplete(int stepId) {
        for(JobStepsBean stepsBean : selectedJobSteps) {
            if(stepsBean.getId() == stepId) {
                return stepsBean.getComplete();
            }
        }
        return false;
    }

    /**
     * The current step changes only if the id is in selectedJobSteps; an unknown id keeps the
     * previous value, but the selections are refreshed in either case.
     */
    public void setCurrentJobStep(int jobStepId) {
        for(JobStepsBean bean : selectedJobSteps) {
            if(bean.getId() == jobStepId)
                currentJobStep = bean.getId();
        }
        refreshJobStepData();
    }

    /**
     * Removes the temporary step row and every per-step child row for that id, so no orphaned
     * children stay behind for a dropped step.
     */
    public void deleteTempJobStep(int jobStepRecToDelete) {
        jobStepRepository.deleteTempRec(jobStepRecToDelete);
        keyTaskRepository.deleteJobStep(jobStepRecToDelete);
        hazardRepository.deleteJobStep(jobStepRecToDelete);
        consequenceRepository.deleteJobStep(jobStepRecToDelete);
        safetyControlRepository.deleteJobStep(jobStepRecToDelete);
    }

    /**
     * Same teardown as deleteTempJobStep for the current step, then currentJobStep goes to -1 and
     * the selections are refreshed for that empty step.
     */
    public void clearCurrentJobStep() {
        jobStepRepository.deleteTempRec(currentJobStep);
        keyTaskRepository.deleteJobStep(currentJobStep);
        hazardRepository.deleteJobStep(currentJobStep);
        consequenceRepository.deleteJobStep(currentJobStep);
        safetyControlRepository.deleteJobStep(currentJobStep);
        currentJobStep = -1;
        refreshJobStepData();
    }

    public void setWorkArea(WorkAreaBean bean) {
        safetyForm.setWorkArea(bean);
    }


    public LiveData<List<KeyTasksBean>> selectedKeyTasks() {
        return selectedKeyTasksLiveData;
    }

    public void setSelectedGroups(List<String> selectedGroups) {
        this.selectedGroups = selectedGroups;
    }

    public List<String> getSelectedGroups() {
        return selectedGroups;
    }

    public LabelValueBean getCurrentAuthor() {
        return safetyForm.getAuthor();
    }

    @Override
    public LiveData<List<Step3Bean>> selectedControls() {
        return selectedSafetyControlsLiveData;
    }

    /**
     * Rebuilds the completion table on each call and, as a side effect, updates each step bean's
     * complete flag.
     */
    public SparseArray<HashMap<JSABean.Field, Boolean>> getJobStepCompletion() {
        return formValidator.getJobStepTable();
    }

    public void startValidationMode() {
        validateForm = true;
    }

    public boolean validationMode() {
        return validateForm;
    }

    public void populateTempTablesForEdit() {
        jsaRepository.populateTempTables(safetyForm.getLocalId());
    }

    public TemplatesBean getTemplate() {
        return template;
    }

    /**
     * The bean must be non-null. Its id is set on the form at once, and the JSON is parsed and
     * loaded on a background thread by AsyncTask, which then finishes on the main thread in
     * onPostExecute.
     */
    public void setTemplate(TemplatesBean bean) {
        template = bean;
        safetyForm.setTemplateId(template.getId());
        new PopulateTemplateTask().execute(bean.getJsonData());
    }

    public void clearTempTeamMembers() {
        teamMembersRepository.clearTempData();
    }

    /**
     * The author must be non-null; its label is also stored as the written-by text.
     */
    public void setAuthor(LabelValueBean author) {
        safetyForm.setAuthor(author);
        safetyForm.setWrittenBy(author.getLabel());
    }

    /**
     * Calls updateFormFieldsCompletion first, so status and preview mode may change before the
     * missing field list is returned.
     */
    public List<JSABean.Field> getMissingFields() {
        updateFormFieldsCompletion();
        return formValidator.getMissingJsaFields();
    }

    /**
     * An inner class, so doInBackground reads and writes the view model's fields, such as
     * safetyForm and selectedJobSteps, from the background thread.
     */
    public class PopulateTemplateTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            boolean populated = false;
            try {
                String jsonTemplate = strings[0];
                // A null template body clears the temporary tables and returns null; onPostExecute
                // still runs and receives null.
                if (AppProperties.isNull(jsonTemplate)) {
                    clearTempData();
                    return null;
                }
                Gson gson = new Gson();
                TemplatesBean bean = gson.fromJson(jsonTemplate, TemplatesBean.class);
                populated = populateTemplateData(bean);
                // The template id is set again from the parsed JSON, after the one set in
                // setTemplate.
                safetyForm.setTemplateId(bean.getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return populated;
        }

        @Override
        protected void onPostExecute(Boolean populated) {
            finalizeJobSteps();
            if (!selectedJobSteps.isEmpty()) {
                currentJobStep = selectedJobSteps.get(0).getId();
            }
            refreshJobStepData();
            super.onPostExecute(populated);
        }

        /**
         * Rebuilds the temporary tables from a template. For each step, and then for each key
         * task, hazard, consequence and control name in it, an existing id is looked up by name; a
         * result of zero or less means not found, and a new entry is created. Each item is linked
         * to its step in the temporary tables. An empty or null step list returns false before any
         * sync; an exception part way leaves partly filled tables and returns false, and sync is
         * still requested.
         */
        private boolean populateTemplateData(TemplatesBean template) {
            boolean populated = false;
            if (template == null) {
                return false;
            }
            try {
                clearTempData();
                List<TemplateStepsBean> steps = template.getSteps();
                if (steps != null && steps.size() > 0) {
                    for (TemplateStepsBean step : steps) {
                        int stepId = jobStepRepository.getStepId(step.getName());
                        if (stepId <= 0) {
                            stepId = (int) jobStepRepository.insertJobStep(step.getName());
                        }
                        jobStepRepository.insertTempData(stepId);
                        // Reassigned after each inserted step, so the finalizeJobSteps call in
                        // onPostExecute compares against the template's own steps; the form's
                        // earlier steps were already removed by clearTempData.
                        selectedJobSteps = jobStepRepository.getCurrentJobSteps();

                        List<String> keyTasks = step.getKeyTasks();
                        List<String> hazards = step.getHazards();
                        List<String> consequences = step.getConsequences();
                        List<String> controls = step.getSafetyControls();

                        if (keyTasks != null && keyTasks.size() > 0) {
                            for (String keyTask : keyTasks) {
                                int keyId = keyTaskRepository.getKeyTaskId(keyTask);
                                if (keyId <= 0) {
                                    keyId = (int) keyTaskRepository.saveNew(keyTask);
                                }
                                keyTaskRepository.saveTemp(keyId, Integer.valueOf(stepId));
                            }
                        }
                        if (hazards != null && hazards.size() > 0) {
                            for (String hazard : hazards) {
                                int hazardId = hazardRepository.getHazardId(hazard);
                                if (hazardId <= 0) {
                                    hazardId = (int) hazardRepository.insertHazard(hazard);
                                }
                                hazardRepository.saveTemp(hazardId, stepId);
                            }
                        }
                        if (consequences != null && consequences.size() > 0) {
                            for (String consequence : consequences) {
                                int conseqId = consequenceRepository.getConsequenceId(consequence);
                                if (conseqId <= 0) {
                                    conseqId = (int) consequenceRepository.saveNew(consequence);
                                }
                                consequenceRepository.saveTemp(conseqId, stepId);
                            }
                        }
                        if (controls != null && controls.size() > 0) {
                            for (String control : controls) {
                                int controlId = safetyControlRepository.getControlId(control);
                                if (controlId <= 0) {
                                    controlId = (int) safetyControlRepository.saveNew(control);
                                }
                                safetyControlRepository.saveTemp(controlId, stepId);
                            }
                        }
                    }
                    populated = true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (AppProperties.isSyncRequired(getApplication())) {
                Intent bralelioSync = new Intent(getApplication(), SyncService.class);
                getApplication().startService(bralelioSync);
            }
            return populated;
        }

        /**
         * Clears the five per-step temporary tables; temporary team members are left as they are.
         */
        private void clearTempData() {
            jobStepRepository.clearTempData();
            keyTaskRepository.clearTempData();
            hazardRepository.clearTempData();
            consequenceRepository.clearTempData();
            safetyControlRepository.clearTempData();
        }
    }

    /**
     * EDIT makes per-step reads use temporary tables; SIGN and COMPLETED use final tables.
     */
    public enum PreviewMode {EDIT, SIGN, COMPLETED}

    /**
     * Completion checks for the form as a whole and for each job step; the private constructor
     * means only this view model creates one.
     */
    public class FormValidator extends FormViewModel.FormValidator {

        private FormValidator() {
            super();
        }

        /**
         * Builds a table with all six per-step fields set to false.
         */
        private  Hashtable<JSABean.Field, Boolean> createJobStepDataTable(int jobStep) {
            Hashtable<JSABean.Field, Boolean> jobStepDataTable = new Hashtable<>();
            boolean completed = false;
            jobStepDataTable.put(JSABean.Field.KEY_TASKS, completed);
            jobStepDataTable.put(JSABean.Field.HAZARDS, completed);
            jobStepDataTable.put(JSABean.Field.CONSEQUENCES, completed);
            jobStepDataTable.put(JSABean.Field.CONTROLS, completed);
            jobStepDataTable.put(JSABean.Field.RESPONSIBLE, completed);
            jobStepDataTable.put(JSABean.Field.RISK, completed);
            return jobStepDataTable;
        }

        /**
         * Maps each step id in selectedJobSteps to its field table; an empty list logs a debug
         * message and yields an empty SparseArray.
         */
        private SparseArray<HashMap<JSABean.Field, Boolean>> getJobStepTable() {
            SparseArray<HashMap<JSABean.Field, Boolean>> completionTable = new SparseArray<>();

            if(selectedJobSteps.isEmpty()) {
                Log.d("Form validation", "No job steps found");
            }

            for (JobStepsBean step : selectedJobSteps) {
                HashMap<JSABean.Field, Boolean> table = createTable(step);
                completionTable.put(step.getId(), table);
            }
            return completionTable;
        }


        /**
         * The parameter currentJobStep is a step bean and hides the int field of the same name.
         * Each list check goes through the mode-aware getters, so EDIT judges temporary rows and
         * other modes judge final rows. A risk of -1 means unset and a team member id of 0 means
         * no one responsible. The step's complete flag is true only when all six fields are set.
         */
        private HashMap<JSABean.Field, Boolean> createTable(JobStepsBean currentJobStep) {
            HashMap<JSABean.Field, Boolean> currentStepCompletionTable = new HashMap<>();
            List<KeyTasksBean> keyTasks = getKeyTasks(currentJobStep.getId());
            boolean tasksSelected = (keyTasks != null && keyTasks.size() > 0);
            currentStepCompletionTable.put(JSABean.Field.KEY_TASKS, tasksSelected);
            List<Step3Bean> hazards = getSelectedHazards(currentJobStep.getId());
            boolean hazardsSelected = (hazards != null && hazards.size() > 0);
            currentStepCompletionTable.put(JSABean.Field.HAZARDS, hazardsSelected);
            List<Step3Bean> consequences = getSelectedConsequences(currentJobStep.getId());
            boolean consequencesSelected = (consequences != null && consequences.size() > 0);
            currentStepCompletionTable.put(JSABean.Field.CONSEQUENCES, consequencesSelected);
            List<Step3Bean> controls = getSelectedSafetyControls(currentJobStep.getId());
            boolean controlsSelected = (controls != null && controls.size() > 0);
            currentStepCompletionTable.put(JSABean.Field.CONTROLS, controlsSelected);
            boolean riskSelected = currentJobStep.getRiskMatrixValue() != -1;
            currentStepCompletionTable.put(JSABean.Field.RISK, riskSelected);
            boolean responsibleSelected = currentJobStep.getTeamMemberId() != 0;
            currentStepCompletionTable.put(JSABean.Field.RESPONSIBLE, responsibleSelected);
            boolean complete = tasksSelected && hazardsSelected && consequencesSelected &&
                                controlsSelected && riskSelected && responsibleSelected;
            currentJobStep.setComplete(complete);
            return currentStepCompletionTable;

        }

        /**
         * Only ACTIVITY, JOB_SITE, CLIENT, WORK_AREA and DATE are checked against the bean; any
         * other field value falls through to true, so per-step fields never appear as missing
         * here.
         */
        private boolean fieldIsComplete(JSABean.Field fieldToCheck) {
            switch (fieldToCheck) {
                case ACTIVITY:
                    return !AppProperties.isNull(safetyForm.getActivity());
                case JOB_SITE:
                    return !AppProperties.isNull(safetyForm.getJobSiteName());
                case CLIENT:
                    return !AppProperties.isNull(safetyForm.getClientName());
                case WORK_AREA:
                    return !AppProperties.isNull(safetyForm.getWorkAreaName());
                case DATE:
                    return !AppProperties.isNull(safetyForm.getDisplayDate());
                default:
                    return true;
            }
        }

        /**
         * Walks the enum in declaration order, so missing fields come back in that order.
         */
        private List<JSABean.Field> getMissingJsaFields() {
            List<JSABean.Field> missingFields = new ArrayList<>();
            for(JSABean.Field field : JSABean.Field.values()) {
                if(!fieldIsComplete(field)) {
                    missingFields.add(field);
                }
            }
            return missingFields;
        }

        public boolean allFieldsComplete() {
            return getMissingJsaFields().isEmpty();
        }

    }

    /**
     * Builds a multi-attachment send intent carrying the form's PDF and, for a form with a server
     * id, one image file per hazard that has an image. It also queries installed apps that handle
     * the intent and wraps selected ones as labeled intents.
     */
    @Override
    public Intent getEmailIntent() {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
        File root = new File(Environment.getExternalStorageDirectory(), "/JSA");
        String fileName =  safetyForm.getFileName()+ ".pdf";
        // The PDF is expected at the JSA folder of external storage, named after the form's file
        // name with .pdf added.
        String path = root.getAbsolutePath() + "/" + fileName;
        String formType = safetyForm.getFormType().toString();
        emailIntent.setType("plain/text");

        PackageManager pm = getApplication().getPackageManager();
        Intent openInChooser = Intent.createChooser(emailIntent, "Share JSA document");
        List<ResolveInfo> apps = pm.queryIntentActivities(emailIntent, 0);
        List<LabeledIntent> labeledIntents = new ArrayList<>();

        for(int i = 0; i < apps.size(); i++) {
            ResolveInfo ri = apps.get(i);
            String packageName = ri.activityInfo.packageName;
            // A package whose name contains android.email becomes the explicit target of
            // emailIntent; when several match, the last one found is kept.
            if (packageName.contains("android.email")) {
                emailIntent.setPackage(packageName);
            }else if (packageName.contains("twitter") || packageName.contains("facebook") || packageName.contains("mms") || packageName.contains("android.gm")) {

                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // For a package containing android.gm and not mms, the per-app intent's type
                // becomes message/rfc822, while the subject and body built here are put on
                // emailIntent.
                if(!packageName.contains("mms") && packageName.contains("android.gm")) {
                    String subject = formType + " PDF";

                    String body = "Please find attached the following " + formType + ":\n\n" + safetyForm.getDisplayDate()
                            + "\n" + safetyForm.getClientName() + "\n"
                            + safetyForm.getJobSiteName() + "\n" + safetyForm.getWorkAreaName() + "\n"
                            + safetyForm.getActivity() + " - " + safetyForm.getJobNumber();

                    body = body + "https://play.google.com/store/apps/developer?id=Example%20Apps&hl=en" ;

                    intent.setType("message/rfc822");
                    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
                }
                labeledIntents.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
            }
        }
        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, labeledIntents.toArray(new LabeledIntent[labeledIntents.size()]));

        ArrayList<Uri> urisAttachment = new ArrayList<>();

        // FileProvider.getUriForFile throws IllegalArgumentException when the file lies outside
        // the paths configured for the FILE_PROVIDER authority.
        Uri pdfUri = FileProvider.getUriForFile(getApplication(), FILE_PROVIDER, new File(path));
        urisAttachment.add(pdfUri);

        // Hazard images are gathered only for forms with a server id, reading final job steps and
        // hazards by the form's local id.
        if(safetyForm.getServerId() != null) {
            List<JobStepsBean> jobStepList = jobStepRepository.getFinalJobStepList(safetyForm.getLocalId());
            for(JobStepsBean stepsBean : jobStepList) {

                List<Step3Bean> hazardsToDisplay= hazardRepository.getFinalHazardsList(stepsBean.getId());
                for(Step3Bean bean : hazardsToDisplay) {
                    Bitmap bitmap = hazardRepository.getImage(bean.getId(), stepsBean.getId());
                    if(bitmap != null) {
                        // The name is step id, hazard id and step id again; for step 4 and hazard
                        // 7 the file is 4_7_4.jpg, though the bytes are written as PNG, for which
                        // the quality value 90 is ignored.
                        File imageFile = new File(root, "" + stepsBean.getId() + "_" + bean.getId() + "_" + stepsBean.getId() + ".jpg");

                        FileOutputStream fos = null;
                        try{
                            fos = new FileOutputStream(imageFile);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                        }catch(Exception e){
                            e.printStackTrace();
                        }finally{
                            try {
                                fos.close();
                            } catch (Throwable t){}
                        }

                        Uri imageUri = FileProvider.getUriForFile(getApplication(), FILE_PROVIDER, imageFile);
                        urisAttachment.add(imageUri);
                    }
                }
            }
        }

        // The PDF URI comes first in the list, followed by the image URIs in step and hazard
        // order.
        emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, urisAttachment);
        return emailIntent;



    }

    @Override
    public boolean allFieldsComplete() {
        return formValidator.allFieldsComplete();
    }
}
