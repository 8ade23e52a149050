/*
 * Wraps one private SharedPreferences file behind static typed getters and setters, plus key
 * removal, JSON storage of an EnterpriseUser and a full wipe. Each call resolves the file through
 * the application context, so any Context reaches the same store. Writes use apply(), which
 * updates memory at once and saves to disk in the background.
 */
package com.valsabex.tst.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.api.client.json.gson.GsonFactory;
import com.valsabex.tst.model.EnterpriseUser;

/**
 * The app's own preferences: flags, the signed-in user's data and the account's subscription.
 */
public class AppSharedPreference {

    public static final String PREFS_NAME = "tst_app_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getData(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putData(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putInteger(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    static void remove(Context context, String... keys) {
        // Batches all removals into one editor so they land in a single apply(); an empty keys
        // array applies an empty edit.
        SharedPreferences.Editor editor = prefs(context).edit();
        for (String key : keys)
            editor.remove(key);
        editor.apply();
    }

    /**
     * Stores the user as its JSON document (the @Key fields and any other field of the record).
     */
    public static void putObject(Context context, String key, EnterpriseUser user) {
        try {
            // A null user writes a null string, which SharedPreferences treats as removing the
            // key. A serialisation error is caught and only logged, leaving the previous value in
            // place.
            putData(context, key, user == null ? null : new GsonFactory().toString(user));
        } catch (Exception e) {
            Log.e("AppSharedPreference", "Could not store " + key, e);
        }
    }

    public static void clearAppPrefs(Context context) {
        prefs(context).edit().clear().apply();
    }
}
