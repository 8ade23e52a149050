/*
 * Broadcast receiver that starts SyncService whenever it fires and Utils.isOnline reports
 * connectivity; otherwise it only logs. Each broadcast received while online starts the service
 * again.
 */
package com.valsabex.tst.mobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valsabex.tst.common.Utils;
import com.valsabex.tst.sync.SyncService;

public class NWUpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {

        if (Utils.isOnline(context)) {
            Log.i("NET", "connecte");
            Intent serviceIntent = new Intent(context, SyncService.class);
            context.startService(serviceIntent);
        } else {
            Log.i("NET", "not connecte");
        }
    }
}
