/*
 * Fragment for one incident report, shown either as an editable form or as a completed read-only
 * summary. Both modes use an activity-scoped IncidentReportViewModel. The view model feeds
 * LiveData lists into two spinners (injured team member and severity) and into two list adapters
 * (actions and injuries). The view model also takes the user's choices back through its setters.
 * The inherited flow drives the other methods in order: view creation, then setInteractions,
 * populateInputFields or showCompletedForm, and validateFields. Each spinner puts a placeholder
 * row at position 0, which is never written back to the view model.
 */
package com.valsabex.tst.mobile.forms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.valsabex.tst.beans.IncidentReportBean;
import com.valsabex.tst.beans.IncidentReportBean.Field;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.beans.Step3Bean;
import com.valsabex.tst.beans.TeamMemberBean;
import com.valsabex.tst.common.Utils;
import com.valsabex.tst.mobile.R;
import com.valsabex.tst.mobile.dialog.DialogActions;
import com.valsabex.tst.mobile.dialog.DialogConsequencesIncident;
import com.valsabex.tst.ui.list.MyListAdapterStepThree;
import com.valsabex.tst.ui.list.NestedListView;
import com.valsabex.tst.viewmodel.IncidentReportViewModel;

import dagger.android.support.AndroidSupportInjection;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapters are built in onCreateView, so they are null until the first view creation.
 * onActivityCreated and populateInputFields rely on that having happened.
 */
public class IncidentReportView extends FollowUpFormView<IncidentReportBean, IncidentReportViewModel> {
    public static final String TAG = IncidentReportView.class.getSimpleName();
    private TextView tvSeverity, tvInjured;
    private NestedListView step3ActionsList;
    private NestedListView step3SeverityList;
    private MyListAdapterStepThree actionsAdapter;
    private MyListAdapterStepThree injuryAdapter;
    private Spinner spinnerSeverity, spinnerInjured;
    private ImageView helpButtonPersonInjured;
    private ArrayAdapter<TeamMemberBean> teamMemberAdapter;
    private NestedListView step3injuryList;
    /**
     * Placeholder names for the first spinner rows. The selection listeners compare against these
     * names to tell "nothing chosen" from a real choice.
     */
    private static final String DEFAULT_SELECTION_SEVERITY = "Select severity of injury";
    private static final String DEFAULT_SELECTION_INJURED = "Select injured team member";

    @Override
    public SafetyFormBean.Type getFormType() {
        return SafetyFormBean.Type.INCIDENT_REPORT;
    }

    /**
     * populateFields runs after super so that the adapters built in onCreateView exist when the
     * observers first deliver data.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        populateFields();
    }


    /**
     * Header labels come first, then incident-report labels, each ending in a newline so the
     * caller can join them into one message. For example, one missing header field and two missing
     * report fields give three entries, in that order. No missing fields give an empty list.
     */
    @Override
    protected List<String> getMissingFields() {
        List<String> missingFields = new ArrayList<>();
        List<SafetyFormBean.CommonField> commonMissingFields = viewModel.getMissingHeaderFields();
        for (SafetyFormBean.CommonField field : commonMissingFields)
            missingFields.add(field.getLabel() + "\n");
        List<Field> missingIncidentReportFields = viewModel.getMissingFields();
        for (Field field : missingIncidentReportFields)
            missingFields.add(field.getLabel() + "\n");
        return missingFields;
    }

