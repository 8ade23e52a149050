/*
 * Three tri-state answers held as Boolean, so null means not yet answered while the setters store
 * a definite true or false. Parcelable lets the answers travel in intents or bundles:
 * writeToParcel and the Parcel constructor handle the three fields in the same order.
 */
package com.valsabex.tst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * After action review: did the equipment fit the task, was it easy to use, did it perform to specification?
 */
public class Equipment extends GenericJson implements Parcelable {

    @Key("fits_task")
    private Boolean fitsTask;
    @Key
    private Boolean usable;
    @Key("met_spec")
    private Boolean metSpec;

    public Boolean fitsTask() {
        return fitsTask;
    }

    public void fitsTask(boolean fitsTask) {
        this.fitsTask = fitsTask;
    }

    public Boolean isUsable() {
        return usable;
    }

    public void setUsable(boolean usable) {
        this.usable = usable;
    }

    public Boolean performedToSpec() {
        return metSpec;
    }

    public void performedToSpec(boolean metSpec) {
        this.metSpec = metSpec;
    }

    public Equipment() {
    }

    protected Equipment(Parcel in) {
        // The read order must match writeToParcel: fitsTask, usable, metSpec. Reordering either
        // side silently swaps answers.
        fitsTask = (Boolean) in.readValue(null);
        usable = (Boolean) in.readValue(null);
        metSpec = (Boolean) in.readValue(null);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records nulls as well as values, so an unanswered question comes back as null
        // rather than false.
        dest.writeValue(fitsTask);
        dest.writeValue(usable);
        dest.writeValue(metSpec);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Equipment> CREATOR = new Creator<Equipment>() {
        @Override
        public Equipment createFromParcel(Parcel in) {
            return new Equipment(in);
        }

        @Override
        public Equipment[] newArray(int size) {
            return new Equipment[size];
        }
    };
}
