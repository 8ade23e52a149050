// Stand-in for the app's backend SDK (com.bralelio): one collection of the tenant's store.
package com.bralelio.android.store;

import com.bralelio.android.Client;
import com.bralelio.android.callback.BralelioReadCallback;
import com.bralelio.android.sync.BralelioPullCallback;
import com.bralelio.android.sync.BralelioPushResponse;
import com.bralelio.android.sync.BralelioSyncCallback;
import com.bralelio.java.Query;
import com.bralelio.java.model.BralelioPullResponse;
import com.bralelio.java.model.BralelioReadResponse;
import com.bralelio.java.store.StoreType;
import com.google.api.client.json.GenericJson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Every StoreType reads and writes the one local store; saves are there at once, so push and pull only count. */
public class DataStore<T> {
    private final String collection;
    private final Class<T> type;
    private final LocalStore store;

    private DataStore(String collection, Class<T> type, LocalStore store) {
        this.collection = collection;
        this.type = type;
        this.store = store;
    }

    public static <T> DataStore<T> collection(String name, Class<T> type, StoreType storeType, Client<?> client) {
        return new DataStore<>(name, type, client.getCacheManager());
    }

    public void find(Query query, BralelioReadCallback<T> callback) {
        List<T> result = new ArrayList<>();
        try {
            for (GenericJson record : store.find(collection, query)) {
                result.add(LocalStore.as(record, type));
            }
        } catch (IOException | RuntimeException e) {
            LocalStore.fail(callback, e);
            return;
        }
        LocalStore.succeed(callback, new BralelioReadResponse<>(result));
    }

    public void pull(Query query, BralelioPullCallback callback) {
        try {
            LocalStore.succeed(callback, new BralelioPullResponse(store.find(collection, query).size()));
        } catch (IOException | RuntimeException e) {
            LocalStore.fail(callback, e);
        }
    }

    public void sync(Query query, BralelioSyncCallback callback) {
        BralelioPushResponse push = pushBlocking();
        BralelioPullResponse pull;
        try {
            pull = new BralelioPullResponse(store.find(collection, query).size());
        } catch (IOException | RuntimeException e) {
            LocalStore.post(() -> callback.onFailure(e));
            return;
        }
        LocalStore.post(() -> {
            callback.onPushStarted();
            callback.onPushSuccess(push);
            callback.onPullStarted();
            callback.onPullSuccess(pull);
            callback.onSuccess(push, pull);
        });
    }

    /** Saves (inserts or replaces by _id) and returns the stored record; the item gets its _id, _kmd and _acl. */
    public T save(T item) throws IOException {
        GenericJson record = store.save(collection, item, store.getSessionUserId());
        GenericJson keys = new GenericJson();
        for (String key : new String[] {"_id", "_kmd", "_acl"}) {
            keys.set(key, record.get(key));
        }
        LocalStore.JSON.createJsonParser(LocalStore.JSON.toString(keys)).parseAndClose(item);
        return LocalStore.as(record, type);
    }

    public BralelioPushResponse pushBlocking() {
        return new BralelioPushResponse();
    }

    /** Nothing to cache: every read already comes from the local store. */
    public void setDeltaSetCachingEnabled(boolean enabled) {
    }
}
