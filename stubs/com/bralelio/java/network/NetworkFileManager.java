// Stand-in for the app's backend SDK (com.bralelio): ties a FileStore to its Client.
package com.bralelio.java.network;

import com.bralelio.android.Client;

public class NetworkFileManager {
    private final Client<?> client;

    public NetworkFileManager(Client<?> client) {
        this.client = client;
    }

    public Client<?> getClient() {
        return client;
    }
}
