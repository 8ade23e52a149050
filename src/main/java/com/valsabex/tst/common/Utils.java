/*
 * Static helpers used across screens: a connectivity check and tablet test, and dialogs and toasts
 * that find the hosting activity or fall back to a plain toast. Also a branded snackbar, the
 * upgrade prompt with its storage permission request, and case-insensitive in-place sorting of key
 * task and step-3 group lists by name.
 */
package com.valsabex.tst.common;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.material.snackbar.Snackbar;
import com.valsabex.tst.beans.KeyTasksBean;
import com.valsabex.tst.beans.Step3GroupBean;

import java.util.Collections;
import java.util.List;

/**
 * Connectivity, dialogs, toasts and list sorting shared by the screens.
 */
public class Utils {

    /* Same code FieldFormsFragment handles in onRequestPermissionsResult */
    public static final int REQUEST_WRITE_EXTERNAL_STORAGE = 222;
    /* The upgrade page the app links to (see FieldFormsFragment) */
    public static final String UPGRADE_URL = "http://safetyupgrade.example";

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static boolean isTablet(Context context) {
        // Masks out the screen-size bits of screenLayout; LARGE and XLARGE pass, so a NORMAL phone
        // screen returns false.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private static Activity activityOf(Context context) {
        // Unwraps wrapper contexts until an Activity is reached. A finishing activity, or a chain
        // with none, yields null, so no dialog is attached to a closing window.
        while (context instanceof ContextWrapper && !(context instanceof Activity))
            context = ((ContextWrapper) context).getBaseContext();
        return context instanceof Activity && !((Activity) context).isFinishing() ? (Activity) context : null;
    }

    public static void openErrorDialog(Context context, String message) {
        openErrorDialogWithTitle(context, null, message);
    }

    /**
     * Shows the message in an OK dialog, or as a toast when there is no activity to show it on.
     */
    public static void openErrorDialogWithTitle(Context context, String title, String message) {
        Activity activity = activityOf(context);
        if (activity == null) {
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG).show();
            return;
        }
        // OK has no listener and only dismisses the dialog.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Shows a help text in a toast just below the view that was tapped.
     */
    public static void showCustomToast(Context context, View anchor, String message, boolean longDuration) {
        // Sizes are given in dp and scaled by density: at density 2.0 the padding becomes 24 by 16
        // px and the corner radius 16 px.
        float density = context.getResources().getDisplayMetrics().density;
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setPadding((int) (12 * density), (int) (8 * density), (int) (12 * density), (int) (8 * density));
        GradientDrawable background = new GradientDrawable();
        // Alpha 230 of 255 leaves the dark grey background slightly see-through.
        background.setColor(Color.argb(230, 50, 50, 50));
        background.setCornerRadius(8 * density);
        text.setBackground(background);
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(text);
        toast.setDuration(longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (anchor != null) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // Places the toast's top at the anchor's bottom edge. An anchor whose top is at 400 px
            // with a height of 100 px puts the toast 500 px down, centred; with no anchor the
            // default position is kept.
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1] + anchor.getHeight());
        }
        toast.show();
    }

    public static void showCustomSnackbar(View view, String message, int duration) {
        Snackbar snackbar = Snackbar.make(view, message, duration);
        snackbar.getView().setBackgroundColor(AppProperties.brandHeadingColor(view.getContext()));
        // The OK action only dismisses the snackbar, whose background takes the brand heading
        // colour from AppProperties.
        snackbar.setActionTextColor(Color.WHITE).setAction(android.R.string.ok, v -> snackbar.dismiss()).show();
    }

    /**
     * Offers the upgrade: "Yes" opens the upgrade page in the browser; nothing is bought in the app.
     */
    public static void showPurchaseDialog(Activity activity) {
        new AlertDialog.Builder(activity).setTitle("Upgrade")
                .setMessage("Would you like to buy the ability to save and email the JSAs, store them in the cloud or create your own custom templates?")
                .setPositiveButton("Yes", (dialog, which) ->
                        activity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(UPGRADE_URL))))
                .setNegativeButton("No", null).show();
    }

    public static void requestStoragePermission(Activity activity) {
        // The outcome arrives in the activity's onRequestPermissionsResult tagged with
        // REQUEST_WRITE_EXTERNAL_STORAGE, which is how the caller tells it apart from other
        // requests.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_WRITE_EXTERNAL_STORAGE);
    }

    private static int compareNames(String a, String b) {
        // Compares ignoring case after both names pass through AppProperties.NVL, so "alpha" and
        // "ALPHA" are equal and both sort before "Beta".
        return String.CASE_INSENSITIVE_ORDER.compare(AppProperties.NVL(a), AppProperties.NVL(b));
    }

    public static void sortKeyTaskList(List<KeyTasksBean> keyTasks) {
        // Sorts in place, so the list must be modifiable; the sort is stable, keeping equal names
        // in their previous order.
        Collections.sort(keyTasks, (a, b) -> compareNames(a.getName(), b.getName()));
    }

    public static void sortStep3GroupList(List<Step3GroupBean> groups) {
        // Same ordering as sortKeyTaskList, applied to step-3 groups.
        Collections.sort(groups, (a, b) -> compareNames(a.getName(), b.getName()));
    }
}
