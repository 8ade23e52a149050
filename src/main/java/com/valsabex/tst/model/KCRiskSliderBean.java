package com.valsabex.tst.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Text of one slider of a customer's risk matrix (see {@link RiskSliderBean}).
 */
public class KCRiskSliderBean extends GenericJson {

    @Key
    private String name;
    @Key
    private String entry1;
    @Key
    private String entry2;
    @Key
    private String entry3;
    @Key
    private String entry4;
    @Key
    private String entry5;
}
