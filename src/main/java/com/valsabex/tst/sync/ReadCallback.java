/*
 * Same pattern for single-read queries: the response's result list is kept and exposed through
 * getCount(), and the parent is notified after both success and failure.
 */
package com.valsabex.tst.sync;

import com.bralelio.android.callback.BralelioReadCallback;
import com.bralelio.java.model.BralelioReadResponse;

import java.util.List;

public class ReadCallback<T> implements BralelioReadCallback<T> {

    private int category;
    private List<T> data;
    private ParentCallback parentCallback;

    public ReadCallback(int category) {
        super();
        this.category = category;
    }

    public ReadCallback() {}

    public List<T> getCount() {
        return data;
    }

    public int getCategory() {
        return category;
    }

    protected void setParent(ParentCallback parentCallback) {
        this.parentCallback = parentCallback;
    }

    @Override
    public void onSuccess(BralelioReadResponse<T> response) {
        data = response.getResult();
        parentCallback.done();
    }

    /**
     * Calling done() here as well means the parent hears back either way; getCount() then returns
     * null unless an earlier success set it.
     */
    @Override
    public void onFailure(Throwable error) {
        error.printStackTrace();
        parentCallback.done();
    }
}
