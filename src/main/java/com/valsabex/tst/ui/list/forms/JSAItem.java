/*
 * Presents a JSABean as a list row. It uses the generic SafetyFormViewHolder and the
 * list_jsa_saved layout, which is the same layout SafetyFormItem returns by default. The parcel
 * round trip goes through the inherited writeToParcel, CREATOR and getForm.
 */
package com.valsabex.tst.ui.list.forms;

import android.os.Parcel;
import android.view.View;

import com.valsabex.tst.beans.JSABean;
import com.valsabex.tst.mobile.R;

public class JSAItem extends SafetyFormItem<JSABean,SafetyFormViewHolder<JSAItem>> {


    public JSAItem(JSABean safetyForm) {
        super(safetyForm);
    }


    @Override
    public SafetyFormViewHolder<JSAItem> getViewHolder(View v) {
        return new SafetyFormViewHolder<>(v);
    }


    @Override
    public int getLayoutRes() {
        return R.layout.list_jsa_saved;
    }

    @Override
    protected JSABean getForm(Parcel in) {
        // Reads back the one value writeToParcel wrote; the cast fails if it is not a JSABean.
        return (JSABean)in.readValue(JSABean.class.getClassLoader());
    }

    protected JSAItem(Parcel in) {
        super(in);
    }

    public static final Creator<JSAItem> CREATOR = new Creator<JSAItem>() {
        @Override
        public JSAItem createFromParcel(Parcel source) {
            return new JSAItem(source);
        }

        @Override
        public JSAItem[] newArray(int size) {
            return new JSAItem[size];
        }
    };

}
