/*
 * Presents a SafetyObservationBean as a list row that inflates list_item_safety_observation and
 * gets a SafetyObservationItemViewHolder. Parceling uses the inherited writeToParcel to store the
 * bean. CREATOR rebuilds the item through the Parcel constructor, which has the superclass call
 * getForm to read it back.
 */
package com.valsabex.tst.ui.list.forms;

import android.os.Parcel;
import android.view.View;

import com.valsabex.tst.beans.SafetyObservationBean;
import com.valsabex.tst.mobile.R;

public class ObservationItem extends SafetyFormItem<SafetyObservationBean,SafetyObservationItemViewHolder> {


    public ObservationItem(SafetyObservationBean safetyForm) {
        super(safetyForm);
    }


    @Override
    public SafetyObservationItemViewHolder getViewHolder(View v) {
        return new SafetyObservationItemViewHolder(v);
    }


    @Override
    public int getLayoutRes() {
        return R.layout.list_item_safety_observation;
    }

    @Override
    protected SafetyObservationBean getForm(Parcel in) {
        // Reads the one value writeToParcel wrote, with the bean's class loader; the cast fails if
        // another type is found.
        return (SafetyObservationBean) in.readValue(SafetyObservationBean.class.getClassLoader());
    }

    protected ObservationItem(Parcel in) {
        super(in);
    }

    public static final Creator<ObservationItem> CREATOR = new Creator<ObservationItem>() {
        @Override
        public ObservationItem createFromParcel(Parcel source) {
            return new ObservationItem(source);
        }

        @Override
        public ObservationItem[] newArray(int size) {
            return new ObservationItem[size];
        }
    };

}
