/*
 * Each instance copies the name, category and checked flag of its source bean when it is built,
 * and keeps that bean for the matching getter. Rows are drawn with the form_data_list_item layout
 * through FormDataViewHolder, which reads the copied fields rather than the bean.
 */
package com.valsabex.tst.ui.list;

import android.view.View;

import com.valsabex.tst.beans.JobStepsBean;
import com.valsabex.tst.beans.KeyTasksBean;
import com.valsabex.tst.beans.Step3Bean;
import com.valsabex.tst.mobile.R;

/**
 * Checkbox list item built from a job step, a key task or a step 3 entry.
 */
public class FormDataItem extends CheckboxItem {
    /**
     * Same value as CheckboxItem.TYPE, so FastAdapter gives these rows and any other CheckboxItem
     * row one shared view type.
     */
    public static final int TYPE = 1;

    private JobStepsBean jobStepsBean;
    private KeyTasksBean keyTasksBean;
    private Step3Bean step3Bean;
    private String name;
    private String category;

    /**
     * Each constructor keeps only its own bean; the other two bean fields stay null, so only the
     * matching getter returns a non-null bean.
     */
    public FormDataItem(Step3Bean step3Bean) {
        this.step3Bean = step3Bean;
        this.category = step3Bean.getCategoryName();
        this.name = step3Bean.getName();
        this.isChecked = step3Bean.isCheck();
    }

    public FormDataItem(KeyTasksBean keyTasksBean) {
        this.keyTasksBean = keyTasksBean;
        this.name = keyTasksBean.getName();
        this.category = keyTasksBean.getCategoryName();
        this.isChecked = keyTasksBean.isCheck();
    }

    public FormDataItem(JobStepsBean jobStepsBean) {
        this.jobStepsBean = jobStepsBean;
        this.name = jobStepsBean.getName();
        this.category = jobStepsBean.getCategoryName();
        this.isChecked = jobStepsBean.isCheck();
    }

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.form_data_list_item;
    }

    @Override
    public FormDataViewHolder getViewHolder(View v) {
        return new FormDataViewHolder(v);
    }

    /**
     * Flips the checkbox of a new holder over v without changing isChecked, so the flag and the
     * widget can differ until the next bind.
     */
    @Override
    public void toggleCheckbox(View v) {
        FormDataViewHolder vh = (FormDataViewHolder) getViewHolder(v);
        vh.checkBox.toggle();
    }

    @Override
    public boolean isChecked(View v) {
        FormDataViewHolder viewHolder = (FormDataViewHolder) getViewHolder(v);
        if (viewHolder.checkBox.isChecked()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public JobStepsBean getJobStep() {
        return jobStepsBean;
    }

    public KeyTasksBean getKeyTasksBean() {
        return keyTasksBean;
    }

    public Step3Bean getStep3Bean() {
        return step3Bean;
    }
}
