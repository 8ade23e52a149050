/*
 * Holds one template record as a JSON-mapped object and as an Android Parcelable. The Google HTTP
 * client fills the @Key fields from JSON. Each Parcelable write goes through writeToParcel and is
 * read back by the Parcel constructor in the same field order. getSteps turns the stored
 * KcTemplateStepsBean entries into new TemplateStepsBean objects.
 */
package com.valsabex.tst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;
import com.valsabex.tst.beans.TemplateStepsBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KCTemplateBean extends GenericJson implements Parcelable{
	private static final long serialVersionUID = 1L;
	/**
	 * Android uses this creator to rebuild instances, or arrays of them, from a Parcel through the
	 * protected Parcel constructor.
	 */
	public static final Parcelable.Creator<KCTemplateBean> CREATOR = new Parcelable.Creator<KCTemplateBean>() {
        @Override
        public KCTemplateBean createFromParcel(Parcel in) {
            return new KCTemplateBean(in);
        }

        @Override
        public KCTemplateBean[] newArray(int size) {
            return new KCTemplateBean[size];
        }
    };
	@Key("_id")
	private String id;
	@Key
	private String name;
	@Key
	private List<KcTemplateStepsBean> steps;
	@Key("_kmd")
	private KCMetaDataBean metadata;
	@Key("_acl")
	private KCAclBean acl;
	@Key("owner_key")
	private String ownerKey;
	@Key("customer_id")
	private String customerId;
	@Key("business_unit_id")
	private String businessUnitId;
	@Key("group_id")
	private String groupId;

	
	public KCTemplateBean(){
		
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

	/**
	 * Builds a fresh list on each call; for example, two stored steps give two new
	 * TemplateStepsBean objects carrying the same names and lists.
	 */
	public List<TemplateStepsBean> getSteps() {
		List<TemplateStepsBean> templateStepsList = new ArrayList<TemplateStepsBean>();
		TemplateStepsBean templateStepsBean;
		// A template with no steps array gives an empty list, never null.
		if (this.steps == null) {
			return templateStepsList;
		}
		for (KcTemplateStepsBean kcTempalteStepsBean : this.steps) {
			templateStepsBean = new TemplateStepsBean();
			templateStepsBean.setName(kcTempalteStepsBean.getName());
			List<String> tasks = new ArrayList<String>();
			List<String> hazards = new ArrayList<String>();
			List<String> consequences = new ArrayList<String>();
			List<String> safetyControls = new ArrayList<String>(); 
			// Each list left null by the source step becomes a new empty list; non-null lists are
			// passed on as returned by the step's getters.
			if(kcTempalteStepsBean.getTasks() != null){
				tasks = kcTempalteStepsBean.getTasks();
			}
			if(kcTempalteStepsBean.getHazards() != null){
				hazards = kcTempalteStepsBean.getHazards();
			}
			if(kcTempalteStepsBean.getConsequences() != null){
				consequences = kcTempalteStepsBean.getConsequences();
			}
			if(kcTempalteStepsBean.getControls() != null){
				safetyControls = kcTempalteStepsBean.getControls();
			}
			templateStepsBean.setKeyTasks(tasks);
			templateStepsBean.setHazards(hazards);
			templateStepsBean.setConsequences(consequences);
			templateStepsBean.setSafetyControls(safetyControls);
			templateStepsList.add(templateStepsBean);
		}
		return templateStepsList;
	}
	//Parcelling part
    protected KCTemplateBean(Parcel in) {
        // Reads must follow the exact order of writeToParcel; any reordering puts values into the
        // wrong fields.
        this.id = in.readString();
        this.name = in.readString();
        this.ownerKey = in.readString();
        this.customerId = in.readString();
        this.businessUnitId = in.readString();
        this.groupId = in.readString();
        this.metadata = in.readParcelable(KCMetaDataBean.class.getClassLoader());
        // The ACL is written with writeValue, so it is read back as a plain value; when that value
        // is a Map, its entries are copied into a new KCAclBean, otherwise acl stays null.
        Object aclValue = in.readValue(KCAclBean.class.getClassLoader());
        if (aclValue instanceof Map) {
            this.acl = new KCAclBean();
            this.acl.putAll((Map<String, Object>) aclValue);
        }
        // A null steps list written by writeTypedList is read back as null.
        this.steps = in.createTypedArrayList(KcTemplateStepsBean.CREATOR);
    
    }

    @Override
    public int describeContents() {
        // Returns zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	// The field order here defines the parcel layout that the Parcel constructor reads back.
    	dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.ownerKey);
        dest.writeString(this.customerId);
        dest.writeString(this.businessUnitId);
        dest.writeString(this.groupId);
        dest.writeParcelable(this.metadata, flags);
        dest.writeValue(this.acl);
        dest.writeTypedList(this.steps);
    }
}
