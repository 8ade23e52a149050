// Stand-in for the FABRevealMenu library's ViewHelper: holds the context the menu's views are made in.
package com.hlab.fabrevealmenu.helper;

import android.content.Context;

public class ViewHelper {

    private final Context context;

    public ViewHelper(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
