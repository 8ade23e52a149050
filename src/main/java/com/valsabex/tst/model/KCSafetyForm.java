/*
 * Models a safety form that is read and written as JSON through @Key fields, including the
 * server-side "_id", "_kmd" metadata and "_acl" entries, and that is also passed between Android
 * components as a Parcelable. The protected Parcel constructor reads back exactly the sequence
 * that writeToParcel writes. The fields jsa and signatureImageBytes have no @Key and are not
 * parceled, so they live only in memory, yet equals and hashCode still take them into account.
 */
package com.valsabex.tst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.Arrays;
import java.util.Objects;

public class KCSafetyForm extends GenericJson implements Parcelable {

	public static final Parcelable.Creator<KCSafetyForm> CREATOR = new Parcelable.Creator<KCSafetyForm>() {
		@Override
		public KCSafetyForm createFromParcel(Parcel in) {
			return new KCSafetyForm(in);
		}

		@Override
		public KCSafetyForm[] newArray(int size) {
			return new KCSafetyForm[size];
		}
	};
	@Key("customer_id")
	private String customerId;
	@Key("business_unit_id")
	private String businessUnitId;
	/**
	 * The JSON key "group_id" is stored here and exposed through getDeptId and setDeptId.
	 */
	@Key("group_id")
	private String deptId;
	@Key("signature_id")
	private String signatureId;
	/**
	 * Holds the "jsa_id" string, exposed as getJsaServerId and setJsaServerId. It is separate from
	 * the jsa object field below.
	 */
	@Key("jsa_id")
	private String jsaId;
	@Key("_id")
	private String serverId;
	@Key("_kmd")
	private KCMetaDataBean metadata;
	@Key("_acl")
	private KCAclBean acl;
	/**
	 * These are primitive booleans, so they stay false when the JSON omits "is_complete" or
	 * "please_contact_me".
	 */
	@Key("is_complete")
	private boolean complete;
	@Key
	private String full_name;
	@Key
	private String job_number;
	/**
	 * Holds the "date_time" value, reached through getDateTime and setDateTime.
	 */
	@Key("date_time")
	protected String date;
	@Key
	private String start_time;
	@Key
	private String complete_time;
	@Key("please_contact_me")
	private boolean contact;
	@Key
	private String comments;

	private KCJSABean jsa;
	private byte[] signatureImageBytes;

