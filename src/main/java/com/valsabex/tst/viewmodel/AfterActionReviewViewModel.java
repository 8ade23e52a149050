/*
 * Backs the after-action review form screen. It holds one AfterActionReviewBean as the form in
 * progress, and its Boolean getters and boolean setters read and write that bean's objective,
 * people, equipment and process sections. The inner validator judges completeness by calling those
 * same getters. Saving goes through the parent's saveForm, and the result is passed on only once
 * the stored bean has a positive local id, at which point temporary repository data is cleared.
 * clearSafetyForm swaps in a fresh bean, so answers set before it are no longer part of the form.
 */
package com.valsabex.tst.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.bralelio.android.Client;
import com.valsabex.tst.beans.AfterActionReviewBean;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.model.EnterpriseUser;
import com.valsabex.tst.repository.forms.AfterActionReviewRepository;
import com.valsabex.tst.ui.FormDataSyncProgress;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Extended from {@link FormViewModel} with {@link AfterActionReviewBean} form.
 */
public class AfterActionReviewViewModel extends FormViewModel<AfterActionReviewViewModel.FormValidator, AfterActionReviewBean, AfterActionReviewRepository> {
    private MediatorLiveData<FormDataSyncProgress> formDataMediatorLiveData;
    /**
     * Static, so every instance reports the same type through getFormType.
     */
    private static SafetyFormBean.Type formType = SafetyFormBean.Type.AFTER_ACTION_REVIEW;

    /**
     * Fills the inherited validator, repository and form fields, so each instance starts with an
     * empty bean and its own repository built from the injected application and client.
     */
    @Inject
    public AfterActionReviewViewModel(Application application, Client<EnterpriseUser> client) {
        super(application, client);
        formValidator = new FormValidator();
        repository = new AfterActionReviewRepository(application, client);
        safetyForm = new AfterActionReviewBean();
    }

    @Override
    public SafetyFormBean.Type getFormType() {
        return formType;
    }

    @Override
    public void clearSafetyForm() {
        // Replaces the bean rather than emptying it, so any earlier reference to the old bean
        // keeps its answers; temporary repository data is dropped as well.
        safetyForm = new AfterActionReviewBean();
        this.repository.clearTempData();
    }

    @Override
    public LiveData<AfterActionReviewBean> saveForm() {
        LiveData<AfterActionReviewBean> data = super.saveForm();
        // The mediator passes on the parent's result only when the saved bean carries a positive
        // local id. For example, id 42 is copied into the current form, temp data is cleared and
        // the bean is published. An id of 0 or below is dropped, and observers receive nothing.
        MediatorLiveData<AfterActionReviewBean> finalData = new MediatorLiveData<>();
        finalData.addSource(data, (Observer<AfterActionReviewBean>) bean -> {
            if (bean.getLocalId() > 0){
                // clear temp storage
                safetyForm.setLocalId(bean.getLocalId());
                repository.clearTempData();
                finalData.setValue(bean);
            }
        });
        return finalData;

    }

    /**
     * Lists the questions still unanswered, in enum declaration order; unlike allFieldsComplete,
     * this does not include header fields.
     */
    public List<AfterActionReviewBean.Field> getMissingFields(){
        return formValidator.getMissingFields();
    }
    @Override
    public boolean allFieldsComplete() {
        // Complete only when neither the form's own questions nor the header fields checked by the
        // inherited validator have any gaps.
        return formValidator.getMissingFields().size() == 0 && formValidator.getMissingHeaderFields().size() == 0;
    }

    protected class FormValidator extends FollowUpFormValidator {
        protected FormValidator(){
            super();
        }

