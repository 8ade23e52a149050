/*
 * Holds one risk state (colour, title, description and a numeric index) that the Google HTTP
 * client's GenericJson fills from JSON through the @Key fields, and that Android can pass between
 * components as a Parcelable. CREATOR rebuilds an instance through the protected Parcel
 * constructor. That constructor reads the fields in the same order writeToParcel writes them, and
 * the nullable index is carried as a presence byte.
 */
package com.valsabex.tst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public class KCRiskStatesBean extends GenericJson implements Parcelable {

	private static final long serialVersionUID = 1L;
	
	public static final Creator<KCRiskStatesBean> CREATOR = new Creator<KCRiskStatesBean>() {
		@Override
		public KCRiskStatesBean createFromParcel(Parcel in) {
			return new KCRiskStatesBean(in);
		}

		@Override
		public KCRiskStatesBean[] newArray(int size) {
			return new KCRiskStatesBean[size];
		}
	};

	@Key
	private String color;
	
	@Key
	private String title;
	
	@Key
	private String description;
	
	/**
	 * The JSON key is "risk_index". Because the field is an Integer, a JSON object without that
	 * key leaves it null rather than 0.
	 */
	@Key("risk_index")
	private Integer riskIndex;


	public KCRiskStatesBean() {
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getRiskIndex() {
		return riskIndex;
	}

	public void setRiskIndex(Integer riskIndex) {
		this.riskIndex = riskIndex;
	}

	protected KCRiskStatesBean(Parcel in) {
		color = in.readString();
		title = in.readString();
		description = in.readString();
		// A presence byte of 0 means the index was null. For an index of 3, writeToParcel writes
		// byte 1 followed by int 3, and this branch reads the 3 back.
		if (in.readByte() == 0) {
			riskIndex = null;
		} else {
			riskIndex = in.readInt();
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(color);
		dest.writeString(title);
		dest.writeString(description);
		if (riskIndex == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(riskIndex);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
