// Stand-in for the app's backend SDK (com.bralelio).
package com.bralelio.android.sync;

import com.bralelio.java.core.BralelioClientCallback;
import com.bralelio.java.model.BralelioPullResponse;

public interface BralelioPullCallback extends BralelioClientCallback<BralelioPullResponse> {
}
