package com.valsabex.tst.mobile;

import static com.valsabex.tst.TestTenant.idle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Opens a home screen from HomeActivity's navigation drawer, as the user does once signed in. */
final class HomeScreen {
    private HomeScreen() {
    }

    static HomeActivity open(int navigationItem) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        NavigationView navigation = home.findViewById(R.id.nav_view);
        navigation.getMenu().performIdentifierAction(navigationItem, 0);
        idle();
        return home;
    }

    /** The texts shown under the view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    static void click(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                click(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
