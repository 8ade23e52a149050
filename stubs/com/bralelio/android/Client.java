// Stand-in for the app's backend SDK (com.bralelio): a client of one app key, whose data lives in the app's files directory.
package com.bralelio.android;

import android.content.Context;

import com.bralelio.android.model.User;
import com.bralelio.android.store.FileStore;
import com.bralelio.android.store.LocalStore;
import com.bralelio.java.Query;
import com.bralelio.java.network.NetworkFileManager;
import com.bralelio.java.store.StoreType;

import java.io.IOException;

public class Client<T extends User> {
    private final LocalStore store;
    private Class<T> userClass;

    @SuppressWarnings("unchecked")
    private Client(String appKey, Context context) {
        this.store = new LocalStore(context.getFilesDir(), appKey);
        this.userClass = (Class<T>) User.class;
    }

    public static class Builder<T extends User> {
        private final String appKey;
        private final Context context;

        public Builder(String appKey, String appSecret, Context context) {
            this.appKey = appKey;
            this.context = context;
        }

        public Client<T> build() {
            return new Client<>(appKey, context);
        }
    }

    /** True while a user of this tenant is logged in, by this client or another one. */
    public boolean isUserLoggedIn() {
        try {
            return store.getSessionUser() != null;
        } catch (IOException e) {
            return false;
        }
    }

    public Query query() {
        return new Query();
    }

    public FileStore getFileStore(StoreType storeType) {
        return new FileStore(new NetworkFileManager(this), store, 0, storeType, getFileCacheFolder());
    }

    public String getBaseUrl() {
        return store.getDir().toURI().toString();
    }

    public void setUserClass(Class<T> userClass) {
        this.userClass = userClass;
    }

    public Class<T> getUserClass() {
        return userClass;
    }

    public LocalStore getCacheManager() {
        return store;
    }

    public String getFileCacheFolder() {
        return store.getFilesFolder().getPath();
    }
}
