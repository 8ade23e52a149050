/*
 * Models a stop-the-job safety form. It adds a nullable risk level to the inherited hazard and
 * control lists, and tags each new instance with the STOP_THE_JOB form type. The form round-trips
 * through an Android Parcel: the protected constructor reads back exactly what writeToParcel
 * writes, in the same order, after the superclass's own data. A short hazards preview string feeds
 * both list display and the hazard comparator, and the Field enum pairs each editable section with
 * its label and view id.
 */
package com.valsabex.tst.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsabex.tst.mobile.R;
import com.valsabex.tst.model.KCStopTheJobBean;

import java.util.ArrayList;
import java.util.Comparator;

public class StopTheJobBean extends KCStopTheJobBean {
	/**
	 * Starts at -1 for newly built forms, but a form restored from a parcel can hold null here
	 * when none was written.
	 */
	private Integer riskLevel = -1;

	public static final Parcelable.Creator<StopTheJobBean> CREATOR
			= new Parcelable.Creator<StopTheJobBean>() {
		@Override
		public StopTheJobBean createFromParcel(Parcel p) {
			return new StopTheJobBean(p);
		}

		@Override
		public StopTheJobBean[] newArray(int size) {
			return new StopTheJobBean[size];
		}
	};

	public StopTheJobBean() {
		this.formType = SafetyFormBean.Type.STOP_THE_JOB;
	}

	/**
	 * Each list is preceded by a flag byte: 0x01 means a list follows, and anything else leaves
	 * the field null, so null and empty lists stay distinct.
	 */
	protected StopTheJobBean(Parcel in) {
		super(in);
		if (in.readByte() == 0x01) {
			this.hazard_type = new ArrayList<Step3Bean>();
			in.readList(this.hazard_type, Step3Bean.class.getClassLoader());
		} else {
			this.hazard_type = null;
		}
		if (in.readByte() == 0x01) {
			this.controls_implemented = new ArrayList<Step3Bean>();
			in.readList(this.controls_implemented, Step3Bean.class.getClassLoader());
		} else {
			this.controls_implemented = null;
		}
		// Here the test is inverted: 0x00 means null, and any other byte means an int follows,
		// matching the flag writeToParcel emits.
		if (in.readByte() == 0x00) {
			this.riskLevel = null;
		} else {
			this.riskLevel = in.readInt();
		}
	}

	public Integer getRiskLevel() {
		return riskLevel;
	}

	public void setRiskLevel(Integer riskLevel) {
		this.riskLevel = riskLevel;
	}

	/**
	 * Shows the first hazard's name plus a count of the rest; for example, hazards Dust, Noise and
	 * Heat give "Dust + 2 more", and a null or empty list gives "".
	 */
	public String getHazardsPreview() {
		String hazardsPreview = "";
		if (hazard_type != null && hazard_type.size() > 0) {
			hazardsPreview = hazard_type.get(0).getName();
			if (hazard_type.size() > 1) {
				hazardsPreview += " + " + (hazard_type.size() - 1) + " more";
			}
		}
		return hazardsPreview;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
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
		if (riskLevel == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeInt(riskLevel);
		}
	}

	/**
	 * Pairs a display label with a layout view id; toString returns the label so that adapters
	 * show it directly.
	 */
	public enum Field {

		RISK("Risk level", R.id.riskField),
		HAZARDS("Hazards", R.id.hazardsField),
		CONTROLS("Safety Controls", R.id.controlsField);

		private int viewId;

		private String label;

		Field(String label, int viewId){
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

	public static class Comparators extends SafetyFormBean.Comparators {

		public static Comparator<StopTheJobBean> getHazardComparator() {
			return new HazardComparator();
		}

		/**
		 * Orders forms by their hazards preview using String.compareTo, so the sort is
		 * case-sensitive and forms without hazards ("" preview) come first.
		 */
		private static class HazardComparator implements Comparator<StopTheJobBean>{

			@Override
			public int compare(StopTheJobBean l, StopTheJobBean r) {
				return l.getHazardsPreview().compareTo(r.getHazardsPreview());
			}
		}
	}
}