    /**
     * Injection has to come before super.onCreate so viewModelFactory is set before anything uses
     * it. The view model is keyed to the activity, so other fragments of the same activity get the
     * same instance.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AndroidSupportInjection.inject(this);
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(getActivity(), viewModelFactory).get(IncidentReportViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view built on an earlier call is returned as it is. The lookups and adapters below are
        // therefore created only once for each fragment instance, and the actions and injuries
        // lists keep their adapters.
        if (rootView != null)
            return rootView;
        // The super call fills rootView. All lookups below read from that view.
        super.onCreateView(inflater, container, savedInstanceState);
        tvSeverity = rootView.findViewById(R.id.tv_severity);
        tvInjured = rootView.findViewById(R.id.tv_injured);
        step3ActionsList = rootView.findViewById(R.id.step3ActionsList);
        step3injuryList = rootView.findViewById(R.id.step3ActionsList2);
        step3SeverityList = rootView.findViewById(R.id.step3ActionsList1);
        helpButtonPersonInjured = rootView.findViewById(R.id.help_button_person_injured);
        spinnerSeverity = rootView.findViewById(R.id.spinner_severity);
        spinnerInjured = rootView.findViewById(R.id.spinner_person_injured);
        actionsAdapter = new MyListAdapterStepThree(getContext(), Field.ACTIONS);
        injuryAdapter = new MyListAdapterStepThree(getContext(), Field.INJURY);
        step3ActionsList.setAdapter(actionsAdapter);
        step3injuryList.setAdapter(injuryAdapter);
        return rootView;
    }

    @Override
    protected View getFormLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_incident_report, container, false);
    }

    @Override
    protected void setInteractions() {
        super.setInteractions();
        helpButtonPersonInjured.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showCustomToast(getContext(), v, "Select the person who was injured", false);
            }
        });
        // A Spinner reports its current item when it is first laid out, which is the placeholder
        // at position 0. The name check keeps that placeholder out of the view model. A real
        // member whose name equals the placeholder text would also be ignored.
        spinnerInjured.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                TeamMemberBean bean = (TeamMemberBean) spinnerInjured.getSelectedItem();
                if (!bean.getName().equals(DEFAULT_SELECTION_INJURED)) {
                    viewModel.setInjuredTeamMember(bean);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // This uses the same placeholder guard as the injured spinner, comparing by name against
        // DEFAULT_SELECTION_SEVERITY.
        spinnerSeverity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                Step3Bean bean = (Step3Bean) spinnerSeverity.getSelectedItem();
                if (!bean.getName().equals(DEFAULT_SELECTION_SEVERITY)) {
                    viewModel.setSeverity(bean);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void resetFields() {
        super.resetFields();
        // Highlights are cleared for every value of Field, so a newly added Field is handled here
        // without further changes.
        Field[] fields = Field.values();
        for (Field field : fields) {
            removeHighlight(field.getViewId());
        }

        // The padding is set after the background because setting a background drawable can
        // replace the view's padding with the drawable's own.
        spinnerInjured.setBackgroundResource(R.drawable.spinner_company_bg);
        spinnerInjured.setPadding(10, 10, 10, 10);

    }

    /**
     * Read-only mode: the add buttons, both spinners and the help icon are hidden. getView() must
     * be non-null, so this runs only after the view is created.
     */
    @Override
    protected void hideInputFields() {
        super.hideInputFields();
        ImageButton addAction = getView().findViewById(R.id.actionsAdd);
        ImageButton addInjury = getView().findViewById(R.id.injuryTypeAdd);

        addAction.setVisibility(View.GONE);
        addInjury.setVisibility(View.GONE);

        spinnerSeverity.setVisibility(View.GONE);
        spinnerInjured.setVisibility(View.GONE);

        getView().findViewById(R.id.help_button_person_injured).setVisibility(View.GONE);
    }

    /**
     * In read-only mode showCompletedForm shows these text fields. This hides them again for edit
     * mode.
     */
    @Override
    protected void hideStaticFields() {
        super.hideStaticFields();
        tvSeverity.setVisibility(View.GONE);
        tvInjured.setVisibility(View.GONE);
    }

