/*
 * Fragment for one near-miss form. It shows editable hazard and control lists and a risk-level
 * field, and can also show the completed form read-only. Its state lives in an activity-scoped
 * NearMissViewModel. The hazard and control lists follow the view model's LiveData through two
 * list adapters. Hazards and controls are added through dialogs. The risk level is picked in
 * RiskMatrixActivity and returned through onActivityResult, which updates both the label and the
 * view model. validateFields highlights the missing fields and records whether the form is
 * complete.
 */
package com.valsabex.tst.mobile.forms;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.snackbar.Snackbar;
import com.valsabex.tst.beans.NearMissBean;
import com.valsabex.tst.beans.NearMissBean.Field;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.common.Utils;
import com.valsabex.tst.mobile.R;
import com.valsabex.tst.mobile.RiskMatrixActivity;
import com.valsabex.tst.mobile.dialog.DialogHazards;
import com.valsabex.tst.mobile.dialog.DialogSafetyControls;
import com.valsabex.tst.model.RiskStatesBean;
import com.valsabex.tst.ui.list.MyListAdapterStepThree;
import com.valsabex.tst.ui.list.NestedListView;
import com.valsabex.tst.viewmodel.NearMissViewModel;

import dagger.android.support.AndroidSupportInjection;

import java.util.List;

public class NearMissView extends FollowUpFormView<NearMissBean, NearMissViewModel> {


    public static final String TAG = NearMissView.class.getSimpleName();
    /**
     * This request code links startActivityForResult in setInteractions to the check in
     * onActivityResult.
     */
    private final int ACTIVITY_RISK_LEVEL = 2;
    private NestedListView step3ControlsList;
    private NestedListView step3HazardsList;
    private ImageView helpButtonRisk;
    private MyListAdapterStepThree hazardsAdapter;
    private MyListAdapterStepThree controlsAdapter;
    private TextView riskFactor;

    @Override
    public SafetyFormBean.Type getFormType() {
        return SafetyFormBean.Type.NEAR_MISS;
    }


