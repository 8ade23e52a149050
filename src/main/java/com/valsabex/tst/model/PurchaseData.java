/*
 * Maps one purchase record to JSON: entity id, type, user id, version and a payload for each
 * platform. The Android payload is typed as PlatformBean, while the iOS one is kept as untyped
 * GenericJson.
 */
package com.valsabex.tst.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public class PurchaseData extends GenericJson {

    @Key("entity_id")
    private String purchaseEntityId;
    @Key("type")
    private String purchaseType;
    @Key("user_id")
    private String userId;
    @Key
    private long version;
    @Key("purchase_data_ios")
    private GenericJson iosData;
    @Key("purchase_data_android")
    private PlatformBean androidData;

    /**
     * Despite the PurchaseId name, this getter and its setter read and write the field stored
     * under the "entity_id" key.
     */
    public String getPurchaseId() {
        return purchaseEntityId;
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(String type) {
        this.purchaseType = type;
    }

    public void setPurchaseId(String id) {
        this.purchaseEntityId = id;
    }

    public void setAndroidData(PlatformBean androidData) {
        this.androidData = androidData;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
