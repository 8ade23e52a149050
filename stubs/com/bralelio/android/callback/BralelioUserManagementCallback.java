// Stand-in for the app's backend SDK (com.bralelio).
package com.bralelio.android.callback;

import com.bralelio.java.core.BralelioClientCallback;

public interface BralelioUserManagementCallback extends BralelioClientCallback<Void> {
}
