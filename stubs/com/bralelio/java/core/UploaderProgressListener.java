// Stand-in for the app's backend SDK (com.bralelio).
package com.bralelio.java.core;

import java.io.IOException;

public interface UploaderProgressListener {
    void progressChanged(MediaHttpUploader uploader) throws IOException;
}
