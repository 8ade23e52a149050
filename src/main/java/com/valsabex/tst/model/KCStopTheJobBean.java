/*
 * Describes a stop-the-job form built on SafetyFormBean. It adds a risk matrix entry and two lists
 * of Step3Bean items, one for hazards and one for controls, all mapped to JSON. The parcel carries
 * only these three fields: the risk matrix as a typed value, then each list behind its own
 * presence byte. The Parcel constructor reads them in that same order. The display name joins the
 * inherited job site and display date.
 */
package com.valsabex.tst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.beans.Step3Bean;

import java.util.ArrayList;
import java.util.List;

public class KCStopTheJobBean extends SafetyFormBean {

	private static final long serialVersionUID = 1L;
	
	public static final Creator<KCStopTheJobBean> CREATOR = new Creator<KCStopTheJobBean>() {
		@Override
		public KCStopTheJobBean createFromParcel(Parcel in) {
			return new KCStopTheJobBean(in);
		}

		@Override
		public KCStopTheJobBean[] newArray(int size) {
			return new KCStopTheJobBean[size];
		}
	};

	@Key
	private KCStopTheJobRiskBean risk_matrix;
	
	@Key
	protected List<Step3Bean> hazard_type;
	
	@Key
	protected List<Step3Bean> controls_implemented;

	public KCStopTheJobBean() {
	}

	public KCStopTheJobRiskBean getRiskMatrix() {
		return risk_matrix;
	}

	public void setRiskMatrix(KCStopTheJobRiskBean risk_matrix) {
		this.risk_matrix = risk_matrix;
	}

	public List<Step3Bean> getHazards() {
		return hazard_type;
	}

	public void setHazards(List<Step3Bean> hazard_type) {
		this.hazard_type = hazard_type;
	}

	public List<Step3Bean> getControls() {
		return controls_implemented;
	}

	public void setControls(List<Step3Bean> controls_implemented) {
		this.controls_implemented = controls_implemented;
	}
	
	@Override
	public String getDisplayName() {
		// Joins the two parts with " - ". A null job site or date appears as "null" in the result.
		return getJobSite() + " - " + getDisplayDate();
	}

	/**
	 * The order here is the risk matrix value, then the hazards flag and list, then the controls
	 * flag and list, matching writeToParcel.
	 */
	protected KCStopTheJobBean(Parcel in) {
		risk_matrix = (KCStopTheJobRiskBean) in.readValue(KCStopTheJobRiskBean.class.getClassLoader());
		// Byte 0x01 means a list follows. An empty but non-null list is written with 0x01 too, so
		// it comes back empty rather than null.
		if (in.readByte() == 0x01) {
			hazard_type = new ArrayList<Step3Bean>();
			in.readList(hazard_type, KcFormDataBean.class.getClassLoader());
		} else {
			hazard_type = null;
		}
		if (in.readByte() == 0x01) {
			controls_implemented = new ArrayList<Step3Bean>();
			in.readList(controls_implemented, KcFormDataBean.class.getClassLoader());
		} else {
			controls_implemented = null;
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(risk_matrix);
		// The presence byte lets the reader tell a null list apart from an empty one.
		if (hazard_type == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(hazard_type);
		}
		if (controls_implemented == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(controls_implemented);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
