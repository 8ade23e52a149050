/*
 * Holds a template's identity, ownership and grouping fields, its list of steps and a raw JSON
 * string, and moves them between Android components as a Parcel. createNew builds one from a
 * KCTemplateBean by copying fields across. The parcel constructor rebuilds one from the exact
 * field order that writeToParcel emits. Each entry in the step list is a TemplateStepsBean, so the
 * steps are written and read through that class's own parceling.
 */
package com.valsabex.tst.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsabex.tst.model.KCTemplateBean;

import java.util.ArrayList;
import java.util.List;

public class TemplatesBean implements Parcelable{

    private static final long serialVersionUID = 1L;

    private String name;

    private String group;

    private String ownerKey;

    private String modifiedOn;

    private String customerId;

    private String creatorId;

    private String businessUnitId;

    private String groupId;

    private String id;

	private List<TemplateStepsBean> steps;

	private String jsonData;

	/**
	 * Returns only the name, so a bean with no name set prints as null.
	 */
	@Override
    public String toString() {
        return name;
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

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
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

    public String getModifiedOn() {
        return modifiedOn;
    }

    public void setModifiedOn(String modifiedOn) {
        this.modifiedOn = modifiedOn;
    }

	public List<TemplateStepsBean> getSteps() {
		return steps;
	}

	public void setSteps(List<TemplateStepsBean> steps) {
		this.steps = steps;
	}

	public String getJsonData() {
		return jsonData;
	}

	public void setJsonData( String jsonData ) {
		this.jsonData = jsonData;
	}

	/**
	 * The field order must mirror writeToParcel exactly: six strings, a presence byte for steps,
	 * then jsonData, customerId, businessUnitId and groupId. Moving one field on either side
	 * shifts every later read.
	 */
	protected TemplatesBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        group = in.readString();
        ownerKey = in.readString();
        creatorId = in.readString();
        modifiedOn = in.readString();
        // 0x01 means a step list follows; any other byte leaves steps null, so null and an empty
        // list stay distinct after the round trip.
        if (in.readByte() == 0x01) {
            steps = new ArrayList<TemplateStepsBean>();
            in.readList(steps, TemplateStepsBean.class.getClassLoader());
        } else {
            steps = null;
        }
        jsonData = in.readString();
        customerId = in.readString();
        businessUnitId = in.readString();
        groupId = in.readString();
    }

    public TemplatesBean(){

    }

    @Override
    public int describeContents() {
		return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(group);
        dest.writeString(ownerKey);
        dest.writeString(creatorId);
        dest.writeString(modifiedOn);
        if (steps == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(steps);
        }
        dest.writeString(jsonData);
        dest.writeString(customerId);
        dest.writeString(businessUnitId);
        dest.writeString(groupId);
    }

    public static final Parcelable.Creator<TemplatesBean> CREATOR = new Parcelable.Creator<TemplatesBean>() {
        @Override
        public TemplatesBean createFromParcel(Parcel in) {
            return new TemplatesBean(in);
        }

        @Override
        public TemplatesBean[] newArray(int size) {
            return new TemplatesBean[size];
        }
    };

    /**
     * Copies the source's fields one at a time and returns the new bean, or returns null when
     * reading the steps throws. Both group and groupId take the source's group id. customerId and
     * jsonData are not assigned here, so they stay null on the result.
     */
    public static TemplatesBean createNew(KCTemplateBean templateData) {
        TemplatesBean templateBean = new TemplatesBean();
        templateBean.setCreatorId( templateData.getAcl().getCreator() );
        templateBean.setGroup( templateData.getGroupId() );
        templateBean.setGroupId( templateData.getGroupId() );
        templateBean.setId( templateData.getId() );
        templateBean.setName( templateData.getName() );
        templateBean.setOwnerKey( templateData.getOwnerKey() );
        templateBean.setBusinessUnitId( templateData.getBusinessUnitId() );
        templateBean.setModifiedOn( templateData.getMetadata().getLmt() );
        // Only the steps copy is guarded. An exception from any earlier getter call propagates to
        // the caller and does not produce null.
        try {
            templateBean.setSteps( templateData.getSteps() );
        } catch ( Exception e ) {
            e.printStackTrace();
            return null;
        }
        return templateBean;
    }

}
