/*
 * Counts completions from a fixed set of child callbacks of one kind (sync, pull, find or read)
 * and calls the subclass's handleSuccess once the number of done() calls reaches the size of that
 * child array. Each constructor links the given children to this parent through setParent, so each
 * linked child's completion lands on this shared counter. done() and isDone() are synchronized on
 * the instance, so completions arriving from different threads update the counter one at a time.
 * Subclasses read per-child results back by index through getCallbackData or getCallbackDataCount.
 */
package com.valsabex.tst.sync;

public abstract class ParentCallback {
    private boolean done = false;
    private SyncCallback[] childSyncCallbacks;
    private FindCallback[] childFindCallbacks;
    private ReadCallback[] childReadCallbacks;

    private PullCallback[] childPullCallbacks;

    /**
     * Counts every done() call regardless of which child made it or whether that child succeeded.
     */
    private int doneCount = 0;
    /**
     * Next free slot in childReadCallbacks for addCallback; the capacity constructor starts it at
     * 0.
     */
    private int startedCallbacks;

    public synchronized boolean isDone() {
        if (done) {
            return true;
        } else {
            return false;
        }
    }

    public synchronized void done() {
        // Example: with three sync children, the first two calls only raise doneCount to 1 and 2;
        // the third makes it equal the array length, so done is set and handleSuccess runs on that
        // call.
        doneCount++;
        // The test is equality, so handleSuccess fires only on the call that reaches the exact
        // length; later calls push doneCount past it and trigger nothing.
        if (childSyncCallbacks != null) {
            if (doneCount == childSyncCallbacks.length) {
                done = true;
                // Call success method of child class
                handleSuccess();
            }
        }
        if(childPullCallbacks != null){
            if (doneCount == childPullCallbacks.length) {
                done = true;
                // Call success method of child class
                handleSuccess();
            }
        }
        if(childFindCallbacks != null){
            if (doneCount == childFindCallbacks.length) {
                done = true;
                // Call success method of child class
                handleSuccess();
            }
        }
        if(childReadCallbacks != null){
            if (doneCount == childReadCallbacks.length) {
                done = true;
                // Call success method of child class
                handleSuccess();
            }
        }
    }

    abstract protected void handleSuccess();

    // Reserves room for read callbacks that are added later via addCallback
    protected ParentCallback(int capacity) {
        // Completion is measured against the full capacity, so handleSuccess waits for that many
        // done() calls even if fewer read callbacks were added.
        if (capacity == 0) {
            throw new RuntimeException("No callbacks passed to parent");
        }
        startedCallbacks = 0;
        this.childReadCallbacks = new ReadCallback[capacity];
    }

    protected ParentCallback(SyncCallback... childCallbacks) {
        if (childCallbacks == null || childCallbacks.length == 0) {
            throw new RuntimeException("No callbacks passed to parent");
        }
        this.childSyncCallbacks = childCallbacks;
        for (SyncCallback childCallback : childCallbacks) {
            childCallback.setParent(this);
        }
    }

    protected ParentCallback(PullCallback... childCallbacks){
        if (childCallbacks == null || childCallbacks.length == 0) {
            throw new RuntimeException("No callbacks passed to parent");
        }
        this.childPullCallbacks = childCallbacks;
        for (PullCallback childCallback : childCallbacks) {
            childCallback.setParent(this);
        }
    }

    /**
     * Only the sync children set the completion target; the six find callbacks are linked to this
     * parent via setParent but their number does not enter the target length.
     */
    protected ParentCallback(FindCallback callback1,FindCallback callback2,FindCallback callback3,FindCallback callback4,FindCallback callback5,FindCallback callback6, SyncCallback... childCallbacks) {
        if (childCallbacks == null || childCallbacks.length == 0) {
            throw new RuntimeException("No callbacks passed to parent");
        }
        this.childSyncCallbacks = childCallbacks;
        startedCallbacks = childCallbacks.length;
        for (SyncCallback childCallback : childCallbacks) {
            childCallback.setParent(this);
        }
        callback1.setParent(this);
        callback2.setParent(this);
        callback3.setParent(this);
        callback4.setParent(this);
        callback5.setParent(this);
        callback6.setParent(this);
    }

    protected ParentCallback(boolean flag,FindCallback... childCallbacks) {
        if (childCallbacks == null || childCallbacks.length == 0) {
            throw new RuntimeException("No callbacks passed to parent");
        }
        this.childFindCallbacks = childCallbacks;
        for(FindCallback childCallback : childCallbacks){
            childCallback.setParent(this);
        }
    }

    protected ParentCallback(ReadCallback... childCallbacks) {
        if (childCallbacks == null || childCallbacks.length == 0) {
            throw new RuntimeException("No callbacks passed to parent");
        }
        this.childReadCallbacks = childCallbacks;
        for(ReadCallback childCallback : childCallbacks){
            childCallback.setParent(this);
        }
    }

    /**
     * Returns the count of the child at index, checking sync children first and pull children
     * second; with neither array set it returns 0, and an index outside the array throws.
     */
    protected int getCallbackData(int index){
        if(childSyncCallbacks != null){
            if(index >= 0 && index < childSyncCallbacks.length) {
                SyncCallback childCall = childSyncCallbacks[index];
                return childCall.getCount();
            }else {
                throw new RuntimeException("Invalid child callback index");
            }
        }else if(childPullCallbacks != null){
            if(index >= 0 && index < childPullCallbacks.length) {
                PullCallback childCall = childPullCallbacks[index];
                return childCall.getCount();
            }else {
                throw new RuntimeException("Invalid child callback index");
            }
        }
        return 0;
    }

    /**
     * Unchecked cast of a read child's getCount result to the caller's type D; returns null when
     * no read children exist and throws on an out-of-range index.
     */
    protected <D> D getCallbackDataCount(int index){
        if(childReadCallbacks != null){
            if(index >= 0 && index < childReadCallbacks.length) {
                return (D)childReadCallbacks[index].getCount();
            }else {
                throw new RuntimeException("Invalid child callback index");
            }
        }
        return null;
    }

    /**
     * Fills slots in order from startedCallbacks and links the callback to this parent; once all
     * capacity slots are used the next call throws.
     */
    public void addCallback(ReadCallback callback) {
        if (startedCallbacks == childReadCallbacks.length) {
            throw new RuntimeException("Too many callbacks added");
        }
        childReadCallbacks[startedCallbacks] = callback;
        callback.setParent(this);
        startedCallbacks++;
    }

    /**
     * Advances the slot counter without storing a callback, so the next addCallback writes one
     * slot further on.
     */
    public void addToCallbacks() {

        startedCallbacks++;

    }
}
