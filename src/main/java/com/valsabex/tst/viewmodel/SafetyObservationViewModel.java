/*
 * Holds the state of a safety observation form: the bean, catalogue lists of risk behaviours,
 * compliance options and job explanations, and a live list of the selected risk behaviours.
 * Selecting or deselecting changes the bean's list and republishes it. Saving waits for the
 * parent's result and, when it has a positive local id, writes each selected risk behaviour as a
 * final row before relaying the saved bean. A nested validator reports which observation fields
 * are still empty, and allFieldsComplete joins it with the header check.
 */
package com.valsabex.tst.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.bralelio.android.Client;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.beans.SafetyObservationBean;
import com.valsabex.tst.beans.Step3Bean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.model.EnterpriseUser;
import com.valsabex.tst.repository.forms.ObservationRepository;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SafetyObservationViewModel extends FormViewModel<SafetyObservationViewModel.FormValidator, SafetyObservationBean, ObservationRepository>{
    /**
     * Returned by getFormType so shared parent code knows this is a safety observation.
     */
    private static SafetyFormBean.Type formType = SafetyFormBean.Type.SAFETY_OBSERVATION;
    /**
     * Catalogue lists, fetched once in the constructor and handed out unchanged by the getAll
     * methods.
     */
    private LiveData<List<Step3Bean>> allRiskBehaviors;
    private LiveData<List<Step3Bean>> complianceLiveData;
    private LiveData<List<Step3Bean>> jobExplanationLiveData;
     /**
      * Published copy of the bean's risk behaviours; setValue needs the main thread.
      */
     private MutableLiveData<List<Step3Bean>> selectedRiskBehaviors;

    @Inject
    public SafetyObservationViewModel(Application application, Client<EnterpriseUser> bralelioClient) {
        super(application, bralelioClient);
        repository = new ObservationRepository(application, bralelioClient);
        safetyForm = new SafetyObservationBean();
        allRiskBehaviors = ((ObservationRepository)repository).getRiskBehaviorsLiveData();
        complianceLiveData = ((ObservationRepository)repository).getCompliance();
        jobExplanationLiveData = ((ObservationRepository)repository).getJobExplanationLiveData();
        selectedRiskBehaviors = new MutableLiveData<>();
        formValidator = new FormValidator();
    }

    @Override
    public SafetyFormBean.Type getFormType() {
        return formType;
    }

    public SafetyObservationBean setSafetyForm(SafetyObservationBean observationBean){
        super.setSafetyForm(observationBean);
        // Only a bean with a server id has its risk behaviours resolved and published on load.
        if (observationBean.getServerId() != null) {
            getSelectedRiskBehaviors();
        }
        return safetyForm;
    }

    @Override
    public void clearSafetyForm() {
        // Starts a fresh bean and clears repository temporary data; the published risk behaviours
        // are left as they were.
        this.safetyForm = new SafetyObservationBean();
        repository.clearTempData();
    }

    @Override
    public LiveData<SafetyObservationBean> saveForm() {
        // Relays the parent's save result only after final rows are written; with local id 12 and
        // three behaviours, saveFinalRiskBehavior runs three times with 12 before observers hear
        // of it.
        MediatorLiveData<SafetyObservationBean> observationBeanMediatorLiveData = new MediatorLiveData<>();

        observationBeanMediatorLiveData.addSource(super.saveForm(), observation -> {
            if (observation.getLocalId() > 0) {
                for (Step3Bean riskBehavior : safetyForm.getRiskBehaviors()) {
                    repository.saveFinalRiskBehavior(observation.getLocalId(),riskBehavior);
                }
                observationBeanMediatorLiveData.setValue(observation);
           }
        });
        return observationBeanMediatorLiveData;
    }

    /**
     * Resolves in order: a complete form reads final rows by local id, a bean that already holds
     * behaviours keeps them, and a bean with a local id but no behaviours loads final rows and
     * stores them in the bean. With none of these, an empty list not attached to the bean is
     * published; in the first branch the result is also not written back to the bean.
     */
    public LiveData<List<Step3Bean>> getSelectedRiskBehaviors() {
        List<Step3Bean> selectedBehaviors = new ArrayList<>();

        if (isComplete()) {
            selectedBehaviors = repository.getFinalRiskBehaviors(safetyForm.getLocalId());
        } else if (safetyForm.getRiskBehaviors().size() > 0) {
            selectedBehaviors = safetyForm.getRiskBehaviors();
        }  else if (safetyForm.getLocalId() != null) {
            selectedBehaviors = repository.getFinalRiskBehaviors(safetyForm.getLocalId());
            safetyForm.setRiskBehaviors(selectedBehaviors);
        }
        this.selectedRiskBehaviors.setValue(selectedBehaviors);
        return selectedRiskBehaviors;
    }

    /**
     * No duplicate check, so one behaviour selected twice appears twice.
     */
    public void selectRiskBehavior(Step3Bean riskBehavior) {
        safetyForm.getRiskBehaviors().add(riskBehavior);
        selectedRiskBehaviors.setValue(safetyForm.getRiskBehaviors());
    }

    /**
     * List.remove(Object) drops only the first equal element before the list is republished.
     */
    public void deselectRiskBehaviors(Step3Bean riskBehavior) {
        safetyForm.getRiskBehaviors().remove(riskBehavior);
        selectedRiskBehaviors.setValue(safetyForm.getRiskBehaviors());
    }

    public List<SafetyObservationBean.Field> getMissingFields(){
        return ((FormValidator) formValidator).getMissingFields();
    }

    @Override
    public boolean allFieldsComplete(){
        boolean allFieldsDone = ((FormValidator)formValidator).getMissingFields().size() == 0;
        boolean allHeaderFieldsDone = ((FormValidator)formValidator).getMissingHeaderFields().size() == 0;
        return allFieldsDone && allHeaderFieldsDone;
    }

    public LiveData<List<Step3Bean>> getAllRiskBehaviors() {
        return allRiskBehaviors;
    }



    /**
     * Boxed Boolean: null means the question is still unanswered, which the validator treats as
     * missing.
     */
    public Boolean getPermission() {
        return safetyForm.getPermission();
    }

    public Boolean getJsaReviewed() {
        return safetyForm.getJsaReviewed();
    }

    /**
     * Stores the chosen item on the bean; the validator checks the bean's explanation text from
     * getJobExplanation, not this object.
     */
    public void setJobExplanation(Step3Bean explanation) {
        safetyForm.setJobExplanation(explanation);
    }

    public void setCompliance(Step3Bean compliance){
        safetyForm.setJsaCompliance(compliance);
    }

    public LiveData<List<Step3Bean>> getAllCompliance() {
        return complianceLiveData;
    }

    public LiveData<List<Step3Bean>> getAllJobExplanation(){return jobExplanationLiveData;}

    /**
     * Once set, the field counts as complete whether the answer is true or false.
     */
    public void setPermissionToObserve(boolean permissionToObserve) {
        safetyForm.setPermission(permissionToObserve);
    }

    public void setJsaReviewed(boolean reviewed) {
        safetyForm.setJsaReviewed(reviewed);
    }

    public Step3Bean getJsaCompliance() {
        return safetyForm.getJsaCompliance();
    }
    /**
     * Returns the compliance text the validator checks, as opposed to the Step3Bean from
     * getJsaCompliance.
     */
    public String getJsaComplianceName() {
        return safetyForm.getCompliance();
    }

    public Step3Bean getJobExplanation() {
        return safetyForm.getExplanation();
    }
    public String getJobExplanationName() {
        return safetyForm.getJobExplanation();
    }

    /**
     * Inner class, so every check reads the enclosing view model's current safetyForm.
     */
    public class FormValidator extends FollowUpFormValidator{
        private boolean fieldIsComplete(SafetyObservationBean.Field field) {
            switch (field) {
                case COMPLIANCE:
                    return !AppProperties.isNull(safetyForm.getCompliance());
                case JOB_EXPLANATION:
                    return !AppProperties.isNull(safetyForm.getJobExplanation());
                case JSA_REVIEWED:
                    // Only null counts as missing; an explicit false passes.
                    return safetyForm.getJsaReviewed() != null;
                case PERMISSION_TO_OBSERVE:
                    return safetyForm.getPermission() != null;
                case RISK_BEHAVIORS:
                    return safetyForm.getRiskBehaviors().size() > 0;
                default:
                    return true;
            }
        }

        /**
         * Keeps enum declaration order; fields outside the switch count as complete, so an empty
         * list means every checked field is filled.
         */
        public List<SafetyObservationBean.Field> getMissingFields() {
            List<SafetyObservationBean.Field> missingFields = new ArrayList<>();
            SafetyObservationBean.Field[] observationFields = SafetyObservationBean.Field.values();
            for (SafetyObservationBean.Field field : observationFields) {
                if (!fieldIsComplete(field)) {
                    missingFields.add(field);
                }
            }
            return missingFields;
        }
    }
}
