/*
 * Defines an abstract base for locally stored safety forms that adds Android Parcelable support to
 * KCSafetyForm. It holds a local database ID, a linked JSA, label beans for author, client, job
 * site and work area, status enums, and comparators for sorting form lists. Several setters also
 * push their value into inherited fields: setAuthor sets the full name, setCompletionStatus sets
 * the complete flag, setJsaReference sets the job number and JSA server ID, and setSignature sets
 * the signature bytes. The parcel constructor reads fields in the order writeToParcel writes them,
 * right after the superclass part. formType, jsaReference, signatureBitmap, customer, businessUnit
 * and department are not parceled.
 */
package com.valsabex.tst.beans;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.mobile.R;
import com.valsabex.tst.model.BusinessUnit;
import com.valsabex.tst.model.Customer;
import com.valsabex.tst.model.KCSafetyForm;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Objects;

/**
 * Subclasses must supply getDisplayName, which toString returns, so whatever a subclass returns is
 * the text shown wherever the bean is turned into a string.
 */
public abstract class SafetyFormBean extends KCSafetyForm implements Parcelable {

    private BusinessUnit businessUnit;
    private Customer customer;
    private BusinessUnit department;

    public Customer getCustomer() {
        return this.customer;
    }

    public BusinessUnit getBusinessUnit() {
        return businessUnit;
    }

    public BusinessUnit getDepartment() {
        return department;
    }

    /**
     * Each constant carries a one-letter code that toString returns; equals compares statuses
     * through that code, and the String setters below match against "C" and "A". writeToParcel
     * stores the ordinal, so reordering constants changes what an existing parcel decodes to.
     */
    public enum Status {
        ACTIVE("A"), DELETED("D"), COMPLETED("C"), SAVED("S"), DRAFT("I");

        String label;

        Status(String label) {
            this.label = label;
        }

        @NonNull
        @Override
        public String toString() {
            return label;
        }
    }

    //not written to the parcel
    protected Type formType;

    /**
     * Only STOP_THE_JOB and NEAR_MISS get a value through the two-argument constructor; getValue
     * returns null for every other constant. toString gives the human-readable label.
     */
    public enum Type implements Serializable {
        JSA("Job Safety Analysis"),
        STOP_THE_JOB("Stop The Job", "stop"),
        NEAR_MISS("Near Miss", "near"),
        SAFETY_OBSERVATION("Safety Observation"),
        INCIDENT_REPORT("Incident Report"),
        AFTER_ACTION_REVIEW("After Action Review"),
        CUSTOM("User-created");

        String value;
        String label;

        Type(String label) {
            this.label = label;
        }

        Type(String label, String value) {
            this.label = label;
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @NonNull
        @Override
        public String toString() {
            return label;
        }
    }

    public abstract String getDisplayName();

    /* ID in local database (not the ID on the server) */
    protected Long id;
    /**
     * Kept only in memory: neither writeToParcel nor the parcel constructor touches it.
     */
    protected JSABean jsaReference;
    /* Date record was (Last) modified */
    protected String modifiedOn;
    protected String isSynced;

    /* ID of record from a locally stored JSA */
    protected long jsaLocalId;

    /* Status of visibility of document */
    protected Status status = Status.ACTIVE;

    /* Document status: Partial save; Completed */
    protected Status completionStatus = Status.DRAFT;

    /**
     * The label beans start as empty instances so the name getters and setters work on a freshly
     * built form; the parcel constructor replaces them with whatever was read.
     */
    protected LabelValueBean author = new LabelValueBean();

    protected ClientBean client = new ClientBean();

    protected JobSiteBean jobSite = new JobSiteBean();

    protected WorkAreaBean workArea = new WorkAreaBean();

    protected String activity;

    protected String creatorId;

    protected String fileName;

    protected String displayName;

    protected Bitmap signatureBitmap;

    public SafetyFormBean() {
        super();
    }

