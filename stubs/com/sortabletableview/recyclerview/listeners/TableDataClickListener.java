// Stand-in for the SortableTableView library's TableDataClickListener: told when a data row is tapped.
package com.sortabletableview.recyclerview.listeners;

public interface TableDataClickListener<T> {
    void onDataClicked(int rowIndex, T clickedData);
}
