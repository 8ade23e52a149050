/*
 * Describes a subscription record for JSON: server id, transaction id, user, purchase and
 * expiration times as longs, platform payloads, campaign, platform name and type. Three
 * constructors cover an empty record, a record holding only an expiration date, and a record built
 * from a billing Purchase that also fills the Android receipt. The id has no setter, so it is
 * filled only when JSON is parsed.
 */
package com.valsabex.tst.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;
import com.valsabex.tst.billing.Purchase;
import com.valsabex.tst.common.AppProperties;

public class SubscriptionPurchase extends GenericJson {

    @Key("_id")
    private String id;
    @Key("transaction_id")
    private String transactionId;
    @Key("user_id")
    private String userId;
    @Key("purchase_date")
    private long purchaseDate;
    @Key("expiration_date")
    private long expirationDate;
    @Key("purchase_data")
    private PlatformBean platformData;
    @Key("ios_data")
    private GenericJson ios;
    /**
     * This field has package access, unlike the others, so classes in this package can set it
     * directly as well as through setCampaign.
     */
    @Key("campaign")
    String campaign;
    @Key
    private String platform;
    @Key
    private String type;

    public SubscriptionPurchase() {

    }

    public SubscriptionPurchase(long date) {
        setExpirationDate(date);
    }

    /**
     * Copies the order id into transactionId and sets the platform to "android". It then wraps the
     * signature, token and current date from AppProperties into a PlatformBean stored under
     * "purchase_data". userId, type and purchaseDate stay unset until their setters run.
     */
    public SubscriptionPurchase(Purchase purchase, long expirationDate) {
        this.transactionId = purchase.getOrderId();
        this.platform = "android";

        PlatformBean platformBean = new PlatformBean();
        platformBean.setSignature(purchase.getSignature());
        platformBean.setToken(purchase.getToken());
        platformBean.setPurchaseTime(AppProperties.getCurrentDate());
        setPlatformData(platformBean);

        setExpirationDate(expirationDate);
    }

    public void setPlatformData(PlatformBean platformData) {
        this.platformData = platformData;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setExpirationDate(long expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public long getExpirationDate() {
        return this.expirationDate;
    }

    public String getType() {
        return this.type;
    }

    public String getId() {
        return this.id;
    }

    public void setPurchaseDate(long purchaseDate) {
        this.purchaseDate = purchaseDate;
    }
}