    /**
     * Enum fields are compared by their toString codes, so formType, status and completionStatus
     * must be non-null on both objects. formType is not restored from a parcel, so it must be set
     * again before an unparceled form is compared.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        SafetyFormBean bean = (SafetyFormBean) o;
        return jsaLocalId == bean.jsaLocalId &&
                Objects.equals(jsaReference, bean.jsaReference) &&
                Objects.equals(signatureBitmap, bean.signatureBitmap) &&
                Objects.equals(modifiedOn, bean.modifiedOn) &&
                Objects.equals(isSynced, bean.isSynced) &&
                Objects.equals(creatorId, bean.creatorId) &&
                Objects.equals(activity, bean.activity) &&
                Objects.equals(formType.toString(), bean.formType.toString()) &&
                Objects.equals(status.toString(), bean.status.toString()) &&
                Objects.equals(completionStatus.toString(), bean.completionStatus.toString()) &&
                Objects.equals(author, bean.author) &&
                Objects.equals(client, bean.client) &&
                Objects.equals(jobSite, bean.jobSite) &&
                Objects.equals(workArea, bean.workArea) &&
                Objects.equals(customer, bean.customer) &&
                Objects.equals(
                        businessUnit, bean.businessUnit) &&
                Objects.equals(department, bean.department);
    }

    /**
     * Combines the superclass hash with this class's fields through Objects.hash, then multiplies
     * the result by 31.
     */
    public int hashCode() {

        return Objects.hash(
                super.hashCode(),
                jsaReference,
                signatureBitmap,
                modifiedOn,
                jsaLocalId,
                id,
                isSynced,
                creatorId,
                activity,
                formType,
                status,
                completionStatus,
                author,
                client,
                jobSite,
                workArea,
                customer,
                businessUnit,
                department
        )*31;

    }

    /**
     * Factory methods return raw Comparators that each sort SafetyFormBean ascending by one key,
     * using String.compareTo or Long.compare.
     */
    public static class Comparators {
        public static Comparator getDateComparator() {
            return new DateComparator();
        }

        public static Comparator getActivityComparator() {
            return new ActivityComparator();
        }

        public static Comparator getJobSiteComparator() {
            return new JobSiteComparator();
        }

        public static Comparator getClientComparator() {
            return new ClientComparator();
        }

        public static Comparator getWorkAreaComparator() {
            return new WorkAreaComparator();
        }

        public static Comparator getJobNumberComparator() {
            return new JobNumberComparator();
        }

        public static Comparator getAuthorComparator() {
            return new AuthorComparator();
        }

        private static class AuthorComparator implements Comparator<SafetyFormBean> {
            @Override
            public int compare(SafetyFormBean o1, SafetyFormBean o2) {
                // Sorts by the inherited full name, which setAuthor keeps equal to the author
                // label; both names must be non-null.
                return o1.getFullName().compareTo(o2.getFullName());
            }
        }

        private static class JobNumberComparator implements Comparator<SafetyFormBean> {
            @Override
            public int compare(SafetyFormBean o1, SafetyFormBean o2) {
                // The job number is filled by setJsaReference from the linked JSA's activity.
                return o1.getJobNumber().compareTo(o2.getJobNumber());
            }
        }


        private static class WorkAreaComparator implements Comparator<SafetyFormBean> {
            public int compare(SafetyFormBean o1, SafetyFormBean o2) {
                // Compares work area labels through getWorkAreaName; both forms need a non-null
                // work area with a non-null label.
                return o1.getWorkAreaName().compareTo(o2.getWorkAreaName());
            }
        }

        private static class ClientComparator implements Comparator<SafetyFormBean> {
            public int compare(SafetyFormBean o1, SafetyFormBean o2) {
                return o1.getClientName().compareTo(o2.getClientName());
            }
        }

        private static class JobSiteComparator implements Comparator<SafetyFormBean> {
            public int compare(SafetyFormBean o1, SafetyFormBean o2) {
                return o1.getJobSiteName().compareTo(o2.getJobSiteName());
            }
        }

        private static class ActivityComparator implements Comparator<SafetyFormBean> {
            @Override
            public int compare(SafetyFormBean obj1, SafetyFormBean obj2) {
                // Uses the activity string directly, which has no default, so both activities must
                // be set.
                return obj1.getActivity().compareTo(obj2.getActivity());
            }
        }

        private static class DateComparator implements Comparator<SafetyFormBean> {
            public int compare(SafetyFormBean o1, SafetyFormBean o2) {
                // getTimeStamp returns 0 for a missing or unparseable date, so such forms sort
                // before every dated form.
                return Long.compare(o1.getTimeStamp(), o2.getTimeStamp());
            }
        }

    }

