// Stand-in for the brivelio SDK's RootView: the FrameLayout that the SDK's screen stack draws into.
package com.brivelio.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RootView extends FrameLayout {

    public RootView(Context context) {
        this(context, null);
    }

    public RootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewStackNavigator.getInstance().setRootView(this);
    }
}
