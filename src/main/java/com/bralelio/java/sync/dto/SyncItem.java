/*
 * Sync request entry that names an HTTP verb, a metadata id and a collection, keeping the verb as
 * its enum name text so it serializes under the requestMethod JSON key.
 */
package com.bralelio.java.sync.dto;

import com.google.api.client.util.Key;

public class SyncItem extends SyncRequest {

    @Key("requestMethod")
    private String requestMethod;

    public SyncItem() {}

    public SyncItem(SyncRequest.HttpVerb requestMethod, SyncRequest.SyncMetaData id, String collectionName) {
        this.requestMethod = requestMethod.name();
        this.id = id;
        this.collectionName = collectionName;

    }

    public SyncRequest.HttpVerb getRequestMethod() {
        // Rebuilds the enum with HttpVerb.fromString from the name that the constructor and setter
        // stored through name().
        return SyncRequest.HttpVerb.fromString(requestMethod);
    }

    public void setRequestMethod(SyncRequest.HttpVerb requestMethod) {
        this.requestMethod = requestMethod.name();
    }
}
