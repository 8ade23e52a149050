/*
 * Shows a multi-select list of risk behaviors for a safety observation and passes each check or
 * uncheck to SafetyObservationViewModel. newInstance stores the field, the form type and a false
 * EDIT flag in the arguments. loadData takes the list from the DATA argument or, if that is
 * absent, observes it from the view model. setRvAdapter keeps the full list, checks each behavior
 * whose id is among the view model's current selections, and hands the wrapped items to the base
 * dialog; alreadyExists searches that kept list.
 */
package com.valsabex.tst.mobile.dialog;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.beans.SafetyObservationBean;
import com.valsabex.tst.beans.Step3Bean;
import com.valsabex.tst.mobile.R;
import com.valsabex.tst.ui.ActionItem;
import com.valsabex.tst.ui.list.FormDataItem;
import com.valsabex.tst.viewmodel.SafetyObservationViewModel;

import java.util.ArrayList;
import java.util.List;

public class DialogRiskBehaviors extends DialogMultiSelect<FormDataItem, SafetyObservationViewModel> {
    private static String KEY_SELECTIONS = "selections";

    /**
     * Set by setRvAdapter, so it stays unset until the first load; alreadyExists depends on it.
     */
    private List<Step3Bean> allRiskBehaviors;

    public static DialogRiskBehaviors newInstance(){
        DialogRiskBehaviors dialog = new DialogRiskBehaviors();
        Bundle args = new Bundle();
        args.putSerializable(FIELD, SafetyObservationBean.Field.RISK_BEHAVIORS);
        args.putSerializable(FORM, SafetyFormBean.Type.SAFETY_OBSERVATION);
        args.putBoolean(EDIT, false);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        tvTitle.setText(R.string.dialog_title_risk_behaviors);
        this.infoString = new ActionItem(ID_ACTION, "A risk behavior is a behavior that may endanger you, your crew, or your environment during the job. If you cannot find the appropriate risk behavior, please note it in the Comments section.");
    }

    @Override
    protected void toggleSelection(FormDataItem item) {
        // The base toggle runs first, so isChecked below reads the state it leaves, and the view
        // model gets the matching select or deselect.
        super.toggleSelection(item);
        if(item.isChecked()){
            this.viewModel.selectRiskBehavior(item.getStep3Bean());
        }
        else{
            this.viewModel.deselectRiskBehaviors(item.getStep3Bean());
        }
    }

    @Override
    protected void loadData() {
        List<Step3Bean> allRiskBehaviors = getArguments().getParcelableArrayList(DATA);
        if(allRiskBehaviors!=null){
            setRvAdapter(allRiskBehaviors);
        }else{
            // Each value the observed list emits rebuilds the items, for as long as this dialog's
            // lifecycle permits.
            this.viewModel.getAllRiskBehaviors()
                    .observe(this, this::setRvAdapter);
        }

    }

    protected void setRvAdapter(List<Step3Bean> allRiskBehaviors){
        this.allRiskBehaviors = allRiskBehaviors;
        List<Step3Bean> selectedRiskBehaviors = this.viewModel.getSelectedRiskBehaviors().getValue();
        List<FormDataItem> formDataItems = new ArrayList<>();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            allRiskBehaviors.forEach(behavior->{
                // Matching is by id, not by object: with behaviors 1, 2 and 3 and a selection
                // holding id 2, only behavior 2 is checked.
                behavior.setCheck(selectedRiskBehaviors.stream().anyMatch(selected -> selected.getId() == behavior.getId()));
                FormDataItem item = new FormDataItem(behavior);
                formDataItems.add(item);
            });
        }
        else{
            for (Step3Bean behavior : allRiskBehaviors) {
                for (Step3Bean selected : selectedRiskBehaviors) {
                    if (selected.getId() == behavior.getId()) {
                        behavior.setCheck(true);
                    }
                }
                behavior.setCheck(selectedRiskBehaviors.contains(behavior));
                FormDataItem item = new FormDataItem(behavior);
                formDataItems.add(item);
            }
        }
        setItems(formDataItems);
    }

    @Override
    protected boolean alreadyExists(String name) {
        // The name must match exactly, including case. The first match is also marked checked as a
        // side effect.
        for(Step3Bean bean : allRiskBehaviors){
            if(bean.getName().equals(name)){
                bean.setCheck(true);
                return true;
            }
        }
        return false;
    }
}
