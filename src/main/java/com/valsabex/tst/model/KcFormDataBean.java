/*
 * Holds a form record that is mapped to JSON through GenericJson and passed between Android
 * components as a Parcelable. The constructors preset the name and template, and optionally the
 * customer id. writeToParcel and the Parcel constructor share one field order: server id,
 * metadata, acl, and then six strings. The two must be kept in step.
 */
package com.valsabex.tst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public class KcFormDataBean  extends GenericJson implements Parcelable{
	protected static final long serialVersionUID = 1L;
	public static final Parcelable.Creator<KcFormDataBean> CREATOR = new Parcelable.Creator<KcFormDataBean>() {
        @Override
        public KcFormDataBean createFromParcel(Parcel in) {
            return new KcFormDataBean(in);
        }

        @Override
        public KcFormDataBean[] newArray(int size) {
            return new KcFormDataBean[size];
        }
    };
	@Key("_id")
    protected String serverId;
	
	@Key
    protected String name;
	
	@Key("customer_id")
    protected String customerId;
	
	@Key("category_id")
    protected String category;
	
	@Key("business_unit_id")
	protected String businessUnitId;
	
	/**
	 * The group_id JSON value is held in departmentId and is exposed through getGroupId and
	 * setGroupId.
	 */
	@Key("group_id")
	protected String departmentId;
	
	protected String template;
	
	@Key("_kmd")
    protected KCMetaDataBean metadata;
	
	@Key("_acl")
	protected KCAclBean acl;
	
	public KcFormDataBean(){
		
	}
	
	public KcFormDataBean(String name , String template){
		this.name = name;
		this.template = template;
	}
	
	public KcFormDataBean(String name , String template , String customerId){
		this.name = name;
		this.template = template;
		this.customerId = customerId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getGroupId() {
		return departmentId;
	}

	public void setGroupId(String departmentId) {
		this.departmentId = departmentId;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public String getServerId() {
		return serverId;
	}

	/**
	 * Sets serverId, which maps to the _id JSON key and is read back with getServerId.
	 */
	public void setId(String serverId) {
		this.serverId = serverId;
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
	
	//Parcelling part
    protected KcFormDataBean(Parcel in) {
    	// These reads must follow the order of writeToParcel exactly, because any mismatch shifts
    	// every later read onto the wrong field.
    	this.serverId = in.readString();
        this.metadata = (KCMetaDataBean)in.readValue(KCMetaDataBean.class.getClassLoader());
        this.acl =	(KCAclBean)in.readValue(KCAclBean.class.getClassLoader());
        this.name = in.readString();
        this.customerId = in.readString();
        this.category = in.readString();
        this.template = in.readString();
        this.businessUnitId = in.readString();
        this.departmentId = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeString(this.serverId);
    	dest.writeValue(this.metadata);
        dest.writeValue(this.acl);
    	dest.writeString(this.name);
    	dest.writeString(this.customerId);
    	dest.writeString(this.category);
    	dest.writeString(this.template);
    	dest.writeString(this.businessUnitId);
    	dest.writeString(this.departmentId);
    }
}
