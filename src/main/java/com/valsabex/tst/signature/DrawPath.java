/*
 * Pairs a drawing Path with the Paint used to render it.
 */
package com.valsabex.tst.signature;

import android.graphics.Paint;
import android.graphics.Path;

public class DrawPath {
    public Paint paint;
    public Path path;
}