        /**
         * A question counts as answered when its getter returns non-null. Enum values without a
         * case here fall through to true, so they are never reported missing.
         */
        private boolean fieldIsComplete(AfterActionReviewBean.Field field){
            switch (field){
                case JOB_OBJECTIVE_TIME:
                    return (getJobObjectiveTime() != null);
                case JOB_OBJECTIVE_SAFETY:
                    return (getJobObjectiveSafety() != null);
                case JOB_OBJECTIVE_QUALITY:
                    return (getJobObjectiveQuality() != null);
                case PEOPLE_COMPETENT:
                    return (peopleCompetent() != null);
                case PEOPLE_CONTRIBUTED:
                    return (peopleContributed() != null);
                case PEOPLE_SAFETY:
                    return (peopleSafe() != null);
                case PROCESS_SUITED_TASK:
                    return (processSuitedTask() != null);
                case PROCESS_UNDERSTANDABLE:
                    return (processUnderstood() != null);
                case EQUIPMENT_FITS:
                    return (equipmentFitTask() != null);
                case EQUIPMENT_USABLE:
                    return (equipmentUsable() != null);
                case EQUIPMENT_PERFORMED:
                    return (equipmentMetSpecs() != null);
            }
            return true;
        }

        public List<AfterActionReviewBean.Field> getMissingFields(){
            List<AfterActionReviewBean.Field> missingFields = new ArrayList<>();
            // Walks every Field value, so the order of the returned list follows the enum
            // declaration.
            for (AfterActionReviewBean.Field f : AfterActionReviewBean.Field.values()){
                if (!fieldIsComplete(f)){
                    missingFields.add(f);
                }
            }
            return missingFields;
        }
    }

    /**
     * Form getters and setters
     */

    // Job Status
    public Boolean getJobObjectiveQuality() {
        // The boxed Boolean is null while the question is unanswered, which is what the validator
        // reports as missing.
        return safetyForm.getObjective().getQuality();
    }
    public Boolean getJobObjectiveSafety() {
        return safetyForm.getObjective().getSafety();
    }
    public Boolean getJobObjectiveTime() {
        return safetyForm.getObjective().onTime();
    }
    /**
     * Setters take a primitive boolean, so they can record yes or no but cannot put a question
     * back to unanswered; only clearSafetyForm does that.
     */
    public void setJobObjectiveQuality(boolean b) {
        safetyForm.getObjective().setQuality(b);
    }
    public void setJobObjectiveSafety(boolean b) {
        safetyForm.getObjective().setSafety(b);
    }
    public void setJobObjectiveTime(boolean b) {
        safetyForm.getObjective().onTime(b);
    }

    // People
    public Boolean peopleSafe() {
        return safetyForm.getPeople().wereSafe();
    }
    public Boolean peopleContributed() {
        return safetyForm.getPeople().contributedToJsa();
    }
    public Boolean peopleCompetent() {
        return safetyForm.getPeople().wereCompetent();
    }
    /**
     * The setPersonnel setters write the same people section that the people getters read back.
     */
    public void setPersonnelCompetent(boolean b) {
        safetyForm.getPeople().setCompetency(b);
    }
    public void setPersonnelContributed(boolean b) {
        safetyForm.getPeople().contributedToJsa(b);
    }
    public void setPersonnelSafe(boolean b) {
        safetyForm.getPeople().setSafety(b);
    }

    // Equipment
    public Boolean equipmentUsable() {
        return safetyForm.getEquipment().isUsable();
    }
    public Boolean equipmentMetSpecs() {
        return safetyForm.getEquipment().performedToSpec();
    }
    public Boolean equipmentFitTask() {
        return safetyForm.getEquipment().fitsTask();
    }
    public void setEquipmentFitTask(boolean b) {
        safetyForm.getEquipment().fitsTask(b);
    }
    public void setEquipmentMetSpecs(boolean b) {
        safetyForm.getEquipment().performedToSpec(b);
    }
    public void setEquipmentUsable(boolean b) {
        safetyForm.getEquipment().setUsable(b);
    }

    // Process
    public Boolean processUnderstood() {return safetyForm.getProcess().wasUnderstood(); }
    public Boolean processSuitedTask() { return safetyForm.getProcess().suitedTask(); }
    /**
     * Same pattern as the other sections: each process setter writes the value its matching getter
     * returns.
     */
    public void setProcessSuitedTask(boolean b) {
        safetyForm.getProcess().suitedTask(b);
    }
    public void setProcessUnderstood(boolean b) {
        safetyForm.getProcess().wasUnderstood(b);
    }
}
