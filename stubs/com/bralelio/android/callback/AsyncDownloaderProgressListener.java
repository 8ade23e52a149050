// Stand-in for the app's backend SDK (com.bralelio).
package com.bralelio.android.callback;

import com.bralelio.java.core.BralelioClientCallback;
import com.bralelio.java.core.MediaHttpDownloader;

import java.io.IOException;

public interface AsyncDownloaderProgressListener<T> extends BralelioClientCallback<T> {
    void progressChanged(MediaHttpDownloader downloader) throws IOException;

    void onCancelled();

    boolean isCancelled();
}
