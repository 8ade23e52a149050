/*
 * Presents the incident report's list of actions taken as a checklist on top of DialogStep3, bound
 * to IncidentReportViewModel. The items come from a DATA argument when one is supplied, and
 * otherwise from the view model's live list of actions. Items are pre-checked from the actions
 * already on the form. Each check or uncheck is mirrored into the view model's selection, and
 * typing in the search field filters the list on every keystroke.
 */
package com.valsabex.tst.mobile.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.valsabex.tst.beans.IncidentReportBean;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.beans.Step3Bean;
import com.valsabex.tst.mobile.R;
import com.valsabex.tst.ui.ActionItem;
import com.valsabex.tst.ui.list.FormDataItem;
import com.valsabex.tst.viewmodel.IncidentReportViewModel;

import java.util.ArrayList;
import java.util.List;

public class DialogActions extends DialogStep3<IncidentReportViewModel> {
    public static final String TAG = DialogActions.class.getSimpleName();
    private static String KEY_SELECTIONS = "selections";
    private List<Step3Bean> allActions;

    public DialogActions() {
    }

    /**
     * The arguments fix the field to ACTIONS, the form type to INCIDENT_REPORT and editing to off;
     * no DATA list is put, so loadData on such an instance takes the view-model branch.
     */
    public static DialogActions newInstance() {
        Bundle args = new Bundle();
        args.putSerializable(FIELD, IncidentReportBean.Field.ACTIONS);
        args.putSerializable(FORM, SafetyFormBean.Type.INCIDENT_REPORT);
        args.putBoolean(EDIT, false);
        DialogActions fragment = new DialogActions();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initViews(View v) {
        super.initViews(v);
        tvTitle.setText(R.string.dialog_title_actions_taken);
        // This runs after super.initViews, so it replaces whatever info item the base class set.
        this.infoString = new ActionItem(ID_ACTION, "What did your team do in response to the worker's injury?");
    }

    @Override
    protected void setupRecyclerView() {
        super.setupRecyclerView();
        // Every text change passes the full current text to filter, so the list narrows as the
        // user types rather than on submit.
        etSearchFormData.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence newText, int start, int before, int count) {
                filter(newText);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void toggleSelection(FormDataItem item) {
        // isChecked() is read after the base call, so the view model follows whatever state the
        // base leaves on the item.
        super.toggleSelection(item);
        if (item.isChecked())
            viewModel.selectAction(item.getStep3Bean());
        else
            viewModel.deselectAction(item.getStep3Bean());
    }

    @Override
    protected void loadData() {
        // A list passed in the arguments wins; otherwise each emission of the live data rebuilds
        // the adapter through setRvAdapter.
        ArrayList<Step3Bean> actions = getArguments().getParcelableArrayList(DATA);
        if (actions != null) {
            setRvAdapter(actions);
        } else {
            viewModel.getAllActionsTaken().observe(this, this::setRvAdapter);
        }
    }


    @Override
    protected void setRvAdapter(List<Step3Bean> items) {
        // Pre-checked items are the actions already stored on the form; the cast requires the view
        // model's form to be an IncidentReportBean.
        setRvAdapter(items, ((IncidentReportBean) viewModel.getForm()).getActionsTaken());
    }

    @Override
    protected void setRvAdapter(List<Step3Bean> items, List<Step3Bean> selections) {
        super.setRvAdapter(items, selections);
        allActions = items;
    }




    @Override
    protected boolean alreadyExists(String name) {
        // This reads the live data's current value without observing it, so before the first load
        // it is null and no name counts as existing.
        List<Step3Bean> items = viewModel.getAllActionsTaken().getValue();

        if (items == null) return false;

        for (Step3Bean item : items
        ) {
            // The match is exact and case-sensitive, so "Ladder" does not match "ladder"; a match
            // is also marked checked as a side effect.
            if (item.getName().equals(name)) {
                item.setCheck(true);
                return true;
            }
        }
        return false;
    }


}
