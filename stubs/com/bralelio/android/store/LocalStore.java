// Stand-in for the app's backend SDK (com.bralelio): the JSON store of one app key (tenant).
package com.bralelio.android.store;

import android.os.Handler;
import android.os.Looper;

import com.bralelio.java.Query;
import com.bralelio.java.core.BralelioClientCallback;
import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Layout, under {@code <filesDir>/bralelio/<app key>/}: {@code <collection>.json} holds a JSON array of the
 * collection's records; {@code user.json} the tenant's users (with their "password");
 * {@code _session.json} the logged-in user's id; {@code _files.json} file metadata and {@code _files/<id>} the bytes.
 */
public class LocalStore {
    public static final JsonFactory JSON = GsonFactory.getDefaultInstance();
    public static final String USERS = "user";
    static final String FILES = "_files";
    private static final String SESSION = "_session";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Object LOCK = new Object();
    private static final SecureRandom RANDOM = new SecureRandom();
    private final File dir;

    public LocalStore(File filesDir, String appKey) {
        String key = appKey == null || appKey.isEmpty() ? "default" : appKey;
        this.dir = new File(new File(filesDir, "bralelio"), key.replaceAll("[^A-Za-z0-9._-]", "_"));
    }

    public File getDir() {
        return dir;
    }

    public File getFilesFolder() {
        return new File(dir, FILES);
    }

    public List<GenericJson> read(String collection) throws IOException {
        synchronized (LOCK) {
            List<GenericJson> records = new ArrayList<>();
            File f = file(collection);
            if (f.length() > 0) {
                try (InputStream in = new FileInputStream(f)) {
                    JSON.createJsonParser(in, UTF8).parseArray(records, GenericJson.class);
                }
            }
            return records;
        }
    }

    public List<GenericJson> find(String collection, Query query) throws IOException {
        List<GenericJson> all = read(collection);
        return query == null ? all : query.apply(all);
    }

    public GenericJson get(String collection, String id) throws IOException {
        for (GenericJson r : read(collection)) {
            if (id != null && id.equals(r.get("_id"))) {
                return r;
            }
        }
        return null;
    }

    /** Inserts or replaces (by _id) the item; gives it an _id if it has none and keeps _kmd and _acl.creator. */
    public GenericJson save(String collection, Object item, String userId) throws IOException {
        synchronized (LOCK) {
            GenericJson record = toJson(item);
            Object id = record.get("_id");
            if (id == null || id.toString().isEmpty()) {
                id = newId();
            }
            record.set("_id", id.toString());
            List<GenericJson> records = read(collection);
            int at = -1;
            for (int i = 0; i < records.size(); i++) {
                if (id.toString().equals(records.get(i).get("_id"))) {
                    at = i;
                }
            }
            GenericJson old = at < 0 ? null : records.get(at);
            String now = now();
            Map<String, Object> kmd = mapAt(record, "_kmd");
            Map<String, Object> oldKmd = old == null ? null : mapAt(old, "_kmd");
            Object ect = oldKmd != null && oldKmd.get("ect") != null ? oldKmd.get("ect") : kmd.get("ect");
            kmd.put("ect", ect != null ? ect : now);
            kmd.put("lmt", now);
            Map<String, Object> acl = mapAt(record, "_acl");
            Map<String, Object> oldAcl = old == null ? null : mapAt(old, "_acl");
            Object creator = oldAcl != null && oldAcl.get("creator") != null ? oldAcl.get("creator") : acl.get("creator");
            if (creator == null) {
                creator = userId;
            }
            if (creator != null) {
                acl.put("creator", creator);
            }
            if (old != null) {
                records.set(at, record);
            } else {
                records.add(record);
            }
            write(collection, records);
            return record;
        }
    }

    public String getSessionUserId() throws IOException {
        List<GenericJson> session = read(SESSION);
        return session.isEmpty() ? null : (String) session.get(0).get("user_id");
    }

    public void setSessionUserId(String userId) throws IOException {
        List<GenericJson> session = new ArrayList<>();
        if (userId != null) {
            session.add(new GenericJson().set("user_id", userId));
        }
        write(SESSION, session);
    }

    /** The record of the logged-in user, or null. */
    public GenericJson getSessionUser() throws IOException {
        String id = getSessionUserId();
        return id == null ? null : get(USERS, id);
    }

    void write(String collection, List<? extends Map<String, Object>> records) throws IOException {
        synchronized (LOCK) {
            writeBytes(file(collection), JSON.toPrettyString(records).getBytes(UTF8));
        }
    }

    static void writeBytes(File f, byte[] bytes) throws IOException {
        File tmp = new File(f.getPath() + ".tmp");
        if (!f.getParentFile().isDirectory() && !f.getParentFile().mkdirs()) {
            throw new IOException("Cannot create " + f.getParentFile());
        }
        try (OutputStream out = new FileOutputStream(tmp)) {
            out.write(bytes);
        }
        if (!tmp.renameTo(f)) {
            throw new IOException("Cannot write " + f);
        }
    }

    private File file(String collection) {
        return new File(dir, collection.replaceAll("[^A-Za-z0-9._-]", "_") + ".json");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> mapAt(GenericJson record, String key) {
        Object v = record.get(key);
        if (!(v instanceof Map)) {
            v = new GenericJson();
            record.set(key, v);
        }
        return (Map<String, Object>) v;
    }

    /** The item as plain JSON values (String, BigDecimal, Boolean, List, Map), keyed by its @Key names. */
    public static GenericJson toJson(Object item) throws IOException {
        return JSON.fromString(JSON.toString(item), GenericJson.class);
    }

    public static <T> T as(Map<String, Object> record, Class<T> type) throws IOException {
        return JSON.fromString(JSON.toString(record), type);
    }

    public static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    /** 24 hex digits: the time in seconds, then random ones. */
    public static String newId() {
        StringBuilder id = new StringBuilder(String.format("%08x", System.currentTimeMillis() / 1000));
        while (id.length() < 24) {
            id.append(Integer.toHexString(RANDOM.nextInt(16)));
        }
        return id.toString();
    }

    /** Answers on the main thread, as the callers' LiveData code expects. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static <T> void succeed(BralelioClientCallback<T> callback, T result) {
        post(() -> callback.onSuccess(result));
    }

    public static void fail(BralelioClientCallback<?> callback, Throwable error) {
        post(() -> callback.onFailure(error));
    }
}
