/*
 * Extends the form-data record with local table fields (local id, category, image path, sync
 * state, owner) and a check flag for pick lists. It sets the inherited name, serverId and
 * businessUnitId directly, and uses the local id alone for equality. Its Parcel format is the
 * parent's data, then this class's fields, then businessUnitId and departmentId, so both
 * directions must keep that order.
 */
package com.valsabex.tst.beans;

import android.os.Parcel;

import com.valsabex.tst.model.KcFormDataBean;

/**
 * A selectable form-data entry (hazard, safety control, consequence, action, severity,
 * risk behavior...) as stored in the local tables, with its pick state for the lists.
 */
public class Step3Bean extends KcFormDataBean {

    /**
     * The id is -1 until a local id is set, so entries still at -1 compare equal.
     */
    private int id = -1;
    private String categoryName;
    private String imagePath;
    private String modified_on;
    private String isSynced;
    private String status;
    private String ownerKey;
    private boolean isCheck;

    public Step3Bean() {
    }

    public Step3Bean(String name) {
        // Sets only the inherited name; the id stays -1.
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setBusinessUnitId(String businessUnitId) {
        this.businessUnitId = businessUnitId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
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

    public void setOwnerKey(String ownerKey) {
        this.ownerKey = ownerKey;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    @Override
    public String toString() {
        // Pick lists show the entry by its inherited name.
        return name;
    }

    // Entries are the same when their local ids are (the lists tick selections by id)
    @Override
    public boolean equals(Object o) {
        // Only the local id matters, so an entry ticked in one list matches the same row built in
        // another.
        return o instanceof Step3Bean && ((Step3Bean) o).id == id;
    }

    @Override
    public int hashCode() {
        // The hash is the id itself, which matches equals.
        return id;
    }

    protected Step3Bean(Parcel in) {
        // Reads the parent's fields first, then this class's fields in writeToParcel's order.
        super(in);
        id = in.readInt();
        categoryName = in.readString();
        imagePath = in.readString();
        modified_on = in.readString();
        isSynced = in.readString();
        status = in.readString();
        ownerKey = in.readString();
        isCheck = in.readByte() != 0;
        // businessUnitId and departmentId are read after the check byte, the same place
        // writeToParcel writes them.
        businessUnitId = in.readString();
        departmentId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(id);
        dest.writeString(categoryName);
        dest.writeString(imagePath);
        dest.writeString(modified_on);
        dest.writeString(isSynced);
        dest.writeString(status);
        dest.writeString(ownerKey);
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeString(businessUnitId);
        dest.writeString(departmentId);
    }

    public static final Creator<Step3Bean> CREATOR = new Creator<Step3Bean>() {
        @Override
        public Step3Bean createFromParcel(Parcel in) {
            return new Step3Bean(in);
        }

        @Override
        public Step3Bean[] newArray(int size) {
            return new Step3Bean[size];
        }
    };
}
