// Stand-in for the app's backend SDK (com.bralelio).
package com.bralelio.android.sync;

import com.bralelio.java.model.BralelioPullResponse;

public interface BralelioSyncCallback {
    void onSuccess(BralelioPushResponse pushResponse, BralelioPullResponse pullResponse);

    void onFailure(Throwable error);

    void onPullStarted();

    void onPullSuccess(BralelioPullResponse pullResponse);

    void onPushStarted();

    void onPushSuccess(BralelioPushResponse pushResponse);
}
