package com.valsabex.tst.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * A hazard of a JSA job step, with the id or path of its image.
 */
public class KcJsaHazardItemBean extends GenericJson {

    @Key
    private String name;
    @Key
    private String path;

    public KcJsaHazardItemBean() {
    }

    public KcJsaHazardItemBean(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
