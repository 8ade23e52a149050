/*
 * Holds a subscription's user limit and monthly SKU, which JSON parsing fills through the @Key
 * names, plus SKU details attached later through the setter. All three values travel between
 * Android components as a Parcel, written and read back in the same order.
 */
package com.valsabex.tst.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;
import com.valsabex.tst.billing.SkuDetails;

public class SubscriptionBean extends GenericJson implements Parcelable {

	public static long MONTHLY = 0;
	public static long YEARLY = 1;

	@Key("user_limit")
	private long userLimit;
	@Key("monthly_sku")
	private String monthlySku;
	/**
	 * Unlike the two fields above, this has no JSON key, so only the setter or the parcel
	 * constructor assigns it.
	 */
	private SkuDetails monthlySkuDetails;

	public SubscriptionBean() {
	}

	public long getUserLimit() {
		return userLimit;
	}

	public String getMonthlySku() {
		return monthlySku;
	}

	public SkuDetails getMonthlySkuDetails() {
		return monthlySkuDetails;
	}

	public void setMonthlySkuDetails(SkuDetails monthlySkuDetails) {
		this.monthlySkuDetails = monthlySkuDetails;
	}

	protected SubscriptionBean(Parcel in) {
		userLimit = in.readLong();
		monthlySku = in.readString();
		// readValue reads the type tag that writeValue stored, so details that were null when
		// written come back as null.
		monthlySkuDetails = (SkuDetails) in.readValue(SkuDetails.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(userLimit);
		dest.writeString(monthlySku);
		dest.writeValue(monthlySkuDetails);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<SubscriptionBean> CREATOR = new Parcelable.Creator<SubscriptionBean>() {
		@Override
		public SubscriptionBean createFromParcel(Parcel in) {
			return new SubscriptionBean(in);
		}

		@Override
		public SubscriptionBean[] newArray(int size) {
			return new SubscriptionBean[size];
		}
	};
}
