/*
 * Collects the list returned by a Bralelio list query and signals a ParentCallback when it
 * arrives. The category code lets the parent tell its callbacks apart. setParent must run before
 * the query completes, since onSuccess calls the parent directly.
 */
package com.valsabex.tst.sync;

import com.bralelio.android.callback.BralelioListCallback;

import java.util.List;

public class FindCallback<T> implements BralelioListCallback<T> {
    private int category;
    private List data;
    private ParentCallback parentCallback;

    public FindCallback(int category) {
        super();
        this.category = category;
    }

    public FindCallback() {}

    public List getData() {
        return data;
    }

    // Category codes for Find callbacks
    public static int KEY_TASKS = 1;
    public static int JOB_STEPS;
    public static int HAZARDS = 3;
    public static int CONTROLS = 4;
    public static int CONSEQUENCES = 5;
    public static int TEMPLATES = 6;
    public static int INDUSTRIES = 7;
    public static int SUBINDUSTRIES = 8;

    public int getCategory() {
        return category;
    }

    protected void setParent(ParentCallback parentCallback) {
        this.parentCallback = parentCallback;
    }

    /**
     * Stores the result before calling done(), so the parent can read getData() at once.
     */
    @Override
    public void onSuccess(List<T> result) {
        data = result;
        parentCallback.done();
    }

    /**
     * Only prints the error; done() is reached on the success path alone.
     */
    @Override
    public void onFailure(Throwable error) {
        error.printStackTrace();
    }
}
