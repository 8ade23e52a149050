/*
 * JSON pair of latitude and longitude, set through the two-argument constructor; the no-argument
 * constructor lets the JSON parser create instances.
 */
package com.valsabex.tst.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Where a JSA was written.
 */
public class Coordinates extends GenericJson {

    @Key
    private double latitude;
    @Key
    private double longitude;

    public Coordinates() {
    }

    public Coordinates(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
