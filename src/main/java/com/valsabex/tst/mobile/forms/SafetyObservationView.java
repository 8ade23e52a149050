/*
 * Drives the safety observation follow-up form as a fragment built on FollowUpFormView. Answers
 * live in a SafetyObservationViewModel taken from the activity: compliance and job explanation
 * spinners, permission and JSA-review yes/no radio groups, and a list of selected risk behaviors.
 * In input mode, populateInputFields fills the spinners from LiveData and restores stored answers,
 * and the listeners from setInteractions write each new choice to the view model and clear that
 * field's highlight. In completed mode, showCompletedForm shows the stored values as text and
 * locks the radio groups. validateFields highlights missing fields and records on the view model
 * whether the form is complete.
 */
package com.valsabex.tst.mobile.forms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.common.api.GoogleApiClient;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.beans.SafetyObservationBean;
import com.valsabex.tst.beans.Step3Bean;
import com.valsabex.tst.common.Utils;
import com.valsabex.tst.mobile.R;
import com.valsabex.tst.mobile.dialog.DialogRiskBehaviors;
import com.valsabex.tst.ui.list.MyListAdapterStepThree;
import com.valsabex.tst.ui.list.NestedListView;
import com.valsabex.tst.viewmodel.SafetyObservationViewModel;

import dagger.android.support.AndroidSupportInjection;

import java.util.ArrayList;
import java.util.List;

/**
 * Form view for a safety observation follow-up
 */
public class SafetyObservationView extends FollowUpFormView<SafetyObservationBean, SafetyObservationViewModel> {


    /**
     * Built once in onCreateView for the RISK_BEHAVIORS field, then refilled through refreshList
     * each time the selected-behaviors LiveData emits.
     */
    MyListAdapterStepThree behaviorsAdapter;

    /**
     * Nested list view for the selected risk behaviors
     */
    NestedListView behaviorsList;

    /**
     * Backs spinnerCompliance and is recreated on every populateInputFields call; position 0
     * always holds the placeholder entry.
     */
    ArrayAdapter<Step3Bean> spinnerComplianceAdapter;
    Spinner spinnerCompliance;

    /**
     * Backs spinnerJobExplanation, built the same way as the compliance adapter, with the
     * placeholder entry at position 0.
     */
    ArrayAdapter<Step3Bean> spinnerExplanationAdapter;
    Spinner spinnerJobExplanation;

    /**
     * Each icon shows an explanatory toast (wired in setInteractions); hidden by hideInputFields
     * and shown again by showInputFields.
     */
    ImageView helpButtonCompliance, helpButtonJobExplanation, helpButtonName;
    private GoogleApiClient client;

    public static final String TAG = SafetyObservationView.class.getSimpleName();

    /**
     * A checked button maps to a boolean answer: the yes button stores true and any other checked
     * id stores false.
     */
    RadioGroup radioPermission, radioReview;

    /**
     * Display the selected values once the form is completed
     */
    TextView tvCompliance, tvJobExplantation;

    EditText fullName;

    final int ACTIVITY_SEND_EMAIL = 102;

    /**
     * Matched by name against the selected item, so a real entry with exactly this name would also
     * be treated as no selection.
     */
    private static final String DEFAULT_SELECTION_COMPLIANCE = "Select compliance level";
    private static final String DEFAULT_SELECTION_EXPLANATION = "Select job explanation";

    public SafetyObservationView() {
    }

    /**
     * There must be a unique form type for every form.
     */
    @Override
    public SafetyFormBean.Type getFormType() {
        return SafetyFormBean.Type.SAFETY_OBSERVATION;
    }

