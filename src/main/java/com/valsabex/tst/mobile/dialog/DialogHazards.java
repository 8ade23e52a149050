/*
 * Lets the user choose hazards for a safety form from a list and add a new hazard by name. Static
 * factories return a form-specific subclass with the form type and edit flag in its arguments.
 * Rows come from a DATA argument list or from the view model's hazards, and they are built against
 * the view model's selected hazards; the shown list is kept for duplicate-name checks. Checkbox
 * changes are mirrored into the view model, and saveRecord inserts only names not already listed.
 */
package com.valsabex.tst.mobile.dialog;

import android.os.Bundle;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.beans.Step3Bean;
import com.valsabex.tst.mobile.R;
import com.valsabex.tst.repository.forms.FormRepository;
import com.valsabex.tst.ui.ActionItem;
import com.valsabex.tst.ui.list.FormDataItem;
import com.valsabex.tst.viewmodel.FormViewModel;
import com.valsabex.tst.viewmodel.JsaViewModel;
import com.valsabex.tst.viewmodel.NearMissViewModel;
import com.valsabex.tst.viewmodel.StopTheJobViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The type parameter accepts any FormViewModel, so the same hazard logic serves the JSA,
 * stop-the-job and near-miss view models that the factories pick.
 */
public class DialogHazards<ViewModel extends FormViewModel<? extends FormViewModel.FormValidator, ? extends SafetyFormBean, ? extends FormRepository>> extends DialogStep3<ViewModel> {

    /**
     * Hazards the dialog currently knows, scanned by alreadyExists; set from the DATA argument in
     * onCreate and replaced on every adapter rebuild.
     */
    private List<Step3Bean> allHazards;

    public static DialogHazards<JsaViewModel> newJsaInstance() {
        DialogHazards<JsaViewModel> dialog = new DialogHazardsJsa();
        Bundle args = new Bundle();
        args.putSerializable(FORM, SafetyFormBean.Type.JSA);
        args.putBoolean(EDIT, true);
        dialog.setArguments(args);
        return dialog;
    }

    public static DialogHazards<StopTheJobViewModel> newStopTheJobInstance() {
        DialogHazards<StopTheJobViewModel> dialog = new DialogHazardsStopTheJob();
        Bundle args = new Bundle();
        args.putSerializable(FORM, SafetyFormBean.Type.STOP_THE_JOB);
        args.putBoolean(EDIT, true);
        dialog.setArguments(args);
        return dialog;
    }

    public static DialogHazards<NearMissViewModel> newNearMissInstance() {
        DialogHazards<NearMissViewModel> dialog = new DialogHazardsNearMiss();
        Bundle args = new Bundle();
        args.putSerializable(FORM, SafetyFormBean.Type.NEAR_MISS);
        args.putBoolean(EDIT, true);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when no DATA list was supplied, as with the factories here; setRvAdapter fills it
        // later.
        allHazards = getArguments().getParcelableArrayList(DATA);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        tvTitle.setText(R.string.dialog_title_hazards);
        infoString = new ActionItem(
                ID_ACTION,
                "A hazard is something that has potential to cause harm to your self, your team, or your equipment. This section allows you to select hazards from a pre-defined checklist. If you cannot identify the hazard from the list, enter your own.",
                null
        );
    }

    @Override
    protected void loadData() {
        // An argument list wins; otherwise the view model's hazards are observed with this dialog
        // as lifecycle owner, and each emission rebuilds the adapter.
        List<Step3Bean> data = getArguments().getParcelableArrayList(DATA);
        if (data != null) setRvAdapter(data);
        else viewModel.allHazards().observe(this, this::setRvAdapter);
    }

    @Override
    protected void setRvAdapter(List<Step3Bean> items) {
        setRvAdapter(items, viewModel.getSelectedHazards());
    }

    @Override
    protected void setRvAdapter(List<Step3Bean> items, List<Step3Bean> selections) {
        super.setRvAdapter(items, selections);
        // Stored after the base builds the rows, so duplicate checks run against exactly what is
        // shown.
        this.allHazards = items;
    }

    @Override
    protected void toggleSelection(FormDataItem data) {
        super.toggleSelection(data);
        // Read after the base handling, so the view model records the item's resulting check
        // state.
        if (data.isChecked()) viewModel.selectHazard(data.getStep3Bean());
        else viewModel.deselectHazard(data.getStep3Bean());
    }

    @Override
    protected long saveRecord(String hazard) {
        long rowId;
        // Returns 0 for a duplicate, and -1 with no success message when the insert fails;
        // otherwise it returns the new row id.
        if (alreadyExists(hazard)) {
            Snackbar.make(getView(), "Hazard already exists", Snackbar.LENGTH_SHORT).show();
            rowId = 0;
        } else {
            rowId = viewModel.insertHazard(hazard);
            if (rowId != -1) {
                Snackbar.make(getView(), "Added successfully", Snackbar.LENGTH_SHORT).show();
                Step3Bean record = viewModel.createStep3Bean(rowId, hazard);
                FormDataItem item = new FormDataItem(record);
                etSearchFormData.setText("");
                item.toggleCheckbox();
            }
        }
        return rowId;
    }

    @Override
    protected boolean alreadyExists(String hazard) {
        for (Step3Bean record : allHazards) {
            // Exact, case-sensitive match: with Noise and Dust listed, Dust marks that record
            // checked and returns true, while dust returns false.
            if (record.getName().equals(hazard)) {
                record.setCheck(true);
                return true;
            }
        }
        return false;
    }
}
