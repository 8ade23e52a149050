/*
 * Adds a selected flag to a label-value pair and appends it to the parent's Parcel data.
 */
package com.valsabex.tst.beans;

import android.os.Parcel;

/**
 * A {@link LabelValueBean} that can be ticked in a selection list (business units, groups).
 */
public class LabelValueSelectBean extends LabelValueBean {

    private boolean selected;

    public LabelValueSelectBean(String label, String value) {
        super(label, value);
    }

    protected LabelValueSelectBean(Parcel in) {
        super(in);
        // Read after the parent's label and value, matching the write order below.
        selected = in.readByte() != 0;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the parent's fields first so the constructor above finds everything in the same
        // order.
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    /**
     * This CREATOR hides the parent's, so a list read with it rebuilds the subclass and keeps the
     * flag.
     */
    public static final Creator<LabelValueSelectBean> CREATOR = new Creator<LabelValueSelectBean>() {
        @Override
        public LabelValueSelectBean createFromParcel(Parcel in) {
            return new LabelValueSelectBean(in);
        }

        @Override
        public LabelValueSelectBean[] newArray(int size) {
            return new LabelValueSelectBean[size];
        }
    };
}
