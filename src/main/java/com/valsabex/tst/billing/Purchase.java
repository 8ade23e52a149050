/*
 * Parses a purchase JSON string once, in the constructor, into final fields, and keeps the raw
 * text and signature exactly as given. Missing keys read as empty strings or 0, while text that is
 * not a JSON object makes the constructor throw JSONException.
 */
package com.valsabex.tst.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Play Store purchase as the billing service reports it: the purchase JSON and its signature.
 */
public class Purchase {

    private final String itemType;
    /**
     * This is the exact text passed in, unchanged, kept next to its signature.
     */
    private final String originalJson;
    private final String signature;
    private final String orderId;
    private final String sku;
    private final long purchaseTime;
    private final String token;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.orderId = o.optString("orderId");
        this.sku = o.optString("productId");
        // Reads as 0 when purchaseTime is absent or not a number.
        this.purchaseTime = o.optLong("purchaseTime");
        // Takes "token" when present, otherwise "purchaseToken"; with neither key the token is an
        // empty string.
        this.token = o.optString("token", o.optString("purchaseToken"));
    }

    public String getItemType() {
        return itemType;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getToken() {
        return token;
    }
}
