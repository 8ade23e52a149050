/*
 * Holds one team member record that is read from and written to JSON and passed between Android
 * components. The @Key annotations map each field to a JSON key, so server keys such as _id,
 * owner_key or _kmd land in Java-named fields, while keys without a value use the field name. For
 * parcelling, writeToParcel writes ten strings and then the metadata and ACL objects. The Parcel
 * constructor, which CREATOR calls when unparcelling, reads them back in exactly that order.
 */
package com.valsabex.tst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;
import com.valsabex.tst.beans.LabelValueBean;

public class KCTeamMemberBean extends LabelValueBean {
	private static final long serialVersionUID = 1L;
	/**
	 * CREATOR is the static field Android looks up by name to rebuild instances from a Parcel;
	 * newArray only allocates a typed array of nulls.
	 */
	public static final Parcelable.Creator<KCTeamMemberBean> CREATOR = new Parcelable.Creator<KCTeamMemberBean>() {
        @Override
        public KCTeamMemberBean createFromParcel(Parcel in) {
            return new KCTeamMemberBean(in);
        }

        @Override
        public KCTeamMemberBean[] newArray(int size) {
            return new KCTeamMemberBean[size];
        }
    };
	/**
	 * The server's _id key is stored here, not in a field named id.
	 */
	@Key("_id")
	protected String serverId;
	@Key
	protected String name;
	@Key
	protected String role;
	@Key
	protected String email;
	@Key
	protected String jsa_file;
	@Key
	protected String status;
	@Key("owner_key")
	protected String ownerKey;
	@Key("customer_id")
	protected String customerId;
	@Key("business_unit_id")
	protected String businessUnitId;
	@Key("group_id")
	protected String groupId;
	/**
	 * The nested objects under _kmd and _acl are parsed into these typed beans rather than into
	 * raw maps.
	 */
	@Key("_kmd")
	protected KCMetaDataBean metadata;
	@Key("_acl")
	protected KCAclBean acl;
	
public KCTeamMemberBean(){
		
	}
	
	public KCTeamMemberBean(String teamMemberId) {
		String name = this.name;
	}
	
	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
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

	public KCAclBean getAcl() {
		return acl;
	}

	public void setAcl(KCAclBean acl) {
		this.acl = acl;
	}
	
	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
	public String getJsa_file() {
		return jsa_file;
	}

	public void setJsa_file(String jsa_file) {
		this.jsa_file = jsa_file;
	}
	
	public String getOwnerKey() {
		return ownerKey;
	}

	public void setOwnerKey(String ownerKey) {
		this.ownerKey = ownerKey;
	}
	
	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	
	public String getBusinessUnitId() {
		return businessUnitId;
	}

	public void setBusinessUnitId(String businessUnitId) {
		this.businessUnitId = businessUnitId;
	}
	
	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	//Parcelling part
    protected KCTeamMemberBean(Parcel in) {
        // Reads must follow the order of writeToParcel field by field; swapping two lines would
        // shift every later value into the wrong field.
        this.serverId = in.readString();
        this.name = in.readString();
        this.role = in.readString();
        this.email = in.readString();
        this.jsa_file = in.readString();
        this.status = in.readString();
        this.ownerKey = in.readString();
        this.customerId = in.readString();
        this.businessUnitId = in.readString();
        this.groupId = in.readString();
        // readValue needs a class loader that can see KCMetaDataBean to rebuild the nested object,
        // and it returns null when null was written.
        this.metadata = (KCMetaDataBean)in.readValue(KCMetaDataBean.class.getClassLoader());
        this.acl =	(KCAclBean)in.readValue(KCAclBean.class.getClassLoader());
    
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeString(this.serverId);
        dest.writeString(this.name);
        dest.writeString(this.role);
        dest.writeString(this.email);
        dest.writeString(this.jsa_file);
        dest.writeString(this.status);
        dest.writeString(this.ownerKey);
        dest.writeString(this.customerId);
        dest.writeString(this.businessUnitId);
        dest.writeString(this.groupId);
        // writeValue tags each value with its type, so a null metadata or ACL goes out and comes
        // back as null.
        dest.writeValue(this.metadata);
        dest.writeValue(this.acl);
    }
}
