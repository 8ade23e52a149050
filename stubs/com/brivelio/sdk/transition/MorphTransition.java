// Stand-in for the brivelio SDK's MorphTransition: animates a view's bounds, background colour and corner radius.
package com.brivelio.sdk.transition;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.brivelio.sdk.R;

public class MorphTransition extends Transition {

    private static final String BOUNDS = "brivelio:morph:bounds";
    private static final String COLOR = "brivelio:morph:color";
    private static final String RADIUS = "brivelio:morph:radius";
    private static final String[] PROPERTIES = {BOUNDS, COLOR, RADIUS};

    private final boolean isPop;

    public MorphTransition(boolean isPop) {
        this.isPop = isPop;
        setDuration(300);
        setInterpolator(isPop ? new AccelerateDecelerateInterpolator() : new DecelerateInterpolator());
    }

    public boolean isPop() {
        return isPop;
    }

    @Override
    public String[] getTransitionProperties() {
        return PROPERTIES;
    }

    @Override
    public void captureStartValues(TransitionValues values) {
        capture(values);
    }

    @Override
    public void captureEndValues(TransitionValues values) {
        capture(values);
    }

    private static void capture(TransitionValues values) {
        View view = values.view;
        values.values.put(BOUNDS, new int[]{view.getLeft(), view.getTop(), view.getRight(), view.getBottom()});
        Object color = view.getTag(R.id.viewBgColor);
        Object radius = view.getTag(R.id.viewRadius);
        values.values.put(COLOR, color instanceof Integer ? (Integer) color : 0);
        values.values.put(RADIUS, radius instanceof Number ? ((Number) radius).floatValue() : 0f);
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        if (startValues == null || endValues == null) {
            return null;
        }
        final View view = endValues.view;
        final int[] from = (int[]) startValues.values.get(BOUNDS);
        final int[] to = (int[]) endValues.values.get(BOUNDS);
        final int fromColor = (Integer) startValues.values.get(COLOR);
        final int toColor = (Integer) endValues.values.get(COLOR);
        final float fromRadius = (Float) startValues.values.get(RADIUS);
        final float toRadius = (Float) endValues.values.get(RADIUS);
        final GradientDrawable background = new GradientDrawable();
        final ArgbEvaluator argb = new ArgbEvaluator();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(a -> {
            float f = (float) a.getAnimatedValue();
            view.setLeft(Math.round(from[0] + (to[0] - from[0]) * f));
            view.setTop(Math.round(from[1] + (to[1] - from[1]) * f));
            view.setRight(Math.round(from[2] + (to[2] - from[2]) * f));
            view.setBottom(Math.round(from[3] + (to[3] - from[3]) * f));
            background.setColor((Integer) argb.evaluate(f, fromColor, toColor));
            background.setCornerRadius(fromRadius + (toRadius - fromRadius) * f);
            view.setBackground(background);
        });
        return animator;
    }
}
