/*
 * List row wrapping one EmergencyContactBean, shown through the list_item_contact layout and
 * EmergencyContactViewHolder. The item is also Parcelable: writeToParcel stores the bean as a
 * single value and CREATOR rebuilds the item from it, so it can be passed wherever Android expects
 * a Parcelable.
 */
package com.valsabex.tst.ui.list;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.valsabex.tst.beans.EmergencyContactBean;
import com.valsabex.tst.mobile.R;
import com.mikepenz.fastadapter.items.AbstractItem;

public class EmergencyContactItem extends AbstractItem<EmergencyContactItem, EmergencyContactViewHolder> implements Parcelable {

    /**
     * Differs from the values 1 and 4 that the other items here report as their view type.
     */
    public static final int TYPE = 55;

    private EmergencyContactBean emergencyContact;

    public EmergencyContactItem(EmergencyContactBean contactBean) {
        this.emergencyContact = contactBean;
    }

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.list_item_contact;
    }

    @Override
    public EmergencyContactViewHolder getViewHolder(View v) {
        return new EmergencyContactViewHolder(v);
    }

    public EmergencyContactBean getContact() {
        return emergencyContact;
    }

    protected EmergencyContactItem(Parcel in) {
        // Reads back the one value writeToParcel wrote; the bean's class loader lets readValue
        // recreate the bean type.
        emergencyContact = (EmergencyContactBean) in.readValue(EmergencyContactBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(emergencyContact);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android reads this static field to rebuild items, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<EmergencyContactItem> CREATOR = new Parcelable.Creator<EmergencyContactItem>() {
        @Override
        public EmergencyContactItem createFromParcel(Parcel in) {
            return new EmergencyContactItem(in);
        }

        @Override
        public EmergencyContactItem[] newArray(int size) {
            return new EmergencyContactItem[size];
        }
    };
}
