/*
 * Holds a form field's label and the id of its editing view, and makes the pair Parcelable so it
 * can travel in Bundles and Intents.
 */
package com.valsabex.tst.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A field of a form: the label shown to the user and the id of the view that edits it.
 */
public class FormField implements Parcelable {

    private final String label;
    private final int viewId;

    public FormField(String label, int viewId) {
        this.label = label;
        this.viewId = viewId;
    }

    /**
     * Reads in the same order writeToParcel writes, label first and then view id; changing one
     * order without the other mixes up the fields.
     */
    protected FormField(Parcel in) {
        label = in.readString();
        viewId = in.readInt();
    }

    public String getLabel() {
        return label;
    }

    public int getViewId() {
        return viewId;
    }

    @Override
    public String toString() {
        // Adapters that render items with toString() show the label.
        return label;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeInt(viewId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FormField> CREATOR = new Creator<FormField>() {
        @Override
        public FormField createFromParcel(Parcel in) {
            return new FormField(in);
        }

        @Override
        public FormField[] newArray(int size) {
            return new FormField[size];
        }
    };
}
