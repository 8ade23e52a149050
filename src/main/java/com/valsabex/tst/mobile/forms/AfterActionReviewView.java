/*
 * Shows and edits an after-action review form as eleven yes/no radio groups, grouped as job
 * objective, people, process and equipment, on top of the shared follow-up form base class.
 * Answers flow one way per direction: the radio groups are found in onCreateView, setInteractions
 * attaches listeners that write each choice into an activity-scoped view model, and
 * populateInputFields or showCompletedForm push stored answers back into the buttons. resetFields
 * detaches those listeners before clearing, so setInteractions must run again to re-wire them.
 * validateFields and getMissingFields both read the view model's list of unanswered fields: the
 * first highlights the matching rows, the second turns them into labels.
 */
package com.valsabex.tst.mobile.forms;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.lifecycle.ViewModelProviders;

import com.valsabex.tst.beans.AfterActionReviewBean;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.mobile.R;
import com.valsabex.tst.viewmodel.AfterActionReviewViewModel;

import dagger.android.support.AndroidSupportInjection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AfterActionReviewView extends FollowUpFormView<AfterActionReviewBean, AfterActionReviewViewModel> implements RadioGroup.OnCheckedChangeListener {


    /**
     * Log tag, used by onPause.
     */
    public static final String TAG = AfterActionReviewView.class.getSimpleName();


    /**
     * The eleven radio group fields are only assigned in onCreateView, so setInteractions,
     * resetFields, populateInputFields and showCompletedForm all need onCreateView to have run
     * first or they will dereference null.
     */
    private RadioGroup radioJobObjectiveTime;

    private RadioGroup radioJobObjectiveSafety;

    private RadioGroup radioJobObjectiveQuality;

    private RadioGroup radioPeopleCompetent;

    private RadioGroup radioPeopleContributed;

    private RadioGroup radioPeopleSafe;

    private RadioGroup radioProcessSuitedTask;

    private RadioGroup radioProcessUnderstood;

    private RadioGroup radioEquipmentFitTask;

    private RadioGroup radioEquipmentMetSpec;

    private RadioGroup radioEquipmentUsable;


    @Override
    public SafetyFormBean.Type getFormType() {
        return SafetyFormBean.Type.AFTER_ACTION_REVIEW;
    }

    /**
     * Builds one label string per unanswered item, header fields first and then the form's own
     * fields, each followed by a newline. For example, one missing header field and two missing
     * review fields give a three-element list with the header label first.
     */
    @Override
    protected List<String> getMissingFields() {
        // A fresh list on each call, so callers may modify it without touching the view model's
        // lists.
        List<String> list = new ArrayList();
        for (SafetyFormBean.CommonField commonField : this.viewModel.getMissingHeaderFields()) {
            list.add(commonField.getLabel() + "\n");
        }

        for (AfterActionReviewBean.Field field : this.viewModel.getMissingFields()) {
            list.add(field.getLabel() + "\n");
        }

        return list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Injection runs before super.onCreate and before the lookup below, so viewModelFactory is
        // already set when the view model is requested.
        AndroidSupportInjection.inject(this);
        super.onCreate(savedInstanceState);
        // Scoping the provider to the activity rather than the fragment means the same view model
        // instance is returned while the activity lives, so answers survive this fragment being
        // destroyed and recreated.
        viewModel = ViewModelProviders.of(
                this.getActivity(), viewModelFactory).get(AfterActionReviewViewModel.class);
    }

    /**
     * Walks every form field and re-enables its yes and no buttons, undoing the one-sided
     * disabling that showCompletedForm applies when it displays a finished form.
     */
    @Override
    public void onPause() {

        super.onPause();
        for (AfterActionReviewBean.Field field : AfterActionReviewBean.Field.values()) {
            View view = this.getView().findViewById(field.getViewId());
            // Only rows that contain both a yes and a no button are touched; field rows built from
            // other kinds of input are skipped.
            if (view.findViewById(R.id.yes) != null && view.findViewById(R.id.no) != null) {
                RadioButton yesButton = view.findViewById(R.id.yes);
                RadioButton noButton = view.findViewById(R.id.no);
                yesButton.setEnabled(true);
                noButton.setEnabled(true);
            }
        }
        Log.i(TAG, " onPause()");
    }

    /**
     * Returns the existing view unchanged when it has already been built, so the radio group
     * lookups below happen only once per rootView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            return rootView;
        }
        // The lookups after this call read rootView, so the base implementation has to leave it
        // set.
        super.onCreateView(inflater, container, savedInstanceState);

        // Each group is looked up by its layout id; a mismatch with the layout inflated in
        // getFormLayout yields a null field here.
        this.radioJobObjectiveTime = rootView.findViewById(R.id.radio_time);
        this.radioJobObjectiveSafety = rootView.findViewById(R.id.radio_job_safety);
        this.radioJobObjectiveQuality = rootView.findViewById(R.id.radio_quality);

        this.radioPeopleCompetent = rootView.findViewById(R.id.radio_people_competent);
        this.radioPeopleContributed = rootView.findViewById(R.id.radio_people_contributed);
        this.radioPeopleSafe = rootView.findViewById(R.id.radio_people_safety);

        this.radioProcessSuitedTask = rootView.findViewById(R.id.radio_process_suited);
        this.radioProcessUnderstood = rootView.findViewById(R.id.radio_process_comprehensible);

        this.radioEquipmentFitTask = rootView.findViewById(R.id.radio_equipment_fit);
        this.radioEquipmentMetSpec = rootView.findViewById(R.id.radio_equipment_spec);
        this.radioEquipmentUsable = rootView.findViewById(R.id.radio_equipment_easy);

        return this.rootView;
    }

    /**
     * Supplies the form body to the base class; attachToRoot is false, so the inflated view is
     * returned rather than added to viewGroup here.
     */
    @Override
    protected View getFormLayout(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.activity_after_action_review, viewGroup, false);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (radioGroup.getId() == R.id.radio_job_safety) {
            View highlightedView = this.getView().findViewById(R.id.job_objective_quality);
            removeHighlight(highlightedView);
            this.viewModel.setJobObjectiveQuality(i == R.id.yes);
        }

        if (radioGroup.getId() == R.id.radio_quality) {
            View highlightedView = this.getView().findViewById(R.id.job_objective_quality);
            removeHighlight(highlightedView);
            this.viewModel.setJobObjectiveQuality(i == R.id.yes);
        }


        if (radioGroup.getId() == R.id.radio_time) {
            View highlightedView = this.getView().findViewById(R.id.job_objective_quality);
            removeHighlight(highlightedView);
            this.viewModel.setJobObjectiveQuality(i == R.id.yes);
        }


        if (radioGroup.getId() == R.id.radio_people_competent) {
            View highlightedView = this.getView().findViewById(R.id.job_objective_quality);
            removeHighlight(highlightedView);
            this.viewModel.setJobObjectiveQuality(i == R.id.yes);
        }

        if (radioGroup.getId() == R.id.radio_people_safety) {
            View highlightedView = this.getView().findViewById(R.id.job_objective_quality);
            removeHighlight(highlightedView);
            this.viewModel.setJobObjectiveQuality(i == R.id.yes);
        }

        if (radioGroup.getId() == R.id.radio_people_safety) {
            View highlightedView = this.getView().findViewById(R.id.job_objective_quality);
            removeHighlight(highlightedView);
            this.viewModel.setJobObjectiveQuality(i == R.id.yes);
        }
    }


    /**
     * Gives each radio group its own listener, which clears the error highlight on that group's
     * row and stores the choice in the view model. The stored value is i == R.id.yes, so picking
     * "no" stores false, and a cleared group (checked id -1) also stores false, which is why
     * resetFields removes these listeners before clearing.
     */
    @Override
    protected void setInteractions() {
        // The base class interactions are set up first, then the form-specific ones below.
        super.setInteractions();
        this.getView().findViewById(R.id.content);
        this.radioJobObjectiveQuality.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                View highlightedView = AfterActionReviewView.this.getView().findViewById(R.id.job_objective_quality);

                AfterActionReviewView.this.removeHighlight(highlightedView);
                AfterActionReviewView.this.viewModel.setJobObjectiveQuality(i == R.id.yes);
            }
        });
        this.radioJobObjectiveSafety.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                View highlightedView = AfterActionReviewView.this.getView().findViewById(R.id.job_objective_safely);

                AfterActionReviewView.this.removeHighlight(highlightedView);
                AfterActionReviewView.this.viewModel.setJobObjectiveSafety(i == R.id.yes);
            }
        });
        this.radioJobObjectiveTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                View highlightedView = AfterActionReviewView.this.getView().findViewById(R.id.job_objective_time);

                AfterActionReviewView.this.removeHighlight(highlightedView);
                AfterActionReviewView.this.viewModel.setJobObjectiveTime(i == R.id.yes);
            }
        });
        this.radioPeopleCompetent.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                View highlightedView = AfterActionReviewView.this.getView().findViewById(R.id.personnel_competent_field);

                AfterActionReviewView.this.removeHighlight(highlightedView);
                AfterActionReviewView.this.viewModel.setPersonnelCompetent(i == R.id.yes);
            }
        });
        this.radioPeopleContributed.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                View highlightedView = AfterActionReviewView.this.getView().findViewById(R.id.personnel_contributed_field);

                AfterActionReviewView.this.removeHighlight(highlightedView);
                AfterActionReviewView.this.viewModel.setPersonnelContributed(i == R.id.yes);
            }
        });
        this.radioPeopleSafe.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                View highlightedView = AfterActionReviewView.this.getView().findViewById(R.id.personnel_safety_field);

                AfterActionReviewView.this.removeHighlight(highlightedView);
                AfterActionReviewView.this.viewModel.setPersonnelSafe(i == R.id.yes);
            }
        });
        this.radioProcessSuitedTask.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                View highlightedView = AfterActionReviewView.this.getView().findViewById(R.id.process_suited_task_field);

                AfterActionReviewView.this.removeHighlight(highlightedView);
                AfterActionReviewView.this.viewModel.setProcessSuitedTask(i == R.id.yes);
            }
        });
        this.radioProcessUnderstood.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                View highlightedView = AfterActionReviewView.this.getView().findViewById(R.id.process_understood_field);

                AfterActionReviewView.this.removeHighlight(highlightedView);
                AfterActionReviewView.this.viewModel.setProcessUnderstood(i == R.id.yes);
            }
        });
        this.radioEquipmentFitTask.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                View highlightedView = AfterActionReviewView.this.getView().findViewById(R.id.equipment_fit_task_field);

                AfterActionReviewView.this.removeHighlight(highlightedView);
                AfterActionReviewView.this.viewModel.setEquipmentFitTask(i == R.id.yes);
            }
        });
        this.radioEquipmentMetSpec.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                View highlightedView = AfterActionReviewView.this.getView().findViewById(R.id.equipment_met_spec_field);

                AfterActionReviewView.this.removeHighlight(highlightedView);
                AfterActionReviewView.this.viewModel.setEquipmentMetSpecs(i == R.id.yes);
            }
        });
        // The equipment-usable row is unhighlighted through the field's view id rather than a
        // looked-up view, using the same id that resetFields and validateFields pass for that
        // field.
        this.radioEquipmentUsable.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                AfterActionReviewView.this.removeHighlight(AfterActionReviewBean.Field.EQUIPMENT_USABLE.getViewId());
                AfterActionReviewView.this.viewModel.setEquipmentUsable(i == R.id.yes);
            }
        });
    }

    /**
     * Returns every radio group to the unanswered state and removes all field highlights, after
     * the base class has reset its own fields.
     */
    @Override
    protected void resetFields() {
        super.resetFields();
        // Listeners are detached first: clearCheck below would otherwise call each listener with
        // -1 and write false into the view model for every question. They stay detached until
        // setInteractions runs again.
        this.radioJobObjectiveSafety.setOnCheckedChangeListener((RadioGroup.OnCheckedChangeListener) null);
        this.radioJobObjectiveTime.setOnCheckedChangeListener((RadioGroup.OnCheckedChangeListener) null);
        this.radioJobObjectiveQuality.setOnCheckedChangeListener((RadioGroup.OnCheckedChangeListener) null);
        this.radioEquipmentUsable.setOnCheckedChangeListener((RadioGroup.OnCheckedChangeListener) null);
        this.radioEquipmentMetSpec.setOnCheckedChangeListener((RadioGroup.OnCheckedChangeListener) null);
        this.radioEquipmentFitTask.setOnCheckedChangeListener((RadioGroup.OnCheckedChangeListener) null);
        this.radioPeopleSafe.setOnCheckedChangeListener((RadioGroup.OnCheckedChangeListener) null);
        this.radioPeopleContributed.setOnCheckedChangeListener((RadioGroup.OnCheckedChangeListener) null);
        this.radioPeopleCompetent.setOnCheckedChangeListener((RadioGroup.OnCheckedChangeListener) null);
        this.radioProcessUnderstood.setOnCheckedChangeListener((RadioGroup.OnCheckedChangeListener) null);
        this.radioProcessSuitedTask.setOnCheckedChangeListener((RadioGroup.OnCheckedChangeListener) null);
        this.radioJobObjectiveSafety.clearCheck();
        this.radioJobObjectiveTime.clearCheck();
        this.radioJobObjectiveQuality.clearCheck();
        this.radioEquipmentUsable.clearCheck();
        this.radioEquipmentMetSpec.clearCheck();
        this.radioEquipmentFitTask.clearCheck();
        this.radioPeopleSafe.clearCheck();
        this.radioPeopleContributed.clearCheck();
        this.radioPeopleCompetent.clearCheck();
        this.radioProcessUnderstood.clearCheck();
        this.radioProcessSuitedTask.clearCheck();

        // Every field of the form is unhighlighted, including any that validateFields marked as
        // missing.
        for (AfterActionReviewBean.Field field : AfterActionReviewBean.Field.values()) {
            removeHighlight(field.getViewId());
        }

    }

    /**
     * Copies answers stored in the view model into the radio buttons after the base class fills
     * its own fields. A null answer means the question has not been answered, so that group is
     * left untouched; the null check also keeps the Boolean from being unboxed while null.
     */
    @Override
    protected void populateInputFields() {
        super.populateInputFields();
        RadioButton yes = this.radioJobObjectiveQuality.findViewById(R.id.yes);
        RadioButton no = this.radioJobObjectiveQuality.findViewById(R.id.no);
        if (this.viewModel.getJobObjectiveQuality() != null) {
            // Both buttons are set explicitly, so a stored true checks "yes" and unchecks "no",
            // and a stored false does the reverse.
            yes.setChecked(this.viewModel.getJobObjectiveQuality());
            no.setChecked(!this.viewModel.getJobObjectiveQuality());
            this.radioJobObjectiveQuality.setClickable(true);
        }

        yes = this.radioJobObjectiveSafety.findViewById(R.id.yes);
        no = this.radioJobObjectiveSafety.findViewById(R.id.no);
        if (this.viewModel.getJobObjectiveSafety() != null) {
            yes.setChecked(this.viewModel.getJobObjectiveSafety());
            no.setChecked(!this.viewModel.getJobObjectiveSafety());
            this.radioJobObjectiveSafety.setClickable(true);
        }

        yes = this.radioJobObjectiveTime.findViewById(R.id.yes);
        no = this.radioJobObjectiveTime.findViewById(R.id.no);
        if (this.viewModel.getJobObjectiveTime() != null) {
            yes.setChecked(this.viewModel.getJobObjectiveTime());
            no.setChecked(!this.viewModel.getJobObjectiveTime());
            this.radioJobObjectiveTime.setClickable(true);
        }

        yes = this.radioPeopleSafe.findViewById(R.id.yes);
        no = this.radioPeopleSafe.findViewById(R.id.no);
        if (this.viewModel.peopleSafe() != null) {
            yes.setChecked(this.viewModel.peopleSafe());
            no.setChecked(!this.viewModel.peopleSafe());
            this.radioJobObjectiveTime.setClickable(true);
        }

        yes = this.radioPeopleContributed.findViewById(R.id.yes);
        no = this.radioPeopleContributed.findViewById(R.id.no);
        if (this.viewModel.peopleContributed() != null) {
            yes.setChecked(this.viewModel.peopleContributed());
            no.setChecked(!this.viewModel.peopleContributed());
            this.radioJobObjectiveTime.setClickable(true);
        }

        yes = this.radioPeopleCompetent.findViewById(R.id.yes);
        no = this.radioPeopleCompetent.findViewById(R.id.no);
        if (this.viewModel.peopleCompetent() != null) {
            yes.setChecked(this.viewModel.peopleCompetent());
            no.setChecked(!this.viewModel.peopleCompetent());
            this.radioJobObjectiveTime.setClickable(true);
        }

        yes = this.radioProcessSuitedTask.findViewById(R.id.yes);
        no = this.radioProcessSuitedTask.findViewById(R.id.no);
        if (this.viewModel.processSuitedTask() != null) {
            yes.setChecked(this.viewModel.processSuitedTask());
            no.setChecked(!this.viewModel.processSuitedTask());
            this.radioProcessSuitedTask.setClickable(true);
        }

        yes = this.radioProcessUnderstood.findViewById(R.id.yes);
        no = this.radioProcessUnderstood.findViewById(R.id.no);
        if (this.viewModel.processUnderstood() != null) {
            yes.setChecked(this.viewModel.processUnderstood());
            no.setChecked(!this.viewModel.processUnderstood());
            this.radioProcessUnderstood.setClickable(true);
        }

        yes = this.radioEquipmentUsable.findViewById(R.id.yes);
        no = this.radioEquipmentUsable.findViewById(R.id.no);
        if (this.viewModel.equipmentUsable() != null) {
            yes.setChecked(this.viewModel.equipmentUsable());
            no.setChecked(!this.viewModel.equipmentUsable());
            this.radioEquipmentUsable.setClickable(true);
        }

        yes = this.radioEquipmentMetSpec.findViewById(R.id.yes);
        no = this.radioEquipmentMetSpec.findViewById(R.id.no);
        if (this.viewModel.equipmentMetSpecs() != null) {
            yes.setChecked(this.viewModel.equipmentMetSpecs());
            no.setChecked(!this.viewModel.equipmentMetSpecs());
            this.radioEquipmentMetSpec.setClickable(true);
        }

        yes = this.radioEquipmentFitTask.findViewById(R.id.yes);
        no = this.radioEquipmentFitTask.findViewById(R.id.no);
        if (this.viewModel.equipmentFitTask() != null) {
            yes.setChecked(this.viewModel.equipmentFitTask());
            no.setChecked(!this.viewModel.equipmentFitTask());
            this.radioEquipmentFitTask.setClickable(true);
        }
    }

    /**
     * Displays a finished review read-only in effect: for each question whose answer in the view
     * model is non-null, the recorded value from completedForm is checked and only that button
     * stays enabled. For example, if the recorded quality answer is true, "yes" is checked and
     * enabled while "no" is unchecked and disabled, so tapping cannot change the answer. onPause
     * re-enables the buttons.
     */
    @Override
    public void showCompletedForm(AfterActionReviewBean completedForm) {

        RadioButton yes = this.radioJobObjectiveQuality.findViewById(R.id.yes);
        RadioButton no = this.radioJobObjectiveQuality.findViewById(R.id.no);
        // Whether a group is filled depends on the view model's value being non-null, but the
        // value shown comes from completedForm.
        if (this.viewModel.getJobObjectiveQuality() != null) {
            yes.setChecked(completedForm.getObjective().getQuality());
            no.setChecked(!completedForm.getObjective().getQuality());
            yes.setEnabled(completedForm.getObjective().getQuality());
            no.setEnabled(!completedForm.getObjective().getQuality());
        }

        yes = this.radioJobObjectiveSafety.findViewById(R.id.yes);
        no = this.radioJobObjectiveSafety.findViewById(R.id.no);
        if (this.viewModel.getJobObjectiveSafety() != null) {
            yes.setChecked(completedForm.getObjective().getSafety());
            no.setChecked(!completedForm.getObjective().getSafety());
            yes.setEnabled(completedForm.getObjective().getSafety());
            no.setEnabled(!completedForm.getObjective().getSafety());
        }

        yes = this.radioJobObjectiveTime.findViewById(R.id.yes);
        no = this.radioJobObjectiveTime.findViewById(R.id.no);
        if (this.viewModel.getJobObjectiveTime() != null) {
            yes.setChecked(completedForm.getObjective().onTime());
            no.setChecked(!completedForm.getObjective().onTime());
            yes.setEnabled(completedForm.getObjective().onTime());
            no.setEnabled(!completedForm.getObjective().onTime());
        }

        yes = this.radioPeopleSafe.findViewById(R.id.yes);
        no = this.radioPeopleSafe.findViewById(R.id.no);
        if (this.viewModel.peopleSafe() != null) {
            yes.setChecked(completedForm.getPeople().wereSafe());
            no.setChecked(!completedForm.getPeople().wereSafe());
            yes.setEnabled(completedForm.getPeople().wereSafe());
            no.setEnabled(!completedForm.getPeople().wereSafe());
        }

        yes = this.radioPeopleContributed.findViewById(R.id.yes);
        no = this.radioPeopleContributed.findViewById(R.id.no);
        if (this.viewModel.peopleContributed() != null) {
            yes.setChecked(completedForm.getPeople().contributedToJsa());
            no.setChecked(!completedForm.getPeople().contributedToJsa());
            yes.setEnabled(completedForm.getPeople().contributedToJsa());
            no.setEnabled(!completedForm.getPeople().contributedToJsa());
        }

        yes = this.radioPeopleCompetent.findViewById(R.id.yes);
        no = this.radioPeopleCompetent.findViewById(R.id.no);
        if (this.viewModel.peopleCompetent() != null) {
            yes.setChecked(completedForm.getPeople().wereCompetent());
            no.setChecked(!completedForm.getPeople().wereCompetent());
            yes.setEnabled(completedForm.getPeople().wereCompetent());
            no.setEnabled(!completedForm.getPeople().wereCompetent());
        }

        yes = this.radioProcessSuitedTask.findViewById(R.id.yes);
        no = this.radioProcessSuitedTask.findViewById(R.id.no);
        if (this.viewModel.processSuitedTask() != null) {
            yes.setChecked(completedForm.getProcess().suitedTask());
            no.setChecked(!completedForm.getProcess().suitedTask());
            yes.setEnabled(completedForm.getProcess().suitedTask());
            no.setEnabled(!completedForm.getProcess().suitedTask());
        }

        yes = this.radioProcessUnderstood.findViewById(R.id.yes);
        no = this.radioProcessUnderstood.findViewById(R.id.no);
        if (this.viewModel.processUnderstood() != null) {
            yes.setChecked(completedForm.getProcess().wasUnderstood());
            no.setChecked(!completedForm.getProcess().wasUnderstood());
            yes.setEnabled(completedForm.getProcess().wasUnderstood());
            no.setEnabled(!completedForm.getProcess().wasUnderstood());
        }

        yes = this.radioEquipmentUsable.findViewById(R.id.yes);
        no = this.radioEquipmentUsable.findViewById(R.id.no);
        if (this.viewModel.equipmentUsable() != null) {
            yes.setChecked(completedForm.getEquipment().isUsable());
            no.setChecked(!completedForm.getEquipment().isUsable());
            yes.setEnabled(completedForm.getEquipment().isUsable());
            no.setEnabled(!completedForm.getEquipment().isUsable());
        }

        yes = this.radioEquipmentMetSpec.findViewById(R.id.yes);
        no = this.radioEquipmentMetSpec.findViewById(R.id.no);
        if (this.viewModel.equipmentMetSpecs() != null) {
            yes.setChecked(completedForm.getEquipment().performedToSpec());
            no.setChecked(!completedForm.getEquipment().performedToSpec());
            yes.setEnabled(completedForm.getEquipment().performedToSpec());
            no.setEnabled(!completedForm.getEquipment().performedToSpec());
        }

        yes = this.radioEquipmentFitTask.findViewById(R.id.yes);
        no = this.radioEquipmentFitTask.findViewById(R.id.no);
        if (this.viewModel.equipmentFitTask() != null) {
            yes.setChecked(completedForm.getEquipment().fitsTask());
            no.setChecked(!completedForm.getEquipment().fitsTask());
            yes.setEnabled(completedForm.getEquipment().fitsTask());
            no.setEnabled(!completedForm.getEquipment().fitsTask());
        }
        // The base class runs after all radio groups have been set.
        super.showCompletedForm(completedForm);
    }


    /**
     * Decides whether the form can be treated as complete and records that result in the view
     * model.
     */
    @Override
    protected boolean validateFields() {
        List<AfterActionReviewBean.Field> missingFields = this.viewModel.getMissingFields();
        Iterator textField = missingFields.iterator();

        // Every missing field is highlighted before anything else, so the rows are marked even
        // when the base validation later fails.
        while (textField.hasNext()) {
            AfterActionReviewBean.Field field = (AfterActionReviewBean.Field) textField.next();
            this.highlightField(field.getViewId());
        }

        // The form-specific check only runs when the base validation passes. For example, base
        // true with two missing fields gives false, base true with none missing gives true, and
        // base false stays false whatever is missing.
        boolean b = false;
        if ((b = super.validateFields()) != false) {
            b = missingFields.size() == 0;
        }

        // The same result is stored in the view model and returned to the caller.
        this.viewModel.setFormCompleted(b);
        return b;
    }


}
