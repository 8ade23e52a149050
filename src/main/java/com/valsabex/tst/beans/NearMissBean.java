/*
 * Holds a near-miss form built on KCStopTheJobBean, adding a nullable risk level and a short
 * hazards summary. Parceling writes the parent's data first and then the risk level behind a
 * presence byte; the private parcel constructor reads them back in the same order. The nested
 * Comparators extend the shared SafetyFormBean comparators with one that orders forms by their
 * hazard summary text.
 */
package com.valsabex.tst.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsabex.tst.mobile.R;
import com.valsabex.tst.model.KCStopTheJobBean;

import java.util.Comparator;

public class NearMissBean extends KCStopTheJobBean {

    public enum Field {
        RISK("Risk level", R.id.riskField),
        HAZARDS("Hazards", R.id.hazardsField),
        CONTROLS("Safety controls", R.id.controlsField);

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

    public static final Parcelable.Creator<NearMissBean> CREATOR = new Parcelable.Creator<NearMissBean>() {
        @Override
        public NearMissBean createFromParcel(Parcel in) {
            return new NearMissBean(in);
        }

        @Override
        public NearMissBean[] newArray(int size) {
            return new NearMissBean[size];
        }
    };

    /**
     * Starts at -1 on new forms; it may also be null, and the parcel code keeps null distinct from
     * -1.
     */
    private Integer riskLevel = -1;

    public NearMissBean() {
        formType = SafetyFormBean.Type.NEAR_MISS;
    }

    private NearMissBean(Parcel in) {
        super(in);
        // A leading 0 byte means null with no int following; any other byte means an int follows.
        riskLevel = in.readByte() == 0 ? null : in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Gives the first hazard's name plus a count of the rest, so three hazards starting with
     * "Ladder" give "Ladder + 2 more"; a null or empty list gives an empty string.
     */
    public String getHazardsPreview() {
        String previewText = "";
        if (this.hazard_type != null && this.hazard_type.size() > 0) {
            previewText = this.hazard_type.get(0).getName();
            if (this.hazard_type.size() > 1) {
                previewText += " + " + (this.hazard_type.size()-1) + " more";
            }
        }
        return previewText;
    }

    public Integer getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(Integer riskLevel) {
        this.riskLevel = riskLevel;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        if (riskLevel == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(riskLevel);
        }
    }

    public static class Comparators extends SafetyFormBean.Comparators {
        public static Comparator<NearMissBean> getHazardComparator() {
            return new HazardComparator();
        }

        private static class HazardComparator implements Comparator<NearMissBean> {
            @Override
            public int compare(NearMissBean o1, NearMissBean o2) {
                // Compares preview strings lexicographically and case-sensitively, so forms with
                // no hazards (an empty preview) sort first.
                return o1.getHazardsPreview().compareTo(o2.getHazardsPreview());
            }
        }
    }
}
