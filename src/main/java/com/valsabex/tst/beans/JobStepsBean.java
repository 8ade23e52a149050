/*
 * Holds one job step's data, parcels it for Android, and wraps lists of steps as list items. The
 * responsible team member is held both as a LabelValueBean and as a separate id and name, and
 * setResponsibleTeamMember fills all three. When only the id and name are set,
 * getResponsibleTeamMember rebuilds a bean from them. A hazard count is paired with an upload
 * queue counter that setHazardCount resets and decrementHazardUploadQueue counts down.
 */
package com.valsabex.tst.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.ui.list.FormDataItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Object representing a single job step of a form, with its responsible team member,
 * risk value and hazard upload bookkeeping.
 */
public class JobStepsBean implements Cloneable, Parcelable {

    /**
     * Starts at -1 until setId or create assigns a value; equals compares only this field.
     */
    private int id = -1;
    private String name;
    private boolean isCheck = false;
    private String modified_on;
    private String isSynced;
    private String status;
    private boolean complete;
    private String serverId;
    private String ownerKey;
    private String creatorId;
    private String customerId;
    private String businessUnitId;
    private String groupId;
    private String categoryId;
    private String categoryName;
    /**
     * A value of 0 is treated by getResponsibleTeamMember as meaning no team member is set.
     */
    private int teamMemberId = 0;
    private int riskMatrixValue = -1;
    private String teamMemberName;
    private LabelValueBean responsibleTeamMember;

    private int hazardCount;
    /**
     * Counts down from the last hazardCount; neither hazard field is written to the parcel, so a
     * parcelled copy has both at 0.
     */
    private int hazardUploadQueue;

    public JobStepsBean() {
    }

    /**
     * Unboxes the id with intValue, so a null id throws and values outside the int range keep only
     * their low 32 bits; the new step is created already checked.
     */
    public static JobStepsBean create(Long id, String name) {
        JobStepsBean jobSteps = new JobStepsBean();
        jobSteps.setCheck(true);
        jobSteps.setId(id.intValue());
        jobSteps.setName(name);
        return jobSteps;
    }

    /**
     * Setting the count also resets the upload queue, so calling this midway through an upload
     * restarts the countdown at the new total.
     */
    public void setHazardCount(int hazardCount) {
        this.hazardCount = hazardCount;
        this.hazardUploadQueue = hazardCount;
    }

    public int getHazardCount() {
        return hazardCount;
    }

    /**
     * Has no lower bound: with a count of 2, three calls leave the queue at -1.
     */
    public void decrementHazardUploadQueue() {
        this.hazardUploadQueue--;
    }

    public int getHazardUploadQueue() {
        return hazardUploadQueue;
    }

    /**
     * Fills the id and name from the given bean, so a null argument throws; the value is converted
     * with AppProperties.getInteger using a fallback of 0, which leaves a non-numeric value
     * looking like no member to getResponsibleTeamMember.
     */
    public void setResponsibleTeamMember(LabelValueBean responsibleTeamMember) {
        this.responsibleTeamMember = responsibleTeamMember;
        this.teamMemberId = AppProperties.getInteger(responsibleTeamMember.getValue(), 0);
        this.teamMemberName = responsibleTeamMember.getLabel();
    }

    /**
     * With no stored bean and a non-zero id, a new bean is built on every call; for example, id 42
     * and name "Ann" give label "Ann" and value "42". With id 0 the stored field, possibly null,
     * is returned.
     */
    public LabelValueBean getResponsibleTeamMember() {
        if (responsibleTeamMember == null && teamMemberId != 0) {
            return new LabelValueBean(teamMemberName, String.valueOf(teamMemberId));
        }
        return responsibleTeamMember;
    }

    public String getTeamMemberName() {
        return teamMemberName;
    }

    public void setTeamMemberName(String teamMemberName) {
        this.teamMemberName = teamMemberName;
    }

    public int getTeamMemberId() {
        return teamMemberId;
    }

    public void setTeamMemberId(int teamMemberId) {
        this.teamMemberId = teamMemberId;
    }

    public int getRiskMatrixValue() {
        return riskMatrixValue;
    }

    public void setRiskMatrixValue(int riskMatrixValue) {
        this.riskMatrixValue = riskMatrixValue;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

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

    public String getOwnerKey() {
        return ownerKey;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Autoboxes the primitive flag, so the result is never null.
     */
    public Boolean getComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any field added or moved must
     * change both methods the same way, or later values are read into the wrong fields.
     */
    protected JobStepsBean(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        // Booleans travel as a single byte, 1 for true and 0 for false.
        this.isCheck = in.readByte() != 0;
        this.modified_on = in.readString();
        this.isSynced = in.readString();
        this.status = in.readString();
        this.complete = in.readByte() != 0;
        this.serverId = in.readString();
        this.ownerKey = in.readString();
        this.creatorId = in.readString();
        this.customerId = in.readString();
        this.businessUnitId = in.readString();
        this.groupId = in.readString();
        this.categoryId = in.readString();
        this.categoryName = in.readString();
        this.teamMemberId = in.readInt();
        this.riskMatrixValue = in.readInt();
        this.teamMemberName = in.readString();
        this.responsibleTeamMember = in.readParcelable(LabelValueBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeString(modified_on);
        dest.writeString(isSynced);
        dest.writeString(status);
        dest.writeByte((byte) (complete ? 1 : 0));
        dest.writeString(serverId);
        dest.writeString(ownerKey);
        dest.writeString(creatorId);
        dest.writeString(customerId);
        dest.writeString(businessUnitId);
        dest.writeString(groupId);
        dest.writeString(categoryId);
        dest.writeString(categoryName);
        dest.writeInt(teamMemberId);
        dest.writeInt(riskMatrixValue);
        dest.writeString(teamMemberName);
        dest.writeParcelable(responsibleTeamMember, flags);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild beans from a parcel.
     */
    public static final Creator<JobStepsBean> CREATOR = new Creator<JobStepsBean>() {
        @Override
        public JobStepsBean createFromParcel(Parcel in) {
            return new JobStepsBean(in);
        }

        @Override
        public JobStepsBean[] newArray(int size) {
            return new JobStepsBean[size];
        }
    };

    /**
     * Wraps each bean in a FormDataItem, keeping the input order; an empty list gives an empty
     * result and a null list throws.
     */
    public static List<FormDataItem> getRvList(List<JobStepsBean> jsaDataList) {
        List<FormDataItem> list = new ArrayList<>();
        for (JobStepsBean prefBean : jsaDataList) {
            list.add(new FormDataItem(prefBean));
        }
        return list;
    }

    /**
     * Two steps are equal when their ids match, whatever their other fields; so any two steps
     * still at the default id of -1 compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof JobStepsBean)) {
            return false;
        } else {
            return ((JobStepsBean) obj).getId() == getId();
        }
    }
}
