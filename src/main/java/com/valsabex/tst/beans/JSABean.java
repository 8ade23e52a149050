/*
 * Holds one Job Safety Analysis form on top of the KCJSABean parent. It adds local integer ids for
 * the author, client, site and work area, a team member list, sync and revision state, and a
 * signed flag. The bean setters (setAuthor, setClient, setJobSite, setWorkArea) pass the bean to
 * the parent and then copy its numeric id into the local field, so both stay in step. Parceling
 * writes the parent's data first and then this class's fields in one fixed order, which the
 * reading constructor repeats exactly. The Field enum ties each form field to its display label
 * and editing view.
 */
package com.valsabex.tst.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.crashlytics.android.Crashlytics;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.mobile.R;
import com.valsabex.tst.model.KCJSABean;
import com.valsabex.tst.ui.list.forms.JSAItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Object representing the data fields for an Employee's Job Safety Analysis (JSA)
 * Note that this extends the parent {@link KCJSABean} which also implements {@link Parcelable}.
 * This means that we **must** call {@link super#writeToParcel(Parcel, int)} and
 * read the data in the exact order as given in KCJSABean.writeToParcel(dest,0).
 */
public class JSABean extends KCJSABean implements Parcelable {

    private static final long serialVersionUID = 1L;

    /**
     * Lets Android rebuild JSABean instances from a Parcel through the parcel constructor; the
     * Parcelable contract requires the field to be named CREATOR.
     */
    public static final Creator<JSABean> CREATOR = new Creator<JSABean>() {
        @Override
        public JSABean createFromParcel(Parcel in) {
            return new JSABean(in);
        }

        @Override
        public JSABean[] newArray(int size) {
            return new JSABean[size];
        }
    };

    /**
     * The fields of this type of form, each with its display label and the id of the view
     * that edits it.
     */
    public enum Field {
        DATE("Date", R.id.edt_select_date),
        WRITTEN_BY("Author", R.id.spn_jsa_written),
        JOB_STEPS("Job steps", R.id.jobStepsBackground),
        KEY_TASKS("Key tasks", R.id.keyTasksField),
        RESPONSIBLE("Team member responsible",R.id.spn_responsibility),
        CONSEQUENCES("Consequences", R.id.consequencesField),
        RISK("Risk level", R.id.riskField),
        LOCATION("Location", R.id.location_select),
        TEAM("Team members", R.id.team_member_layout),
        CLIENT("Client", R.id.spn_company),
        JOB_SITE("Job site", R.id.spn_sites),
        WORK_AREA("Work area", R.id.spn_work_area),
        ACTIVITY("Activity", R.id.etActivity),
        HAZARDS("Hazards", R.id.hazardsField),
        CONTROLS("Safety controls", R.id.controlsField);

        private String label;
        private int viewId;

        Field(String label, int viewId) {
            this.label = label;
            this.viewId = viewId;
        }
        public int getViewId() {
            return viewId;
        }

        public String getLabel() {
            return label;
        }

        /**
         * Returns the label, so a Field shows its readable name wherever it is converted to text.
         */
        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Carried through parcels and equality, but getFileName builds its own value from activity and
     * author and does not read this field.
     */
    private String fileName;
    private String address;
    private int writtenById;
    private int companyLocalId;
    private int siteLocalId;
    private int workAreaLocalId;
    private String workPermitNum;
    private List<TeamMemberBean> teamMembers;
    /**
     * Only assigned from a parcel here and read back through getRevisionNumber.
     */
    private long revision;
    private String isSynced;
    /**
     * Boxed flag that is false on new beans and is written to a parcel as 1 or 0.
     */
    private Boolean allMembersSigned;

    public void setSigned(boolean signed) {
        this.allMembersSigned = signed;
    }

    public Boolean getAllMembersSigned() {
        return allMembersSigned;
    }

    /**
     * Wraps each bean in a JSAItem in input order; an empty input gives an empty list.
     */
    public static List<JSAItem> createRvList(List<JSABean> profileList) {
        List<JSAItem> list = new ArrayList<>();
        for (JSABean bean: profileList) {
            list.add(new JSAItem(bean));
        }
        return list;
    }

    public int getWrittenById() {
        return writtenById;
    }

    @Override
    public void setAuthor(LabelValueBean author) {
        super.setAuthor(author);
        // The author's value is parsed as the numeric writer id; a non-numeric value such as "abc"
        // is logged to Crashlytics, and writtenById keeps its previous value.
        try {
            this.writtenById = Integer.valueOf(author.getValue());
        } catch (NumberFormatException e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Stores the id as text in the existing author bean as well as in the local field, so
     * setWrittenBy(42) leaves the author value "42" and writtenById 42; the author object must
     * already exist.
     */
    public void setWrittenBy(int writtenById) {
        author.setValue(String.valueOf(writtenById));
        this.writtenById = writtenById;
    }

    @Override
    public String toString() {
        return getDisplayName();
    }

    @Override
    public String getDisplayName() {
        // When no display name is set according to AppProperties.isNull, builds one as "client -
        // activity - author name".
        if (AppProperties.isNull(displayName)) {
            return getClient() + " - " + getActivity() + " - " + getAuthorName();
        }
        return displayName;
    }

    @Override
    public String getFileName() {
        // Joins activity and author name with a double underscore, so activity "Welding" and
        // author "Crew1" give "Welding__Crew1".
        return getActivity() + "__" + getAuthorName();
    }

    public int getClientId() {
        return companyLocalId;
    }

    @Override
    public void setClient(ClientBean client) {
        // The parent stores the client bean, and its id is copied into companyLocalId so that
        // getClientId matches it.
        super.setClient(client);
        setClientId(client.getId());
    }

    public void setClientId(int companyLocalId) {
        this.companyLocalId = companyLocalId;
    }

    public int getSiteId() {
        return siteLocalId;
    }

    @Override
    public void setJobSite(JobSiteBean site) {
        super.setJobSite(site);
        setSiteId(site.getId());
    }

    public void setSiteId(int siteLocalId) {
        this.siteLocalId = siteLocalId;
    }

    /**
     * Replaces the site with an empty JobSiteBean, whose int id defaults to 0, and then clears the
     * work area too, so the work area is not left pointing into the old site.
     */
    public void clearJobSite() {
        setJobSite(new JobSiteBean());
        clearWorkArea();
    }

    public int getWorkAreaId() {
        return workAreaLocalId;
    }

    public void setWorkAreaId(int workAreaLocalId) {
        this.workAreaLocalId = workAreaLocalId;
    }

    @Override
    public void setWorkArea(WorkAreaBean workArea) {
        super.setWorkArea(workArea);
        setWorkAreaId(workArea.getId());
    }

    /**
     * Goes through setWorkArea, so workAreaLocalId takes whatever id the empty WorkAreaBean
     * reports.
     */
    public void clearWorkArea() {
        setWorkArea(new WorkAreaBean());
    }

    public String getWorkPermitNum() {
        return workPermitNum;
    }

    public void setWorkPermitNum(String workPermitNumber) {
        this.workPermitNum = workPermitNumber;
    }

    @Override
    public String getIsSynced() {
        return isSynced;
    }

    @Override
    public void  setIsSynced(String isSynced) {
        this.isSynced = isSynced;
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Reads the parent's data first and then this class's fields in exactly the order
     * writeToParcel wrote them, so any change to one order must be made in the other. Team members
     * are not in the parcel, so they start as an empty list.
     */
    protected JSABean(Parcel in) {
        super(in);
        this.fileName = in.readString();
        this.address = in.readString();
        this.workPermitNum = in.readString();
        // creatorId belongs to the parent but is carried here, at this position in the sequence.
        this.creatorId = in.readString();
        this.isSynced = in.readString();
        this.writtenById = in.readInt();
        this.companyLocalId = in.readInt();
        this.siteLocalId = in.readInt();
        this.workAreaLocalId = in.readInt();
        this.revision = in.readLong();
        this.teamMembers = new ArrayList<>();
        // The signed flag arrives as 1 or 0; any other value leaves it null.
        switch(in.readInt()) {
            case 0:
                this.allMembersSigned = false;
                break;
            case 1:
                this.allMembersSigned = true;
                break;
        }
    }

    /**
     * New forms get an empty team list, the JSA form type and an unsigned flag.
     */
    public JSABean() {
        teamMembers = new ArrayList<>();
        formType = SafetyFormBean.Type.JSA;
        this.allMembersSigned = false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent data goes first so that the reading constructor, which calls super(in) before
        // anything else, stays aligned with this sequence.
        super.writeToParcel(dest, flags);
        dest.writeString(this.fileName);
        dest.writeString(this.address);
        dest.writeString(this.workPermitNum);
        dest.writeString(this.creatorId);
        dest.writeString(this.isSynced);
        dest.writeInt(this.writtenById);
        dest.writeInt(this.companyLocalId);
        dest.writeInt(this.siteLocalId);
        dest.writeInt(this.workAreaLocalId);
        dest.writeLong(this.revision);
        dest.writeInt(this.allMembersSigned ? 1 : 0);
    }

    public List<TeamMemberBean> getTeamMembers() {
        return teamMembers;
    }

    public void setTeamMembers(List<TeamMemberBean> teamMembers) {
        this.teamMembers = teamMembers;
    }

    /**
     * Changes the list held by the bean, which after setTeamMembers is the same list object the
     * caller passed in.
     */
    public void addTeamMember(TeamMemberBean member) {
        this.teamMembers.add(member);
    }

    /**
     * Removes the first member that is equal under TeamMemberBean.equals; nothing changes if none
     * matches.
     */
    public void removeTeamMember(TeamMemberBean member) {
        this.teamMembers.remove(member);
    }

    @Override
    public String getAuthorName() {
        return author.getLabel();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getRevisionNumber() {
        return revision;
    }

    @Override
    public boolean equals(Object o) {
        // Requires the exact same class and equal parent state, then compares local ids, revision,
        // text fields and team lists; allMembersSigned is not part of the comparison.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        JSABean jsaBean = (JSABean) o;
        return companyLocalId == jsaBean.companyLocalId &&
                siteLocalId == jsaBean.siteLocalId &&
                workAreaLocalId == jsaBean.workAreaLocalId &&
                writtenById == jsaBean.writtenById &&
                revision == jsaBean.revision &&
                Objects.equals(fileName, jsaBean.fileName) &&
                Objects.equals(address, jsaBean.address) &&
                Objects.equals(workPermitNum, jsaBean.workPermitNum) &&
                Objects.equals(isSynced, jsaBean.isSynced) &&
                Objects.equals(teamMembers, jsaBean.teamMembers);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, plus the parent hash, so equal beans hash
        // alike.
        return Objects.hash(super.hashCode(), fileName, companyLocalId, siteLocalId, workAreaLocalId, writtenById, address, workPermitNum, isSynced, teamMembers, revision);
    }
}
