/*
 * Represents a stored signature record with a server id, image reference, member, JSA file, owner
 * key, customer id, sign date, metadata and ACL, all mapped to JSON through @Key. These fields are
 * parceled in a fixed order that the Parcel constructor mirrors. The fields localId, jsaId and the
 * raw byte array have no @Key and are not parceled, so they stay only in the instance that set
 * them.
 */
package com.valsabex.tst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public class KCSignaturesBean extends GenericJson implements Parcelable {

	private static final long serialVersionUID = 1L;
	
	public static final Creator<KCSignaturesBean> CREATOR = new Creator<KCSignaturesBean>() {
		@Override
		public KCSignaturesBean createFromParcel(Parcel in) {
			return new KCSignaturesBean(in);
		}

		@Override
		public KCSignaturesBean[] newArray(int size) {
			return new KCSignaturesBean[size];
		}
	};
	
	@Key("_id")
	private String id;
	
	/**
	 * Stored under the "image" key. The getter is named getImagePath, while the setter is
	 * setImage.
	 */
	@Key("image")
	private String image;
	
	@Key("member")
	private String member;
	
	@Key("jsa_file")
	private String jsaFile;
	
	@Key("_kmd")
	private KCMetaDataBean metadata;
	
	@Key("owner_key")
	private String ownerKey;
	
	@Key("customer_id")
	private String customerId;
	
	/**
	 * The JSON "date" key is stored here as signDate.
	 */
	@Key("date")
	private String signDate;
	
	@Key("_acl")
	private KCAclBean acl;
	
	/**
	 * These three fields are outside both JSON and the parcel. After parsing or unparceling they
	 * are 0, 0 and null.
	 */
	private int localId;
	private long jsaId;
	private byte[] file;
	
	/**
	 * An explicit super() call behaves the same as the implicit one.
	 */
	public KCSignaturesBean() {
		super();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public int getLocalId() {
		return localId;
	}

	public void setLocalId(int localId) {
		this.localId = localId;
	}
	
	public long getJsaId() {
		return jsaId;
	}

	public void setJsaId(long jsaId) {
		this.jsaId = jsaId;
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

	public String getImagePath() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}	

	public String getMember() {
		return member;
	}

	public void setMember(String member) {
		this.member = member;
	}

	public String getJsaFile() {
		return jsaFile;
	}

	public void setJsaFile(String jsaFile) {
		this.jsaFile = jsaFile;
	}
	
	public String getSignDate () {
		return signDate;
	}
	
	public void setSignDate (String signDate) {
		this.signDate = signDate;
	}

	public String getOwnerKey() {
		return ownerKey;
	}

	public void setOwnerKey(final String ownerKey) {
		this.ownerKey = ownerKey;
	}

	public void setCustomerId(final String customerId) {
		this.customerId = customerId;
	}

	public String getCustomerId() {
		return customerId;
	}

	/**
	 * Keeps the caller's array reference, so later edits to that array show through getByteArray.
	 */
	public void setByteArray (byte[] file) {
		this.file = file;
	}

	public byte[] getByteArray () {
		return file;
	}

	/**
	 * Reads four strings, the metadata value, three more strings and then the ACL value. This is
	 * the exact order writeToParcel uses, and changing either method alone would shift fields.
	 */
	protected KCSignaturesBean(Parcel in) {
		id = in.readString();
		image = in.readString();
		member = in.readString();
		jsaFile = in.readString();
		// readValue needs the bean's class loader to rebuild the KCMetaDataBean written by
		// writeValue. The ACL read below does the same.
		metadata = (KCMetaDataBean) in.readValue(KCMetaDataBean.class.getClassLoader());
		ownerKey = in.readString();
		customerId = in.readString();
		signDate = in.readString();
		acl = (KCAclBean) in.readValue(KCAclBean.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(image);
		dest.writeString(member);
		dest.writeString(jsaFile);
		dest.writeValue(metadata);
		dest.writeString(ownerKey);
		dest.writeString(customerId);
		dest.writeString(signDate);
		dest.writeValue(acl);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
