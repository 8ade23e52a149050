/*
 * Holds one category record that is parsed from or sent as JSON through the GenericJson @Key
 * mapping and passed between Android components as a Parcelable. Parcelling writes the id, then
 * the metadata and ACL, then the four remaining strings. The Parcel constructor, reached through
 * CREATOR, reads them back in that same order, which differs from the order in which the fields
 * are declared.
 */
package com.valsabex.tst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public class KcCategoryBean extends GenericJson implements Parcelable{
	private static final long serialVersionUID = 1L;
	public static final Parcelable.Creator<KcCategoryBean> CREATOR = new Parcelable.Creator<KcCategoryBean>() {
        @Override
        public KcCategoryBean createFromParcel(Parcel in) {
            return new KcCategoryBean(in);
        }

        @Override
        public KcCategoryBean[] newArray(int size) {
            return new KcCategoryBean[size];
        }
    };

	@Key("_id")
	private String id;
	@Key
    private String name;
	
	@Key("customer_id")
    private String customerId;
	
	/**
	 * The JSON key default_category_id is stored in this field and exposed through getCategory and
	 * setCategory.
	 */
	@Key("default_category_id")
    private String category;
	
	@Key("template_item")
    private String templateItem;
	
	@Key("_kmd")
    private KCMetaDataBean metadata;
	
	@Key("_acl")
	private KCAclBean acl;
	
	/**
	 * The JSON parser uses this no-arg constructor to create an instance by reflection before it
	 * fills the keyed fields.
	 */
	public KcCategoryBean(){
		
	}
	
	/**
	 * id, category, metadata and ACL stay null until their setters are called.
	 */
	public KcCategoryBean(String name , String customerId , String templateItem){
		this.name = name;
		this.templateItem = templateItem;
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

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getTemplateItem() {
		return templateItem;
	}

	public void setTemplateItem(String templateItem) {
		this.templateItem = templateItem;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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
    protected KcCategoryBean(Parcel in) {
    	// The read order is id, metadata, acl, name, customerId, category, templateItem, which
    	// mirrors writeToParcel exactly; any change must be made in both methods.
    	this.id = in.readString();
        this.metadata = (KCMetaDataBean)in.readValue(KCMetaDataBean.class.getClassLoader());
        this.acl =	(KCAclBean)in.readValue(KCAclBean.class.getClassLoader());
        this.name = in.readString();
        this.customerId = in.readString();
        this.category = in.readString();
        this.templateItem = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	// The nested beans go through writeValue, so a null metadata or ACL is recorded and read
    	// back as null.
    	dest.writeString(this.id);
    	dest.writeValue(this.metadata);
        dest.writeValue(this.acl);
    	dest.writeString(this.name);
    	dest.writeString(this.customerId);
    	dest.writeString(this.category);
    	dest.writeString(this.templateItem);
    }
}
