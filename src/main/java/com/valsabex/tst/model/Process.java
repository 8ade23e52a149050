/*
 * Holds two yes/no answers parsed from JSON by the Google HTTP client and passes them between
 * Android components as a Parcel of two bytes, understood first and then suitedTask.
 */
package com.valsabex.tst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public class Process extends GenericJson implements Parcelable {

    @Key
    private Boolean understood;
    /**
     * Maps to the JSON key fits_task instead of the field name, while understood uses its own
     * field name.
     */
    @Key("fits_task")
    private Boolean suitedTask;

    public Boolean wasUnderstood() {
        return understood;
    }

    public void wasUnderstood(boolean understood) {
        this.understood = understood;
    }

    public Boolean suitedTask() {
        return suitedTask;
    }

    public void suitedTask(boolean suitedTask) {
        this.suitedTask = suitedTask;
    }

    public Process() {
    }

    /**
     * Must read in the same order writeToParcel writes, and a nonzero byte means true.
     */
    protected Process(Parcel in) {
        understood = in.readByte() != 0x00;
        suitedTask = in.readByte() != 0x00;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null is written as 0, so an unset answer reads back as false.
        dest.writeByte((byte) (Boolean.TRUE.equals(understood) ? 0x01 : 0x00));
        dest.writeByte((byte) (Boolean.TRUE.equals(suitedTask) ? 0x01 : 0x00));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Process> CREATOR = new Creator<Process>() {
        @Override
        public Process createFromParcel(Parcel in) {
            return new Process(in);
        }

        @Override
        public Process[] newArray(int size) {
            return new Process[size];
        }
    };
}
