/*
 * Adds a job site id, parsed from the JSON key job_site_id, to the fields of KCIdNameBean and
 * carries all of them through an Android Parcel.
 */
package com.valsabex.tst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;

public class WorkArea extends KCIdNameBean {

    @Key("job_site_id")
    private String jobSiteId;

    public String getJobSiteId() {
        return jobSiteId;
    }

    public void setJobSiteId(String jobSiteId) {
        this.jobSiteId = jobSiteId;
    }

    public WorkArea() {
    }

    protected WorkArea(Parcel in) {
        // The superclass reads its fields first, matching the order writeToParcel uses, so
        // jobSiteId comes last.
        super(in);
        jobSiteId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(jobSiteId);
    }

    @Override
    public int describeContents() {
        // Zero means the Parcel holds no file descriptors.
        return 0;
    }

    public static final Parcelable.Creator<WorkArea> CREATOR = new Parcelable.Creator<WorkArea>() {
        @Override
        public WorkArea createFromParcel(Parcel in) {
            return new WorkArea(in);
        }

        @Override
        public WorkArea[] newArray(int size) {
            return new WorkArea[size];
        }
    };

}
