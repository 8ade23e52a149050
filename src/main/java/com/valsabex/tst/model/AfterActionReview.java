/*
 * A safety form of the after-action-review type, made of four sub-records: objective, people,
 * process and equipment. Each is mapped as a JSON key and starts out empty, so a new record's
 * getters do not return null. Between components the form travels as a Parcelable. The superclass
 * writes its fields first, then the four parts follow in a fixed order that the Parcel constructor
 * reads back the same way.
 */
package com.valsabex.tst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;
import com.valsabex.tst.beans.SafetyFormBean;

/**
 * Record of collection "after-action-review": the review of a finished job in four parts.
 */
public class AfterActionReview extends SafetyFormBean {

    @Key
    private Objective objective = new Objective();
    @Key
    private People people = new People();
    @Key
    private Process process = new Process();
    @Key
    private Equipment equipment = new Equipment();

    public AfterActionReview() {
        this.formType = Type.AFTER_ACTION_REVIEW;
    }

    public Objective getObjective() {
        return objective;
    }

    public People getPeople() {
        return people;
    }

    public Process getProcess() {
        return process;
    }

    public Equipment getEquipment() {
        return equipment;
    }

    @Override
    public String getDisplayName() {
        // When no display name is stored, one is built from the job site and the display date,
        // joined by " - ".
        return displayName != null ? displayName : getJobSite() + " - " + getDisplayDate();
    }

    protected AfterActionReview(Parcel in) {
        super(in);
        objective = in.readParcelable(Objective.class.getClassLoader());
        people = in.readParcelable(People.class.getClassLoader());
        process = in.readParcelable(Process.class.getClassLoader());
        equipment = in.readParcelable(Equipment.class.getClassLoader());
        // Sets the type the same way the no-argument constructor does, because this constructor
        // does not call that one.
        formType = Type.AFTER_ACTION_REVIEW;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // This order must match the reads in the Parcel constructor. Changing only one side
        // misreads every part after the change.
        dest.writeParcelable(objective, flags);
        dest.writeParcelable(people, flags);
        dest.writeParcelable(process, flags);
        dest.writeParcelable(equipment, flags);
    }

    public static final Parcelable.Creator<AfterActionReview> CREATOR = new Parcelable.Creator<AfterActionReview>() {
        @Override
        public AfterActionReview createFromParcel(Parcel in) {
            return new AfterActionReview(in);
        }

        @Override
        public AfterActionReview[] newArray(int size) {
            return new AfterActionReview[size];
        }
    };
}
