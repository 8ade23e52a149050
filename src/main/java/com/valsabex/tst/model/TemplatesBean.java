/*
 * Wraps a JSON list of PurchaseData under the "purchases" key and lets callers append to it.
 */
package com.valsabex.tst.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.ArrayList;
import java.util.List;

public class TemplatesBean extends GenericJson {

    @Key
    private List<PurchaseData> purchases;

    public List<PurchaseData> getPurchases() {
        return purchases;
    }

    public void addPurchase(PurchaseData purchase) {
        // The list is created lazily, so getPurchases returns null until the first addPurchase or
        // until parsed JSON fills it.
        if (purchases == null) {
            purchases = new ArrayList<>();
        }
        purchases.add(purchase);
    }
}
