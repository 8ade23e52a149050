/*
 * Carries one template step: a name and four optional string lists of key tasks, hazards,
 * consequences and safety controls. These pass between Android components as a Parcel, with the
 * name first and then each list behind a one-byte presence flag, so the write and read sides must
 * keep the same field order. The setters keep the caller's list reference and do not copy it.
 */
package com.valsabex.tst.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TemplateStepsBean implements Parcelable {

    private static final long serialVersionUID = 1L;

    private List<String> keyTasks;

    private List<String> hazards;

    private List<String> consequences;

    private List<String> safetyControls;


    private String name;

    public List<String> getKeyTasks() {
        return keyTasks;
    }

    public void setKeyTasks(List<String> keyTasks) {
        this.keyTasks = keyTasks;
    }

    public List<String> getHazards() {
        return hazards;
    }

    public void setHazards(List<String> hazards) {
        this.hazards = hazards;
    }

    public List<String> getConsequences() {
        return consequences;
    }

    public void setConsequences(List<String> consequences) {
        this.consequences = consequences;
    }

    public List<String> getSafetyControls() {
        return safetyControls;
    }

    public void setSafetyControls(List<String> safetyControls) {
        this.safetyControls = safetyControls;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Reads the layout that writeToParcel produced: the name, then for each list in turn a flag
     * byte, where 0x01 means a list follows and any other byte leaves the field null. For example,
     * keyTasks null and hazards ["Fall"] arrive as 0x00, then 0x01 plus the list, which gives a
     * null keyTasks and a one-element ArrayList for hazards.
     */
    protected TemplateStepsBean(Parcel in) {
        name = in.readString();
        if (in.readByte() == 0x01) {
            keyTasks = new ArrayList<String>();
            // Whatever list type was set before writing, the unparceled field is always an
            // ArrayList.
            in.readList(keyTasks, String.class.getClassLoader());
        } else {
            keyTasks = null;
        }
        if (in.readByte() == 0x01) {
            hazards = new ArrayList<String>();
            in.readList(hazards, String.class.getClassLoader());
        } else {
            hazards = null;
        }
        if (in.readByte() == 0x01) {
            consequences = new ArrayList<String>();
            in.readList(consequences, String.class.getClassLoader());
        } else {
            consequences = null;
        }
        if (in.readByte() == 0x01) {
            safetyControls = new ArrayList<String>();
            in.readList(safetyControls, String.class.getClassLoader());
        } else {
            safetyControls = null;
        }
    }

    public TemplateStepsBean(){

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // The flag keeps null apart from an empty list: an empty list writes 0x01 and then an
        // empty list, and it reads back as an empty ArrayList, not as null.
        if (keyTasks == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(keyTasks);
        }
        if (hazards == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(hazards);
        }
        if (consequences == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(consequences);
        }
        if (safetyControls == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(safetyControls);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TemplateStepsBean> CREATOR = new Parcelable.Creator<TemplateStepsBean>() {
        @Override
        public TemplateStepsBean createFromParcel(Parcel in) {
            return new TemplateStepsBean(in);
        }

        @Override
        public TemplateStepsBean[] newArray(int size) {
            return new TemplateStepsBean[size];
        }
    };
}
