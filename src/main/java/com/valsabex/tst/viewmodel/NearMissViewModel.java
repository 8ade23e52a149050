/*
 * Holds the state of a near-miss form: the bean, its risk level, an optional referenced JSA, and
 * hazard and control selections kept in the parent's LiveData and repositories. Loading a bean
 * that has a local id pulls its current hazards and controls and publishes them. Saving waits for
 * the parent's save result and, when it carries a positive local id, writes each selected hazard
 * and control as a final row for that id, then clears their temporary data. A nested validator
 * requires at least one hazard and one control.
 */
package com.valsabex.tst.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.bralelio.android.Client;
import com.valsabex.tst.beans.JSABean;
import com.valsabex.tst.beans.NearMissBean;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.beans.Step3Bean;
import com.valsabex.tst.model.EnterpriseUser;
import com.valsabex.tst.repository.forms.NearMissRepository;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class NearMissViewModel extends FormViewModel<NearMissViewModel.FormValidator, NearMissBean, NearMissRepository> {

    /**
     * Returned by getFormType so shared parent code knows this is a near-miss form.
     */
    private static SafetyFormBean.Type formType = SafetyFormBean.Type.NEAR_MISS;

    @Inject
    public NearMissViewModel(Application application, Client<EnterpriseUser> bralelioClient) {
        super(application, bralelioClient);
        formValidator = new FormValidator();
        repository = new NearMissRepository(application, bralelioClient);
        safetyForm = new NearMissBean();
    }

    public NearMissBean setSafetyForm(NearMissBean nearMissBean){
        super.setSafetyForm(nearMissBean);
        // Keys off the local id of the bean as stored by the parent, so a bean never saved locally
        // loads no hazards or controls.
        if (safetyForm.getLocalId() != null){

            // Both lookups use the bean's local id and form type, so rows of other form types with
            // the same id are not mixed in.
            List<Step3Bean> currentHazards = hazardRepository.getCurrentHazardsByForm(safetyForm.getLocalId(),safetyForm.getFormType());
            List<Step3Bean> currentControls = safetyControlRepository.getCurrentControlsByForm(safetyForm.getLocalId(),safetyForm.getFormType());
            setSelectedHazards(currentHazards);
            setSelectedSafetyControls(currentControls);
            // The referenced JSA is only pushed when present, leaving the previous value
            // otherwise.
            if (safetyForm.getJsaReference() != null){
                setReferencedJsa(safetyForm.getJsaReference());
            }
        }
        return safetyForm;
    }

    @Override
    public SafetyFormBean.Type getFormType() {
        return formType;
    }

    @Override
    public void clearSafetyForm(){
        // Besides a fresh bean, clears the hazard, control and form temporary data and resets the
        // published selections and signature, so a new form starts with nothing shown.
        this.safetyForm = new NearMissBean();
        safetyControlRepository.clearTempData();
        hazardRepository.clearTempData();
        selectedHazardsLiveData.setValue(new ArrayList<>());
        selectedSafetyControlsLiveData.setValue(new ArrayList<>());
        signatureLiveData.setValue(null);
        repository.clearTempData();
    }

    public JSABean getReferencedJsa(){
        return safetyForm.getJsaReference();
    }
    /**
     * Stores the slider value as given; no range check is made here.
     */
    public void updateRiskLevel(int riskSliderValue) {
        this.safetyForm.setRiskLevel(riskSliderValue);
    }

    public int getRisk() {
        return this.safetyForm.getRiskLevel();
    }

    public List<NearMissBean.Field> getMissingFields() {
        return ((FormValidator)formValidator).getMissingFields();
    }

    @Override
    public boolean allFieldsComplete() {
        boolean allFieldsDone = ((FormValidator)formValidator).getMissingFields().size() == 0;
        boolean allHeaderFieldsDone = ((FormValidator)formValidator).getMissingHeaderFields().size() == 0;
        return allFieldsDone && allHeaderFieldsDone;
    }

    @Override
    public LiveData<NearMissBean> saveForm(){
        // Starts the parent save first; the mediator below only relays it after the final rows are
        // written.
        LiveData<NearMissBean> savedNearMiss = super.saveForm();

        MediatorLiveData<NearMissBean> nearMissSavedLiveData = new MediatorLiveData<>();
        nearMissSavedLiveData.addSource(savedNearMiss , entityBean -> {
            if (entityBean.getLocalId() > 0){
                // A null LiveData value means no selection was ever published, so that loop is
                // skipped.
                if (selectedHazardsLiveData.getValue() != null) {
                    for (Step3Bean hazard: selectedHazardsLiveData.getValue()){
                        // The form type is passed explicitly so the final rows are filed under
                        // near-miss forms.
                        hazardRepository.saveFinalHazard(entityBean.getLocalId(),hazard, SafetyFormBean.Type.NEAR_MISS);
                    }
                }
                if (selectedSafetyControlsLiveData.getValue() != null) {
                    for (Step3Bean control: selectedSafetyControlsLiveData.getValue()){
                        safetyControlRepository.saveFinalControl(entityBean.getLocalId(),control, SafetyFormBean.Type.NEAR_MISS);
                    }
                }
                hazardRepository.clearTempData();
                safetyControlRepository.clearTempData();
                nearMissSavedLiveData.setValue(entityBean);
            }
        });
        return nearMissSavedLiveData;
    }


    /**
     * Inner class, so checks read the enclosing view model's selections at call time.
     */
    public class FormValidator extends FollowUpFormValidator {
        private boolean fieldIsComplete(NearMissBean.Field field) {
            switch (field) {
                case HAZARDS:
                    // A null or empty selection counts as missing; other fields fall to the
                    // default and count as complete.
                    return getSelectedHazards() != null && getSelectedHazards().size() > 0;
                case CONTROLS:
                    return getSelectedSafetyControls() != null && getSelectedSafetyControls().size() > 0;
                default:
                    return true;
            }
        }

        /**
         * Returns fields in enum order; an empty list means hazards and controls are both chosen.
         */
        public List<NearMissBean.Field> getMissingFields() {
            List<NearMissBean.Field> missingFields = new ArrayList<>();
            NearMissBean.Field[] fields = NearMissBean.Field.values();
            for (NearMissBean.Field field : fields) {
                if (!fieldIsComplete(field)) {
                    missingFields.add(field);
                }
            }
            return missingFields;
        }
    }
}
