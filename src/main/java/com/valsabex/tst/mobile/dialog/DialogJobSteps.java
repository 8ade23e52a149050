/*
 * Lets the user pick JSA job steps from a list and add new ones by name. The list comes from a
 * DATA argument or the view model's LiveData. setRvAdapter checks each step whose id is among the
 * view model's current job steps and keeps the list for duplicate checks. Toggles select or
 * deselect steps in the view model, and closing the dialog finalizes them before dismissal.
 */
package com.valsabex.tst.mobile.dialog;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.valsabex.tst.beans.JSABean;
import com.valsabex.tst.beans.JobStepsBean;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.mobile.R;
import com.valsabex.tst.ui.ActionItem;
import com.valsabex.tst.ui.list.FormDataItem;
import com.valsabex.tst.viewmodel.JsaViewModel;

import java.util.ArrayList;
import java.util.List;

public class DialogJobSteps extends DialogMultiSelect<FormDataItem, JsaViewModel> {

    private static String KEY_SELECTIONS = "selections";
    /**
     * Last list passed to setRvAdapter; alreadyExists scans it, so it must be set before
     * saveRecord runs.
     */
    private List<JobStepsBean> allJobSteps;

    public static DialogJobSteps newInstance() {
        DialogJobSteps dialog = new DialogJobSteps();
        Bundle args = new Bundle();
        args.putSerializable(FIELD, JSABean.Field.JOB_STEPS);
        args.putSerializable(FORM, SafetyFormBean.Type.JSA);
        args.putBoolean(EDIT, true);
        dialog.setArguments(args);
        return dialog;
    }


    @Override
    protected void initViews(View view) {
        super.initViews(view);
        tvTitle.setText(R.string.dialog_title_job_steps);
        infoString = new ActionItem(
                ID_ACTION,
                "Choose, edit, or add the main steps that will be taken complete the job."
        );
    }

    @Override
    public void onClick(View v) {
        // Only the close button is handled, and super is not called, so other clicks do nothing
        // here; job steps are finalized in the view model before the dialog is dismissed.
        if(v.getId() == btnClose.getId()) {
            viewModel.finalizeJobSteps();
            dismiss();
        }
    }

    @Override
    protected void toggleSelection(FormDataItem data) {
        super.toggleSelection(data);
        if(data.isChecked()) viewModel.selectJobStep(data.getJobStep());
        else viewModel.deselectJobStep(data.getJobStep());
    }

    @Override
    protected void loadData() {
        List<JobStepsBean> data = getArguments().getParcelableArrayList(DATA);
        // An argument list takes precedence; otherwise the view model's LiveData is observed and
        // every emission rebuilds the rows.
        if(data != null) setRvAdapter(data);
        else viewModel.allJobSteps().observe(this, this::setRvAdapter);
    }

    protected void setRvAdapter(List<JobStepsBean> items) {
        List<JobStepsBean> currentJobSteps = viewModel.getCurrentJobSteps();
        List<FormDataItem> list = new ArrayList<>();
        // Iterable.forEach and streams need API 24 (N), so older devices take the plain loop
        // branch.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            items.forEach(jobStep -> {
                // Checked when any current job step shares its id: with current ids [7] and items
                // 5 and 7, only 7 is checked.
                jobStep.setCheck(currentJobSteps.stream().anyMatch(current -> current.getId() == jobStep.getId()));
                list.add(new FormDataItem(jobStep));
            });
        } else {
            for (JobStepsBean record : items) {
                for (JobStepsBean existingJobSteps : currentJobSteps)
                    if (existingJobSteps.getId() == record.getId()) record.setCheck(true);

                record.setCheck(currentJobSteps.contains(record));
                list.add(new FormDataItem(record));
            }
        }
        setItems(list);
        this.allJobSteps = items;
    }

    @Override
    protected long saveRecord(String jobStep) {
        long rowId;
        // Duplicates return 0 with a message; an insert result of -1 shows no success message and
        // is returned as is.
        if(alreadyExists(jobStep)) {
            Snackbar.make(getView(), "Job step already exists", Snackbar.LENGTH_SHORT).show();
            rowId = 0;
        } else {
            rowId = viewModel.insertJobStep(jobStep);
            if (rowId != -1) {
                Snackbar.make(getView(), "Added successfully", Snackbar.LENGTH_SHORT).show();
                JobStepsBean record = JobStepsBean.create(rowId, jobStep);
                FormDataItem item = new FormDataItem(record);
                etSearchFormData.setText("");
                item.toggleCheckbox();
            }
        }
        return rowId;
    }

    @Override
    protected boolean alreadyExists(String jobStep) {
        for(JobStepsBean record : allJobSteps) {
            // Exact, case-sensitive name match; the first match is also marked checked before
            // returning true.
            if(record.getName().equals(jobStep)) {
                record.setCheck(true);
                return true;
            }
        }
        return false;
    }
}
