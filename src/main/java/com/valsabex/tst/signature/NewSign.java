/*
 * Touch events build the strokes, and onDraw repaints every stored stroke on each invalidate.
 * Input is ignored until setDraw is called. reSetSign empties the strokes and redraws the blank
 * pad, and checkSign reports whether any stroke exists. Each stroke gets its own Paint from
 * newPaint.
 */
package com.valsabex.tst.signature;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A signature pad: each finger stroke becomes a {@link DrawPath} drawn in black on a white background.
 */
public class NewSign extends View {

    /**
     * Every stroke since the last reset, in drawing order; current is the stroke under the finger
     * and is null between strokes.
     */
    private final List<DrawPath> paths = new ArrayList<>();
    private DrawPath current;
    private boolean drawEnabled;
    /**
     * Previous touch point, used as the curve's control point on the next move.
     */
    private float lastX, lastY;

    public NewSign(Context context) {
        this(context, null);
    }

    public NewSign(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
    }

    /** Lets the user draw on the pad. */
    public void setDraw() {
        drawEnabled = true;
    }

    /** Clears the signature. */
    public void reSetSign() {
        paths.clear();
        current = null;
        invalidate();
    }

    /** @return whether something has been drawn */
    public boolean checkSign() {
        return !paths.isEmpty();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (DrawPath drawPath : paths) {
            canvas.drawPath(drawPath.path, drawPath.paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!drawEnabled) {
            // Returning false before setDraw leaves the down event unconsumed, so the view
            // receives no further events of that gesture.
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the gesture in the middle of a
                    // signature.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                current = new DrawPath();
                current.paint = newPaint();
                current.path = new Path();
                current.path.moveTo(x, y);
                // a dot for a plain tap
                current.path.lineTo(x + 0.1f, y + 0.1f);
                paths.add(current);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    // Smooths the stroke by curving through the previous point to the midpoint.
                    // For example, last (10,10) and now (20,30) give control point (10,10) and end
                    // point (15,20).
                    current.path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (current != null) {
                    // The moves end at midpoints, half a step behind the finger, so the stroke is
                    // finished at the real lift point.
                    current.path.lineTo(x, y);
                    current = null;
                }
                break;
            default:
                // Other actions return false and skip the position update and the redraw below.
                return false;
        }
        // The position is stored after every handled event, so the next move has a previous point.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    private static Paint newPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // setStrokeWidth is in pixels, so the line looks thinner on denser screens.
        paint.setStrokeWidth(6f);
        return paint;
    }
}
