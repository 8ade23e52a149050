/*
 * Describes a safety observation form built on SafetyFormBean. It adds JSON-mapped risk
 * behaviours, a compliance answer, a job explanation and two yes/no flags. The Parcel constructor
 * and writeToParcel handle only the fields declared in this class, and they must keep the same
 * order: a presence-flagged list, two strings, then two flag bytes. The display name joins the job
 * site and display date inherited from the base class.
 */
package com.valsabex.tst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.beans.Step3Bean;

import java.util.ArrayList;
import java.util.List;

public class KCSafetyObservationBean extends SafetyFormBean {

	private static final long serialVersionUID = 1L;
	
	public static final Creator<KCSafetyObservationBean> CREATOR = new Creator<KCSafetyObservationBean>() {
		@Override
		public KCSafetyObservationBean createFromParcel(Parcel in) {
			return new KCSafetyObservationBean(in);
		}

		@Override
		public KCSafetyObservationBean[] newArray(int size) {
			return new KCSafetyObservationBean[size];
		}
	};

	/**
	 * Holds the JSON array under "risk_behaviors_observed". Each element is a Step3Bean.
	 */
	@Key ("risk_behaviors_observed")
	private List<Step3Bean> riskBehaviors;

	@Key ("jsa_sop_compliance")
	private String compliance;

	@Key ("job_explanation")
	protected String jobExplanation;
	
	/**
	 * These are Boolean wrappers, so they are null when the JSON lacks the key. The getters can
	 * therefore return null.
	 */
	@Key("reviewed_sop_jsa")
	protected Boolean reviewed;
	
	@Key("permission_to_observe")
	protected Boolean permission;

	public KCSafetyObservationBean() {
	}

	public List<Step3Bean> getRiskBehaviors() {
		return riskBehaviors;
	}

	public void setRiskBehaviors(List<Step3Bean> riskBehaviors) {
		this.riskBehaviors = riskBehaviors;
	}

	public String getCompliance() {
		return compliance;
	}

	public void setCompliance(String compliance) {
		this.compliance = compliance;
	}

	public String getJobExplanation() {
		return jobExplanation;
	}

	public void setJobExplanation(String jobExplanation) {
		this.jobExplanation = jobExplanation;
	}

	public Boolean getReviewed() {
		return reviewed;
	}

	/**
	 * The setter takes a primitive boolean, so this method can never store null.
	 */
	public void setReviewed(boolean reviewed) {
		this.reviewed = reviewed;
	}

	public Boolean getPermission() {
		return permission;
	}

	public void setPermission(boolean permission) {
		this.permission = permission;
	}
	
	@Override
	public String getDisplayName() {
		// Joins the two parts with " - ". A null job site or date appears as the text "null" in
		// the result.
		return getJobSite() + " - " + getDisplayDate();
	}

	protected KCSafetyObservationBean(Parcel in) {
		// A leading byte of 0x01 means a list follows, and readList fills a fresh ArrayList using
		// the KcFormDataBean class loader for its elements. Any other byte means null.
		if (in.readByte() == 0x01) {
			riskBehaviors = new ArrayList<Step3Bean>();
			in.readList(riskBehaviors, KcFormDataBean.class.getClassLoader());
		} else {
			riskBehaviors = null;
		}
		compliance = in.readString();
		jobExplanation = in.readString();
		// writeToParcel writes a null flag as 0, so a null reviewed or permission value comes back
		// as false, not null.
		reviewed = in.readByte() != 0;
		permission = in.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		if (riskBehaviors == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(riskBehaviors);
		}
		dest.writeString(compliance);
		dest.writeString(jobExplanation);
		dest.writeByte((byte) (reviewed != null && reviewed ? 0x01 : 0x00));
		dest.writeByte((byte) (permission != null && permission ? 0x01 : 0x00));
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
