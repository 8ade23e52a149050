/*
 * Drives the stop-the-job safety form. It builds on the shared follow-up form base and adds two
 * lists, one of hazards and one of safety controls, plus a residual risk level chosen in a
 * separate risk matrix activity. The form state lives in a StopTheJobViewModel scoped to the host
 * activity. This screen reads the selected hazards, controls and risk from it, and writes back the
 * risk level and whether the form is complete. The base class calls the overrides here at set
 * stages: view creation, wiring clicks, showing or hiding inputs, filling, resetting and
 * validating fields.
 */
package com.valsabex.tst.mobile.forms;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.beans.StopTheJobBean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.common.Utils;
import com.valsabex.tst.mobile.R;
import com.valsabex.tst.mobile.RiskMatrixActivity;
import com.valsabex.tst.mobile.dialog.DialogHazards;
import com.valsabex.tst.mobile.dialog.DialogSafetyControls;
import com.valsabex.tst.model.RiskStatesBean;
import com.valsabex.tst.ui.list.MyListAdapterStepThree;
import com.valsabex.tst.ui.list.NestedListView;
import com.valsabex.tst.viewmodel.StopTheJobViewModel;

import dagger.android.support.AndroidSupportInjection;

import java.util.ArrayList;
import java.util.List;

public class StopTheJobView extends FollowUpFormView<StopTheJobBean, StopTheJobViewModel> {

    public static final String TAG = StopTheJobView.class.getSimpleName();

    private TextView riskFactor;

    private ImageView helpButtonRisk;

    private NestedListView step3HazardsList;
    private NestedListView step3ControlsList;

    private MyListAdapterStepThree controlsAdapter;
    private MyListAdapterStepThree hazardsAdapter;

    /**
     * Request code that ties the risk matrix result to this screen; onActivityResult ignores any
     * other code.
     */
    private final int ACTIVITY_RISK_LEVEL = 2;

    @Override
    public SafetyFormBean.Type getFormType() {
        return SafetyFormBean.Type.STOP_THE_JOB;
    }

    /**
     * Header fields missing from the shared base part come first, then this form's own fields.
     * Each label ends with a newline, so the entries can be joined into one message, one per line.
     */
    @Override
    protected List<String> getMissingFields() {
        List<String> missingFields = new ArrayList<>();
        for (SafetyFormBean.CommonField field : viewModel.getMissingHeaderFields()) {
            missingFields.add(field.getLabel() + "\n");
        }
        for (StopTheJobBean.Field field : viewModel.getMissingFields()) {
            missingFields.add(field.getLabel() + "\n");
        }
        return missingFields;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before the view model lookup below, because it is what sets
        // viewModelFactory.
        AndroidSupportInjection.inject(this);
        // Scoping to the activity rather than the fragment means fragments of the same activity
        // get one shared view model instance and its state.
        this.viewModel = ViewModelProviders.of(getActivity(), viewModelFactory).get(StopTheJobViewModel.class);
        Log.d("stop the job", "test");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The base view is created first, and the lookups below expect the ids from the
        // activity_stop_the_job layout that getFormLayout supplies.
        View parentView = super.onCreateView(inflater, container, savedInstanceState);

        step3ControlsList = parentView.findViewById(R.id.step3ControlList);
        step3HazardsList = parentView.findViewById(R.id.step3HazardsList);

        riskFactor = parentView.findViewById(R.id.riskFactor);
        helpButtonRisk = parentView.findViewById(R.id.help_button_risk);

        // Each adapter is keyed by the form field it lists; its rows come later from refreshList
        // calls that populateFields registers.
        controlsAdapter = new MyListAdapterStepThree(getContext(), StopTheJobBean.Field.CONTROLS);
        hazardsAdapter = new MyListAdapterStepThree(getContext(), StopTheJobBean.Field.HAZARDS);

        step3ControlsList.setAdapter(controlsAdapter);
        step3HazardsList.setAdapter(hazardsAdapter);

        return parentView;
    }

