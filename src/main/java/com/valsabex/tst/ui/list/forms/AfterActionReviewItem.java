/*
 * Presents an AfterActionReviewBean as a list row that inflates list_item_review and gets an
 * AfterActionReviewViewHolder. The bean is written to a parcel by the inherited writeToParcel.
 * CREATOR rebuilds an item through the Parcel constructor, which calls back into getForm to read
 * the bean.
 */
package com.valsabex.tst.ui.list.forms;

import android.os.Parcel;
import android.view.View;

import com.valsabex.tst.beans.AfterActionReviewBean;
import com.valsabex.tst.mobile.R;

public class AfterActionReviewItem extends SafetyFormItem<AfterActionReviewBean,AfterActionReviewViewHolder>{

    public AfterActionReviewItem(AfterActionReviewBean safetyForm) {
        super(safetyForm);
    }

    @Override
    public AfterActionReviewViewHolder getViewHolder(View v) {
        return new AfterActionReviewViewHolder(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.list_item_review;
    }

    @Override
    protected AfterActionReviewBean getForm(Parcel in) {
        // Reads the single value writeToParcel wrote, with this bean's class loader; the cast
        // fails if the parcel holds a different bean type.
        return (AfterActionReviewBean)in.readValue(AfterActionReviewBean.class.getClassLoader());
    }

    protected AfterActionReviewItem(Parcel in) {
        super(in);
    }

    public static final Creator<AfterActionReviewItem> CREATOR = new Creator<AfterActionReviewItem>() {
        @Override
        public AfterActionReviewItem createFromParcel(Parcel source) {
            return new AfterActionReviewItem(source);
        }

        @Override
        public AfterActionReviewItem[] newArray(int size) {
            return new AfterActionReviewItem[size];
        }
    };

}