    @Override
    protected List<String> getMissingFields() {
        // Starts from the base list, which holds the common fields, and appends near-miss labels,
        // each ending in a newline.
        List<String> missingFields = super.getMissingFields();
        List<NearMissBean.Field> missingNearMissFields = viewModel.getMissingFields();
        for (NearMissBean.Field field : missingNearMissFields)
            missingFields.add(field.getLabel() + "\n");
        return missingFields;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection comes before super.onCreate so viewModelFactory is set when the view model is
        // fetched.
        AndroidSupportInjection.inject(this);
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(getActivity(), viewModelFactory).get(NearMissViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The local rootView holds whatever super returns on each call. The lookups and adapters
        // are rebuilt every time this runs.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        step3ControlsList = rootView.findViewById(R.id.step3ControlList);
        step3HazardsList = rootView.findViewById(R.id.step3HazardsList);
        riskFactor = rootView.findViewById(R.id.riskFactor);
        helpButtonRisk = rootView.findViewById(R.id.help_button_risk);
        hazardsAdapter = new MyListAdapterStepThree(getContext(), Field.HAZARDS);
        controlsAdapter = new MyListAdapterStepThree(getContext(), Field.CONTROLS);
        step3HazardsList.setAdapter(hazardsAdapter);
        step3ControlsList.setAdapter(controlsAdapter);
        return rootView;
    }

    @Override
    protected View getFormLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_stop_the_job, container, false);
    }

    @Override
    protected void setInteractions() {
        super.setInteractions();
        // The activity's content view anchors the help snackbar, so the message appears over the
        // whole screen rather than inside this fragment.
        View content = getActivity().findViewById(R.id.content);
        helpButtonRisk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showCustomSnackbar(content, "Calculate the residual risk for the specified hazard(s)",
                        Snackbar.LENGTH_LONG);
            }
        });
        riskFactor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), RiskMatrixActivity.class);
                // The result comes back in onActivityResult under ACTIVITY_RISK_LEVEL.
                startActivityForResult(intent, ACTIVITY_RISK_LEVEL);
            }
        });
        getView().findViewById(R.id.hazzardsAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHazards dialog = DialogHazards.newNearMissInstance();
                // The dialog is shown with the field name as its fragment tag.
                dialog.show(getChildFragmentManager(), Field.HAZARDS.toString());
            }
        });
        getView().findViewById(R.id.controlAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogSafetyControls dialog = DialogSafetyControls.newNearMissInstance();
                dialog.show(getChildFragmentManager(), Field.CONTROLS.toString());
            }
        });
    }

    @Override
    protected void hideInputFields() {
        super.hideInputFields();
        // The names addAction and addInjury refer here to the hazard and control add buttons.
        ImageButton addAction = getView().findViewById(R.id.hazzardsAdd);
        ImageButton addInjury = getView().findViewById(R.id.controlAdd);
        helpButtonRisk.setVisibility(View.GONE);
        addAction.setVisibility(View.GONE);
        addInjury.setVisibility(View.GONE);
    }

    @Override
    protected void populateInputFields() {
        super.populateInputFields();
        // Edit mode and read-only mode both call populateFields, so the lists and risk label are
        // filled in either mode.
        populateFields();
    }

    @Override
    public void showCompletedForm(NearMissBean bean) {
        populateFields();
        super.showCompletedForm(bean);
    }

    @Override
    protected void resetFields() {
        super.resetFields();
        Field[] fields = Field.values();
        for (Field field : fields) {
            removeHighlight(field.getViewId());
        }
    }

    @Override
    protected void showInputFields() {
        super.showInputFields();
        ImageButton addAction = getView().findViewById(R.id.hazzardsAdd);
        ImageButton addInjury = getView().findViewById(R.id.controlAdd);
        addAction.setVisibility(View.VISIBLE);
        addInjury.setVisibility(View.VISIBLE);
        helpButtonRisk.setVisibility(View.VISIBLE);
    }

    /**
     * Each call registers new observers with the fragment's lifecycle. A risk level of -1 means no
     * risk has been calculated: the label then shows a prompt on a grey background. Any other
     * value is looked up with AppProperties.getRiskBeanById for its title and color.
     */
    private void populateFields() {
        viewModel.selectedControls().observe(this, selectedControls -> refreshList(selectedControls, controlsAdapter));
        viewModel.selectedHazards().observe(this, selectedHazards -> refreshList(selectedHazards, hazardsAdapter));
        int riskLevel = viewModel.getForm().getRiskLevel();
        if (riskLevel != -1) {
            RiskStatesBean riskState = AppProperties.getRiskBeanById(riskLevel,getContext());
            riskFactor.setText(riskState.getTitle());
            riskFactor.setBackgroundColor(Color.parseColor(riskState.getColor()));
        } else {
            riskFactor.setText("Calculate Risk");
            riskFactor.setBackgroundColor(Color.parseColor("#9e9e9e"));
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result leaves both the label and the stored level unchanged.
        if (resultCode != Activity.RESULT_OK)
            return;
        if (requestCode == ACTIVITY_RISK_LEVEL) {
            Bundle bundle = data.getExtras();
            // Bundle.getInt returns 0 when the extra is absent.
            int riskLevel = bundle.getInt("riskLevel");
            RiskStatesBean riskState = AppProperties.getRiskBeanById(riskLevel,getContext());
            riskFactor.setText(riskState.getTitle());
            riskFactor.setBackgroundColor(Color.parseColor(riskState.getColor()));
            // The label is updated first and the level is then stored, so it survives re-creation
            // through populateFields.
            viewModel.updateRiskLevel(riskLevel);
        }

    }

    @Override
    protected boolean validateFields() {
        List<NearMissBean.Field> missingFields = viewModel.getMissingFields();
        for (NearMissBean.Field field : missingFields)
            highlightField(field.getViewId());
        // The base validation always runs first. The form counts as complete only if it passes and
        // no near-miss field is missing, and that result is stored in the view model.
        boolean isValid = super.validateFields() && missingFields.size() == 0;
        viewModel.setFormCompleted(isValid);
        return isValid;
    }

}
