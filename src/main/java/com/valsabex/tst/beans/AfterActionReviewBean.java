/*
 * Extends the after-action review model with a score and a text summary built from its three
 * objective flags, plus a comparator that orders reviews by that score. Parcel support is handed
 * wholly to AfterActionReview, and CREATOR lets Android rebuild instances from a Parcel. The
 * nested Field enum pairs each form question with the layout view that shows it.
 */
package com.valsabex.tst.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsabex.tst.mobile.R;
import com.valsabex.tst.model.AfterActionReview;

import java.util.Comparator;

public class AfterActionReviewBean extends AfterActionReview implements Parcelable {

    // Number of objectives met out of {Quality, Time, Safety}
    public Integer getObjectivesMet() {
        // Adds one for each true flag, so the result is 0 to 3; for example, quality and safety
        // met but not on time gives 2.
        int count = 0;
        if (getObjective().getQuality()) {
            count++;
        }
        if (getObjective().getSafety()) {
            count++;
        }
        if (getObjective().onTime()) {
            count++;
        }
        return count;
    }

    public String getSummary() {
        // Order is Quality, Safety, Time, each marked with a check mark or a cross and followed by
        // a space, so the string always ends in a trailing space.
        String summary = "";
        summary += getObjective().getQuality() ? "\u2713 Quality " : "\u2715 Quality ";
        summary += getObjective().getSafety() ? "\u2713 Safety " : "\u2715 Safety ";
        summary += getObjective().onTime() ? "\u2713 Time " : "\u2715 Time ";
        return summary;
    }

    public static class Comparators {

        /**
         * Hands out a new comparator on each call; it holds no state, so any instance works the
         * same.
         */
        public static Comparator<AfterActionReviewBean> getObjectiveComparator() {
            return new JobObjectiveComparative();
        }

        private static class JobObjectiveComparative
                implements Comparator<AfterActionReviewBean> {
            public int compare(AfterActionReviewBean m1, AfterActionReviewBean m2) {
                // Ascending by score, so reviews with fewer objectives met sort first; equal
                // counts compare as 0 and keep no further order.
                return m1.getObjectivesMet().compareTo(m2.getObjectivesMet());
            }
        }
    }

    public static final Parcelable.Creator<AfterActionReviewBean> CREATOR = new Parcelable.Creator<AfterActionReviewBean>() {
        @Override
        public AfterActionReviewBean createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor below.
            return new AfterActionReviewBean(in);
        }

        @Override
        public AfterActionReviewBean[] newArray(int size) {
            return new AfterActionReviewBean[size];
        }
    };

    protected AfterActionReviewBean(Parcel in) {
        // All parcel reading happens in AfterActionReview; this subclass adds no fields of its own
        // to the parcel.
        super(in);
    }

    public AfterActionReviewBean() {
        // Only this no-arg constructor tags the form type; the Parcel constructor leaves that to
        // the superclass read.
        this.formType = SafetyFormBean.Type.AFTER_ACTION_REVIEW;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each constant carries the question text and the view id of its field; toString returns the
     * label, so string conversion shows the question rather than the constant name.
     */
    public enum Field {

        JOB_OBJECTIVE_QUALITY("Job objective(s) achieved for quality?", R.id.job_objective_quality),

        JOB_OBJECTIVE_SAFETY("Job objective(s) achieved safely?", R.id.job_objective_safely),

        JOB_OBJECTIVE_TIME("Job objective(s) achieved on time?", R.id.job_objective_time),

        PEOPLE_COMPETENT("All personnel were confident and competent at task", R.id.personnel_competent_field),

        PEOPLE_SAFETY("All personnel followed known safety procedures", R.id.personnel_safety_field),

        PEOPLE_CONTRIBUTED("All personnel contributed to hazard identification and were involved in JSA", R.id.personnel_contributed_field),

        PROCESS_UNDERSTANDABLE("Process easy to understand", R.id.process_understood_field),

        PROCESS_SUITED_TASK("Process suited to task", R.id.process_suited_task_field),

        EQUIPMENT_FITS("Equipment fit for task", R.id.equipment_fit_task_field),

        EQUIPMENT_USABLE("Equipment easy to use", R.id.equipment_easy_field),

        EQUIPMENT_PERFORMED("Equipment performed to specification", R.id.equipment_met_spec_field);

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
}
