// Stand-in for the Revealator library: unreveal() shrinks and fades a view towards another view, then hides it.
package com.jaouan.revealator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

public final class Revealator {

    private Revealator() {
    }

    public static Unrevealer unreveal(View view) {
        return new Unrevealer(view);
    }

    /** Builds and starts the hiding animation. */
    public static final class Unrevealer {
        private final View view;
        private View target;
        private boolean curved;
        private long duration = 300;
        private Runnable endAction;

        Unrevealer(View view) {
            this.view = view;
        }

        public Unrevealer to(View target) {
            this.target = target;
            return this;
        }

        public Unrevealer withCurvedTranslation() {
            this.curved = true;
            return this;
        }

        public Unrevealer withUnrevealDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Unrevealer withEndAction(Runnable endAction) {
            this.endAction = endAction;
            return this;
        }

        public void start() {
            float dx = 0;
            float dy = 0;
            if (target != null) {
                int[] from = new int[2];
                int[] to = new int[2];
                view.getLocationOnScreen(from);
                target.getLocationOnScreen(to);
                dx = to[0] + target.getWidth() / 2f - from[0] - view.getWidth() / 2f;
                dy = to[1] + target.getHeight() / 2f - from[1] - view.getHeight() / 2f;
            }
            final float fx = dx;
            final float fy = dy;
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
            // The stub shrinks and fades the view by scaling it and lowering its alpha, unlike
            // Revealator, which hides the view with a circular unreveal clip.
            animator.addUpdateListener(a -> {
                float f = (float) a.getAnimatedValue();
                view.setTranslationX(fx * f);
                view.setTranslationY(curved ? fy * f * f : fy * f);
                view.setScaleX(1f - 0.9f * f);
                view.setScaleY(1f - 0.9f * f);
                view.setAlpha(1f - f);
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.INVISIBLE);
                    view.setTranslationX(0f);
                    view.setTranslationY(0f);
                    view.setScaleX(1f);
                    view.setScaleY(1f);
                    view.setAlpha(1f);
                    if (endAction != null) {
                        endAction.run();
                    }
                }
            });
            animator.start();
        }
    }
}
