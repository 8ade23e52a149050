// Stand-in for the app's backend SDK (com.bralelio): the metadata kept with a stored file.
package com.bralelio.java.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public class FileMetaData extends GenericJson {
    @Key("_id")
    private String id;
    @Key("file_name")
    private String fileName;
    @Key("public")
    private Boolean isPublic;
    @Key("mime_type")
    private String mimetype;
    @Key
    private Long size;
    @Key("_acl")
    private BralelioMetaData.AccessControlList acl;
    @Key("_kmd")
    private BralelioMetaData metaData;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public void setMimetype(String mimetype) {
        this.mimetype = mimetype;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setAcl(BralelioMetaData.AccessControlList acl) {
        this.acl = acl;
    }

    public void setBralelioMetaData(BralelioMetaData metaData) {
        this.metaData = metaData;
    }
}
