/*
 * Read-only JSON model of a customer record: the JSON parser fills the fields and the getters
 * expose them. The two long dates stay 0 when their keys are absent, and status and planId stay
 * null.
 */
package com.valsabex.tst.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Record of collection "customer": the company account and its subscription.
 */
public class Customer extends GenericJson {

    @Key
    private String status;
    @Key("plan_id")
    private String planId;
    @Key("subscription_end_date")
    private long subscriptionEndDate;
    @Key("subscription_canceled_at")
    private long subscriptionCanceledAt;

    public String getStatus() {
        return status;
    }

    public String getPlanId() {
        return planId;
    }

    public long getSubscriptionEndDate() {
        return subscriptionEndDate;
    }

    public long getSubscriptionCanceledAt() {
        return subscriptionCanceledAt;
    }
}