    /**
     * Get a list of missing fields from this document and its header bean
     * @return the labels of the missing fields, one per line
     */
    @Override
    protected List<String> getMissingFields() {
        // Header fields are listed first, then observation fields, and each label ends in a
        // newline so the entries can be joined into one message; two missing header fields and one
        // missing observation field give three entries.
        List<String> errors = new ArrayList<>();
        for (SafetyFormBean.CommonField field : viewModel.getMissingHeaderFields()) {
            errors.add(field.getLabel() + "\n");
        }
        for (SafetyObservationBean.Field field : viewModel.getMissingFields()) {
            errors.add(field.getLabel() + "\n");
        }
        return errors;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs first so viewModelFactory is set before it is used below.
        AndroidSupportInjection.inject(this);
        super.onCreate(savedInstanceState);
        // Scoping to the activity lets other fragments of the same activity share this view model
        // and its stored answers, and keeps them alive when this fragment's view is rebuilt.
        viewModel = ViewModelProviders.of(getActivity(), viewModelFactory).get(SafetyObservationViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Returning the cached view keeps the lookups and adapter setup below to one run; rootView
        // is read right after super.onCreateView, which must therefore have assigned it.
        if (rootView != null) {
            return rootView;
        }
        super.onCreateView(inflater, container, savedInstanceState);
        spinnerCompliance = rootView.findViewById(R.id.spinner_compliance);
        spinnerJobExplanation = rootView.findViewById(R.id.spinner_job_explanation);

        helpButtonCompliance = rootView.findViewById(R.id.help_button_compliance);
        helpButtonJobExplanation = rootView.findViewById(R.id.help_button_job_explanation);
        helpButtonName = rootView.findViewById(R.id.help_button_name);

        tvCompliance = rootView.findViewById(R.id.tv_compliance);
        tvJobExplantation = rootView.findViewById(R.id.tv_job_explanation);
        radioPermission = rootView.findViewById(R.id.radio_permission);
        radioReview = rootView.findViewById(R.id.radio_review);

        behaviorsList = rootView.findViewById(R.id.behaviorsList);

        behaviorsAdapter = new MyListAdapterStepThree(getContext(), SafetyObservationBean.Field.RISK_BEHAVIORS);
        behaviorsList.setAdapter(behaviorsAdapter);

        return rootView;
    }

    @Override
    protected View getFormLayout(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        // attachToRoot is false, so the inflated form is returned for the base class to place
        // rather than being added to container here.
        return inflater.inflate(R.layout.activity_observation_form, container, false);
    }

    /**
     * Re-enable the radio buttons when the view resumes
     */
    @Override
    public void onResume() {
        // showCompletedForm disables whichever button was not chosen; both are enabled again here,
        // before the base class resumes.
        radioPermission.findViewById(R.id.permission_yes).setEnabled(true);
        radioPermission.findViewById(R.id.permission_no).setEnabled(true);

        radioReview.findViewById(R.id.review_yes).setEnabled(true);
        radioReview.findViewById(R.id.review_no).setEnabled(true);

        super.onResume();
    }

    @Override
    protected void setInteractions() {
        super.setInteractions();
        View contentDetailsDrawer = getView().findViewById(R.id.content);

        // help buttons show a toast explaining the field
        helpButtonName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Custom toast layout and methods in Utils
                Utils.showCustomToast(getContext(), v, "Select the observer who performed the observation", false);
            }
        });
        helpButtonCompliance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Custom toast layout and methods in Utils
                Utils.showCustomToast(getContext(), v, "How compliant were the operators with the JSA? Choose from dropdown.", false);
            }
        });
        helpButtonJobExplanation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Custom toast layout and methods in Utils
                Utils.showCustomToast(getContext(), v, "How well did the operators explain the job? Choose from dropdown.", false);
            }
        });

        // Only real entries are stored; picking the placeholder again leaves the previous view
        // model value in place.
        spinnerJobExplanation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                Step3Bean selectedJobExplanation = (Step3Bean) spinnerJobExplanation.getSelectedItem();
                if (!selectedJobExplanation.getName().equals(DEFAULT_SELECTION_EXPLANATION)) {
                    viewModel.setJobExplanation(selectedJobExplanation);
                    // Restores the normal spinner background, the same drawable resetFields
                    // applies, so a validation highlight disappears once a value is chosen.
                    spinnerJobExplanation.setBackgroundResource(R.drawable.spinner_company_bg);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        spinnerCompliance.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                Step3Bean selectedCompliance = (Step3Bean) spinnerCompliance.getSelectedItem();
                if (!selectedCompliance.getName().equals(DEFAULT_SELECTION_COMPLIANCE)) {
                    viewModel.setCompliance(selectedCompliance);
                    spinnerCompliance.setBackgroundResource(R.drawable.spinner_company_bg);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        radioPermission.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // RadioGroup also reports a cleared group with id -1; this guard stops a
                // clearCheck from writing false into the view model.
                if (group.getCheckedRadioButtonId() != -1) {
                    viewModel.setPermissionToObserve((checkedId == R.id.permission_yes));
                    removeHighlight(SafetyObservationBean.Field.PERMISSION_TO_OBSERVE.getViewId());
                }
            }
        });

        radioReview.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (group.getCheckedRadioButtonId() != -1) {
                    viewModel.setJsaReviewed((checkedId == R.id.review_yes));
                    removeHighlight(SafetyObservationBean.Field.JSA_REVIEWED.getViewId());
                }
            }
        });
    }

    /**
     * Hide the input fields
     */
    @Override
    protected void hideInputFields() {
        super.hideInputFields();
        spinnerCompliance.setVisibility(View.GONE);
        spinnerJobExplanation.setVisibility(View.GONE);
        helpButtonName.setVisibility(View.GONE);
        helpButtonCompliance.setVisibility(View.GONE);
        helpButtonJobExplanation.setVisibility(View.GONE);
        // The add button is not kept in a field, so it is looked up from the fragment view each
        // time.
        ImageButton addBehavior = getView().findViewById(R.id.behaviorsAdd);
        addBehavior.setVisibility(View.GONE);
        spinnerJobNumber.setVisibility(View.GONE);
    }

    /**
     * Hide these static fields
     */
    @Override
    protected void hideStaticFields() {
        super.hideStaticFields();
        tvCompliance.setVisibility(View.GONE);
        tvJobExplantation.setVisibility(View.GONE);
    }

    /**
     * Display these static fields
     */
    @Override
    protected void showTextLabels() {
        super.showTextLabels();
        tvCompliance.setVisibility(View.VISIBLE);
        tvJobExplantation.setVisibility(View.VISIBLE);
    }

    /**
     * Populate the input fields only
     */
    @Override
    protected void populateInputFields() {

        super.populateInputFields();

        // open the risk behaviors dialog
        getView().findViewById(R.id.behaviorsAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogRiskBehaviors dialog = DialogRiskBehaviors.newInstance();
                dialog.show(getChildFragmentManager(), SafetyObservationBean.Field.RISK_BEHAVIORS.toString());

            }
        });

        // Fresh adapters start empty, so the spinners show nothing until the LiveData observers
        // below deliver their lists.
        spinnerComplianceAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item);
        spinnerComplianceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCompliance.setAdapter(spinnerComplianceAdapter);

        spinnerExplanationAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item);
        spinnerExplanationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerJobExplanation.setAdapter(spinnerExplanationAdapter);

        // get all compliance levels, insert into spinner
        SafetyObservationView self = this;
        // Dropping earlier observers first keeps a repeat call from stacking a second callback on
        // the same owner, which would add the entries again.
        viewModel.getAllCompliance().removeObservers(getViewLifecycleOwner());
        viewModel.getAllCompliance().observe(getViewLifecycleOwner(), (list) -> self.populateComplianceSpinner(list));

        // get all job explanations, insert into spinner
        viewModel.getAllJobExplanation().removeObservers(getViewLifecycleOwner());
        viewModel.getAllJobExplanation().observe(getViewLifecycleOwner(), (list) -> self.populateJobExplanationSpinner(list));


        RadioButton permissionYesButton = (RadioButton) radioPermission.findViewById(R.id.permission_yes);
        RadioButton permissionNoButton = (RadioButton) radioPermission.findViewById(R.id.permission_no);
        // A null answer means unanswered, and both buttons are then left unchecked.
        if (viewModel.getPermission() != null) {
            if (viewModel.getPermission()) {
                permissionYesButton.setChecked(true);
            } else {
                permissionNoButton.setChecked(true);
            }
        }

        RadioButton reviewYesButton = (RadioButton) radioReview.findViewById(R.id.review_yes);
        RadioButton reviewNoButton = (RadioButton) radioReview.findViewById(R.id.review_no);
        if  (viewModel.getJsaReviewed() != null) {
            if (viewModel.getJsaReviewed()) {
                reviewYesButton.setChecked(true);
            } else {
                reviewNoButton.setChecked(true);
            }
        }


        // get all selected behaviors for display in list
        viewModel.getSelectedRiskBehaviors().observe(getViewLifecycleOwner(), (list) -> {
            this.refreshList(list, behaviorsAdapter);
            if (behaviorsAdapter.getCount() > 0) {
                this.removeHighlight(SafetyObservationBean.Field.RISK_BEHAVIORS.getViewId());
            }
        });
    }

    /**
     * When a form is closed, give this view an opportunity to handle any additional cleanup
     */
    @Override
    protected void closeEditor(boolean updateListAdapter) {
        // Only delegates to the base class; view-specific cleanup would go here.
        super.closeEditor(updateListAdapter);
    }

    /**
     * Unregister the listeners so that clearing the radio groups will not trigger a data change
     */
    @Override
    protected void showInputFields() {
        super.showInputFields();
        radioPermission.setOnCheckedChangeListener(null);
        radioReview.setOnCheckedChangeListener(null);

        // Both groups start unanswered, so only answers stored in the view model show as checked
        // when populateInputFields restores them.
        radioPermission.clearCheck();
        radioReview.clearCheck();

        ImageButton addBehavior = getView().findViewById(R.id.behaviorsAdd);
        addBehavior.setVisibility(View.VISIBLE);
        spinnerCompliance.setVisibility(View.VISIBLE);
        spinnerJobExplanation.setVisibility(View.VISIBLE);
        helpButtonName.setVisibility(View.VISIBLE);
        helpButtonCompliance.setVisibility(View.VISIBLE);
        helpButtonJobExplanation.setVisibility(View.VISIBLE);
    }

    /**
     * Fill the compliance spinner, starting with the default entry, and select the stored value
     */
    private void populateComplianceSpinner(List<Step3Bean> list) {
        // The placeholder goes first so it sits at position 0, which the loop skips. For a list
        // [Low, High] with High stored, the adapter holds [placeholder, Low, High] and position 2
        // is selected. With no match, the spinner stays at the placeholder; with duplicate names,
        // the loop has no break, so the last match wins.
        spinnerComplianceAdapter.add(new Step3Bean(DEFAULT_SELECTION_COMPLIANCE));
        spinnerComplianceAdapter.addAll(list);

        for (int position = 1; position < spinnerComplianceAdapter.getCount(); position++) {
            if (spinnerComplianceAdapter.getItem(position).getName().equals(viewModel.getJsaComplianceName()))
                spinnerCompliance.setSelection(position);
        }
    }

    /**
     * Fill the job explanation spinner, starting with the default entry, and select the stored value
     */
    private void populateJobExplanationSpinner(List<Step3Bean> list) {
        // Same layout and selection rules as the compliance spinner, matched against the stored
        // job explanation name.
        spinnerExplanationAdapter.add(new Step3Bean(DEFAULT_SELECTION_EXPLANATION));
        spinnerExplanationAdapter.addAll(list);

        for (int position = 1; position < spinnerExplanationAdapter.getCount(); position++) {
            if (spinnerExplanationAdapter.getItem(position).getName().equals(viewModel.getJobExplanationName()))
                spinnerJobExplanation.setSelection(position);
        }
    }


    /**
     * Populate this form once it's completed
     */
    @Override
    protected void showCompletedForm(SafetyObservationBean bean) {
        // The text views stand in for the hidden spinners and show the stored names.
        tvCompliance.setVisibility(View.VISIBLE);
        tvJobExplantation.setVisibility(View.VISIBLE);

        tvCompliance.setText(viewModel.getJsaComplianceName());
        tvJobExplantation.setText(viewModel.getJobExplanationName());

        // Unlike populateInputFields, this observer uses the fragment itself as lifecycle owner.
        viewModel.getSelectedRiskBehaviors().observe(this, (list) -> {
            this.refreshList(list, behaviorsAdapter);
        });


        // The listener is removed before clearCheck and check so that redrawing the stored answer
        // does not write back to the view model.
        radioPermission.setOnCheckedChangeListener(null);
        radioPermission.clearCheck();
        if (viewModel.getPermission()) {
            radioPermission.check(R.id.permission_yes);
            // The unchosen button is disabled so the completed answer cannot be switched; onResume
            // enables it again.
            radioPermission.findViewById(R.id.permission_no).setEnabled(false);
        } else {
            radioPermission.check(R.id.permission_no);
            radioPermission.findViewById(R.id.permission_yes).setEnabled(false);
        }


        radioReview.setOnCheckedChangeListener(null);
        radioReview.clearCheck();
        if (viewModel.getJsaReviewed()) {
            radioReview.check(R.id.review_yes);
            radioReview.findViewById(R.id.review_no).setEnabled(false);
        } else {
            radioReview.check(R.id.review_no);
            radioReview.findViewById(R.id.review_yes).setEnabled(false);
        }
        // The review group as a whole is also disabled, beyond its unchosen button.
        radioReview.setEnabled(false);


        // The base class runs only after this form's fields are filled.
        super.showCompletedForm(bean);
    }

    @Override
    protected void resetFields() {
        super.resetFields();
        // Clears the highlight on every observation field, including ones that were never marked.
        for (SafetyObservationBean.Field field : SafetyObservationBean.Field.values()) {
            removeHighlight(field.getViewId());
        }
        spinnerCompliance.setBackgroundResource(R.drawable.spinner_company_bg);
        // setBackgroundResource replaces the view's padding with the drawable's own, so the 10 px
        // padding on each side is set again afterwards.
        spinnerCompliance.setPadding(10,10,10,10);

        spinnerJobExplanation.setBackgroundResource(R.drawable.spinner_company_bg);
        spinnerJobExplanation.setPadding(10,10,10,10);
    }

    @Override
    protected boolean validateFields() {
        // Every missing field is highlighted before the result is computed, so all gaps show at
        // once rather than only the first.
        List<SafetyObservationBean.Field> missingFields = viewModel.getMissingFields();
        for (SafetyObservationBean.Field field : missingFields) {
            highlightField(field.getViewId());
        }
        // super.validateFields always runs because it comes first in the &&; the form is valid
        // only when the base check passes and no observation field is missing. With the base
        // passing and one field missing, formValid is false and setFormCompleted(false) is stored.
        boolean formValid =  super.validateFields() && missingFields.size() == 0;
        viewModel.setFormCompleted(formValid);
        return formValid;
    }
}
