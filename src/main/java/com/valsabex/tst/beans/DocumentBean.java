/*
 * Carries one document record between the JSON API, the local table and Android components. The
 * @Key fields map the record's JSON names, such as file_id, through the Google client's
 * GenericJson. The unannotated fields (localId, path, lastModifiedTime, order, readBeforeJsa) hold
 * local values only. The Parcel constructor and writeToParcel move every field in one fixed order,
 * so the two must always change together.
 */
package com.valsabex.tst.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;
import com.valsabex.tst.model.KCMetaDataBean;

/**
 * A document of the "documents" collection, kept in tblDocuments with the path of its downloaded file.
 */
public class DocumentBean extends GenericJson implements Parcelable {

    @Key("_id")
    private String id;
    @Key
    private String name;
    @Key
    private String description;
    @Key
    private String category;
    @Key("file_id")
    private String fileId;
    @Key("file_type")
    private String fileType;
    @Key("customer_id")
    private String customerId;
    @Key("_kmd")
    private KCMetaDataBean metadata;

    private int localId;
    private String path;
    private String lastModifiedTime;
    private int order;
    private boolean readBeforeJsa;

    public DocumentBean() {
    }

    /** @return the server id */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** Sets the local (tblDocuments) id. */
    public void setId(int localId) {
        // The int overload fills localId and leaves the server id as it was, so setId(5) and
        // setId("5") change different fields.
        this.localId = localId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileType() {
        return fileType;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public KCMetaDataBean getMetadata() {
        return metadata;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setLastModifiedTime(String lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setReadBeforeJsa(boolean readBeforeJsa) {
        this.readBeforeJsa = readBeforeJsa;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding a field on one side only
     * would shift every later read.
     */
    protected DocumentBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        description = in.readString();
        category = in.readString();
        fileId = in.readString();
        fileType = in.readString();
        customerId = in.readString();
        // The nested Parcelable is read with its own class's loader so the metadata bean can be
        // rebuilt.
        metadata = in.readParcelable(KCMetaDataBean.class.getClassLoader());
        localId = in.readInt();
        path = in.readString();
        lastModifiedTime = in.readString();
        order = in.readInt();
        // The boolean travels as one byte, and any nonzero byte reads back as true.
        readBeforeJsa = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(category);
        dest.writeString(fileId);
        dest.writeString(fileType);
        dest.writeString(customerId);
        dest.writeParcelable(metadata, flags);
        dest.writeInt(localId);
        dest.writeString(path);
        dest.writeString(lastModifiedTime);
        dest.writeInt(order);
        dest.writeByte((byte) (readBeforeJsa ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild a DocumentBean from a Parcel through
     * the protected constructor.
     */
    public static final Creator<DocumentBean> CREATOR = new Creator<DocumentBean>() {
        @Override
        public DocumentBean createFromParcel(Parcel in) {
            return new DocumentBean(in);
        }

        @Override
        public DocumentBean[] newArray(int size) {
            return new DocumentBean[size];
        }
    };
}
