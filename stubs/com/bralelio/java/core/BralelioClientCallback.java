// Stand-in for the app's backend SDK (com.bralelio).
package com.bralelio.java.core;

public interface BralelioClientCallback<T> {
    void onSuccess(T result);

    void onFailure(Throwable error);
}
