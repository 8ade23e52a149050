// Stand-in for the app's backend SDK (com.bralelio): sign-in against the tenant's "user" records.
package com.bralelio.android.store;

import com.bralelio.android.Client;
import com.bralelio.android.callback.BralelioUserManagementCallback;
import com.bralelio.android.model.User;
import com.bralelio.java.core.BralelioClientCallback;
import com.google.api.client.json.GenericJson;

import java.io.IOException;

/** A user record has "_id", "username" (matched ignoring case) and "password"; the session is kept per tenant. */
public final class UserStore {
    private UserStore() {
    }

    public static <T extends User> void login(String username, String password, Client<T> client,
            BralelioClientCallback<T> callback) throws IOException {
        LocalStore store = client.getCacheManager();
        GenericJson record = findUser(store, username);
        Object stored = record == null ? null : record.get("password");
        if (stored == null || password == null || !password.equals(stored.toString()) || record.get("_id") == null) {
            LocalStore.fail(callback, new SecurityException("Invalid username or password"));
            return;
        }
        store.setSessionUserId(record.get("_id").toString());
        LocalStore.succeed(callback, asUser(record, client.getUserClass()));
    }

    public static void logout(Client<?> client, BralelioClientCallback<Void> callback) {
        try {
            client.getCacheManager().setSessionUserId(null);
            LocalStore.succeed(callback, null);
        } catch (IOException e) {
            LocalStore.fail(callback, e);
        }
    }

    /** Answers the logged-in user, as stored now. */
    public static <T extends User> void convenience(Client<T> client, BralelioClientCallback<T> callback) {
        try {
            GenericJson record = client.getCacheManager().getSessionUser();
            if (record == null) {
                throw new IllegalStateException("No user is logged in");
            }
            LocalStore.succeed(callback, asUser(record, client.getUserClass()));
        } catch (IOException | RuntimeException e) {
            LocalStore.fail(callback, e);
        }
    }

    /** Succeeds for a known username (a real service would e-mail a reset link). */
    public static void resetPassword(String username, Client<?> client, BralelioUserManagementCallback callback) {
        try {
            if (findUser(client.getCacheManager(), username) == null) {
                throw new IllegalArgumentException("Unknown user " + username);
            }
            LocalStore.succeed(callback, null);
        } catch (IOException | RuntimeException e) {
            LocalStore.fail(callback, e);
        }
    }

    static GenericJson findUser(LocalStore store, String username) throws IOException {
        for (GenericJson record : store.read(LocalStore.USERS)) {
            Object name = record.get("username");
            if (username != null && name != null && username.equalsIgnoreCase(name.toString())) {
                return record;
            }
        }
        return null;
    }

    /** The record without its password, as the given class. */
    public static <T> T asUser(GenericJson record, Class<T> type) throws IOException {
        GenericJson copy = record.clone();
        copy.remove("password");
        return LocalStore.as(copy, type);
    }
}
