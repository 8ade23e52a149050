package com.valsabex.tst.signature;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Renders a view (the signature pad) into a bitmap.
 */
public class Screenshot {

    private final View view;

    public Screenshot(View view) {
        this.view = view;
    }

    /** @return the view as it is drawn on screen (1x1 if it has not been laid out) */
    public Bitmap snap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
