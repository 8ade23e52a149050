/*
 * Carries one emergency contact between the JSON API, local storage and Android components, and
 * derives display values from it. Fields with @Key map JSON names through GenericJson, while
 * localId, locationId, address, countryCode, lastModifiedTime and distance are local only.
 * Distance is stored in metres and turned into rounded miles when read. Location is not
 * Parcelable, so it crosses the Parcel as JSON text through toJson and fromJson. The Parcel
 * constructor and writeToParcel must keep the same field order.
 */
package com.valsabex.tst.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.json.GenericJson;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.Key;
import com.valsabex.tst.model.KCMetaDataBean;
import com.valsabex.tst.model.Location;

import java.io.IOException;

/**
 * A contact of the "emergency-contact" collection (tblEmergencyContacts), with its location
 * (tblLocations) and its distance from the device.
 */
public class EmergencyContactBean extends GenericJson implements Parcelable {

    /**
     * The number of metres in one statute mile, used by getDistance to convert the stored metres.
     */
    private static final float METRES_PER_MILE = 1609.344f;

    @Key("_id")
    private String id;
    @Key("first_name")
    private String firstName;
    @Key("last_name")
    private String lastName;
    @Key
    private String company;
    @Key
    private String phone;
    @Key
    private String email;
    @Key
    private String category;
    @Key("customer_id")
    private String customerId;
    /**
     * This nested JSON object is not Parcelable, so in a Parcel it is carried as JSON text rather
     * than as an object.
     */
    @Key
    private Location location;
    @Key("_kmd")
    private KCMetaDataBean metadata;

    private int localId;
    private long locationId;
    private String address;
    private String countryCode;
    private String lastModifiedTime;
    private float distance;

    public EmergencyContactBean() {
    }

    /** @return the server id */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** Sets the local (tblEmergencyContacts) id. */
    public void setId(int localId) {
        // The int overload fills localId and leaves the server id untouched.
        this.localId = localId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFullName() {
        // A missing name counts as empty, and trim removes the joining space, so a contact with
        // only a first name gets that name alone and one with neither name gets an empty string.
        return ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCustomerId() {
        return customerId;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public long getLocationId() {
        return locationId;
    }

    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

    public KCMetaDataBean getMetadata() {
        return metadata;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setLastModifiedTime(String lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    /** @return the distance from the device in miles, one decimal; 0 when unknown */
    public float getDistance() {
        // Divides by metres per mile, multiplies by 10, rounds, then divides by 10 to keep one
        // decimal. For example, 1000 m is 0.621 miles, 6.21 rounds to 6, and the result is 0.6.
        return Math.round(distance / METRES_PER_MILE * 10) / 10f;
    }

    /** @param metres the distance from the device, as {@code android.location.Location.distanceTo} gives it */
    public void setDistance(float metres) {
        this.distance = metres;
    }

    protected EmergencyContactBean(Parcel in) {
        id = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        company = in.readString();
        phone = in.readString();
        email = in.readString();
        category = in.readString();
        customerId = in.readString();
        // The location is rebuilt from its JSON text; null text or a parse failure leaves it null.
        location = fromJson(in.readString());
        metadata = in.readParcelable(KCMetaDataBean.class.getClassLoader());
        localId = in.readInt();
        locationId = in.readLong();
        address = in.readString();
        countryCode = in.readString();
        lastModifiedTime = in.readString();
        // The raw metres are parcelled, not the rounded miles, so getDistance gives the same
        // result after the trip.
        distance = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(company);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(category);
        dest.writeString(customerId);
        // Written as JSON text at the same position the Parcel constructor reads it back from.
        dest.writeString(toJson(location));
        dest.writeParcelable(metadata, flags);
        dest.writeInt(localId);
        dest.writeLong(locationId);
        dest.writeString(address);
        dest.writeString(countryCode);
        dest.writeString(lastModifiedTime);
        dest.writeFloat(distance);
    }

    // Location is plain JSON (not Parcelable): it travels in the Parcel as its JSON text
    private static String toJson(Location location) {
        try {
            // Serialises with the Google client's default Gson factory; an IOException gives null,
            // so the rest of the Parcel is still written without the location.
            return location == null ? null : GsonFactory.getDefaultInstance().toString(location);
        } catch (IOException e) {
            return null;
        }
    }

    private static Location fromJson(String json) {
        try {
            // This is the inverse of toJson: null text gives null, and text that fails to parse
            // also gives null instead of an exception.
            return json == null ? null : GsonFactory.getDefaultInstance().fromString(json, Location.class);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild an EmergencyContactBean from a Parcel.
     */
    public static final Creator<EmergencyContactBean> CREATOR = new Creator<EmergencyContactBean>() {
        @Override
        public EmergencyContactBean createFromParcel(Parcel in) {
            return new EmergencyContactBean(in);
        }

        @Override
        public EmergencyContactBean[] newArray(int size) {
            return new EmergencyContactBean[size];
        }
    };
}
