package com.valsabex.tst.beans;

import com.valsabex.tst.model.KCIdNameBean;

/**
 * Object representing a set of data fields for the drop down value as shown in the SiteList
 */
public class JobSiteBean extends KCIdNameBean {

    private int localId;
    private String clientId;

    public JobSiteBean() {
    }

    public JobSiteBean(String id, String value) {
        super(id, value);
    }

    public JobSiteBean(String id, String value, String clientId) {
        super(id, value);
        this.clientId = clientId;
    }

    public void setId(int id) {
        this.localId = id;
        this.value = String.valueOf(localId);
    }

    public int getId() {
        return localId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
