/*
 * Holds the server's _kmd timestamps for a record, mapped to JSON through @Key on a GenericJson,
 * and passes them through Android Parcels by writing lmt then ect and reading them back in that
 * order.
 */
package com.valsabex.tst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public class KCMetaDataBean  extends GenericJson  implements Parcelable {
	private static final long serialVersionUID = 1L;

	// lmt = server last modified time stamp ect = server created time stamp
	
	@Key
	private String lmt;
	@Key
	private String ect;
	
	public KCMetaDataBean() {
		super();
	}	
	/**
	 * Sets only lmt; ect stays null.
	 */
	public KCMetaDataBean(String lmt) {
		super();
		this.lmt = lmt;
	}
	public String getLmt() {
		return lmt;
	}
	public void setLmt(String lmt) {
		this.lmt = lmt;
	}
	public String getEct() {
		return ect;
	}
	public void setEct(String ect) {
		this.ect = ect;
	}

    /**
     * Reads in writeToParcel's order; only these two fields cross the parcel, so any extra
     * GenericJson keys are lost.
     */
    protected KCMetaDataBean(Parcel in) {
        lmt = in.readString();
        ect = in.readString();
    }

    public static final Creator<KCMetaDataBean> CREATOR = new Creator<KCMetaDataBean>() {
        @Override
        public KCMetaDataBean createFromParcel(Parcel in) {
            return new KCMetaDataBean(in);
        }

        @Override
        public KCMetaDataBean[] newArray(int size) {
            return new KCMetaDataBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lmt);
        dest.writeString(ect);
    }
}