    public LabelValueBean getAuthor() {
        return author;
    }

    public void setAuthor(LabelValueBean author) {
        // Copies the label into the inherited full name before storing the bean, which keeps the
        // author comparator consistent with getAuthorName; author must be non-null.
        this.setFullName(author.getLabel());
        this.author = author;
    }

    public String getAuthorName() {
        return author.getLabel();
    }

    public void setFormType(Type formType) {
        this.formType = formType;
    }

    public Type getFormType() {
        return this.formType;
    }

    /**
     * A form counts as saved once a local database ID has been assigned through setLocalId; a
     * parcel keeps the ID through its presence byte.
     */
    public boolean isSaved() {
        return this.id != null;
    }

    public void setLocalId(Long id) {
        this.id = id;
    }

    public Long getLocalId() {
        return this.id;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public Status getCompletionStatus() {
        return completionStatus;
    }

    public void setCompletionStatus(Status completionStatus) {
        this.completionStatus = completionStatus;
    }

    public void setCompletionStatus(boolean isComplete) {
        // Updates both the enum and the inherited complete flag so the two never disagree; false
        // always maps to DRAFT, not SAVED.
        this.completionStatus = isComplete ? Status.COMPLETED : Status.DRAFT;
        this.setComplete(isComplete);
    }

    public void setCompletionStatus(String completionStatus) {
        // Only the code "C" counts as complete; every other code, including "S" for SAVED, becomes
        // DRAFT. A null argument throws on equals.
        boolean isCompleted = completionStatus.equals("C");
        this.setComplete(isCompleted);
        if (isCompleted) {
            this.completionStatus = Status.COMPLETED;
        } else {
            this.completionStatus = Status.DRAFT;
        }
    }

    public ClientBean getClient() {
        return client;
    }

    /**
     * The name accessors delegate to the label of the current bean; setClientName changes that
     * bean in place, so any other holder of the same ClientBean sees the change.
     */
    public String getClientName() {
        return this.client.getLabel();
    }

    public void setClient(ClientBean client) {
        this.client = client;
    }

    public void setClientName(String clientName) {
        this.client.setLabel(clientName);
    }

    public JobSiteBean getJobSite() {
        return jobSite;
    }

    public String getJobSiteName() {
        return this.jobSite.getLabel();
    }

    public void setJobSite(JobSiteBean jobSite) {
        this.jobSite = jobSite;
    }

    public void setJobSiteName(String jobSiteName) {
        this.jobSite.setLabel(jobSiteName);
    }

    public WorkAreaBean getWorkArea() {
        return workArea;
    }

    public String getWorkAreaName() {
        return this.workArea.getLabel();
    }

    public void setWorkArea(WorkAreaBean workArea) {
        this.workArea = workArea;
    }

    public void setWorkAreaName(String workAreaName) {
        this.workArea.setLabel(workAreaName);
    }

    public long getTimeStamp() {
        try {
            // Parses only a leading yyyy-MM-dd from the inherited date.
            // SimpleDateFormat.parse(String) stops after the pattern, so a trailing time part is
            // ignored and the result is midnight in the default time zone.
            Date jsaDate = new SimpleDateFormat("yyyy-MM-dd").parse(this.date);
            // Wrapping in a Timestamp and reading getTime back yields the same milliseconds as
            // jsaDate.getTime().
            Timestamp jsaTimeStamp = new Timestamp(jsaDate.getTime());
            return jsaTimeStamp.getTime();
        } catch (Exception e) {
            return 0L;
        }
    }

    public String getDisplayDate() {
        // Extracts each component with its own pattern through AppProperties and joins them as
        // month/day/year.
        String year = AppProperties.changeDateFormatISO(date, "yyyy");
        String month = AppProperties.changeDateFormatISO(date, "MM");
        String dayOfMonth = AppProperties.changeDateFormatISO(date, "dd");
        return month + '/' + dayOfMonth + '/' + year;
    }

    public String getDisplayTime() {
        // HH gives the 24-hour hour, so the result looks like 14:05 rather than carrying an AM/PM
        // marker.
        String hours = AppProperties.changeDateFormatISO(date, "HH");
        String minutes = AppProperties.changeDateFormatISO(date, "mm");
        return hours + ":" + minutes;
    }

    public Bitmap getSignatureBitmap() {
        return signatureBitmap;
    }

    public void setSignature(byte[] signature) {
        // Stores the raw bytes in the superclass first, then caches a decoded Bitmap.
        // BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image.
        super.setSignature(signature);
        signatureBitmap = signature == null ? null : BitmapFactory.decodeByteArray(signature, 0, signature.length);
    }

    public String getModifiedOn() {
        return modifiedOn;
    }

    public void setModifiedOn(String modifiedOn) {
        this.modifiedOn = modifiedOn;
    }

    public String getIsSynced() {
        return this.isSynced;
    }

    public void setIsSynced(String isSynced) {
        this.isSynced = isSynced;
    }

    public Status getDocumentVisibility() {
        return this.status;
    }

    public void setDocumentVisibility(Status status) {
        this.status = status;
    }

    public void setDocumentVisibility(String status) {
        // Only "A" means ACTIVE; any other code is treated as DELETED. A null argument throws on
        // equals.
        if (status.equals("A")) {
            this.status = Status.ACTIVE;
        } else {
            this.status = Status.DELETED;
        }
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }


    public long getJsaLocalId() {
        return jsaLocalId;
    }

    public void setJsaLocalId(long jsaId) {
        this.jsaLocalId = jsaId;
    }

    public void setJsaReference(JSABean jsa) {
        this.jsaReference = jsa;
        // jsa must be non-null. Its local ID is copied, and its activity becomes this form's job
        // number, which JobNumberComparator sorts on.
        this.jsaLocalId = jsa.getLocalId();
        this.setJobNumber(jsa.getActivity());

        /* Only link the server ID when the JSA has one */
        if(!AppProperties.isNull(jsa.getServerId()))
            this.setJsaServerId(jsa.getServerId());
    }

    public JSABean getJsaReference() {
        return this.jsaReference;
    }

    @NonNull
    @Override
    public String toString() {
        return getDisplayName();
    }

    /* Required constructor */
    protected SafetyFormBean(Parcel in) {
        super(in);
        // A leading byte marks whether an ID follows: 0 means null, and anything else means a long
        // comes next.
        id = in.readByte() == 0 ? null : in.readLong();
        // The nested beans are read with LabelValueBean's class loader, and each may come back
        // null if null was written.
        client = in.readParcelable(LabelValueBean.class.getClassLoader());
        jobSite = in.readParcelable(LabelValueBean.class.getClassLoader());
        workArea = in.readParcelable(LabelValueBean.class.getClassLoader());
        author = in.readParcelable(LabelValueBean.class.getClassLoader());
        // Ordinals index Status.values(), so a value out of range throws
        // ArrayIndexOutOfBoundsException.
        completionStatus = Status.values()[in.readInt()];
        status = Status.values()[in.readInt()];
        isSynced = in.readString();
        creatorId = in.readString();
        fileName = in.readString();
        displayName = in.readString();
        modifiedOn = in.readString();
        jsaLocalId = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass part goes first so that super(in) in the constructor consumes it before
        // this class's fields.
        super.writeToParcel(dest, flags);
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeParcelable(client, flags);
        dest.writeParcelable(jobSite, flags);
        dest.writeParcelable(workArea, flags);
        dest.writeParcelable(author, flags);
        // Statuses are written as ordinals, so both must be non-null here.
        dest.writeInt(completionStatus.ordinal());
        dest.writeInt(status.ordinal());
        dest.writeString(isSynced);
        dest.writeString(creatorId);
        dest.writeString(fileName);
        dest.writeString(displayName);
        dest.writeString(modifiedOn);
        dest.writeLong(jsaLocalId);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Pairs each field shared by all form types with its display label and the view ID of its
     * input widget. A caller can then map a field name back to the view to show or focus.
     */
    public enum CommonField {
        SIGNATURE("Author signature", R.id.signature_background),
        DATE("Date", R.id.edt_select_date),
        WRITTEN_BY("Author", R.id.spn_jsa_written),
        JOB_REF("Job number", R.id.spinner_job_number);

        private int viewId;
        private String label;
        private Type formType;

        CommonField(String label, int viewId) {
            this.label = label;
            this.viewId = viewId;
        }

        public int getViewId() {
            return viewId;
        }

        public String getLabel() {
            return label;
        }

        @NonNull
        @Override
        public String toString() {
            return this.label;
        }
    }

}
