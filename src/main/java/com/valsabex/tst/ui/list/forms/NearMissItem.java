/*
 * Presents a NearMissBean as a list row that inflates list_item_near_miss and gets a
 * NearMissViewHolder. The bean is written by the inherited writeToParcel and restored via CREATOR,
 * whose constructor makes the superclass call getForm.
 */
package com.valsabex.tst.ui.list.forms;

import android.os.Parcel;
import android.view.View;

import com.valsabex.tst.beans.NearMissBean;
import com.valsabex.tst.mobile.R;

public class NearMissItem extends SafetyFormItem<NearMissBean,NearMissViewHolder>{

    public NearMissItem(NearMissBean safetyForm) {
        super(safetyForm);
    }

    @Override
    public NearMissViewHolder getViewHolder(View v) {
        return new NearMissViewHolder(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.list_item_near_miss;
    }

    @Override
    protected NearMissBean getForm(Parcel in) {
        // The cast assumes the parcel holds a NearMissBean, the single value writeToParcel stores.
        return (NearMissBean)in.readValue(NearMissBean.class.getClassLoader());
    }

    protected NearMissItem(Parcel in) {
        super(in);
    }

    public static final Creator<NearMissItem> CREATOR = new Creator<NearMissItem>() {
        @Override
        public NearMissItem createFromParcel(Parcel source) {
            return new NearMissItem(source);
        }

        @Override
        public NearMissItem[] newArray(int size) {
            return new NearMissItem[size];
        }
    };

}