	public KCSafetyForm() {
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

	public KCJSABean getJsa() {
		return jsa;
	}

	public boolean isComplete() {
		return complete;
	}

	public void setComplete(boolean complete) {
		this.complete = complete;
	}

	public String getFullName() {
		return full_name;
	}

	public void setFullName (String full_name) {
		this.full_name = full_name;
	}

	public String getJobNumber () {
		return job_number;
	}

	public void setJobNumber (String job_number) {
		this.job_number = job_number;
	}

	public String getStartTime () {
		return start_time;
	}

	public void setStartTime (String start_time) {
		this.start_time = start_time;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public boolean getContact () {
		return contact;
	}

	public void setContact (boolean contact) {
		this.contact = contact;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setCustomerId(final String customerId) {
		this.customerId = customerId;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setBusinessUnitId(final String businessUnitId) {
		this.businessUnitId = businessUnitId;
	}

	public String getBusinessUnitId() {
		return businessUnitId;
	}

	public void setDeptId(final String deptId) {
		this.deptId = deptId;
	}

	public String getDeptId() {
		return deptId;
	}

	public String getJsaServerId() {
		return jsaId;
	}

	public void setJsaServerId(String jsaId) {
		this.jsaId = jsaId;
	}

    public String getSignatureId() {
		return signatureId;
    }

    public void setSignatureId(String signatureId) {
		this.signatureId = signatureId;
    }

	/**
	 * Returns the stored array itself, so any change the caller makes to it also changes this
	 * form.
	 */
	public byte[] getSignatureBytes() {
		return signatureImageBytes;
	}

	public void setSignature (byte[] signature) {
		this.signatureImageBytes = signature;
	}

	public void setDateTime(String dateTime) {
		this.date = dateTime;
	}

	public String getDateTime() {
		return date;
	}

	/**
	 * Each read must match writeToParcel field for field. If one read is moved, every later value
	 * lands in the wrong field: a moved readString, for example, would put the business unit id
	 * into the customer id.
	 */
	protected KCSafetyForm(Parcel in) {
		customerId = in.readString();
		businessUnitId = in.readString();
		deptId = in.readString();
		signatureId = in.readString();
		jsaId = in.readString();
		serverId = in.readString();
		// readValue uses this class loader so the nested bean class recorded by writeValue can be
		// resolved. Null values round-trip as null.
		metadata = (KCMetaDataBean) in.readValue(KCMetaDataBean.class.getClassLoader());
		acl = (KCAclBean) in.readValue(KCAclBean.class.getClassLoader());
		// Booleans travel as one byte, written as 1 for true and 0 for false, and any nonzero byte
		// is read back as true.
		complete = in.readByte() != 0;
		full_name = in.readString();
		job_number = in.readString();
		date = in.readString();
		start_time = in.readString();
		complete_time = in.readString();
		contact = in.readByte() != 0;
		comments = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(customerId);
		dest.writeString(businessUnitId);
		dest.writeString(deptId);
		dest.writeString(signatureId);
		dest.writeString(jsaId);
		dest.writeString(serverId);
		dest.writeValue(metadata);
		dest.writeValue(acl);
		dest.writeByte((byte) (complete ? 1 : 0));
		dest.writeString(full_name);
		dest.writeString(job_number);
		dest.writeString(date);
		dest.writeString(start_time);
		dest.writeString(complete_time);
		dest.writeByte((byte) (contact ? 1 : 0));
		dest.writeString(comments);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Two forms are equal only when they have the same runtime class, pass the GenericJson
	 * superclass check and match in every field. The signature bytes are compared by content, not
	 * by reference.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		if (!super.equals(o)) return false;
		KCSafetyForm that = (KCSafetyForm) o;
		return complete == that.complete &&
				contact == that.contact &&
				Objects.equals(serverId, that.serverId) &&
				Objects.equals(metadata, that.metadata) &&
				Objects.equals(acl, that.acl) &&
				Objects.equals(customerId, that.customerId) &&
				Objects.equals(businessUnitId, that.businessUnitId) &&
				Objects.equals(deptId, that.deptId) &&
				Objects.equals(signatureId, that.signatureId) &&
				Objects.equals(jsaId, that.jsaId) &&
				Objects.equals(full_name, that.full_name) &&
				Objects.equals(job_number, that.job_number) &&
				Objects.equals(date, that.date) &&
				Objects.equals(start_time, that.start_time) &&
				Objects.equals(complete_time, that.complete_time) &&
				Objects.equals(comments, that.comments) &&
				Objects.equals(jsa, that.jsa) &&
				Arrays.equals(signatureImageBytes, that.signatureImageBytes);
	}

	@Override
	public int hashCode() {
		// The hash combines the superclass hash with most fields and then folds in the content
		// hash of the signature bytes. It leaves out date and complete_time, which equals does
		// compare, so equal forms still produce equal hashes.
		int result = Objects.hash(super.hashCode(), serverId, metadata, acl, customerId, businessUnitId, deptId, signatureId, jsaId, complete, full_name, job_number, start_time, contact, comments, jsa);
		result = 31 * result + Arrays.hashCode(signatureImageBytes);
		return result;
	}

	/**
	 * The end time is the value stored under the "complete_time" JSON key.
	 */
	public String getEndTime () {
		return complete_time;
	}
	
	public void setEndTime (String complete_time) {
		this.complete_time = complete_time;
	}
}
