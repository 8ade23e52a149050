/*
 * Client record whose name and integer id are mirrored into the label and value it inherits from
 * LabelValueBean. Fields marked @Key map to JSON keys through the Google HTTP client, and the rest
 * are local only. Parcel support writes the superclass state first and then this class's fields in
 * one fixed order, and the Parcel constructor reads them back in that same order.
 */
package com.valsabex.tst.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;

public class ClientBean extends LabelValueBean {


	private static final long serialVersionUID = 1L;

	/**
	 * Server-side identifier read from the JSON "_id" key; it is a separate value from the integer
	 * id below.
	 */
	@Key("_id")
	private String serverId;

	private int id;

	@Key
	private String name;

	@Key("group_id")
	private String groupId;

	@Key("customer_id")
	private String customerId;

	@Key("business_unit_id")
	private String businessUnitId;

	private String activity_name;
	private String work_area;
	private String modified_on;
	private String isSynced;
	private String status;
	private String ownerKey;
	private String creatorId;

	private byte[] logo;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
		// Keeps the inherited value in step with the id as text; for example, setId(42) sets value
		// to "42".
		this.value = String.valueOf(id);
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
		// Only this setter keeps label equal to name; assigning name any other way leaves label
		// unchanged.
		this.label = name;
	}
	public byte[] getLogo() {
		return logo;
	}

	public void setLogo(byte[] logo) {
		this.logo = logo;
	}

	public String getActivity_name() {
		return activity_name;
	}

	public void setActivity_name(String activity_name) {
		this.activity_name = activity_name;
	}

	public String getWork_area() {
		return work_area;
	}

	public void setWork_area(String work_area) {
		this.work_area = work_area;
	}

	public String getModified_on() {
		return modified_on;
	}

	public void setModified_on(String modified_on) {
		this.modified_on = modified_on;
	}

	public String getIsSynced() {
		return isSynced;
	}

	public void setIsSynced(String isSynced) {
		this.isSynced = isSynced;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getOwnerKey() {
		return ownerKey;
	}

	public void setOwnerKey(String ownerKey) {
		this.ownerKey = ownerKey;
	}

	public String getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(String creatorId) {
		this.creatorId = creatorId;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public void setBusinessUnitId(String businessUnitId) {
		this.businessUnitId = businessUnitId;
	}

	public String getBusinessUnitId() {
		return businessUnitId;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	protected ClientBean(Parcel in) {
		// Superclass state comes first, matching writeToParcel; the reads that follow must stay in
		// exactly the order the fields are written, or every later field gets the wrong string.
		super(in);
		id = in.readInt();
		name = in.readString();
		activity_name = in.readString();
		work_area = in.readString();
		modified_on = in.readString();
		isSynced = in.readString();
		status = in.readString();
		serverId = in.readString();
		ownerKey = in.readString();
		creatorId = in.readString();
		customerId = in.readString();
		businessUnitId = in.readString();
		groupId = in.readString();
	}

	public ClientBean() {
		super();
	}

	public ClientBean(String name, String id) {
		// Passes name and id to LabelValueBean's constructor.
		super(name, id);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Written before this class's fields so that the Parcel constructor's super(in) reads the
		// superclass part first.
		super.writeToParcel(dest, flags);
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(activity_name);
		dest.writeString(work_area);
		dest.writeString(modified_on);
		dest.writeString(isSynced);
		dest.writeString(status);
		dest.writeString(serverId);
		dest.writeString(ownerKey);
		dest.writeString(creatorId);
		dest.writeString(customerId);
		dest.writeString(businessUnitId);
		dest.writeString(groupId);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android looks up this static field by name to rebuild ClientBean objects and arrays from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<ClientBean> CREATOR = new Parcelable.Creator<ClientBean>() {
		@Override
		public ClientBean createFromParcel(Parcel in) {
			return new ClientBean(in);
		}

		@Override
		public ClientBean[] newArray(int size) {
			return new ClientBean[size];
		}
	};
}
