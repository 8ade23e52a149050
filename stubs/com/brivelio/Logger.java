// Stand-in for the brivelio (UserIQ) SDK's Logger: writes to android.util.Log under a tag.
package com.brivelio;

import android.util.Log;

public final class Logger {

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }

    public void debug(String message) {
        Log.d(tag, String.valueOf(message));
    }

    public void warn(String message) {
        Log.w(tag, String.valueOf(message));
    }

    public void error(String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }
}
