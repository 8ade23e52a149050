package com.valsabex.tst.beans;

/**
 * A team member's job role as stored in tblJobRole.
 */
public class JobRoleBean {

    private int id;
    private String name;
    private String modified_on;
    private String isSynced;
    private String status;
    private String serverId;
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

    public void setBusinessUnitId(String businessUnitId) {
        this.businessUnitId = businessUnitId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public String toString() {
        return name;
    }
}
