/*
 * Base for list items that each wrap one safety form bean. Subclasses supply the view holder,
 * usually a layout, and getForm for reading the bean back. The bean is the item's only parcelled
 * state: writeToParcel stores it with writeValue, and the Parcel constructor restores it through
 * getForm.
 */
package com.valsabex.tst.ui.list.forms;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.mobile.R;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;

public abstract class SafetyFormItem<Form extends SafetyFormBean, VH extends FastAdapter.ViewHolder>
        extends AbstractItem<SafetyFormItem<Form,VH>,VH> implements Parcelable{

    protected Form safetyForm;

    /**
     * Every form item reports this one type, since none of the subclasses overrides getType.
     */
    public static final int TYPE = 45;

    public SafetyFormItem(Form safetyForm) {
        this.safetyForm = safetyForm;
    }

    public Form getSafetyForm(){
        return safetyForm;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.list_jsa_saved;
    }

    @Override
    public int getType() {
        return TYPE;
    }


    @Override
    public abstract VH getViewHolder(View v);


    @Override
    public int describeContents() {
        return 0;
    }

    protected abstract Form getForm(Parcel in);

    /**
     * getForm is a virtual call made from this constructor, before any subclass fields are
     * initialised, so an override may rely only on the parcel.
     */
    protected SafetyFormItem(Parcel in) {
        this.safetyForm = getForm(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records the bean's type along with its data, which lets readValue in getForm
        // rebuild it; a bean type Parcel cannot write makes this throw.
        dest.writeValue(this.safetyForm);
    }
}
