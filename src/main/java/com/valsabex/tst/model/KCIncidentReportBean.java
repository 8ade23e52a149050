/*
 * Extends the safety form with incident details: a severity string, a list of injury entries, the
 * injured person's name and a list of actions taken. The injury and action lists are Step3Bean
 * entries. The superclass state is parcelled first and this class's fields follow. Each list is
 * preceded by a presence byte, so a null list and an empty list survive a round trip as different
 * values.
 */
package com.valsabex.tst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.beans.Step3Bean;

import java.util.ArrayList;
import java.util.List;

public class KCIncidentReportBean extends SafetyFormBean {

    protected static final long serialVersionUID = 1;

    @Key
    protected String severity;
    @Key("injury_type")
    protected List<Step3Bean> injuries;
    @Key("person_injured")
    protected String injuredTeamMember;
    @Key("action_taken")
    protected List<Step3Bean> actionsTaken;

    /**
     * Both lists start empty rather than null, so callers can add to them at once. A parcel round
     * trip can still yield null when null was written.
     */
    public KCIncidentReportBean() {
        this.injuries = new ArrayList<>();
        this.actionsTaken = new ArrayList<>();
    }

    public String getSeverity() {
        return severity;
    }

    public void setSeverity(String severity) {
        this.severity = severity;
    }

    public List<Step3Bean> getInjuries() {
        return injuries;
    }

    public void setInjuries(List<Step3Bean> injuries) {
        this.injuries = injuries;
    }

    /**
     * Returns the "person_injured" value, the same field that setInjuredTeamMember sets, despite
     * the different accessor name.
     */
    public String getInjuredTeamMemberName() {
        return injuredTeamMember;
    }

    public void setInjuredTeamMember(String injuredTeamMember) {
        this.injuredTeamMember = injuredTeamMember;

    }

    public List<Step3Bean> getActionsTaken() {
        return actionsTaken;
    }

    public void setActionsTaken(List<Step3Bean> actionsTaken) {
        this.actionsTaken = actionsTaken;
    }

    @Override
    public String getDisplayName() {
        // Joins the job site and display date with " - "; if either returns null, string
        // concatenation inserts the text "null".
        return getJobSite() + " - " + getDisplayDate();
    }

    /**
     * Parcelable
     */

    @Override
    public int describeContents() {
        return 0;
    }

    protected KCIncidentReportBean(Parcel in) {
        // The superclass must consume its part of the parcel first, matching writeToParcel calling
        // super before writing its own fields.
        super(in);
        severity = in.readString();
        // A byte of 0x01 means a list follows and 0x00 means the field was null; any other value
        // is treated as null.
        if (in.readByte() == 0x01) {
            injuries = new ArrayList<>();
            // The elements are read with the class loader of KcFormDataBean, which readList uses
            // to resolve the stored element types.
            in.readList(injuries, KcFormDataBean.class.getClassLoader());
        } else {
            injuries = null;
        }
        injuredTeamMember = in.readString();
        if (in.readByte() == 0x01) {
            actionsTaken = new ArrayList<>();
            in.readList(actionsTaken, KcFormDataBean.class.getClassLoader());
        } else {
            actionsTaken = null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first, then severity, the injury flag and list, the injured person,
        // and the action flag and list.
        super.writeToParcel(dest, flags);
        dest.writeString(severity);
        if (injuries == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(injuries);
        }
        dest.writeString(injuredTeamMember);
        if (actionsTaken == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(actionsTaken);
        }
    }


    /**
     * Android uses this named CREATOR to rebuild incident reports, and it overrides the
     * superclass's factory for this type.
     */
    public static final Parcelable.Creator<KCIncidentReportBean> CREATOR = new Parcelable.Creator<KCIncidentReportBean>() {
        @Override
        public KCIncidentReportBean createFromParcel(Parcel in) {
            return new KCIncidentReportBean(in);
        }

        @Override
        public KCIncidentReportBean[] newArray(int size) {
            return new KCIncidentReportBean[size];
        }
    };

}
