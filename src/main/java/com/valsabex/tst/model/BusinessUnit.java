/*
 * JSON model of a customer's business unit, parsed from the server through the @Key fields; the
 * fields without @Key are left out of the JSON mapping. It is also a LabelValueBean, and setName
 * and setServerId keep the inherited label and value in step with name and serverId. Departments
 * arrive as nested BusinessUnit objects in subUnits.
 */
package com.valsabex.tst.model;

import com.google.api.client.util.Key;
import com.valsabex.tst.beans.LabelValueBean;

import java.util.List;

/**
 * A business unit of the customer; its sub units are its departments.
 */
public class BusinessUnit extends LabelValueBean {

    @Key("_id")
    private String serverId;
    @Key
    private String name;
    @Key
    private String status;
    @Key("customer_id")
    private String customerId;
    @Key("_kmd")
    private KCMetaDataBean metadata;
    @Key("departments")
    private List<BusinessUnit> subUnits;
    @Key
    private List<KCTeamMemberBean> team;

    private int localId;
    private String modifiedOn;
    private BusinessUnit activeSubUnit;

    @Override
    public String getLabel() {
        // Returns the name field rather than the inherited label, so a unit filled only by the
        // JSON parser still shows its name.
        return name;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
        // Mirrors serverId into the inherited value, so selecting this bean yields the server id.
        this.value = serverId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        this.label = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public KCMetaDataBean getMetadata() {
        return metadata;
    }

    public List<BusinessUnit> getSubUnits() {
        return subUnits;
    }

    public void setSubUnits(List<BusinessUnit> subUnits) {
        this.subUnits = subUnits;
    }

    public List<KCTeamMemberBean> getTeam() {
        return team;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public void setModified_on(String modifiedOn) {
        this.modifiedOn = modifiedOn;
    }

    public BusinessUnit getActiveSubUnit() {
        return activeSubUnit;
    }

    public void setActiveSubUnit(BusinessUnit activeSubUnit) {
        this.activeSubUnit = activeSubUnit;
    }
}
