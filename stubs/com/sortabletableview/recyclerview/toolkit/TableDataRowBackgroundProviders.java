// Stand-in for the SortableTableView library's TableDataRowBackgroundProviders: ready-made row backgrounds.
package com.sortabletableview.recyclerview.toolkit;

import android.graphics.drawable.ColorDrawable;

import com.sortabletableview.recyclerview.TableView;

public final class TableDataRowBackgroundProviders {

    private TableDataRowBackgroundProviders() {
    }

    /** Even rows get the first colour, odd rows the second. */
    public static <T> TableView.RowBackgroundProvider<T> alternatingRowColors(final int evenColor, final int oddColor) {
        return (rowIndex, rowData) -> new ColorDrawable(rowIndex % 2 == 0 ? evenColor : oddColor);
    }

    public static <T> TableView.RowBackgroundProvider<T> similarRowColor(final int color) {
        return (rowIndex, rowData) -> new ColorDrawable(color);
    }
}
