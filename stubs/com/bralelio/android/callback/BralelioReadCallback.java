// Stand-in for the app's backend SDK (com.bralelio).
package com.bralelio.android.callback;

import com.bralelio.java.core.BralelioClientCallback;
import com.bralelio.java.model.BralelioReadResponse;

public interface BralelioReadCallback<T> extends BralelioClientCallback<BralelioReadResponse<T>> {
}
