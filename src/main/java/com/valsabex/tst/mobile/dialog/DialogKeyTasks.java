/*
 * Lets the user pick JSA key tasks from a list and add new ones by name, working through a
 * JsaViewModel scoped to the hosting activity. Rows come from a DATA argument or that view model's
 * key task LiveData. Tasks whose ids are among the current key tasks are shown checked. Checkbox
 * toggles select or deselect tasks in the view model, and saveRecord inserts a name only when no
 * listed task already has it.
 */
package com.valsabex.tst.mobile.dialog;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.snackbar.Snackbar;
import com.valsabex.tst.beans.KeyTasksBean;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.mobile.R;
import com.valsabex.tst.ui.ActionItem;
import com.valsabex.tst.ui.list.FormDataItem;
import com.valsabex.tst.viewmodel.JsaViewModel;

import java.util.ArrayList;
import java.util.List;

public class DialogKeyTasks extends DialogMultiSelect<FormDataItem, JsaViewModel> {

    /**
     * Taken from the hosting activity's scope, so its state is shared with other users of that
     * activity; every view model call in this class goes through it.
     */
    private JsaViewModel jsaViewModel;
    private List<KeyTasksBean> allKeyTasks;

    public static DialogKeyTasks newInstance() {
        DialogKeyTasks dialog = new DialogKeyTasks();
        Bundle args = new Bundle();
        args.putSerializable(FORM, SafetyFormBean.Type.JSA);
        args.putBoolean(EDIT, true);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jsaViewModel = ViewModelProviders.of(getActivity()).get(JsaViewModel.class);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        infoString = new ActionItem(
                ID_ACTION,
                "A hazard is something that has potential to cause harm to your self, your team, or your equipment. This section allows you to select hazards from a pre-defined checklist. If you cannot identify the hazard from the list, enter your own.",
                null
        );
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is set once the view exists, after the base's own view setup.
        tvTitle.setText(R.string.dialog_title_key_tasks);
    }

    @Override
    protected void loadData() {
        List<KeyTasksBean> data = getArguments().getParcelableArrayList(DATA);
        // An argument list takes precedence; otherwise allKeyTasks is observed with this dialog as
        // lifecycle owner.
        if(data != null) setRvAdapter(data);
        else jsaViewModel.allKeyTasks().observe(this, this::setRvAdapter);
    }

    protected void setRvAdapter(List<KeyTasksBean> items) {
        List<KeyTasksBean> currentKeyTasks = jsaViewModel.getCurrentKeyTasks();
        List<FormDataItem> list = new ArrayList<>();
        // Iterable.forEach and streams need API 24 (N), so older devices take the plain loop
        // branch.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            items.forEach(bean -> {
                // Matched by id: with current key task ids [3] and items 2 and 3, only 3 is
                // checked and 2 is unchecked.
                bean.setCheck(currentKeyTasks.stream().anyMatch(currentBean -> currentBean.getId() == bean.getId()));
                list.add(new FormDataItem(bean));
            });
        } else {
            for (KeyTasksBean record : items) {
                for (KeyTasksBean existingKeyTasks : currentKeyTasks)
                    if (existingKeyTasks.getId() == record.getId()) record.setCheck(true);

                record.setCheck(currentKeyTasks.contains(record));
                list.add(new FormDataItem(record));
            }
        }
        setItems(list);
        // Kept as the list alreadyExists searches, so a newly observed list replaces the old one
        // for duplicate checks.
        this.allKeyTasks = items;
    }

    @Override
    protected void toggleSelection(FormDataItem data) {
        super.toggleSelection(data);
        // The state is read after the base handling, so the view model mirrors the item's
        // resulting check state.
        if(data.isChecked()) jsaViewModel.selectKeyTask(data.getKeyTasksBean());
        else jsaViewModel.deselectKeyTask(data.getKeyTasksBean());
    }

    @Override
    protected long saveRecord(String hazard) {
        long rowId;
        // A duplicate returns 0 with a message; an insert result of -1 shows no success message
        // and is returned unchanged.
        if(alreadyExists(hazard)) {
            Snackbar.make(getView(), "Key task already exists", Snackbar.LENGTH_SHORT).show();
            rowId = 0;
        } else {
            rowId = jsaViewModel.insertKeyTask(hazard);
            if (rowId != -1) {
                Snackbar.make(getView(), "Added successfully", Snackbar.LENGTH_SHORT).show();
                KeyTasksBean record = jsaViewModel.createKeyTaskBean(rowId, hazard);
                FormDataItem item = new FormDataItem(record);
                etSearchFormData.setText("");
                item.toggleCheckbox();
            }
        }
        return rowId;
    }

    @Override
    protected boolean alreadyExists(String keyTask) {
        for(KeyTasksBean record : allKeyTasks) {
            // Exact, case-sensitive name match; the first matching task is marked checked before
            // returning true.
            if(record.getName().equals(keyTask)) {
                record.setCheck(true);
                return true;
            }
        }
        return false;
    }
}
