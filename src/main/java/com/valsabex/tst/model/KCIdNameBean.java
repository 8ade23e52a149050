/*
 * Pairs a server-side record (id, name, status, owner, group, customer, business unit, category,
 * metadata and ACL) with the label/value shape inherited from LabelValueBean. The name field and
 * the inherited label are kept equal by the two-argument constructor and by setName. The record is
 * parcelled field by field, reading in the same order it writes. The inherited label and value are
 * not written to or read from the parcel here.
 */
package com.valsabex.tst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;
import com.valsabex.tst.beans.LabelValueBean;

public class KCIdNameBean extends LabelValueBean implements Parcelable {
	private static final long serialVersionUID = 1;

	@Key("_id")
	private String id;
	@Key
	private String name;
	@Key
	private String status;
	@Key("owner_key")
	private String ownerKey;
	@Key("group_id")
	private String groupId;
	@Key("customer_id")
	private String customerId;
	@Key("business_unit_id")
	private String businessUnitId;
	@Key
	private String group;
	@Key("category_id")
	private String categoryId;

	@Key("_kmd")
	private KCMetaDataBean metadata;
	@Key("_acl")
	private KCAclBean acl;

	public KCIdNameBean() {}

    /**
     * The label goes up to LabelValueBean and is copied into name, so getName matches the label
     * from the start, while value is passed only to the superclass.
     */
    public KCIdNameBean(String label, String value) {
        super(label, value);
		this.name = label;
    }

	/**
	 * Exposes the "_id" field, despite the accessor being named after a server id rather than id.
	 */
	public String getServerId() {
		return id;
	}

	public void setServerId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		// Updating label together with name keeps the display label in step whenever the name
		// changes through this setter.
		this.name = name;
		this.label = name;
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

	public KCAclBean getAcl() {
		return acl;
	}

	public void setAcl(KCAclBean acl) {
		this.acl = acl;
	}

	public String getOwnerKey() {
		return ownerKey;
	}

	public void setOwnerKey(String ownerKey) {
		this.ownerKey = ownerKey;
	}

	public void setCustomerId(String customerId) {this.customerId = customerId;}

	public String getCustomerId() {return customerId;}

	public void setBusinessUnitId(String businessUnitId) 	{this.businessUnitId = businessUnitId;}

	public String getBusinessUnitId(){return businessUnitId;}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	/** Parcelable	**/
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Nine strings, then metadata and acl, in the same order writeToParcel uses; both sides must
	 * change together.
	 */
	protected KCIdNameBean(Parcel in) {
		id = in.readString();
		name = in.readString();
		status = in.readString();
		ownerKey = in.readString();
		groupId = in.readString();
		customerId = in.readString();
		businessUnitId = in.readString();
		group = in.readString();
		categoryId = in.readString();
		// readValue resolves the nested types through their own class loaders, and the casts
		// expect the values written in these slots to be of those types or null.
		metadata = (KCMetaDataBean) in.readValue(KCMetaDataBean.class.getClassLoader());
		acl = (KCAclBean) in.readValue(KCAclBean.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(status);
		dest.writeString(ownerKey);
		dest.writeString(groupId);
		dest.writeString(customerId);
		dest.writeString(businessUnitId);
		dest.writeString(group);
		dest.writeString(categoryId);
		dest.writeValue(metadata);
		dest.writeValue(acl);
	}

	/**
	 * This is the factory Android looks up by name to rebuild instances from a Parcel.
	 */
	public static final Creator<KCIdNameBean> CREATOR = new Creator<KCIdNameBean>() {
		@Override
		public KCIdNameBean createFromParcel(Parcel in) {
			return new KCIdNameBean(in);
		}

		@Override
		public KCIdNameBean[] newArray(int size) {
			return new KCIdNameBean[size];
		}
	};
}
