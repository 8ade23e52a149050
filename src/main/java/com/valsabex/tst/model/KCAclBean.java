package com.valsabex.tst.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Access control list ("_acl") of a backend record.
 */
public class KCAclBean extends GenericJson {

    @Key
    private String creator;

    public String getCreator() {
        return creator;
    }
}
