/*
 * Plain record of an integer id, a name and sync details such as server id, owner, creator,
 * customer, business unit, group, modification time, sync flag and status, with no JSON mapping.
 * It is passed between Android components as a Parcelable. The Parcel order differs from the
 * declaration order: id, name, serverId, ownerKey, creatorId, customerId, businessUnitId, groupId,
 * modified_on, isSynced and status. The Parcel constructor and writeToParcel both follow that
 * order and must be changed together.
 */
package com.valsabex.tst.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class IdNameBean implements Parcelable {

	/**
	 * Stays 0 after the no-arg constructor until setId is called.
	 */
	private int id;
	private String name;
	private String modified_on;
	private String isSynced;
	private String status;
	private String serverId;
	private String ownerKey;
	private String creatorId;
	private String customerId;
	private String businessUnitId;
	private String groupId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getCustomerId() {
		return customerId;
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

	public IdNameBean() {
	}

	protected IdNameBean(Parcel in) {
		// Reads in the parcel order, not the declaration order, so the timestamp, sync flag and
		// status come last, after groupId.
		id = in.readInt();
		name = in.readString();
		serverId = in.readString();
		ownerKey = in.readString();
		creatorId = in.readString();
		customerId = in.readString();
		businessUnitId = in.readString();
		groupId = in.readString();
		modified_on = in.readString();
		isSynced = in.readString();
		status = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Mirrors the Parcel constructor field for field; moving any line here without moving its
		// read shifts every later string.
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(serverId);
		dest.writeString(ownerKey);
		dest.writeString(creatorId);
		dest.writeString(customerId);
		dest.writeString(businessUnitId);
		dest.writeString(groupId);
		dest.writeString(modified_on);
		dest.writeString(isSynced);
		dest.writeString(status);
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written into the parcel.
		return 0;
	}

	/**
	 * Android looks up this static field by name to rebuild IdNameBean objects and arrays from a
	 * Parcel.
	 */
	public static final Creator<IdNameBean> CREATOR = new Creator<IdNameBean>() {
		@Override
		public IdNameBean createFromParcel(Parcel in) {
			return new IdNameBean(in);
		}

		@Override
		public IdNameBean[] newArray(int size) {
			return new IdNameBean[size];
		}
	};
}
