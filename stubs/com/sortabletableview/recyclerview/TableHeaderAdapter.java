// Stand-in for the SortableTableView library's TableHeaderAdapter: makes the header view of each column.
package com.sortabletableview.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class TableHeaderAdapter {

    private final Context context;

    public TableHeaderAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract View getHeaderView(int columnIndex, ViewGroup parentView);
}
