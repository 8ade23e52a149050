// Stand-in for the app's backend SDK (com.bralelio).
package com.bralelio.android.callback;

import com.bralelio.java.core.BralelioClientCallback;
import com.bralelio.java.core.UploaderProgressListener;

public interface AsyncUploaderProgressListener<T> extends UploaderProgressListener, BralelioClientCallback<T> {
    void onCancelled();

    boolean isCancelled();
}
