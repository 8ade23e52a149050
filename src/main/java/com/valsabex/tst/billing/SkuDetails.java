/*
 * Parses a product JSON string into final fields in the constructor and keeps the raw text for
 * toString. A key that is absent reads as an empty string, and text that is not a JSON object
 * throws JSONException.
 */
package com.valsabex.tst.billing;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A Play Store product (sku) with its displayed price, title and description.
 * Serializable so the beans that hold one can write it to a Parcel.
 */
public class SkuDetails implements Serializable {

    /**
     * A fixed serial version means the serialised form does not depend on a computed one.
     */
    private static final long serialVersionUID = 1L;

    private final String itemType;
    /**
     * Every field is a String, so the object serialises with no custom code.
     */
    private final String json;
    private final String sku;
    private final String price;
    private final String title;
    private final String description;

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        JSONObject o = new JSONObject(jsonSkuDetails);
        this.itemType = itemType;
        this.json = jsonSkuDetails;
        this.sku = o.optString("productId");
        this.price = o.optString("price");
        this.title = o.optString("title");
        this.description = o.optString("description");
    }

    public String getItemType() {
        return itemType;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        // Shows the whole product JSON after the class name.
        return "SkuDetails:" + json;
    }
}
