// Stand-in for the app's backend SDK (com.bralelio): a record's _kmd, with free keys.
package com.bralelio.java.model;

import com.google.api.client.json.GenericJson;

public class BralelioMetaData extends GenericJson {

    /** A record's _acl; "creator" is the id of the user who saved it first. */
    public static class AccessControlList extends GenericJson {
    }
}
