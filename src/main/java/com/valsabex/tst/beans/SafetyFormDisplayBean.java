/*
 * Holds the identifier, display name, activity, company, site, work area, date string and a
 * checked flag for one safety form, and passes them between Android components as a Parcel.
 * writeToParcel and the protected Parcel constructor must handle these fields in the same order,
 * with the flag stored as one byte.
 */
package com.valsabex.tst.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class SafetyFormDisplayBean extends SafetyFormBean implements Parcelable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String fileName;
    private String activityName;
    private String companyName;
    private String siteName;
    private String workAreaName;
    private String jsaDate;
    /**
     * Starts false for a new bean; only setChecked and the Parcel constructor change it.
     */
    private boolean isChecked = false;

    public SafetyFormDisplayBean() {
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The display name is kept in the fileName field, which the parcel writes second, right after
     * id.
     */
    public String getDisplayName() {
        return this.fileName;
    }

    public void setDisplayName(String displayName) {
        this.fileName = displayName;
    }

    public String getActivityName() {
        return this.activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getCompanyName() {
        return this.companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getSiteName() {
        return this.siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getWorkAreaName() {
        return this.workAreaName;
    }

    public void setWorkAreaName(String workAreaName) {
        this.workAreaName = workAreaName;
    }

    public String getJsaDate() {
        return this.jsaDate;
    }

    public void setJsaDate(String jsaDate) {
        this.jsaDate = jsaDate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(fileName);
        dest.writeString(activityName);
        dest.writeString(companyName);
        dest.writeString(siteName);
        dest.writeString(workAreaName);
        dest.writeString(jsaDate);
        // Written as 1 for true and 0 for false; the reading side treats any non-zero byte as
        // true.
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this public static CREATOR, which rebuilds beans through the Parcel
     * constructor and sizes arrays through newArray.
     */
    public static final Creator<SafetyFormDisplayBean> CREATOR = new Creator<SafetyFormDisplayBean>() {
        @Override
        public SafetyFormDisplayBean createFromParcel(Parcel in) {
            return new SafetyFormDisplayBean(in);
        }

        @Override
        public SafetyFormDisplayBean[] newArray(int size) {
            return new SafetyFormDisplayBean[size];
        }
    };

    /**
     * Reads must follow the exact write order: id, then the six strings, then the flag byte.
     * Moving or adding a field on one side only shifts every later read.
     */
    protected SafetyFormDisplayBean(Parcel in) {
        id = in.readInt();
        fileName = in.readString();
        activityName = in.readString();
        companyName = in.readString();
        siteName = in.readString();
        workAreaName = in.readString();
        jsaDate = in.readString();
        isChecked = in.readByte() != 0;
    }
}
