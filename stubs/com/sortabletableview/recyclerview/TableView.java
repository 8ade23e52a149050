// Stand-in for the SortableTableView (RecyclerView flavour) library's TableView: a header row above a RecyclerView of data rows.
package com.sortabletableview.recyclerview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sortabletableview.recyclerview.listeners.TableDataClickListener;
import com.sortabletableview.recyclerview.listeners.TableDataLongClickListener;

import java.util.ArrayList;
import java.util.List;

public class TableView<T> extends LinearLayout {

    /** Gives the background of a data row. */
    public interface RowBackgroundProvider<T> {
        Drawable getRowBackground(int rowIndex, T rowData);
    }

    private final LinearLayout headerView;
    private final RecyclerView dataView;
    private final List<TableDataClickListener<T>> clickListeners = new ArrayList<>();
    private final List<TableDataLongClickListener<T>> longClickListeners = new ArrayList<>();
    private TableHeaderAdapter headerAdapter;
    private TableDataAdapter<T, ?> dataAdapter;
    private RowBackgroundProvider<? super T> rowBackgroundProvider;
    private int columnCount = 4;
    private boolean swipeToRefreshEnabled;

    public TableView(Context context) {
        this(context, null);
    }

    public TableView(Context context, AttributeSet attributes) {
        this(context, attributes, android.R.attr.listViewStyle);
    }

    public TableView(Context context, AttributeSet attributes, int styleAttributes) {
        super(context, attributes, styleAttributes);
        setOrientation(VERTICAL);
        headerView = new LinearLayout(context);
        headerView.setOrientation(HORIZONTAL);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        dataView = new RecyclerView(context);
        dataView.setLayoutManager(new LinearLayoutManager(context));
        addView(dataView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        // an empty adapter until the user sets one, so getDataAdapter() never returns null
        dataAdapter = new TableDataAdapter<T, RecyclerView.ViewHolder>(context, new ArrayList<T>()) {
            @Override
            public RecyclerView.ViewHolder onCreateCellViewHolder(int columnIndex, ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(getContext())) { };
            }

            @Override
            public void onBindCellViewHolder(RecyclerView.ViewHolder holder, int rowIndex, int columnIndex) {
            }
        };
        dataAdapter.attachTo(this);
        dataView.setAdapter(dataAdapter);
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        renderHeader();
        dataAdapter.notifyDataSetChanged();
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setHeaderAdapter(TableHeaderAdapter headerAdapter) {
        this.headerAdapter = headerAdapter;
        renderHeader();
    }

    public TableHeaderAdapter getHeaderAdapter() {
        return headerAdapter;
    }

    public void setHeaderBackgroundColor(int color) {
        headerView.setBackgroundColor(color);
    }

    public void setDataAdapter(TableDataAdapter<T, ?> dataAdapter) {
        this.dataAdapter = dataAdapter;
        dataAdapter.attachTo(this);
        sortData();
        dataView.setAdapter(dataAdapter);
    }

    public TableDataAdapter<T, ?> getDataAdapter() {
        return dataAdapter;
    }

    public void setDataRowBackgroundProvider(RowBackgroundProvider<? super T> provider) {
        this.rowBackgroundProvider = provider;
        dataAdapter.notifyDataSetChanged();
    }

    public void addDataClickListener(TableDataClickListener<T> listener) {
        clickListeners.add(listener);
    }

    public void removeDataClickListener(TableDataClickListener<T> listener) {
        clickListeners.remove(listener);
    }

    public void addDataLongClickListener(TableDataLongClickListener<T> listener) {
        longClickListeners.add(listener);
    }

    public void removeDataLongClickListener(TableDataLongClickListener<T> listener) {
        longClickListeners.remove(listener);
    }

    /** Only a flag here: this stand-in has no pull-to-refresh gesture (swiperefreshlayout is not on the classpath). */
    public void setSwipeToRefreshEnabled(boolean enabled) {
        this.swipeToRefreshEnabled = enabled;
    }

    public boolean isSwipeToRefreshEnabled() {
        return swipeToRefreshEnabled;
    }

    /** The RecyclerView that shows the data rows. */
    public RecyclerView getDataView() {
        return dataView;
    }

    Drawable getRowBackground(int rowIndex, T rowData) {
        return rowBackgroundProvider == null ? null : rowBackgroundProvider.getRowBackground(rowIndex, rowData);
    }

    void dispatchClick(int rowIndex, T rowData) {
        for (TableDataClickListener<T> listener : new ArrayList<>(clickListeners)) {
            listener.onDataClicked(rowIndex, rowData);
        }
    }

    boolean dispatchLongClick(int rowIndex, T rowData) {
        boolean handled = false;
        for (TableDataLongClickListener<T> listener : new ArrayList<>(longClickListeners)) {
            handled |= listener.onDataLongClicked(rowIndex, rowData);
        }
        return handled;
    }

    /** Rebuilds the header row: one cell per column, each the header adapter's view plus a sort indicator. */
    protected void renderHeader() {
        headerView.removeAllViews();
        if (headerAdapter == null) {
            return;
        }
        for (int c = 0; c < columnCount; c++) {
            final int column = c;
            LinearLayout cell = new LinearLayout(getContext());
            cell.setGravity(Gravity.CENTER_VERTICAL);
            cell.addView(headerAdapter.getHeaderView(c, cell), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            Drawable indicator = getHeaderSortIndicator(c);
            if (indicator != null) {
                ImageView image = new ImageView(getContext());
                image.setImageDrawable(indicator);
                image.setPadding(4, 0, 8, 0);
                cell.addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            cell.setOnClickListener(v -> onHeaderClicked(column));
            headerView.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    /** The header view of a column, once rendered. */
    public View getHeaderCell(int columnIndex) {
        return headerView.getChildAt(columnIndex);
    }

    protected Drawable getHeaderSortIndicator(int columnIndex) {
        return null;
    }

    protected void onHeaderClicked(int columnIndex) {
    }

    /** Called when the adapter's data was set or replaced; sortable tables re-apply their order. */
    protected void sortData() {
    }
}
