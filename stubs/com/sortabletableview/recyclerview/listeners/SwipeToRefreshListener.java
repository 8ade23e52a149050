// Stand-in for the SortableTableView library's SwipeToRefreshListener: asked to refresh, hides the indicator when done.
package com.sortabletableview.recyclerview.listeners;

public interface SwipeToRefreshListener {

    void onRefresh(RefreshIndicator refreshIndicator);

    /** The refresh indicator of a table. */
    interface RefreshIndicator {
        void hide();

        void show();

        boolean isVisible();
    }
}
