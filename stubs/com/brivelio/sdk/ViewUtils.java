// Stand-in for the brivelio SDK's ViewUtils: screen size and view visibility.
package com.brivelio.sdk;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewParent;

public final class ViewUtils {

    private ViewUtils() {
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /** True when the view and all its ancestors are VISIBLE. */
    public static boolean isVisible(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        ViewParent parent = view.getParent();
        while (parent instanceof View) {
            if (((View) parent).getVisibility() != View.VISIBLE) {
                return false;
            }
            parent = parent.getParent();
        }
        return true;
    }
}
