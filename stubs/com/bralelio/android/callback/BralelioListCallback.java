// Stand-in for the app's backend SDK (com.bralelio).
package com.bralelio.android.callback;

import com.bralelio.java.core.BralelioClientCallback;

import java.util.List;

public interface BralelioListCallback<T> extends BralelioClientCallback<List<T>> {
}
