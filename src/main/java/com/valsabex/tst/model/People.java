/*
 * Holds three yes/no answers that the Google HTTP client JSON parser fills from keys named after
 * the fields, and lets Android pass them between components as a Parcel. The Parcel form is three
 * bytes in the fixed order competency, safety, jsa, which writeToParcel and the Parcel constructor
 * must both keep.
 */
package com.valsabex.tst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public class People extends GenericJson implements Parcelable {

    @Key
    private Boolean competency;
    @Key
    private Boolean safety;
    @Key
    private Boolean jsa;

    /**
     * Returns null when the parsed JSON had no competency key and no setter was called.
     */
    public Boolean wereCompetent() {
        return competency;
    }

    public void setCompetency(boolean competency) {
        this.competency = competency;
    }

    public Boolean wereSafe() {
        return safety;
    }

    public void setSafety(boolean safety) {
        this.safety = safety;
    }

    public Boolean contributedToJsa() {
        return jsa;
    }

    public void contributedToJsa(boolean jsa) {
        this.jsa = jsa;
    }

    public People() {
    }

    protected People(Parcel in) {
        // Reads the bytes in the order writeToParcel wrote them, and any nonzero byte becomes
        // true.
        competency = in.readByte() != 0x00;
        safety = in.readByte() != 0x00;
        jsa = in.readByte() != 0x00;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null field is written as 0, so it comes back as false rather than null.
        dest.writeByte((byte) (Boolean.TRUE.equals(competency) ? 0x01 : 0x00));
        dest.writeByte((byte) (Boolean.TRUE.equals(safety) ? 0x01 : 0x00));
        dest.writeByte((byte) (Boolean.TRUE.equals(jsa) ? 0x01 : 0x00));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<People> CREATOR = new Creator<People>() {
        @Override
        public People createFromParcel(Parcel in) {
            return new People(in);
        }

        @Override
        public People[] newArray(int size) {
            return new People[size];
        }
    };
}
