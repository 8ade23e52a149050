// Stand-in for the app's backend SDK (com.bralelio): a queued change of one record.
package com.bralelio.java.sync.dto;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public class SyncRequest extends GenericJson {
    @Key("meta")
    protected SyncMetaData id;
    @Key("collection")
    protected String collectionName;

    public enum HttpVerb {
        GET, PUT, POST, DELETE;

        public static HttpVerb fromString(String verb) {
            return verb == null ? null : valueOf(verb.toUpperCase(java.util.Locale.ROOT));
        }
    }

    public static class SyncMetaData extends GenericJson {
        @Key("_id")
        public String id;
    }
}
