/*
 * Builds a popup of clickable rows, one per ActionItem, inside a rounded dark scrolling panel, and
 * shows it as a drop-down under an anchor view. The constructor creates the layout and the
 * PopupWindow once. addActionItem appends rows, and each row remembers its position. show and
 * dismiss drive the window. A click is passed to whatever listener is set at click time, so the
 * listener can be set before or after items are added. After a click the popup closes unless it
 * was built sticky.
 */
package com.valsabex.tst.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A popup list of {@link ActionItem}s shown next to the view it is anchored to
 * (used for the "?" info bubbles). Touching outside closes it.
 */
public class QuickAction {

    /**
     * Orientation codes for the three-argument constructor; any value other than HORIZONTAL lays
     * the rows out vertically.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /**
     * Receives the popup itself, the zero-based position the item had when it was added, and the
     * item's own action id.
     */
    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }

    private final Context context;
    private final LinearLayout list;
    private final PopupWindow popup;
    private final boolean sticky;
    private OnActionItemClickListener listener;
    /**
     * Next position to hand out; it grows by one per added item and is never reset, so positions
     * stay unique for the popup's lifetime.
     */
    private int count;

    /**
     * Defaults to a vertical popup that closes after each click.
     */
    public QuickAction(Context context) {
        this(context, VERTICAL, false);
    }

    /**
     * @param orientation {@link #HORIZONTAL} or {@link #VERTICAL}
     * @param sticky      whether the popup stays open after an item is clicked
     */
    public QuickAction(Context context, int orientation, boolean sticky) {
        this.context = context;
        this.sticky = sticky;
        list = new LinearLayout(context);
        list.setOrientation(orientation == HORIZONTAL ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#EE333333"));
        background.setCornerRadius(dp(6));
        ScrollView scroll = new ScrollView(context);
        scroll.setBackground(background);
        scroll.addView(list);
        // The width is 300dp capped at the screen width, e.g. at density 2 on a 480px-wide screen
        // the popup is 480px rather than 600px; the last argument makes the window focusable.
        popup = new PopupWindow(scroll, Math.min(dp(300), context.getResources().getDisplayMetrics().widthPixels),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        // The window itself gets a blank drawable as background, so the visible rounded background
        // comes only from the scroll view.
        popup.setBackgroundDrawable(new GradientDrawable());
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        this.listener = listener;
    }

    public void addActionItem(final ActionItem item) {
        // The position is read before the increment, so the first item gets 0 and the second 1,
        // and the click lambda keeps this value.
        final int pos = count++;
        TextView view = new TextView(context);
        view.setText(item.getTitle());
        view.setTextColor(Color.WHITE);
        view.setPadding(dp(12), dp(8), dp(12), dp(8));
        view.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
        view.setCompoundDrawablePadding(dp(8));
        view.setOnClickListener(v -> {
            // A missing listener is tolerated: the click still closes a non-sticky popup.
            if (listener != null) {
                listener.onItemClick(this, pos, item.getActionId());
            }
            if (!sticky) {
                popup.dismiss();
            }
        });
        list.addView(view);
    }

    /** Shows the popup below the anchor (above it when there is no room below). */
    public void show(View anchor) {
        popup.showAsDropDown(anchor);
    }

    public void dismiss() {
        popup.dismiss();
    }

    /**
     * Converts density-independent units to pixels and truncates toward zero, e.g. dp(6) at
     * density 1.5 gives 9 and dp(12) at density 1.33 gives 15.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
