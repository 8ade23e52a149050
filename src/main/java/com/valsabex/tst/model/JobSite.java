package com.valsabex.tst.model;

import com.google.api.client.util.Key;
import com.valsabex.tst.beans.JobSiteBean;

/**
 * Record of collection "sites": a {@link JobSiteBean} whose client id comes from the server.
 */
public class JobSite extends JobSiteBean {

    @Key("client_id")
    private String clientId;

    @Override
    public String getClientId() {
        return clientId;
    }
}
