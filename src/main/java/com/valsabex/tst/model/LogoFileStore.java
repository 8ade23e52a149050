/*
 * Downloads one file by id through the bralelio FileStore and writes the bytes to the app's temp
 * file. It then decodes them into a Bitmap, saves that as logo/logo.png through ImageSaver and
 * publishes it on the given LiveData. The constructor opens the output stream once and the success
 * callback closes it, so the constructor, downloadLogo and the listener share both the stream and
 * the temp file. The cancelLogoDownload flag is read by the listener's isCancelled and by
 * onSuccess, which skips decoding when it is set.
 */
package com.valsabex.tst.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.bralelio.android.Client;
import com.bralelio.android.callback.AsyncDownloaderProgressListener;
import com.bralelio.android.store.FileStore;
import com.bralelio.java.core.MediaHttpDownloader;
import com.bralelio.java.model.FileMetaData;
import com.bralelio.java.network.NetworkFileManager;
import com.bralelio.java.store.StoreType;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.common.ImageSaver;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class LogoFileStore extends FileStore {

    private FileMetaData fileMetaData;
    private FileOutputStream fos;
    private MutableLiveData<Bitmap> logoImageLiveData;
    private ImageSaver imageSaver;
    private boolean cancelLogoDownload;

    public LogoFileStore(Client client, String fileId, MutableLiveData<Bitmap> logoImageLiveData, ImageSaver imageSaver) {
        // Configures the parent store with a network file manager built from the client, the
        // client's cache manager and cache folder, the CACHE store type and a fixed 3600000
        // argument.
        super(new NetworkFileManager(client), client.getCacheManager(), 3600000, StoreType.CACHE, client.getFileCacheFolder());
        this.logoImageLiveData = logoImageLiveData;
        this.imageSaver = imageSaver;
        // Only the id is set on this metadata, and it is what download uses to identify the file.
        fileMetaData = new FileMetaData();
        fileMetaData.setId(fileId);

        try {
            // The stream targets the temp file from AppProperties. If that file cannot be opened,
            // the exception is only printed and fos stays null.
            fos = new FileOutputStream(AppProperties.getTempFile());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void downloadLogo() {
        try {
            // Resetting the flag before each request means isCancelled reports false at the start
            // of this download.
            cancelLogoDownload = false;
            download(fileMetaData, fos, new AsyncDownloaderProgressListener<FileMetaData>() {
                @Override
                public void progressChanged(MediaHttpDownloader uploader) throws IOException {

                }

                @Override
                public void onSuccess(FileMetaData result) {
                    try {
                        // Closing first flushes the stream, so the downloaded bytes are on disk
                        // before the temp file is read back.
                        fos.close();
                        if (!cancelLogoDownload) {
                            byte[] contents = FileUtils.readFileToByteArray(AppProperties.getTempFile());
                            // An empty temp file ends the callback without touching the saver or
                            // the LiveData, so observers keep their previous bitmap.
                            if (contents.length == 0) return;

                            Bitmap bitmap = BitmapFactory.decodeByteArray(contents, 0, contents.length);
                            imageSaver.setFileName("logo.png")
                                    .setDirectoryName("logo")
                                    .save(bitmap);
                            // LiveData.setValue requires the main thread; observers receive the
                            // same Bitmap instance that was just saved.
                            logoImageLiveData.setValue(bitmap);
                        }
                    } catch (IOException e) {
                        // Read failures are logged at info level under the tag "Logo image" and
                        // are otherwise swallowed.
                        Log.i("Logo image", e.toString());
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    error.printStackTrace();
                }

                @Override
                public void onCancelled() {

                }

                @Override
                public boolean isCancelled() {
                    // Reports the shared cancellation flag to the downloader.
                    return cancelLogoDownload;
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