    @Override
    protected void showInputFields() {
        super.showInputFields();
        getView().findViewById(R.id.injuryTypeAdd).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.actionsAdd).setVisibility(View.VISIBLE);
        spinnerInjured.setVisibility(View.VISIBLE);
        spinnerSeverity.setVisibility(View.VISIBLE);
        getView().findViewById(R.id.help_button_person_injured).setVisibility(View.VISIBLE);
    }

    @Override
    protected void populateInputFields() {
        super.populateInputFields();
        // The team-member adapter is created empty and attached before the observer is registered.
        // Team members then arrive asynchronously through populateInjuredPersonSpinner, which
        // appends to this same adapter.
        teamMemberAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item);
        teamMemberAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerInjured.setAdapter(teamMemberAdapter);
        // These observers are bound to the view lifecycle, so they stop when the view is
        // destroyed. The observers in populateFields use the fragment's lifecycle instead.
        viewModel.getTeamMembersThisWeek().observe(getViewLifecycleOwner(), (list) -> populateInjuredPersonSpinner(list));
        viewModel.getAllSeverities().observe(getViewLifecycleOwner(), (list) -> populateSeveritySpinner(list));
        ImageButton addAction = getView().findViewById(R.id.actionsAdd);
        ImageButton addInjury = getView().findViewById(R.id.injuryTypeAdd);
        addAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogActions.newInstance().show(getChildFragmentManager(), DialogActions.TAG);
            }
        });
        addInjury.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogConsequencesIncident consequences = DialogConsequencesIncident.newInstance();
                consequences.show(getChildFragmentManager(), DialogConsequencesIncident.TAG);
            }
        });
    }

    /**
     * A new adapter is built on each emission, so the spinner always holds the placeholder plus
     * the latest list. The saved choice is matched by name. For example, for list [Minor, Major]
     * with saved name "Major", getPosition returns 2 because the placeholder takes position 0. If
     * several items match, the last one wins.
     */
    private void populateSeveritySpinner(List<Step3Bean> list) {
        ArrayAdapter<Step3Bean> severityAdapter = new ArrayAdapter<>(getContext(), android.R.layout.select_dialog_item);
        severityAdapter.add(new Step3Bean(DEFAULT_SELECTION_SEVERITY));
        severityAdapter.addAll(list);
        spinnerSeverity.setAdapter(severityAdapter);
        for (Step3Bean severity : list) {
            if (severity.getName().equals(viewModel.getSeverityName())) {
                int position = severityAdapter.getPosition(severity);
                spinnerSeverity.setSelection(position);
            }
        }
    }

    /**
     * The placeholder and the list are appended to the adapter from populateInputFields rather
     * than to a new one. The saved member is re-selected by name in the same way as severity,
     * offset by one for the placeholder row.
     */
    private void populateInjuredPersonSpinner(List<TeamMemberBean> list) {
        teamMemberAdapter.add(new TeamMemberBean(DEFAULT_SELECTION_INJURED));
        teamMemberAdapter.addAll(list);
        for (TeamMemberBean teamMember : list) {
            if (teamMember.getName().equals(viewModel.getInjuredTeamMemberName())) {
                int position = teamMemberAdapter.getPosition(teamMember);
                spinnerInjured.setSelection(position);
            }
        }
    }

    @Override
    protected void showCompletedForm(IncidentReportBean bean) {
        // The texts come from the view model's current names, not from the bean argument. They are
        // set before super so the summary is filled when the base class shows the form.
        tvSeverity.setText(viewModel.getSeverityName());
        tvInjured.setText(viewModel.getInjuredTeamMemberName());
        tvSeverity.setVisibility(View.VISIBLE);
        tvInjured.setVisibility(View.VISIBLE);
        super.showCompletedForm(bean);
    }

    /**
     * refreshList is inherited and pushes each new selection list into its adapter. The observers
     * are tied to the fragment, not the view, so they stay registered across view re-creation.
     */
    private void populateFields() {
        viewModel.getSelectedActions().observe(this, selectedActions -> refreshList(selectedActions, actionsAdapter));
        viewModel.getSelectedInjuries().observe(this, selectedInjuries -> refreshList(selectedInjuries, injuryAdapter));
    }

    @Override
    protected boolean validateFields() {
        // Every missing field is highlighted, even when the base validation also fails.
        List<Field> missingFields = viewModel.getMissingFields();
        for (Field field : missingFields)
            highlightField(field.getViewId());
        // super.validateFields() always runs because it is evaluated first. For example, if the
        // base passes but one incident field is missing, the result is false. The result is stored
        // as the form's completed flag.
        boolean isValid = super.validateFields() && missingFields.size() == 0;
        viewModel.setFormCompleted(isValid);
        return isValid;
    }


}
