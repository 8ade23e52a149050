/*
 * Holds one key task row with its local id, server id, sync fields and category, plus a check flag
 * that selection lists toggle. Equality and hashing use only the local id, so a task is found in
 * lists and sets by id whatever its other fields hold. The Parcel constructor and writeToParcel
 * copy every field in one fixed order.
 */
package com.valsabex.tst.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A key task of a job step (tblKeyTasks), with its pick state for the lists.
 */
public class KeyTasksBean implements Parcelable {

    /**
     * The id is -1 until a local id is set, so beans that still have -1 compare equal to each
     * other.
     */
    private int id = -1;
    private String name;
    /**
     * This is selection state only; equals and hashCode ignore it.
     */
    private boolean isCheck;
    private String modified_on;
    private String isSynced;
    private String status;
    private String serverId;
    private String creatorId;
    private String customerId;
    private String categoryId;
    private String categoryName;

    public KeyTasksBean() {
    }

    public static KeyTasksBean createNew() {
        // Same as the no-argument constructor: every field is empty and the id starts at -1.
        return new KeyTasksBean();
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

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setModified_on(String modified_on) {
        this.modified_on = modified_on;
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

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    @Override
    public String toString() {
        // Adapters show the task by its name; a null name gives null here.
        return name;
    }

    // Tasks are the same when their local ids are (the lists tick selections by id)
    @Override
    public boolean equals(Object o) {
        // Name, check state and server id play no part, so two beans with the same local id are
        // equal even if they differ in everything else.
        return o instanceof KeyTasksBean && ((KeyTasksBean) o).id == id;
    }

    @Override
    public int hashCode() {
        // Equal ids give equal hashes, which keeps hashCode consistent with equals for sets and
        // maps.
        return id;
    }

    protected KeyTasksBean(Parcel in) {
        // Reads in the same order writeToParcel writes, field for field.
        id = in.readInt();
        name = in.readString();
        // The check flag travels as one byte; any nonzero byte reads back as true.
        isCheck = in.readByte() != 0;
        modified_on = in.readString();
        isSynced = in.readString();
        status = in.readString();
        serverId = in.readString();
        creatorId = in.readString();
        customerId = in.readString();
        categoryId = in.readString();
        categoryName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeString(modified_on);
        dest.writeString(isSynced);
        dest.writeString(status);
        dest.writeString(serverId);
        dest.writeString(creatorId);
        dest.writeString(customerId);
        dest.writeString(categoryId);
        dest.writeString(categoryName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<KeyTasksBean> CREATOR = new Creator<KeyTasksBean>() {
        @Override
        public KeyTasksBean createFromParcel(Parcel in) {
            return new KeyTasksBean(in);
        }

        @Override
        public KeyTasksBean[] newArray(int size) {
            return new KeyTasksBean[size];
        }
    };
}
