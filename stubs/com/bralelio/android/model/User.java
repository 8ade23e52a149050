// Stand-in for the app's backend SDK (com.bralelio): a user record of the tenant.
package com.bralelio.android.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public class User extends GenericJson {
    @Key("_id")
    private String id;
    @Key
    private String username;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }
}
