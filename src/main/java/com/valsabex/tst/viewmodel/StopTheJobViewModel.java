/*
 * Holds the state of a stop-the-job form editor on top of FormViewModel: the form bean, its
 * selected hazards and safety controls, its risk level and the completeness checks. setSafetyForm
 * reloads the stored hazards, controls and referenced JSA of a form that already has a local id.
 * clearSafetyForm resets the bean, the temporary repository data and the observed lists. saveForm
 * chains onto the parent save and writes the selected hazards and controls under the form's local
 * id once it has one, then passes the bean on. The inner FormValidator reads the view model's
 * selections directly to report missing fields.
 */
package com.valsabex.tst.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.bralelio.android.Client;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.beans.Step3Bean;
import com.valsabex.tst.beans.StopTheJobBean;
import com.valsabex.tst.model.EnterpriseUser;
import com.valsabex.tst.repository.forms.StopTheJobRepository;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Extended from {@link FormViewModel} with {@link StopTheJobBean} form.
 */
public class StopTheJobViewModel extends FormViewModel<StopTheJobViewModel.FormValidator, StopTheJobBean, StopTheJobRepository> {

    /**
     * The single form type used to read and save hazards and controls and returned by getFormType.
     */
    private static SafetyFormBean.Type formType = SafetyFormBean.Type.STOP_THE_JOB;

    @Inject
    public StopTheJobViewModel(Application application, Client<EnterpriseUser> bralelioClient) {
        // The parent is built first; this constructor then fills the validator, repository and
        // blank form bean that the parent's fields hold.
        super(application, bralelioClient);
        formValidator = new FormValidator();
        repository = new StopTheJobRepository(application, bralelioClient);
        safetyForm = new StopTheJobBean();
    }

    @Override
    public StopTheJobBean setSafetyForm(StopTheJobBean stopTheJobBean) {
        // The parent stores the bean first because the checks below read safetyForm; a bean with
        // no local id loads no hazards, controls or JSA.
        super.setSafetyForm(stopTheJobBean);
        if (safetyForm.getLocalId() != null) {
            setSelectedHazards(hazardRepository.getCurrentHazardsByForm(safetyForm.getLocalId(), formType));
            setSelectedSafetyControls(safetyControlRepository.getCurrentControlsByForm(safetyForm.getLocalId(), formType));
            if (safetyForm.getJsaReference() != null) {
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
    public void clearSafetyForm() {
        // Besides a blank bean, this clears the temporary data of all three repositories and
        // empties both selection lists and the signature, so observers see a blank form.
        this.safetyForm = new StopTheJobBean();
        safetyControlRepository.clearTempData();
        hazardRepository.clearTempData();
        selectedHazardsLiveData.setValue(new ArrayList<>());
        selectedSafetyControlsLiveData.setValue(new ArrayList<>());
        signatureLiveData.setValue(null);
        repository.clearTempData();
    }

    public void updateRiskLevel(int riskSliderValue) {
        this.safetyForm.setRiskLevel(riskSliderValue);
    }

    public Integer getRisk() {
        return this.safetyForm.getRiskLevel();
    }

    public List<StopTheJobBean.Field> getMissingFields() {
        return formValidator.getMissingFields();
    }

    @Override
    public boolean allFieldsComplete() {
        // The form counts as complete only when both the stop-the-job field list and the header
        // field list of the inherited validator are empty.
        return formValidator.getMissingFields().size() == 0 && formValidator.getMissingHeaderFields().size() == 0;
    }

    @Override
    public LiveData<StopTheJobBean> saveForm() {
        // The returned LiveData emits only saved beans with a positive local id; any other
        // emission of the parent save is not passed on.
        LiveData<StopTheJobBean> savedForm = super.saveForm();
        MediatorLiveData<StopTheJobBean> finalData = new MediatorLiveData<>();
        finalData.addSource(savedForm, bean -> {
            if (bean.getLocalId() > 0) {
                // the selected hazards and controls are stored once the form has its local id
                if (selectedHazardsLiveData.getValue() != null) {
                    for (Step3Bean hazard : selectedHazardsLiveData.getValue()) {
                        hazardRepository.saveFinalHazard(bean.getLocalId(), hazard, formType);
                    }
                }
                if (selectedSafetyControlsLiveData.getValue() != null) {
                    for (Step3Bean control : selectedSafetyControlsLiveData.getValue()) {
                        safetyControlRepository.saveFinalControl(bean.getLocalId(), control, formType);
                    }
                }
                // Temporary data is cleared only after every final hazard and control is stored,
                // and before observers receive the bean.
                hazardRepository.clearTempData();
                safetyControlRepository.clearTempData();
                finalData.setValue(bean);
            }
        });
        return finalData;
    }

    public class FormValidator extends FollowUpFormValidator {
        /**
         * Only HAZARDS and CONTROLS are checked, each needing at least one selection; every other
         * field counts as complete.
         */
        private boolean fieldIsComplete(StopTheJobBean.Field field) {
            switch (field) {
                case HAZARDS:
                    return getSelectedHazards() != null && getSelectedHazards().size() > 0;
                case CONTROLS:
                    return getSelectedSafetyControls() != null && getSelectedSafetyControls().size() > 0;
                default:
                    return true;
            }
        }

        /**
         * Lists missing fields in enum declaration order, e.g. with hazards selected but no
         * controls the result is just CONTROLS.
         */
        public List<StopTheJobBean.Field> getMissingFields() {
            List<StopTheJobBean.Field> missingFields = new ArrayList<>();
            for (StopTheJobBean.Field field : StopTheJobBean.Field.values()) {
                if (!fieldIsComplete(field)) {
                    missingFields.add(field);
                }
            }
            return missingFields;
        }
    }
}
