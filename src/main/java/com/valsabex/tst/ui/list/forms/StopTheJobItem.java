/*
 * Presents a StopTheJobBean as a list row that inflates list_item_stop and gets a
 * StopTheJobViewHolder. The inherited writeToParcel stores the bean, and CREATOR rebuilds the item
 * through the Parcel constructor, which has the superclass call getForm.
 */
package com.valsabex.tst.ui.list.forms;

import android.os.Parcel;
import android.view.View;

import com.valsabex.tst.beans.StopTheJobBean;
import com.valsabex.tst.mobile.R;

public class StopTheJobItem extends SafetyFormItem<StopTheJobBean,StopTheJobViewHolder> {


    public StopTheJobItem(StopTheJobBean safetyForm) {
        super(safetyForm);
    }

    @Override
    public StopTheJobViewHolder getViewHolder(View v) {
        return new StopTheJobViewHolder(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.list_item_stop;
    }

    @Override
    protected StopTheJobBean getForm(Parcel in) {
        // Reads back the single value writeToParcel wrote; the cast fails if it is not a
        // StopTheJobBean.
        return (StopTheJobBean)in.readValue(StopTheJobBean.class.getClassLoader());
    }

    protected StopTheJobItem(Parcel in) {
        super(in);
    }

    public static final Creator<StopTheJobItem> CREATOR = new Creator<StopTheJobItem>() {
        @Override
        public StopTheJobItem createFromParcel(Parcel source) {
            return new StopTheJobItem(source);
        }

        @Override
        public StopTheJobItem[] newArray(int size) {
            return new StopTheJobItem[size];
        }
    };


}
