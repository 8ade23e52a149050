/*
 * Holds one job-safety step and its list of control strings, mapped to the JSON keys "step" and
 * "control" through google-http-client @Key fields. It also flattens to and from an Android
 * Parcel. The Parcel constructor must read in exactly the order writeToParcel writes: the step
 * string, then a one-byte presence flag, then the list.
 */
package com.valsabex.tst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.ArrayList;
import java.util.List;

public class KcJsaSafetyControlsBean extends GenericJson implements Parcelable {

    private static final long serialVersionUID = 1L;
    @Key
    private String step;
    @Key
    private List<String> control;

    public KcJsaSafetyControlsBean(String step, List<String> control) {
        this.step = step;
        this.control = control;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public List<String> getControl() {
        return control;
    }

    public void setControl(List<String> control) {
        this.control = control;
    }

    public KcJsaSafetyControlsBean() {
    }

    protected KcJsaSafetyControlsBean(Parcel in) {
        step = in.readString();
        // A flag of 0x01 means a list follows; any other value restores null. So a null list
        // survives the round trip as null, while an empty list comes back as a new empty
        // ArrayList.
        if (in.readByte() == 0x01) {
            control = new ArrayList<String>();
            in.readList(control, String.class.getClassLoader());
        } else {
            control = null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(step);
        // The flag byte lets the reader tell a null list from an empty one, because readList needs
        // an existing list to fill.
        if (control == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(control);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel; newArray only
     * allocates, leaving every slot null.
     */
    public static final Creator<KcJsaSafetyControlsBean> CREATOR = new Creator<KcJsaSafetyControlsBean>() {
        @Override
        public KcJsaSafetyControlsBean createFromParcel(Parcel in) {
            return new KcJsaSafetyControlsBean(in);
        }

        @Override
        public KcJsaSafetyControlsBean[] newArray(int size) {
            return new KcJsaSafetyControlsBean[size];
        }
    };
}
