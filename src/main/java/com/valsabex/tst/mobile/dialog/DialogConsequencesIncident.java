/*
 * Offers the incident report's consequences as a checklist on DialogStep3, bound to
 * IncidentReportViewModel, which stores them as injuries. The items come from a DATA argument or,
 * failing that, from the view model's injury list. They are pre-checked from the form's injuries,
 * and each toggle selects or deselects the matching injury. A typed name can be saved as a new
 * injury unless one with the same name is already listed.
 */
package com.valsabex.tst.mobile.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.android.material.snackbar.Snackbar;
import com.valsabex.tst.beans.IncidentReportBean;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.beans.Step3Bean;
import com.valsabex.tst.mobile.R;
import com.valsabex.tst.ui.ActionItem;
import com.valsabex.tst.ui.list.FormDataItem;
import com.valsabex.tst.viewmodel.IncidentReportViewModel;

import java.util.ArrayList;
import java.util.List;

public class DialogConsequencesIncident extends DialogStep3<IncidentReportViewModel> {
    public static final String TAG = DialogConsequencesIncident.class.getSimpleName();
    private List<Step3Bean> allConsequences;

    public DialogConsequencesIncident() {
    }

    /**
     * No FIELD and no DATA list are put, and editing is off.
     */
    public static DialogConsequencesIncident newInstance() {
        Bundle args = new Bundle();
        args.putSerializable(FORM, SafetyFormBean.Type.INCIDENT_REPORT);
        args.putBoolean(EDIT, false);
        DialogConsequencesIncident fragment = new DialogConsequencesIncident();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With newInstance no DATA is set, so this stays null until setRvAdapter assigns the list
        // being shown.
        this.allConsequences = getArguments().getParcelableArrayList(DATA);
    }

    @Override
    protected void initViews(View v) {
        super.initViews(v);
        tvTitle.setText(R.string.dialog_title_consequences);
        this.infoString = new ActionItem(ID_ACTION, "A Consequence is something that has potential happen to you, your equipment or the environment, resulting from the Hazard. This section allows you to select Consequences from a pre-determined checklist.If you cannot identify the Consequences from the list, write down your own.", null);
    }

    @Override
    protected void loadData() {
        ArrayList<Step3Bean> consequences = getArguments().getParcelableArrayList(DATA);
        if (consequences != null) {
            setRvAdapter(consequences);
        } else {
            viewModel.getAllInjuries().observe(this, this::setRvAdapter);
        }

    }


    @Override
    protected void setRvAdapter(List<Step3Bean> items) {
        // Pre-checked items come from the injuries already on the form; the cast requires the form
        // to be an IncidentReportBean.
        setRvAdapter(items, ((IncidentReportBean) viewModel.getForm()).getInjuries());
    }

    @Override
    protected void setRvAdapter(List<Step3Bean> items, List<Step3Bean> selections) {
        super.setRvAdapter(items, selections);
        allConsequences = items;
    }


    @Override
    protected void toggleSelection(FormDataItem item) {
        super.toggleSelection(item);
        if (item.isChecked())
            viewModel.selectInjury(item.getStep3Bean());
        else viewModel.deselectInjury(item.getStep3Bean());
    }

    /**
     * Returns 0 when the name already exists, otherwise whatever insertInjury returns; for
     * example, saving an existing "Burn" shows "Consequence already exists", checks that item and
     * returns 0, while a result of -1 is returned silently.
     */
    @Override
    protected long saveRecord(String name) {
        long id = 0;
        if (alreadyExists(name)) {
            Snackbar.make(getView(), "Consequence already exists", Snackbar.LENGTH_SHORT).show();
        } else {
            id = viewModel.insertInjury(name);
            if (id != -1) {
                Snackbar.make(getView(), "Added successfully", Snackbar.LENGTH_SHORT).show();
                Step3Bean newItem = viewModel.createStep3Bean(id, name);
                FormDataItem formDataItem = new FormDataItem(newItem);
                // Clearing the search field removes the typed name after a successful insert.
                etSearchFormData.setText("");
                formDataItem.toggleCheckbox();
            }
        }

        return id;
    }

    @Override
    protected boolean alreadyExists(String name) {

        // The match is exact and case-sensitive against the list last passed to setRvAdapter, and
        // the match is marked checked.
        for (Step3Bean item : allConsequences
        ) {
            if (item.getName().equals(name)) {
                item.setCheck(true);
                return true;
            }
        }
        return false;
    }


}
