/*
 * Holds one safety form record that the google API client maps to and from JSON through the @Key
 * field names, and that Android passes between components as a Parcelable. Parcel writing and
 * reading are strictly order-dependent: the superclass part goes first, then this class's fields
 * in one fixed sequence, with nullable lists behind a presence byte. The acl and coordinates
 * objects are written as generic values and rebuilt from a Map on read. Equality and hashing cover
 * the superclass plus most fields here, leaving out the template, timing and coordinates fields.
 * The upload counter is kept only in memory.
 */
package com.valsabex.tst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;
import com.valsabex.tst.beans.SafetyFormBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Inherits a date and an author from SafetyFormBean, and both are used here without null checks.
 * The overridden parent accessors read and write this class's own fields.
 */
public class KCJSABean extends SafetyFormBean implements Parcelable {

    private static final long serialVersionUID = 1L;

    @Key("_id")
    private String serverId;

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
    private String deptId; // group_id / deptid same thing

    @Key("signature_id")
    private String signatureId;

    @Key("template_id")
    private String templateId;

    @Key("template_modified")
    private boolean templateModified;

    @Key("is_complete")
    private boolean complete; // used false = JSA in progress, true = completed

    @Key("team_signed_time")
    private String team_signed_time;

    @Key
    private String job_completed_time;

    @Key
    private Coordinates coordinates;

    private int jobStepUploadQueue;

    @Key
    private String job_number;

    @Key("jsa_id")
    private String jsaId;

    @Key
    private List<KcJsaResponsiblityBean> responsiblity;

    @Key("risk_calculation")
    private List<KcJsaRiskBean> riskCalculation;

    @Key("work_permit")
    private String workPermit;

    @Key
    private List<String> steps;

    @Key
    private List<KcJsaConsequenceBean> consequences;

    @Key
    private List<KcJsaHazardBean> hazards;

    @Key
    private String activity;

    @Key
    private String address;

    @Key("written_by")
    private String writtenBy;

    @Key
    private String company;

    @Key("safety_controls")
    private List<KcJsaSafetyControlsBean> safetyControls;

    @Key("team_members")
    private List<String> teamMembers;

    @Key
    private String site;

    @Key("key_tasks")
    private List<KcJsaKeyTaskBean> keyTasks;

    @Key("work_area")
    private String workArea;

    /**
     * Leaves every field at its default: null for objects, false for flags and 0 for the counter.
     */
    public KCJSABean() {
        super();
    }

    public int getUploadQueue() {
        return jobStepUploadQueue;
    }

    /**
     * There is no lower bound, so calling this at 0 gives -1 and further calls keep going down.
     */
    public void decrementUploadQueue() {
        this.jobStepUploadQueue--;
    }

    public void setUploadQueue(int jobStepUploadQueue) {
        this.jobStepUploadQueue = jobStepUploadQueue;
    }

    @Override
    public KCMetaDataBean getMetadata() {
        return metadata;
    }

    @Override
    public void setMetadata(KCMetaDataBean metadata) {
        this.metadata = metadata;
    }

    @Override
    public KCAclBean getAcl() {
        return acl;
    }

    @Override
    public void setAcl (KCAclBean acl) {
        this.acl = acl;
    }

    @Override
    public boolean isComplete() {
        return complete;
    }

    @Override
    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    @Override
    public String getJobNumber() {
        return job_number;
    }

    @Override
    public void setJobNumber(String job_number) {
        this.job_number = job_number;
    }

    @Override
    public String getServerId() {
        return serverId;
    }

    @Override
    public void setServerId(String id) {
        this.serverId = id;
    }

    public String getOwnerKey() {
        return ownerKey;
    }

    public void setOwnerKey(String ownerKey) {
        this.ownerKey = ownerKey;
    }

    @Override
    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    @Override
    public String getDeptId() {
        return deptId;
    }

    /**
     * Uses jsaId, stored under "jsa_id", which is a different field from serverId stored under
     * "_id".
     */
    @Override
    public String getJsaServerId() {
        return jsaId;
    }

    @Override
    public void setJsaServerId(String id) {
        this.jsaId = id;
    }

    @Override
    public String getSignatureId() {
        return signatureId;
    }

    @Override
    public void setSignatureId(String signatureId) {
        this.signatureId = signatureId;
    }

