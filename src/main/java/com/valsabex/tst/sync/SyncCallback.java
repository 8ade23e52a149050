/*
 * Receives the push and pull events of a Bralelio sync and tells a ParentCallback once the pull
 * succeeds or the sync fails. Push events and the combined onSuccess only log or do nothing, so
 * the pulled record count is the only value kept. setParent must be called before the sync
 * finishes.
 */
package com.valsabex.tst.sync;

import android.util.Log;

import com.bralelio.android.sync.BralelioPushResponse;
import com.bralelio.android.sync.BralelioSyncCallback;
import com.bralelio.java.model.BralelioPullResponse;

public class SyncCallback<T> implements BralelioSyncCallback {

    private int category;
    private int count;
    private ParentCallback parentCallback;

    public SyncCallback(int category) {
        super();
        this.category = category;
    }

    public SyncCallback() {}

    public int getCount() {
        return count;
    }

    public int getCategory() {
        return category;
    }

    protected void setParent(ParentCallback parentCallback) {
        this.parentCallback = parentCallback;
    }

    @Override
    public void onPullStarted() {
        Log.d("Bralelio", "pull started");
    }

    @Override
    public void onPushStarted() {
        Log.d("Bralelio", "push started");
    }

    @Override
    public void onPullSuccess(BralelioPullResponse response) {
        // The pull count is narrowed to int before done() is called, so the parent can read
        // getCount() right away.
        count = (int) response.getCount();
        parentCallback.done();
    }

    @Override
    public void onPushSuccess(BralelioPushResponse response) {
        Log.d("Bralelio", "push success");
    }

    @Override
    public void onSuccess(BralelioPushResponse pushResponse, BralelioPullResponse pullResponse) {

    }

    @Override
    public void onFailure(Throwable error) {
        error.printStackTrace();
        parentCallback.done();
    }

}
