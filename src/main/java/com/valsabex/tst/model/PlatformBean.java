/*
 * Carries a platform purchase receipt (signature, token, purchase time and id), serialized to JSON
 * through @Key fields; only purchase_time uses a renamed key. It declares only setters, so its
 * values can be read back only through the GenericJson map.
 */
package com.valsabex.tst.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public class PlatformBean extends GenericJson {

    @Key
    private String signature;
    @Key
    private String token;
    @Key("purchase_time")
    private String purchaseTime;
    @Key
    private String id;

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPurchaseTime(String purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setId(String id) {
        this.id = id;
    }
}