    /**
     * Builds "permit | date chars 0-9 | date chars 10-14 | writer". The inherited date must have
     * at least 15 characters, or substring throws StringIndexOutOfBoundsException, and a null date
     * throws NullPointerException. A null permit or writer is printed as "null". Example: a date
     * whose chars 0-9 are ABCDEFGHIJ and 10-14 are KLMNO, with permit P1 and writer W, gives "P1 |
     * ABCDEFGHIJ | KLMNO | W".
     */
    @Override
    public String getDisplayName() {
        return getWorkPermit() + " | " + this.date.substring(0, 10) + " | " + this.date.substring(10, 15) + " | " + getWrittenBy();
    }

    /**
     * Has the same effect as setServerId, since both write the "_id" field.
     */
    public void setId(String id) {
        this.serverId = id;
    }

    public List<KcJsaResponsiblityBean> getResponsiblity() {
        return responsiblity;
    }

    public void setResponsiblity(List<KcJsaResponsiblityBean> responsiblity) {
        this.responsiblity = responsiblity;
    }

    public List<KcJsaRiskBean> getRiskCalculation() {
        return riskCalculation;
    }

    public void setRiskCalculation(List<KcJsaRiskBean> riskCalculation) {
        this.riskCalculation = riskCalculation;
    }

    public String getWorkPermit() {
        return workPermit;
    }

    public void setWorkPermit(String workPermit) {
        this.workPermit = workPermit;
    }

    public List<String> getSteps() {
        return steps;
    }

    public void setSteps(List<String> steps) {
        this.steps = steps;
    }

    public List<KcJsaConsequenceBean> getConsequences() {
        return consequences;
    }

    public void setConsequences(List<KcJsaConsequenceBean> consequences) {
        this.consequences = consequences;
    }

    @Override
    public String getActivity() {
        return activity;
    }

    @Override
    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns the same value as getWrittenBy.
     */
    @Override
    public String getFullName() {
        return writtenBy;
    }

    public String getWrittenBy() {
        return writtenBy;
    }

