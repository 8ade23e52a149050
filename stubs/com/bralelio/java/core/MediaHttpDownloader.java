// Stand-in for the app's backend SDK (com.bralelio): the progress of a download.
package com.bralelio.java.core;

public class MediaHttpDownloader {
    private final long done;
    private final long total;

    public MediaHttpDownloader(long done, long total) {
        this.done = done;
        this.total = total;
    }

    public long getNumBytesDownloaded() {
        return done;
    }

    public long getTotalBytes() {
        return total;
    }
}
