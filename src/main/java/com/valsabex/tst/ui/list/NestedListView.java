/*
 * A ListView that sizes itself and can report when its last item is fully shown. Unless it is
 * given an exact height, it measures itself as tall as the sum of its first items' heights plus
 * dividers, and it reports to an optional listener when the last adapter item fits inside the
 * view. The constructor registers the view as its own scroll and touch listener, so onScroll and
 * onTouch run for every scroll callback and touch event. Both of them check the adapter count and
 * the recorded touch action before nudging the list by one pixel.
 */
package com.valsabex.tst.ui.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class NestedListView extends ListView implements View.OnTouchListener, AbsListView.OnScrollListener {

    public interface EndOfScrollListener {
        public void listEndReached();
    }

    /**
     * Touch action that onScroll and onTouch compare with ACTION_MOVE; it starts at -1, which is
     * not ACTION_MOVE.
     */
    private int listViewTouchAction;
    /**
     * Caps how many items onMeasure adds up, and is the item count above which the one-pixel
     * scroll nudges apply.
     */
    private static final int MAXIMUM_LIST_ITEMS_VIEWABLE = 99;
    private EndOfScrollListener listEndCallback;

    public NestedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listViewTouchAction = -1;
        setOnScrollListener(this);
        setOnTouchListener(this); //no need to create additional touch listener
    }

    public void setEndReachedListener(EndOfScrollListener listener) {
        this.listEndCallback = listener;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With no adapter or no items there is no last position to test, so the end check is
        // skipped.
        if (getAdapter() == null) return;
        if (getAdapter().getCount() == 0) return;

        if (getAdapter().getCount() > MAXIMUM_LIST_ITEMS_VIEWABLE
                && listViewTouchAction == MotionEvent.ACTION_MOVE) {
            scrollBy(0, -1);
        }

        // The end counts as reached when the last adapter position is visible and the last child's
        // bottom is at or above the view's bottom edge. This is checked on every scroll callback,
        // so the listener can be called repeatedly while the end stays in view.
        if (listEndCallback != null) {
            if (getLastVisiblePosition() == getAdapter().getCount() - 1 && getChildAt(
                    getChildCount() - 1).getBottom() <= getHeight()) {
                listEndCallback.listEndReached();
            }
        }
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {

    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int ht = 0;

        // With an exact height spec, the height from super.onMeasure is kept as is.
        if (heightMode == MeasureSpec.EXACTLY) {
            ht = getMeasuredHeight();
        } else {
            // Get the height of the listView
            ListAdapter adapter = getAdapter();
            if (adapter != null && !adapter.isEmpty()) {
                int count;
                // Each item view is created fresh, with no recycled view, and measured with the
                // list's own specs; only the first 99 items count, so a longer list measures no
                // taller than those.
                for (count = 0; count < adapter.getCount() && count < MAXIMUM_LIST_ITEMS_VIEWABLE; count++) {
                    View listItem = adapter.getView(count, null, this);
                    if (listItem instanceof ViewGroup) {
                        listItem.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                    listItem.measure(widthMeasureSpec, heightMeasureSpec);
                    ht += listItem.getMeasuredHeight();
                }

                // Adds one divider per measured item; for example, three 40px items with 2px
                // dividers give 120 + 6 = 126.
                ht += getDividerHeight() * (count );
            }

            // Under AT_MOST the sum is clipped to the offered size, so the 126 above becomes 100
            // if the parent allows 100; UNSPECIFIED keeps the full sum.
            if (heightMode == MeasureSpec.AT_MOST && ht > heightSize) {
                ht = heightSize;
            }
        }

        // Width comes from super.onMeasure; only the height is replaced.
        setMeasuredDimension(getMeasuredWidth(), ht);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (getAdapter() != null) {
            if (getAdapter().getCount() > MAXIMUM_LIST_ITEMS_VIEWABLE
                    && listViewTouchAction == MotionEvent.ACTION_MOVE) {
                scrollBy(0, 1);
            }
        }
        // Returning false leaves the event unconsumed, so the ListView's normal touch scrolling
        // still runs.
        return false;
    }
}