    /**
     * The inherited author must be non-null. If it is null, the call throws before writtenBy is
     * changed.
     */
    public void setWrittenBy(String writtenBy) {
        // keep the author label and the written-by text in sync
        this.author.setLabel(writtenBy);
        this.writtenBy = writtenBy;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public List<KcJsaSafetyControlsBean> getSafetyControls() {
        return safetyControls;
    }

    public void setSafetyControls(List<KcJsaSafetyControlsBean> safetyControls) {
        this.safetyControls = safetyControls;
    }

    public List<String> getTeamMemberNames() {
        return teamMembers;
    }

    public void setTeamMemberNames(List<String> teamMembers) {
        this.teamMembers = teamMembers;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public List<KcJsaKeyTaskBean> getKeyTasks() {
        return keyTasks;
    }

    public void setKeyTasks(List<KcJsaKeyTaskBean> keyTasks) {
        this.keyTasks = keyTasks;
    }

    /**
     * Pairs with getArea, and both use the "work_area" field.
     */
    public void setWorkArea(String workArea) {
        this.workArea = workArea;
    }

    public String getArea() {
        return workArea;
    }

    public List<KcJsaHazardBean> getHazards() {
        return hazards;
    }

    public void setHazards(List<KcJsaHazardBean> hazards) {
        this.hazards = hazards;
    }

    @Override
    public String getCustomerId() {
        return customerId;
    }

    @Override
    public void setCustomerId(String id) {
        this.customerId  = id;
    }


    @Override
    public void setBusinessUnitId(String id) {
        this.businessUnitId  = id;

    }

    @Override
    public String getBusinessUnitId() {
        return this.businessUnitId ;
    }




    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public boolean isTemplateModified() {
        return templateModified;
    }

    public void setTemplateModified(boolean templateModified) {
        this.templateModified = templateModified;
    }

    /**
     * Replaces any existing coordinates with a new object instead of updating the old one.
     */
    public void setCoordinates(double latitude, double longitude){
        this.coordinates  = new Coordinates(latitude, longitude);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, after the superclass
     * constructor has read its own part. Parcel data carries no labels, so adding, removing or
     * reordering a field on one side only shifts every later read onto the wrong bytes.
     */
    protected KCJSABean(Parcel in) {

        super(in);

        serverId = in.readString();
        // Each list is preceded by a presence byte. With 0x01, a list follows and is read into a
        // new ArrayList using the element class's loader. Any other byte leaves the field null, so
        // null and empty lists stay distinct across the round trip.
        if (in.readByte() == 0x01) {
            responsiblity = new ArrayList<KcJsaResponsiblityBean>();
            in.readList(responsiblity, KcJsaResponsiblityBean.class.getClassLoader());
        } else {
            responsiblity = null;
        }
        if (in.readByte() == 0x01) {
            riskCalculation = new ArrayList<KcJsaRiskBean>();
            in.readList(riskCalculation, KcJsaRiskBean.class.getClassLoader());
        } else {
            riskCalculation = null;
        }
        workPermit = in.readString();
        if (in.readByte() == 0x01) {
            steps = new ArrayList<String>();
            in.readList(steps, String.class.getClassLoader());
        } else {
            steps = null;
        }
        if (in.readByte() == 0x01) {
            consequences = new ArrayList<KcJsaConsequenceBean>();
            in.readList(consequences, KcJsaConsequenceBean.class.getClassLoader());
        } else {
            consequences = null;
        }
        if (in.readByte() == 0x01) {
            hazards = new ArrayList<KcJsaHazardBean>();
            in.readList(hazards, KcJsaHazardBean.class.getClassLoader());
        } else {
            hazards = null;
        }
        activity = in.readString();
        address = in.readString();
        writtenBy = in.readString();
        company = in.readString();
        if (in.readByte() == 0x01) {
            safetyControls = new ArrayList<KcJsaSafetyControlsBean>();
            in.readList(safetyControls, KcJsaSafetyControlsBean.class.getClassLoader());
        } else {
            safetyControls = null;
        }
        if (in.readByte() == 0x01) {
            teamMembers = new ArrayList<String>();
            in.readList(teamMembers, String.class.getClassLoader());
        } else {
            teamMembers = null;
        }
        site = in.readString();
        if (in.readByte() == 0x01) {
            keyTasks = new ArrayList<KcJsaKeyTaskBean>();
            in.readList(keyTasks, KcJsaKeyTaskBean.class.getClassLoader());
        } else {
            keyTasks = null;
        }
        workArea = in.readString();
        // readParcelable returns null when a null metadata was written.
        metadata = in.readParcelable(KCMetaDataBean.class.getClassLoader());
        // acl and coordinates are restored only when the value read back is a Map, whose entries
        // putAll copies into a fresh object. Any other value, including null, leaves the field at
        // its default null.
        Object aclValue = in.readValue(KCAclBean.class.getClassLoader());
        if (aclValue instanceof Map) {
            acl = new KCAclBean();
            acl.putAll((Map<String, Object>) aclValue);
        }
        ownerKey = in.readString();
        customerId = in.readString();
        businessUnitId = in.readString();
        deptId = in.readString();
        signatureId = in.readString();
        templateId = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false. Any nonzero byte reads back as
        // true.
        templateModified = in.readByte() != 0;
        complete = in.readByte() != 0;
        team_signed_time = in.readString();
        job_completed_time = in.readString();
        Object coordinatesValue = in.readValue(Coordinates.class.getClassLoader());
        if (coordinatesValue instanceof Map) {
            coordinates = new Coordinates();
            coordinates.putAll((Map<String, Object>) coordinatesValue);
        }
        job_number = in.readString();
        jsaId = in.readString();
    }
    /**
     * Parcelable requires this. Android calls createFromParcel to rebuild an instance and newArray
     * to make typed arrays.
     */
    public static final Creator<KCJSABean> CREATOR = new Creator<KCJSABean>() {
        @Override
        public KCJSABean createFromParcel(Parcel in) {
            return new KCJSABean(in);
        }
        @Override
        public KCJSABean[] newArray(int size) {
            return new KCJSABean[size];
        }
    };


    /**
     * Returning 0 declares that the written contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the superclass part first, then this class's fields in the order the Parcel
     * constructor reads them. Keep the two methods in step whenever either one changes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);

            dest.writeString(serverId);
            // Writes 0x00 for a null list, or 0x01 followed by the list, so the reader knows
            // whether a list follows.
            if (responsiblity == null) {
                dest.writeByte((byte) (0x00));
            } else {
                dest.writeByte((byte) (0x01));
                dest.writeList(responsiblity);
            }
            if (riskCalculation == null) {
                dest.writeByte((byte) (0x00));
            } else {
                dest.writeByte((byte) (0x01));
                dest.writeList(riskCalculation);
            }
            dest.writeString(workPermit);
            if (steps == null) {
                dest.writeByte((byte) (0x00));
            } else {
                dest.writeByte((byte) (0x01));
                dest.writeList(steps);
            }
            if (consequences == null) {
                dest.writeByte((byte) (0x00));
            } else {
                dest.writeByte((byte) (0x01));
                dest.writeList(consequences);
            }
            if (hazards == null) {
                dest.writeByte((byte) (0x00));
            } else {
                dest.writeByte((byte) (0x01));
                dest.writeList(hazards);
            }
            dest.writeString(activity);
            dest.writeString(address);
            dest.writeString(writtenBy);
            dest.writeString(company);
            if (safetyControls == null) {
                dest.writeByte((byte) (0x00));
            } else {
                dest.writeByte((byte) (0x01));
                dest.writeList(safetyControls);
            }
            if (teamMembers == null) {
                dest.writeByte((byte) (0x00));
            } else {
                dest.writeByte((byte) (0x01));
                dest.writeList(teamMembers);
            }
            dest.writeString(site);
            if (keyTasks == null) {
                dest.writeByte((byte) (0x00));
            } else {
                dest.writeByte((byte) (0x01));
                dest.writeList(keyTasks);
            }
            dest.writeString(workArea);
            // writeParcelable writes a null marker when metadata is null, and the reader turns
            // that back into null.
            dest.writeParcelable(metadata, flags);
            // Written as generic values. The constructor accepts them back only in Map form.
            dest.writeValue(acl);
            dest.writeString(ownerKey);
            dest.writeString(customerId);
            dest.writeString(businessUnitId);
            dest.writeString(deptId);
            dest.writeString(signatureId);
            dest.writeString(templateId);
            dest.writeByte((byte) (templateModified ? 1 : 0));
            dest.writeByte((byte) (complete ? 1 : 0));
            dest.writeString(team_signed_time);
            dest.writeString(job_completed_time);
            // Goes through the same writeValue path as acl. Its position between
            // job_completed_time and job_number must match the reader.
            dest.writeValue(coordinates);
            dest.writeString(job_number);
            dest.writeString(jsaId);
    }

    /**
     * The getClass check means an instance of a subclass never equals a KCJSABean. templateId,
     * templateModified, team_signed_time, job_completed_time and coordinates are not compared, so
     * beans that differ only in those are equal. The upload counter is compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass())
            return false;

        // Superclass state is compared first through SafetyFormBean's equals, and this class's
        // fields are checked only if that matches.
        if (!super.equals(o))
            return false;

        KCJSABean kcjsaBean = (KCJSABean) o;

        return complete == kcjsaBean.complete &&
                jobStepUploadQueue == kcjsaBean.jobStepUploadQueue &&
                Objects.equals(serverId, kcjsaBean.serverId) &&
                Objects.equals(metadata, kcjsaBean.metadata) &&
                Objects.equals(acl, kcjsaBean.acl) &&
                Objects.equals(ownerKey, kcjsaBean.ownerKey) &&
                Objects.equals(customerId, kcjsaBean.customerId) &&
                Objects.equals(businessUnitId, kcjsaBean.businessUnitId) &&
                Objects.equals(deptId, kcjsaBean.deptId) &&
                Objects.equals(signatureId, kcjsaBean.signatureId) &&
                Objects.equals(jsaId, kcjsaBean.jsaId) &&
                Objects.equals(job_number, kcjsaBean.job_number) &&
                Objects.equals(responsiblity, kcjsaBean.responsiblity) &&
                Objects.equals(riskCalculation, kcjsaBean.riskCalculation) &&
                Objects.equals(workPermit, kcjsaBean.workPermit) &&
                Objects.equals(steps, kcjsaBean.steps) &&
                Objects.equals(consequences, kcjsaBean.consequences) &&
                Objects.equals(hazards, kcjsaBean.hazards) &&
                Objects.equals(activity, kcjsaBean.activity) &&
                Objects.equals(address, kcjsaBean.address) &&
                Objects.equals(writtenBy, kcjsaBean.writtenBy) &&
                Objects.equals(company, kcjsaBean.company) &&
                Objects.equals(safetyControls, kcjsaBean.safetyControls) &&
                Objects.equals(teamMembers, kcjsaBean.teamMembers) &&
                Objects.equals(site, kcjsaBean.site) &&
                Objects.equals(keyTasks, kcjsaBean.keyTasks) &&
                Objects.equals(workArea, kcjsaBean.workArea);
    }

    /**
     * Hashes the superclass hash plus exactly the fields that equals compares, so equal beans get
     * equal hashes. A field added to one method must be added to the other.
     */
    @Override
    public int hashCode() {
        return Objects.hash(
                super.hashCode(), serverId, metadata, acl, ownerKey, customerId, businessUnitId,
                deptId, signatureId, jsaId, complete, job_number, responsiblity, riskCalculation,
                workPermit, steps, consequences, hazards, activity, address, writtenBy, company,
                safetyControls, teamMembers, site, keyTasks, workArea, jobStepUploadQueue);
    }
}
