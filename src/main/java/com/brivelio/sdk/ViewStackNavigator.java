/*
 * Keeps one process-wide stack of Screen objects and shows the top screen's view inside a
 * RootView. push removes any screen of the same class, and everything above it, before adding the
 * new one; pop2 goes back to the screen beneath the top. Both call transitionBetween, which
 * notifies the outgoing screen, replaces the root's children with the incoming view and, on
 * Lollipop and later, animates the swap with a morph and fade set. setRootView has to be called
 * before the first push, because transitionBetween uses rootView directly.
 */
package com.brivelio.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.transition.Fade;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.brivelio.Logger;
import com.brivelio.sdk.transition.MorphTransition;

import java.util.Stack;

public class ViewStackNavigator
{
    private static final Logger log = Logger.getLogger(ViewStackNavigator.class.getSimpleName());

    private static ViewStackNavigator instance;
    private Stack<Screen> screenStack;
    private RootView rootView;


    private ViewStackNavigator()
    {
        screenStack = new Stack<>();
        rootView = null;
    }

    public static ViewStackNavigator getInstance()
    {
        // The instance is created on the first call, so every caller shares the same stack and
        // root view.
        if (instance == null)
            instance = new ViewStackNavigator();
        return instance;
    }

    public boolean pop2()
    {
        // The bottom screen is never popped; with zero or one screen this returns false and
        // nothing changes.
        if (screenStack.size() <= 1)
            return false;
        if (rootView == null)
        {
            log.warn("pop(): rootView not set. Cant transition.");
            return false;
        }

        // Popping first makes peek return the screen that becomes visible.
        Screen discard = screenStack.pop();
        Screen toShow = screenStack.peek();

        // Do regular transition.
        transitionBetween(discard, toShow, true);
        return true;
    }

    public void push(Screen screen2)
    {
        final Class scr2Class = screen2.getClass();
        Screen screen1 = null;

        if (!screenStack.empty())
        {
            // screen1 is captured before any truncation, so the transition always starts from what
            // is currently shown.
            screen1 = screenStack.peek();
        }

        int loop = 0;
        int existingInstanceIndex = -1;
        // Example: with stack [A, B, C], pushing a new B finds index 1, setSize(1) leaves [A], and
        // the push gives [A, B], with the transition running from C to B.
        for (loop = 0; loop < screenStack.size(); loop++)
        {
            Screen item = screenStack.get(loop);
            Class cls1 = item.getClass();
            if (scr2Class.equals(cls1))
            {
                existingInstanceIndex = loop;
                break;
            }
        }

        if (existingInstanceIndex > -1)
        {
            screenStack.setSize(existingInstanceIndex);
        }

        screenStack.push(screen2);
        transitionBetween(screen1, screen2, false);
    }

    public Screen peek()
    {
        if (screenStack.isEmpty())
            return null;
        return screenStack.peek();
    }

    void setRootView(RootView view)
    {
        rootView = view;
    }

    private void transitionBetween(Screen screen1, Screen screen2, boolean isPop)
    {
        // screen1 is null on the very first push, so nothing receives onLeave.
        if (screen1 != null)
            screen1.onLeave();
        final View viewTo = screen2.getView();

        // An empty root means no earlier transition, so a bottom-anchored full-width strip and a
        // 1x1 centred child, tagged black with radius 0, give the fade and morph targets a
        // starting view.
        if (rootView.getChildCount() == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // Root is empty: add placeholder fade and morph targets for the first transition.
            Context context = rootView.getContext();
            FrameLayout fadeTargetView = new FrameLayout(context);
            FrameLayout.LayoutParams fadeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            fadeParams.gravity = Gravity.BOTTOM;
            fadeTargetView.setLayoutParams(fadeParams);
            fadeTargetView.setTransitionName(context.getResources().getString(R.string.transition_fade_view));

            FrameLayout morphTargetView = new FrameLayout(context);
            FrameLayout.LayoutParams morphParams = new FrameLayout.LayoutParams(1, 1);
            morphParams.gravity = Gravity.CENTER_HORIZONTAL;
            morphTargetView.setLayoutParams(morphParams);
            morphTargetView.setTransitionName(context.getResources().getString(R.string.transition_morph_view));
            morphTargetView.setTag(R.id.viewBgColor, Color.BLACK);
            morphTargetView.setTag(R.id.viewRadius, 0);

            fadeTargetView.addView(morphTargetView);
            rootView.addView(fadeTargetView);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            if (viewTo != null)
            {


                String morphName = viewTo.getResources().getString(R.string.transition_morph_view);
                String fadeName = viewTo.getResources().getString(R.string.transition_fade_view);

                MorphTransition morph = new MorphTransition(isPop);
                morph.addTarget(morphName);

                Fade fadeTransition = new Fade();
                fadeTransition.addTarget(fadeName).setDuration(300).setInterpolator(new DecelerateInterpolator());

                TransitionSet set = new TransitionSet();
                set.addTransition(morph).addTransition(fadeTransition);

                // This must run before the root's children change so the framework records the
                // start state and animates the removal and addition below.
                TransitionManager.beginDelayedTransition(rootView, set);
            }
        }

        // If the incoming screen has no view, the root is left empty.
        rootView.removeAllViews();
        if (viewTo != null)
        {
            rootView.addView(viewTo);
        }
    }

    boolean isTopDismissable()
    {
        // Returns true only when a top screen exists and its canPop agrees.
        Screen screen = peek();
        if (screen == null)
            return false;
        return screen.canPop();
    }

    /**
     * Screens supply their view, are told when they stop being shown, and say whether they may be
     * dismissed.
     */
    public interface Screen
    {
        View getView();

        void onLeave();

        boolean canPop();
    }
}
