// Stand-in for the app's backend SDK (com.bralelio): files kept in the tenant's store, bytes and metadata.
package com.bralelio.android.store;

import com.bralelio.android.callback.AsyncDownloaderProgressListener;
import com.bralelio.android.callback.AsyncUploaderProgressListener;
import com.bralelio.java.core.MediaHttpDownloader;
import com.bralelio.java.core.MediaHttpUploader;
import com.bralelio.java.core.UploaderProgressListener;
import com.bralelio.java.model.FileMetaData;
import com.bralelio.java.network.NetworkFileManager;
import com.bralelio.java.store.StoreType;
import com.google.api.client.json.GenericJson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Bytes go to {@code <cacheFolder>/<id>}, metadata to the "_files" collection; the ttl and StoreType change nothing. */
public class FileStore {
    private final LocalStore store;
    private final File folder;

    public FileStore(NetworkFileManager manager, LocalStore cacheManager, long ttl, StoreType storeType, String cacheFolder) {
        this.store = cacheManager;
        this.folder = new File(cacheFolder);
    }

    public FileMetaData upload(InputStream in, FileMetaData metaData, UploaderProgressListener listener) throws IOException {
        byte[] bytes = readAll(in);
        if (listener != null) {
            listener.progressChanged(new MediaHttpUploader(bytes.length, bytes.length));
        }
        if (metaData.getId() == null || metaData.getId().isEmpty()) {
            metaData.setId(LocalStore.newId());
        }
        metaData.setSize(bytes.length);
        LocalStore.writeBytes(file(metaData.getId()), bytes);
        GenericJson record = store.save(LocalStore.FILES, metaData, store.getSessionUserId());
        return LocalStore.as(record, FileMetaData.class);
    }

    public void upload(InputStream in, FileMetaData metaData, AsyncUploaderProgressListener<FileMetaData> listener)
            throws IOException {
        if (listener.isCancelled()) {
            LocalStore.post(listener::onCancelled);
            return;
        }
        try {
            LocalStore.succeed(listener, upload(in, metaData, (UploaderProgressListener) listener));
        } catch (IOException | RuntimeException e) {
            LocalStore.fail(listener, e);
        }
    }

    /** Writes the file's bytes to out (left open) and answers with metaData, filled from the stored metadata. */
    public void download(FileMetaData metaData, OutputStream out, AsyncDownloaderProgressListener<FileMetaData> listener)
            throws IOException {
        try {
            String id = metaData.getId();
            GenericJson record = id == null ? null : store.get(LocalStore.FILES, id);
            File f = id == null ? null : file(id);
            if (record == null || !f.isFile()) {
                throw new FileNotFoundException("No file with id " + id);
            }
            if (listener.isCancelled()) {
                LocalStore.post(listener::onCancelled);
                return;
            }
            byte[] bytes;
            try (InputStream in = new FileInputStream(f)) {
                bytes = readAll(in);
            }
            out.write(bytes);
            out.flush();
            listener.progressChanged(new MediaHttpDownloader(bytes.length, bytes.length));
            LocalStore.JSON.createJsonParser(LocalStore.JSON.toString(record)).parseAndClose(metaData);
            LocalStore.succeed(listener, metaData);
        } catch (IOException | RuntimeException e) {
            LocalStore.fail(listener, e);
        }
    }

    private File file(String id) {
        return new File(folder, id.replaceAll("[^A-Za-z0-9._-]", "_"));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
