/*
 * Receives the result of a Bralelio pull, keeps its count, and reports completion to the
 * ParentCallback set through setParent.
 */
package com.valsabex.tst.sync;

import com.bralelio.android.sync.BralelioPullCallback;
import com.bralelio.java.model.BralelioPullResponse;

import java.util.List;

public class PullCallback implements BralelioPullCallback {

    private int category;
    private List data;
    private int count;
    private ParentCallback parentCallback;

    public PullCallback(int category) {
        super();
        this.category = category;
    }

    public PullCallback() {}

    public List getData() {
        return data;
    }

    public int getCount() {
        return count;
    }

    public int getCategory() {
        return category;
    }

    protected void setParent(ParentCallback parentCallback) {
        this.parentCallback = parentCallback;
    }

    /**
     * setParent must have run before the pull finishes, since the parent is notified on every
     * outcome.
     */
    @Override
    public void onSuccess(BralelioPullResponse result) {
        count = result.getCount();
        parentCallback.done();
    }

    @Override
    public void onFailure(Throwable error) {
        error.printStackTrace();
        parentCallback.done();
    }
}
