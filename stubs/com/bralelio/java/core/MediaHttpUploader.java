// Stand-in for the app's backend SDK (com.bralelio): the progress of an upload.
package com.bralelio.java.core;

public class MediaHttpUploader {
    private final long done;
    private final long total;

    public MediaHttpUploader(long done, long total) {
        this.done = done;
        this.total = total;
    }

    public long getNumBytesUploaded() {
        return done;
    }

    public long getTotalBytes() {
        return total;
    }
}
