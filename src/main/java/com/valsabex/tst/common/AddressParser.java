package com.valsabex.tst.common;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Looks up the street address of a position off the main thread.
 */
public class AddressParser {

    /**
     * Sends the handler a message 1 with "location" (the address lines, one a line; null if none was
     * found), "address" (the same on one line), "latitude" and "longitude".
     */
    public static void getAddressFromLocation(double latitude, double longitude, Context context, Handler handler) {
        Context appContext = context.getApplicationContext();
        new Thread(() -> {
            String location = null;
            String address = null;
            try {
                List<Address> found = new Geocoder(appContext, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
                if (found != null && !found.isEmpty()) {
                    List<String> lines = new ArrayList<>();
                    for (int i = 0; i <= found.get(0).getMaxAddressLineIndex(); i++)
                        lines.add(found.get(0).getAddressLine(i));
                    location = TextUtils.join("\n", lines);
                    address = TextUtils.join(", ", lines);
                }
            } catch (Exception e) {
                Log.e("AddressParser", "Geocoder failed", e);
            }
            Bundle data = new Bundle();
            data.putString("location", location);
            data.putString("address", address);
            data.putDouble("latitude", latitude);
            data.putDouble("longitude", longitude);
            Message message = Message.obtain(handler, 1);
            message.setData(data);
            message.sendToTarget();
        }).start();
    }
}
