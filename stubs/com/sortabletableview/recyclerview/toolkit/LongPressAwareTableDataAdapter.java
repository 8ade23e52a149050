// Stand-in for the SortableTableView library's LongPressAwareTableDataAdapter: binds the long-pressed row with its own cell views.
package com.sortabletableview.recyclerview.toolkit;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.sortabletableview.recyclerview.TableDataAdapter;
import com.sortabletableview.recyclerview.TableView;

import java.util.List;

public abstract class LongPressAwareTableDataAdapter<T, VH extends RecyclerView.ViewHolder> extends TableDataAdapter<T, VH> {

    private T longPressedData;

    public LongPressAwareTableDataAdapter(Context context, List<T> data, TableView<T> tableView) {
        super(context, data, tableView);
    }

    public abstract void onBindDefaultCellView(VH holder, int rowIndex, int columnIndex);

    public abstract void onBindLongPressCellView(VH holder, int rowIndex, int columnIndex);

    @Override
    public void onBindCellViewHolder(VH holder, int rowIndex, int columnIndex) {
        if (longPressedData != null && longPressedData == getRowData(rowIndex)) {
            onBindLongPressCellView(holder, rowIndex, columnIndex);
        } else {
            onBindDefaultCellView(holder, rowIndex, columnIndex);
        }
    }

    @Override
    protected void onRowClicked(int rowIndex) {
        if (longPressedData != null) {
            longPressedData = null;
            notifyDataSetChanged();
        }
        super.onRowClicked(rowIndex);
    }

    @Override
    protected boolean onRowLongClicked(int rowIndex) {
        longPressedData = getRowData(rowIndex);
        notifyDataSetChanged();
        super.onRowLongClicked(rowIndex);
        return true;
    }
}
