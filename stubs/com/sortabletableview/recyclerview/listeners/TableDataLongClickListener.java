// Stand-in for the SortableTableView library's TableDataLongClickListener: told when a data row is long-pressed.
package com.sortabletableview.recyclerview.listeners;

public interface TableDataLongClickListener<T> {
    boolean onDataLongClicked(int rowIndex, T clickedData);
}
