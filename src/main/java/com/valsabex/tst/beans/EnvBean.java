/*
 * JSON model for an environment's app key, app secret, customer id and username, filled by the
 * Google HTTP client through the @Key names. It can also travel as a Parcelable, carrying the app
 * key, secret and customer id; the Parcel constructor reads those three strings in the same order
 * writeToParcel writes them.
 */
package com.valsabex.tst.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public class EnvBean extends GenericJson implements Parcelable {

    @Key("app_key")
    private String appKey;
    @Key("app_secret")
    private String appSecret;
    @Key("customer_id")
    private String customerId;

    @Key
    private String username;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    protected EnvBean(Parcel in) {
        // Read order must match writeToParcel: appKey, appSecret, then customerId.
        appKey = in.readString();
        appSecret = in.readString();
        customerId = in.readString();
    }

    public EnvBean() {}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any added field has to be written here and read in the Parcel constructor at the same
        // position.
        dest.writeString(appKey);
        dest.writeString(appSecret);
        dest.writeString(customerId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EnvBean> CREATOR = new Creator<EnvBean>() {
        @Override
        public EnvBean createFromParcel(Parcel in) {
            return new EnvBean(in);
        }

        @Override
        public EnvBean[] newArray(int size) {
            return new EnvBean[size];
        }
    };


}
