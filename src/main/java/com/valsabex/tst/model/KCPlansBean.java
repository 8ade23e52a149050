/*
 * Holds one plan record that is read from and written to JSON through GenericJson, where each @Key
 * field is bound to the JSON name given in its annotation. The same record can be flattened into
 * an Android Parcel and rebuilt from it. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order with matching types. Only the declared fields are parceled, so any
 * other JSON keys held by the GenericJson map are not carried across.
 */
package com.valsabex.tst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public class KCPlansBean extends GenericJson implements Parcelable {
	private static final long serialVersionUID = 1L;

	/**
	 * Bound to the JSON key "_id" rather than to the field name.
	 */
	@Key("_id")
	private String id;

	@Key
	private String name;

	@Key("jsa_number")
	private String jsaNumber;

	@Key("users_number")
	private String usersNumber;

	@Key("logo_number")
	private String logoNumber;

	@Key
	private String status;

	/**
	 * Parceled with writeFloat and read back with readFloat, so changing this type means changing
	 * both sides.
	 */
	@Key
	private float price;

	@Key
	private String currency;

	@Key
	private String interval;

	/**
	 * A long, parceled with writeLong/readLong in the tenth position.
	 */
	@Key("interval_count")
	private long intervalCount;

	@Key("ios_identifier")
	private String iosIdentifier;

	@Key("android_identifier")
	private String androidIdentifier;

	/**
	 * Parceled as a nested Parcelable, so KCMetaDataBean must implement Parcelable for
	 * writeParcelable to accept it.
	 */
	@Key("_kmd")
	private KCMetaDataBean metadata;
	
	/**
	 * Lets the JSON parser create an empty instance before it fills in the keyed fields.
	 */
	public KCPlansBean() {
		super();
	}
	
	public KCPlansBean(String name) {
		super();
		this.name = name;
	}


	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}

	public KCMetaDataBean getMetadata() {
		return metadata;
	}
	public void setMetadata(KCMetaDataBean metadata) {
		this.metadata = metadata;
	}
	public String getJsaNumber() {
		return jsaNumber;
	}
	public void setJsaNumber(String jsaNumber) {
		this.jsaNumber = jsaNumber;
	}
	public String getUsersNumber() {
		return usersNumber;
	}
	public void setUsersNumber(String usersNumber) {
		this.usersNumber = usersNumber;
	}
	public String getLogoNumber() {
		return logoNumber;
	}
	public void setLogoNumber(String logoNumber) {
		this.logoNumber = logoNumber;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getInterval() {
		return interval;
	}

	public void setInterval(String interval) {
		this.interval = interval;
	}

	public long getIntervalCount() {
		return intervalCount;
	}

	public void setIntervalCount(long intervalCount) {
		this.intervalCount = intervalCount;
	}

	public String getIosIdentifier() {
		return iosIdentifier;
	}

	public void setIosIdentifier(String iosIdentifier) {
		this.iosIdentifier = iosIdentifier;
	}

	public String getAndroidIdentifier() {
		return androidIdentifier;
	}

	public void setAndroidIdentifier(String androidIdentifier) {
		this.androidIdentifier = androidIdentifier;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; swapping two lines or changing
	 * a read type shifts every later value and corrupts the rebuilt object.
	 */
	protected KCPlansBean(Parcel in) {
		id = in.readString();
		name = in.readString();
		jsaNumber = in.readString();
		usersNumber = in.readString();
		logoNumber = in.readString();
		status = in.readString();
		price = in.readFloat();
		currency = in.readString();
		interval = in.readString();
		intervalCount = in.readLong();
		iosIdentifier = in.readString();
		androidIdentifier = in.readString();
		// The class loader lets the Parcel find KCMetaDataBean's CREATOR; a null metadata written
		// earlier comes back as null.
		metadata = in.readParcelable(KCMetaDataBean.class.getClassLoader());


	}
	/**
	 * Android looks up this static field by name to rebuild instances from a Parcel.
	 */
	public static final Creator<KCPlansBean> CREATOR = new Creator<KCPlansBean>() {
		@Override
		public KCPlansBean createFromParcel(Parcel in) {
			return new KCPlansBean(in);
		}
		@Override
		public KCPlansBean[] newArray(int size) {
			return new KCPlansBean[size];
		}
	};
	/**
	 * No file descriptors are parceled, so no content flags are reported.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Write order here is the contract the Parcel constructor reads against.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(id);
			dest.writeString(name);
			dest.writeString(jsaNumber);
			dest.writeString(usersNumber);
			dest.writeString(logoNumber);
			dest.writeString(status);
			dest.writeFloat(price);
			dest.writeString(currency);
			dest.writeString(interval);
			dest.writeLong(intervalCount);
			dest.writeString(iosIdentifier);
			dest.writeString(androidIdentifier);
			// The caller's flags are passed on so the nested bean is written under the same rules.
			dest.writeParcelable(metadata, flags);
	}
}
