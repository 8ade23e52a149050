/*
 * Holds the state of an incident report form for the screens that edit it: the bean being edited,
 * the catalogue lists of actions, injuries and severities from the repository, and live lists of
 * the selected actions and injuries. Selecting or deselecting changes the bean's own lists and
 * then republishes them through MutableLiveData, so observers and the bean stay in step. Saving
 * hands off to the parent's saveForm and, once the saved bean has a positive local id, writes each
 * selected action and injury as a final row under that id and clears the temporary repository
 * data. A nested validator lists the incident fields still empty, and allFieldsComplete joins that
 * with the parent's header check.
 */
package com.valsabex.tst.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.bralelio.android.Client;
import com.valsabex.tst.beans.IncidentReportBean;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.beans.Step3Bean;
import com.valsabex.tst.beans.TeamMemberBean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.model.EnterpriseUser;
import com.valsabex.tst.repository.ConsequenceRepository;
import com.valsabex.tst.repository.forms.IncidentReportRepository;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class IncidentReportViewModel extends FormViewModel<IncidentReportViewModel.FormValidator, IncidentReportBean, IncidentReportRepository> {
    /**
     * Returned by getFormType so shared parent code can tell which kind of form this view model
     * edits.
     */
    private static SafetyFormBean.Type formType = SafetyFormBean.Type.INCIDENT_REPORT;
     /**
      * Catalogue lists, fetched once in the constructor and exposed unchanged through the getAll
      * methods.
      */
     private LiveData<List<Step3Bean>> allActionsTaken;
     private LiveData<List<Step3Bean>> allInjuries;
     private LiveData<List<Step3Bean>> allSeverities;

     /**
      * Published copies of the bean's selected lists; each setValue call here needs the main
      * thread, as LiveData requires.
      */
     private MutableLiveData<List<Step3Bean>> selectedActionsTaken;
     private MutableLiveData<List<Step3Bean>> selectedInjury;

    @Inject
    public IncidentReportViewModel(Application application, Client<EnterpriseUser> bralelioClient) {
        super(application, bralelioClient);
        repository = new IncidentReportRepository(application, bralelioClient);
        safetyForm = new IncidentReportBean();
        allActionsTaken = ((IncidentReportRepository)repository).getAllActionsTaken();
        allInjuries = ((IncidentReportRepository)repository).getAllInjuries();
        allSeverities = ((IncidentReportRepository)repository).getAllSeverities();
        selectedActionsTaken = new MutableLiveData<>();
        selectedInjury = new MutableLiveData<>();
        // Created last; the validator reads safetyForm only when asked to validate, so later
        // replacement of the bean is seen.
        formValidator = new IncidentReportViewModel.FormValidator();
    }

    @Override
    public SafetyFormBean.Type getFormType() {
        return formType;
    }

    /**
     * After the parent stores the bean, a bean with a server id has its action and injury
     * selections resolved and published; a bean without one keeps the lists it carries.
     */
    public IncidentReportBean setSafetyForm(IncidentReportBean incidentReportBean){
        super.setSafetyForm(incidentReportBean);
        if (incidentReportBean.getServerId() != null) {
        getSelectedActions();
        getSelectedInjuries();
        }
        return safetyForm;
    }

    @Override
    public void clearSafetyForm() {
        this.safetyForm = new IncidentReportBean();
        repository.clearTempData();
    }

    @Override
    public LiveData<IncidentReportBean> saveForm() {
        // Emits only after the final rows are written; if the parent reports a local id of 0 or
        // less, observers of this result get no value.
        MediatorLiveData<IncidentReportBean> incidentSavedLiveData = new MediatorLiveData<>();
        incidentSavedLiveData.addSource(super.saveForm(), savedIncident -> {
            if (savedIncident.getLocalId() > 0) {
                // Reads the bean's lists as they are when the save result arrives; for local id 7
                // and two actions this makes saveFinalAction(7, a) and saveFinalAction(7, b).
                for(Step3Bean action : safetyForm.getActionsTaken()){
                    repository.saveFinalAction(savedIncident.getLocalId(),action);
                }
                for (Step3Bean injury : safetyForm.getInjuries()) {
                     repository.saveFinalInjury(savedIncident.getLocalId(),injury);
                }
                // Runs only on the successful branch, so a save without a positive local id leaves
                // the temporary selections in place.
                repository.clearTempData();
                incidentSavedLiveData.setValue(savedIncident);
            }
        });
        return incidentSavedLiveData;
    }

    /**
     * Chooses the source in order: a complete form reads final actions by local id, a bean that
     * already holds actions keeps them, and otherwise temporary actions come from the repository.
     * The choice is written back to the bean so later select and deselect calls change the same
     * list, and the same LiveData instance is returned each time.
     */
    public LiveData<List<Step3Bean>> getSelectedActions() {
        List<Step3Bean> selectedActions;

        if (isComplete()) {
            selectedActions = repository.getFinalActions(safetyForm.getLocalId());
        } else if (safetyForm.getActionsTaken().size() > 0) {
                selectedActions = safetyForm.getActionsTaken();
        } else {
            selectedActions = repository.getTempActions();
        }

        this.safetyForm.setActionsTaken(selectedActions);
        selectedActionsTaken.setValue(selectedActions);
        return selectedActionsTaken;
    }

    /**
     * Resolves injuries with the same three-step order as getSelectedActions and writes the result
     * back to the bean before publishing it.
     */
    public LiveData<List<Step3Bean>> getSelectedInjuries() {
        List<Step3Bean> selectedInjuries;
        if (isComplete()) {
            selectedInjuries = repository.getFinalInjuries(safetyForm.getLocalId());
        } else if (safetyForm.getInjuries().size() > 0) {
                selectedInjuries = safetyForm.getInjuries();
        } else{
            selectedInjuries = repository.getTempInjuries();
        }
        this.safetyForm.setInjuries(selectedInjuries);
        selectedInjury.setValue(selectedInjuries);
        return selectedInjury;
    }

    public LiveData<List<Step3Bean>> getAllInjuries() {
        return allInjuries;
    }

    public LiveData<List<Step3Bean>> getAllSeverities() {
        return allSeverities;
    }

    public LiveData<List<Step3Bean>> getAllActionsTaken() {
        return allActionsTaken;
    }

    /**
     * Adds without a duplicate check, so selecting one item twice leaves it in the list twice.
     */
    public void selectAction(Step3Bean action){
        safetyForm.getActionsTaken().add(action);
        selectedActionsTaken.setValue(safetyForm.getActionsTaken());
    }

    public void deselectAction(Step3Bean action) {
        // List.remove(Object) drops only the first element equal to the argument; publishing the
        // same list instance still notifies observers.
        safetyForm.getActionsTaken().remove(action);
        selectedActionsTaken.setValue(safetyForm.getActionsTaken());
    }

    /**
     * Bean and LiveData share the given list, so later selectAction calls change that
     * caller-supplied list.
     */
    public void setActionsTaken(List<Step3Bean> actionsTaken) {
        safetyForm.setActionsTaken(actionsTaken);
        selectedActionsTaken.setValue(actionsTaken);
    }

    public void selectInjury(Step3Bean injury) {
        safetyForm.getInjuries().add(injury);
        selectedInjury.setValue(safetyForm.getInjuries());
    }
    public void setInjuries(List<Step3Bean> injuries) {
    }

    public void deselectInjury(Step3Bean injury) {
        safetyForm.getInjuries().remove(injury);
        selectedInjury.setValue(safetyForm.getInjuries());
    }

    public void setSeverity(Step3Bean severity) {
        safetyForm.setSeverityBean(severity);
    }

    /**
     * Covers only the incident-specific fields; header fields are checked separately in
     * allFieldsComplete.
     */
    public List<IncidentReportBean.Field> getMissingFields() {
      return((IncidentReportViewModel.FormValidator)formValidator).getMissingIncidentFields();
    }

    @Override
    public boolean allFieldsComplete() {
        // Both lists are rebuilt on each call from the bean's current state.
        boolean allIncidentFieldsDone = ((IncidentReportViewModel.FormValidator)formValidator).getMissingIncidentFields().size() == 0;
        boolean allHeaderFieldsDone = ((IncidentReportViewModel.FormValidator)formValidator).getMissingHeaderFields().size() == 0;
        return allIncidentFieldsDone && allHeaderFieldsDone;
    }

    public void setInjuredTeamMember(TeamMemberBean selectedTeamMember) {
        safetyForm.setInjuredTeamMember(selectedTeamMember);
    }

    public Step3Bean getSeverity() {
        return safetyForm.getSeverityBean();
    }
    public String getSeverityName() {
        return safetyForm.getSeverity();
    }

    public TeamMemberBean getInjuredTeamMember() {
        return safetyForm.getInjuredTeamMember();
    }

    /**
     * Inserts the free-text injury through a new ConsequenceRepository, reads it back by the
     * returned id and selects it, so it shows up among the selected injuries at once.
     */
    public long insertInjury(String injury) {
            ConsequenceRepository injuries = new ConsequenceRepository(getApplication(), bralelioClient);
            long id = injuries.insertConsequence(injury);
            selectInjury(injuries.getConsequence(id));
            return id;
    }

    public String getInjuredTeamMemberName() {
        return safetyForm.getInjuredTeamMemberName();
    }


    /**
     * Inner class, so each check reads the enclosing view model's current safetyForm.
     */
    protected class FormValidator extends FormViewModel.FollowUpFormValidator {
            private boolean fieldIsComplete(IncidentReportBean.Field field) {
            // Any field not named here counts as complete through the default branch.
            switch (field) {
                case SEVERITY:
                    return !AppProperties.isNull(safetyForm.getSeverity());
                case INJURED_TEAM_MEMBER:
                    return safetyForm.getInjuredTeamMember() != null;
                case ACTIONS:
                    return safetyForm.getActionsTaken().size() > 0;
                case INJURY:
                    return safetyForm.getInjuries().size() > 0;
                default:
                    return true;
            }
        }

        /**
         * Keeps the enum's declaration order; an empty result means every incident field is
         * filled.
         */
        public List<IncidentReportBean.Field> getMissingIncidentFields() {
            List<IncidentReportBean.Field> missingFields = new ArrayList<>();
            IncidentReportBean.Field[] fields = IncidentReportBean.Field.values();
            for (IncidentReportBean.Field field : fields) {
                if (!fieldIsComplete(field)) {
                    missingFields.add(field);
                }
            }
            return missingFields;
        }
    }

}
