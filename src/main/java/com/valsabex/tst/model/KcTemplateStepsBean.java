/*
 * Models one template step: the Google HTTP client fills the @Key fields from JSON, and Android
 * Parcels carry the same six fields between components. The JSON path and the Parcel path are
 * separate, and each sets all six fields.
 */
package com.valsabex.tst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.List;

public class KcTemplateStepsBean extends GenericJson implements Parcelable {
    private static final long serialVersionUID = 1L;

    @Key
    private int order;
    @Key
    private String name;
    @Key
    private List<String> consequences;
    @Key
    private List<String> hazards;
    /**
     * The JSON name differs from the field name, so the explicit key is needed for parsing;
     * getTasks exposes it.
     */
    @Key("key-tasks")
    private List<String> task;
    @Key("safety-controls")
    private List<String> controls;

    public List<String> getTasks() {
        return task;
    }

    public List<String> getHazards() {
        return hazards;
    }

    public List<String> getConsequences() {
        return consequences;
    }

    public List<String> getControls() {
        return controls;
    }

    public String getName() {
        return name;
    }

    public KcTemplateStepsBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so changing one without the
     * other shifts every later field.
     */
    protected KcTemplateStepsBean(Parcel in) {
        order = in.readInt();
        name = in.readString();
        // A list written as null comes back as null here.
        consequences = in.createStringArrayList();
        hazards = in.createStringArrayList();
        task = in.createStringArrayList();
        controls = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(order);
        dest.writeString(name);
        dest.writeStringList(consequences);
        dest.writeStringList(hazards);
        dest.writeStringList(task);
        dest.writeStringList(controls);
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<KcTemplateStepsBean> CREATOR = new Creator<KcTemplateStepsBean>() {
        @Override
        public KcTemplateStepsBean createFromParcel(Parcel in) {
            return new KcTemplateStepsBean(in);
        }

        @Override
        public KcTemplateStepsBean[] newArray(int size) {
            return new KcTemplateStepsBean[size];
        }
    };
}
