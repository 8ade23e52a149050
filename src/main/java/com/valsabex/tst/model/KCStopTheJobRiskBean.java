/*
 * Holds one risk matrix entry, a name and a nullable number, for a stop-the-job form. It maps to
 * JSON through GenericJson @Key fields and passes between components as a Parcelable. The Parcel
 * constructor reads the name and then the number in the same order writeToParcel writes them, with
 * a presence byte in front of the number.
 */
package com.valsabex.tst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public class KCStopTheJobRiskBean extends GenericJson implements Parcelable {

	private static final long serialVersionUID = 1L;
	
	public static final Creator<KCStopTheJobRiskBean> CREATOR = new Creator<KCStopTheJobRiskBean>() {
		@Override
		public KCStopTheJobRiskBean createFromParcel(Parcel in) {
			return new KCStopTheJobRiskBean(in);
		}

		@Override
		public KCStopTheJobRiskBean[] newArray(int size) {
			return new KCStopTheJobRiskBean[size];
		}
	};

	@Key
	private String riskName;
	
	@Key
	private Integer riskNumber;

	public KCStopTheJobRiskBean() {
	}

	/**
	 * The number comes first in the argument list, so the arguments are in the reverse order of
	 * the field declarations.
	 */
	public KCStopTheJobRiskBean(Integer riskNumber, String riskName) {
		this.riskName = riskName;
		this.riskNumber = riskNumber;
	}

	public String getRiskName() {
		return riskName;
	}

	public void setRiskName(String riskName) {
		this.riskName = riskName;
	}

	public Integer getRiskNumber() {
		return riskNumber;
	}

	public void setRiskNumber(Integer riskNumber) {
		this.riskNumber = riskNumber;
	}

	protected KCStopTheJobRiskBean(Parcel in) {
		riskName = in.readString();
		// Byte 0 means the number was null. Otherwise an int follows: a number of 2, for example,
		// is written as byte 1 and then int 2.
		if (in.readByte() == 0) {
			riskNumber = null;
		} else {
			riskNumber = in.readInt();
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(riskName);
		if (riskNumber == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(riskNumber);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
