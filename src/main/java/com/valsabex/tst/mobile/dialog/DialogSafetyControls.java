/*
 * Lists safety controls for a JSA, stop-the-job or near-miss form and keeps that form's view model
 * in step with what is checked. Each factory creates a form-specific subclass and stores the form
 * type with EDIT set to true. loadData takes the controls from the DATA argument or observes them
 * from the view model. setRvAdapter pairs that full list with the view model's selections and
 * passes both to DialogStep3. saveRecord inserts a typed name as a new control unless
 * alreadyExists finds the same name in the kept list.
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

public class DialogSafetyControls<VM extends FormViewModel<? extends FormViewModel.FormValidator, ? extends SafetyFormBean, ? extends FormRepository>> extends DialogStep3<VM> {

    /**
     * Kept by setRvAdapter so that alreadyExists can check typed names against every loaded
     * control.
     */
    private List<Step3Bean> allSafetyControls;

    public static DialogSafetyControls<JsaViewModel> newJsaInstance(){
        DialogSafetyControls<JsaViewModel> dialog = new DialogSafetyControlsJsa();
        Bundle args = new Bundle();
        args.putSerializable(FORM, SafetyFormBean.Type.JSA);
        args.putBoolean(EDIT, true);
        dialog.setArguments(args);
        return dialog;
    }

    public static DialogSafetyControls<StopTheJobViewModel> newStopTheJobInstance(){
        DialogSafetyControls<StopTheJobViewModel> dialog = new DialogSafetyControlsStopTheJob();
        Bundle args = new Bundle();
        args.putSerializable(FORM, SafetyFormBean.Type.STOP_THE_JOB);
        args.putBoolean(EDIT, true);
        dialog.setArguments(args);
        return dialog;
    }

    public static DialogSafetyControls<NearMissViewModel> newNearMissInstance(){
        DialogSafetyControls<NearMissViewModel> dialog = new DialogSafetyControlsNearMiss();
        Bundle args = new Bundle();
        args.putSerializable(FORM, SafetyFormBean.Type.NEAR_MISS);
        args.putBoolean(EDIT, true);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        tvTitle.setText(R.string.dialog_title_controls);
        this.infoString = new ActionItem(ID_ACTION, "A Safety Control is something that to protect you, your equipment or the environment, from the Hazards at hand. " +
                "This section allows you to select Safety Control from a pre-determined checklist." +
                "If you cannot identify the Safety Control from the list, write down your own.", null);
    }

    @Override
    protected void loadData() {
        List<Step3Bean> allSafetyControls = getArguments().getParcelableArrayList(DATA);
        if(allSafetyControls!=null){
            setRvAdapter(allSafetyControls);
        }else{
            this.viewModel.allSafetyControls()
                    .observe(this, this::setRvAdapter);
        }
    }

    @Override
    protected void setRvAdapter(List<Step3Bean> allSafetyControls) {
        // Selections are read on every load, so the checked states reflect the view model as it
        // stands when each list arrives.
        List<Step3Bean> selectedSafetyControls = this.viewModel.getSelectedSafetyControls();
        this.allSafetyControls = allSafetyControls;
        super.setRvAdapter(allSafetyControls, selectedSafetyControls);
    }

    @Override
    protected void toggleSelection(FormDataItem item) {
        super.toggleSelection(item);
        // Reads the state the base toggle leaves and forwards it as selectControl or
        // deselectControl.
        if(item.isChecked()){
            this.viewModel.selectControl(item.getStep3Bean());
        }
        else{
            this.viewModel.deselectControl(item.getStep3Bean());
        }
    }

    @Override
    protected long saveRecord(String name) {
        // Stays 0 when the name already exists. Otherwise it takes whatever insertControl returns,
        // and -1 skips the success message and the new item.
        long id = 0;
        if(alreadyExists(name)){
            Snackbar.make(getView(), "Control already exists", Snackbar.LENGTH_SHORT).show();
        }
        else{
            id = this.viewModel.insertControl(name);
            if(id!=-1){
                Snackbar.make(getView(), "Added successfully", Snackbar.LENGTH_SHORT).show();
                Step3Bean bean = this.viewModel.createStep3Bean(id, name);
                FormDataItem item = new FormDataItem(bean);
                this.etSearchFormData.setText("");
                item.toggleCheckbox();
            }
        }
        return id;
    }

    @Override
    protected boolean alreadyExists(String name) {
        // The comparison is exact and case-sensitive. The first match is also marked checked, so
        // re-entering an existing name selects that control instead of inserting a copy.
        for(Step3Bean bean : allSafetyControls){
            if(bean.getName().equals(name)){
                bean.setCheck(true);
                return true;
            }
        }
        return false;
    }
}