    @Override
    protected View getFormLayout(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_stop_the_job, parent, false);
    }

    @Override
    protected void setInteractions() {

        super.setInteractions();

        // The snackbar is anchored to the activity's content view, not to this fragment's view.
        final View content = getActivity().findViewById(R.id.content);

        helpButtonRisk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showCustomSnackbar(content,
                        "Calculate the residual risk for the specified hazard(s)" ,
                        0);
            }
        });

        riskFactor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent riskMatrix = new Intent(getContext(), RiskMatrixActivity.class);
                // Started for a result so that onActivityResult receives the chosen level under
                // ACTIVITY_RISK_LEVEL.
                startActivityForResult(riskMatrix, ACTIVITY_RISK_LEVEL);
            }
        });

        View hazardView = getView().findViewById(R.id.hazzardsAdd);

        hazardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHazards dialog = DialogHazards.newStopTheJobInstance();
                // The field's name doubles as the dialog's tag in the child fragment manager; the
                // controls dialog below does the same.
                dialog.show(getChildFragmentManager(), StopTheJobBean.Field.HAZARDS.toString());
            }
        });

        View controlsView = getView().findViewById(R.id.controlAdd);

        controlsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogSafetyControls dialog = DialogSafetyControls.newStopTheJobInstance();
                dialog.show(getChildFragmentManager(), StopTheJobBean.Field.CONTROLS.toString());
            }
        });
    }

    @Override
    protected void hideInputFields() {
        super.hideInputFields();

        ImageButton hazardsBtn = getView().findViewById(R.id.hazzardsAdd);
        ImageButton controlsBtn = getView().findViewById(R.id.controlAdd);

        helpButtonRisk.setVisibility(View.GONE);
        hazardsBtn.setVisibility(View.GONE);
        controlsBtn.setVisibility(View.GONE);

    }

    @Override
    protected void showInputFields() {
        super.showInputFields();

        getView().findViewById(R.id.hazzardsAdd).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.controlAdd).setVisibility(View.VISIBLE);
        helpButtonRisk.setVisibility(View.VISIBLE);
    }

    @Override
    protected void populateInputFields() {

        // The base fills its fields first, then this form's lists and risk are filled.
        super.populateInputFields();
        populateFields();
    }

    @Override
    public void showCompletedForm(StopTheJobBean form) {
        // Unlike populateInputFields, this form's data is filled before the base handles the
        // completed form.
        populateFields();
        super.showCompletedForm(form);
    }

    @Override
    protected void resetFields() {

        super.resetFields();

        // Clears the highlight from every field of this form, undoing what validateFields marked.
        for (StopTheJobBean.Field field : StopTheJobBean.Field.values()) {
            removeHighlight(field.getViewId());
        }

    }

    /**
     * Observers on the selected controls and hazards refresh their adapter whenever the view
     * model's lists change, bound to this fragment's lifecycle. If a risk is stored, riskFactor
     * shows its title and colour. When the risk is null, the label keeps its layout text.
     */
    private void populateFields() {

        // Initialise the data
        viewModel.selectedControls().observe(this, list -> refreshList(list, controlsAdapter));
        viewModel.selectedHazards().observe(this, list -> refreshList(list, hazardsAdapter));

        Integer risk = viewModel.getRisk();
        if (risk != null) {
            RiskStatesBean riskStatesBean = AppProperties.getRiskBeanById(risk, getContext());
            riskFactor.setText(riskStatesBean.getTitle());
            // Color.parseColor takes a colour string such as "#RRGGBB" and throws
            // IllegalArgumentException for one it cannot parse.
            riskFactor.setBackgroundColor(Color.parseColor(riskStatesBean.getColor()));
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any result other than OK, for example the user backing out, leaves the current risk
        // unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if(requestCode == ACTIVITY_RISK_LEVEL) {

            // The chosen level is read from the "riskLevel" extra of the returned intent.
            int riskNumber = data.getExtras().getInt("riskLevel");

            RiskStatesBean riskStatesBean = AppProperties.getRiskBeanById(riskNumber, getContext());
            riskFactor.setText(riskStatesBean.getTitle());
            riskFactor.setBackgroundColor(Color.parseColor(riskStatesBean.getColor()));

            // The level is saved to the view model, then the highlight is cleared because the
            // field now has a value.
            viewModel.updateRiskLevel(riskNumber);
            removeHighlight(riskFactor.getId());

        }

    }

    @Override
    protected boolean validateFields() {

        boolean validForm;

        List<StopTheJobBean.Field> missingFields = viewModel.getMissingFields();

        for (StopTheJobBean.Field field : missingFields) {
            highlightField(field.getViewId());
        }

        validForm = super.validateFields() && missingFields.size() == 0;

        viewModel.setFormCompleted(validForm);
        return validForm;

    }

}
