/*
 * Three tri-state answers held as Boolean, so null means not yet answered while the setters store
 * a definite true or false. Parcelable lets the answers pass through intents and bundles, writing
 * and reading time, safety and quality in one fixed order.
 */
package com.valsabex.tst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * After action review: were the job objectives achieved on time, safely and with quality?
 */
public class Objective extends GenericJson implements Parcelable {

    @Key
    private Boolean time;
    @Key
    private Boolean safety;
    @Key
    private Boolean quality;

    public Boolean onTime() {
        return time;
    }

    public void onTime(boolean time) {
        this.time = time;
    }

    public Boolean getSafety() {
        return safety;
    }

    public void setSafety(boolean safety) {
        this.safety = safety;
    }

    public Boolean getQuality() {
        return quality;
    }

    public void setQuality(boolean quality) {
        this.quality = quality;
    }

    public Objective() {
    }

    protected Objective(Parcel in) {
        // The order must match writeToParcel: time, safety, quality; a mismatch would swap answers
        // without any error.
        time = (Boolean) in.readValue(null);
        safety = (Boolean) in.readValue(null);
        quality = (Boolean) in.readValue(null);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps nulls, so an unanswered question survives the round trip as null
        // instead of becoming false.
        dest.writeValue(time);
        dest.writeValue(safety);
        dest.writeValue(quality);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Objective> CREATOR = new Creator<Objective>() {
        @Override
        public Objective createFromParcel(Parcel in) {
            return new Objective(in);
        }

        @Override
        public Objective[] newArray(int size) {
            return new Objective[size];
        }
    };
}
