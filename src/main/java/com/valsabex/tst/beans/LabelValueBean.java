/*
 * Pairs a display label with a value and can travel as a Parcelable. toString returns the label,
 * so an ArrayAdapter shows the label while callers read getValue. Subclasses extend the Parcel
 * format by calling the parent's Parcel constructor and writeToParcel first, then adding their own
 * fields.
 */
package com.valsabex.tst.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.json.GenericJson;

/**
 * A label shown to the user and the value (usually an id) behind it; base of the
 * spinner/list beans and of the JSON beans that are shown in spinners.
 */
public class LabelValueBean extends GenericJson implements Parcelable {

    /**
     * These fields are protected so subclasses can set them directly.
     */
    protected String label;
    protected String value;

    public LabelValueBean() {
    }

    public LabelValueBean(String label, String value) {
        this.label = label;
        this.value = value;
    }

    protected LabelValueBean(Parcel in) {
        // Reads the label, then the value, in the order writeToParcel writes them; subclasses read
        // their own fields after this.
        label = in.readString();
        value = in.readString();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Spinners and lists display this text; a null label gives null.
        return label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(value);
    }

    public static final Creator<LabelValueBean> CREATOR = new Creator<LabelValueBean>() {
        @Override
        public LabelValueBean createFromParcel(Parcel in) {
            return new LabelValueBean(in);
        }

        @Override
        public LabelValueBean[] newArray(int size) {
            return new LabelValueBean[size];
        }
    };
}
