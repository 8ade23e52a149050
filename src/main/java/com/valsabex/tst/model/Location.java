/*
 * JSON model of an address: its parts, a formatted address, lat/lng coordinates and the backend
 * metadata. Most fields have a getter and a setter. state, id and metadata are exceptions: state
 * and metadata only have getters, so they are only filled by JSON parsing, while id also has a
 * setter.
 */
package com.valsabex.tst.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * The address of an emergency contact.
 */
public class Location extends GenericJson {

    /**
     * Mapped from "_id", the backend record id.
     */
    @Key("_id")
    private String id;
    @Key
    private String street;
    @Key
    private String number;
    @Key
    private String city;
    @Key
    private String state;
    @Key
    private String country;
    @Key
    private String zip;
    @Key("formatted_address")
    private String formattedAddress;
    /**
     * lat and lng are float, which holds about seven significant digits; near 52 degrees the step
     * between values is about 0.000004.
     */
    @Key
    private float lat;
    @Key
    private float lng;
    /**
     * Backend metadata under "_kmd"; there is no setter, so it only ever comes from parsed JSON.
     */
    @Key("_kmd")
    private KCMetaDataBean metadata;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    public float getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public float getLng() {
        return lng;
    }

    public void setLng(float lng) {
        this.lng = lng;
    }

    public KCMetaDataBean getMetadata() {
        return metadata;
    }
}
