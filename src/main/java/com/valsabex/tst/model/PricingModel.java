/*
 * Pairs the monthly and yearly SKU identifiers read from JSON with SkuDetails objects attached
 * afterwards. The two detail fields have no @Key, so JSON parsing and output ignore them, and only
 * setSkuDetails fills them.
 */
package com.valsabex.tst.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;
import com.valsabex.tst.billing.SkuDetails;

public class PricingModel extends GenericJson {

    @Key(value = "monthly_sku")
    private String monthlySku;
    @Key(value = "yearly_sku")
    private String yearlySku;

    private SkuDetails monthlySkuDetails;
    private SkuDetails yearlySkuDetails;

    public String getMonthlySku() {
        return monthlySku;
    }

    public String getYearlySku() {
        return yearlySku;
    }

    public SkuDetails getMonthlySkuDetails() {
        return monthlySkuDetails;
    }

    public SkuDetails getYearlySkuDetails() {
        return yearlySkuDetails;
    }

    /**
     * Index 0 stores the monthly details and index 1 the yearly ones. Any other index, such as 2
     * or -1, is ignored without error.
     */
    public void setSkuDetails(int index, SkuDetails skuDetails) {
        switch(index) {
            case 0: this.monthlySkuDetails = skuDetails; break;
            case 1: this.yearlySkuDetails = skuDetails; break;
            default:
                break;
        }
    }
}
