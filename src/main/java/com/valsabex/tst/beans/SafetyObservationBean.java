/*
 * Models a safety observation form on top of the base observation model. It adds Step3Bean
 * selections for job explanation, JSA compliance and risk behaviors, and also hands each selection
 * to the matching superclass setter. The Field enum pairs each form field with a label and a view
 * id. Parcelling writes the superclass state first and then this class's extras, and the private
 * Parcel constructor reads them back in that order.
 */
package com.valsabex.tst.beans;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.valsabex.tst.mobile.R;
import com.valsabex.tst.model.KCSafetyObservationBean;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class SafetyObservationBean extends KCSafetyObservationBean {

    public SafetyObservationBean() {
        super();
        // set the form type
        this.formType = Type.SAFETY_OBSERVATION;
    }

    private Step3Bean jobExplanation;
    private Step3Bean compliance;
    /**
     * Starts empty, but setRiskBehaviors or the Parcel constructor can replace it, the latter with
     * null.
     */
    private List<Step3Bean> behaviors = new ArrayList<>();

    public Step3Bean getExplanation() {
        return this.jobExplanation;
    }

    public void setJobExplanation(Step3Bean jobExplanation) {
        // Stores the selection's name through the String overload, then keeps the object itself; a
        // null argument throws NullPointerException.
        this.setJobExplanation(jobExplanation.getName());
        this.jobExplanation = jobExplanation;
    }

    public Step3Bean getJsaCompliance() {
        return this.compliance;
    }

    public void setJsaCompliance(Step3Bean compliance) {
        // Same pattern: the name goes to setCompliance and the object is kept; null is not
        // accepted.
        this.setCompliance(compliance.getName());
        this.compliance = compliance;
    }

    public Boolean getJsaReviewed() {
        return this.reviewed;
    }

    public void setJsaReviewed(Boolean jsaReviewed) {
        this.reviewed = jsaReviewed;
    }

    public Boolean getPermission() {
        return this.permission;
    }

    /**
     * The boolean is boxed, so this setter can never restore the null that the parcel format
     * allows.
     */
    public void setPermission(boolean permission) {
        this.permission = permission;
    }

    public List<Step3Bean> getRiskBehaviors() {
        return this.behaviors;
    }

    public void setRiskBehaviors(List<Step3Bean> riskBehaviors) {
        super.setRiskBehaviors(riskBehaviors);
        this.behaviors = riskBehaviors;
    }

    /**
     * toString returns the label, so constants can be shown directly as text.
     */
    public enum Field {
        RISK_BEHAVIORS("Risk behaviors", R.id.riskBehaviorsField),
        COMPLIANCE("JSA compliance", R.id.spinner_compliance),
        JOB_EXPLANATION("Clarity of job explanation", R.id.spinner_job_explanation),
        PERMISSION_TO_OBSERVE("Received explicit permssion to observe job", R.id.permission_to_observe_field),
        JSA_REVIEWED("JSA/SOP thoroughly reviewed", R.id.reviewed_jsa_field);

        private String label;
        private int viewId;

        Field(String label, int viewId) {
            this.label = label;
            this.viewId = viewId;
        }

        public int getViewId() {
            return this.viewId;
        }

        public String getLabel() {
            return label;
        }

        @NonNull
        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Parcelling part
     */
    private SafetyObservationBean(Parcel in) {
        super(in);
        jobExplanation = (Step3Bean) in.readValue(Step3Bean.class.getClassLoader());
        compliance = (Step3Bean) in.readValue(Step3Bean.class.getClassLoader());
        // 0x01 means a list follows; anything else restores behaviors as null.
        if (in.readByte() == 0x01) {
            behaviors = new ArrayList<>();
            in.readList(behaviors, Step3Bean.class.getClassLoader());
        } else {
            behaviors = null;
        }
        byte reviewedVal = in.readByte();
        // Tri-state decode: 0x02 is null, 0x00 false, any other byte true, so 0x01 becomes TRUE.
        reviewed = reviewedVal == 0x02 ? null : reviewedVal != 0x00;
        byte permissionVal = in.readByte();
        permission = permissionVal == 0x02 ? null : permissionVal != 0x00;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first, matching super(in) in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeValue(jobExplanation);
        dest.writeValue(compliance);
        if (behaviors == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(behaviors);
        }
        if (reviewed == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (reviewed ? 0x01 : 0x00));
        }
        if (permission == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (permission ? 0x01 : 0x00));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SafetyObservationBean> CREATOR = new Parcelable.Creator<SafetyObservationBean>() {
        @Override
        public SafetyObservationBean createFromParcel(Parcel in) {
            return new SafetyObservationBean(in);
        }

        @Override
        public SafetyObservationBean[] newArray(int size) {
            return new SafetyObservationBean[size];
        }
    };

    public static class Comparators extends SafetyFormBean.Comparators {

        public static Comparator<SafetyObservationBean> getComplianceComparator() {
            return new HazardComparator();
        }

        private static class HazardComparator implements Comparator<SafetyObservationBean> {
            @Override
            public int compare(SafetyObservationBean o1, SafetyObservationBean o2) {
                // Uses case-sensitive String.compareTo; both beans need a compliance with a
                // non-null name, or NullPointerException is thrown.
                String hazard1 = o1.getJsaCompliance().getName();
                String hazard2 = o2.getJsaCompliance().getName();
                return hazard1.compareTo(hazard2);
            }
        }
    }


}
