/*
 * Adds the chosen injured team member and severity objects to the incident-report model and keeps
 * the inherited name strings in step with them. It also builds a short injury preview, supplies a
 * comparator by injured person, and defines an enum that pairs each field's label with a view id.
 * For parceling, the parent's data goes first, then this class's values in a fixed order that the
 * Parcel constructor reads back in the same order.
 */
package com.valsabex.tst.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsabex.tst.mobile.R;
import com.valsabex.tst.model.KCIncidentReportBean;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class IncidentReportBean extends KCIncidentReportBean {

    private TeamMemberBean injuredTeamMember;

    private Step3Bean severityBean;

    public Step3Bean getSeverityBean() {
        return severityBean;
    }

    /**
     * Stores the bean and copies its name into the inherited severity string so both agree; a null
     * bean throws NullPointerException at getName.
     */
    public void setSeverity(Step3Bean severityBean) {
        this.severityBean = severityBean;
        setSeverity(this.severityBean.getName());
    }

    /**
     * Same effect as setSeverity(Step3Bean).
     */
    public void setSeverityBean(Step3Bean severityBean) {
        this.severityBean = severityBean;
        setSeverity(this.severityBean.getName());
    }

    public List<Step3Bean> getInjuries() {
        return injuries;
    }

    // First injury's name, followed by a count of any further injuries.
    public String getInjuryPreview() {
        // For injuries named Cut, Burn and Bruise this yields "Cut + 2 more"; one injury gives
        // just its name, and a null or empty list gives an empty string.
        String preview = "";
        if (injuries != null && injuries.size() > 0) {
            preview = injuries.get(0).getName();
            if (injuries.size() > 1) {
                preview = preview + " + " + (injuries.size() - 1) + " more";
            }
        }
        return preview;
    }

    public void setInjuries(List<Step3Bean> injuries) {
        this.injuries = injuries;
    }

    public TeamMemberBean getInjuredTeamMember() {
        return injuredTeamMember;
    }

    /**
     * Also passes the member's name to the String overload; a null member throws
     * NullPointerException.
     */
    public void setInjuredTeamMember(TeamMemberBean injuredTeamMember) {
        this.injuredTeamMember = injuredTeamMember;
        setInjuredTeamMember(injuredTeamMember.getName());
    }

    public List<Step3Bean> getActionsTaken() {
        return actionsTaken;
    }

    public void setActionsTaken(List<Step3Bean> actionsTaken) {
        this.actionsTaken = actionsTaken;
    }

    public static class Comparators {

        public static Comparator getInjuredComparator() {
            return new IncidentReportBean.Comparators.InjuredTeamMemberComparator();
        }

        private static class InjuredTeamMemberComparator
                implements Comparator<IncidentReportBean> {
            /**
             * Orders reports by injured member name using case-sensitive String.compareTo; a
             * report without a member or name throws NullPointerException.
             */
            public int compare(IncidentReportBean m1, IncidentReportBean m2) {
                return m1.getInjuredTeamMember().getName().compareTo(m2.getInjuredTeamMember().getName());
            }
        }
    }

    /**
     * toString returns the label, so printing or listing a constant shows its label text rather
     * than its enum name.
     */
    public enum Field {

        INJURY("Injury", R.id.injury_field),

        ACTIONS("Action(s) taken", R.id.actions_field),

        SEVERITY("Severity of injury", R.id.spinner_severity),

        INJURED_TEAM_MEMBER("Injured team member", R.id.spinner_person_injured);

        private String label;

        private int viewId;

        Field(String label, int viewId) {
            this.label = label;
            this.viewId = viewId;
        }

        public int getViewId() {
            return viewId;
        }

        public String getLabel() {
            return label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Reads the parent's data first, then each field in exactly the order writeToParcel writes
     * them; changing one side alone misreads every later value.
     */
    protected IncidentReportBean(Parcel in) {
        super(in);
        injuredTeamMember = in.readParcelable(com.valsabex.tst.beans.TeamMemberBean.class.getClassLoader());
        severity = in.readString();
        if (in.readByte() == 0x01) {
            injuries = new ArrayList<>();
            in.readList(injuries, Step3Bean.class.getClassLoader());
        } else {
            injuries = null;
        }
        if (in.readByte() == 0x01) {
            actionsTaken = new ArrayList<>();
            in.readList(actionsTaken, Step3Bean.class.getClassLoader());
        } else {
            actionsTaken = null;
        }
        // readValue returns Object, so this cast relies on writeValue having stored a Step3Bean or
        // null.
        severityBean = (Step3Bean) in.readValue(Step3Bean.class.getClassLoader());
    }

    public static final Creator<IncidentReportBean> CREATOR = new Creator<IncidentReportBean>() {
        @Override
        public IncidentReportBean createFromParcel(Parcel in) {
            return new IncidentReportBean(in);
        }

        @Override
        public IncidentReportBean[] newArray(int size) {
            return new IncidentReportBean[size];
        }
    };

    public IncidentReportBean() {
        // Marks a report created in code as the incident-report form type.
        this.formType = SafetyFormBean.Type.INCIDENT_REPORT;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(injuredTeamMember, flags);
        dest.writeString(severity);

        // 0x00 stands for a null list and 0x01 comes before the list itself, so null and empty
        // lists come back as different values.
        if (injuries == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(injuries);
        }
        if (actionsTaken == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(actionsTaken);
        }
        dest.writeValue(severityBean);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
