// Stand-in for the SortableTableView library's SortableTableView: tapping a header sorts by that column, tapping again reverses.
package com.sortabletableview.recyclerview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.sortabletableview.recyclerview.toolkit.SortStateViewProviders;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class SortableTableView<T> extends TableView<T> {

    public enum SortState { SORTABLE, SORTED_ASC, SORTED_DESC }

    /** Gives the indicator shown beside a sortable column's header. */
    public interface SortStateViewProvider {
        Drawable getSortStateDrawable(SortState state);
    }

    private final Map<Integer, Comparator<? super T>> comparators = new HashMap<>();
    private SortStateViewProvider sortStateViewProvider = SortStateViewProviders.darkArrows();
    private int sortedColumn = -1;
    private boolean ascending = true;

    public SortableTableView(Context context) {
        this(context, null);
    }

    public SortableTableView(Context context, AttributeSet attributes) {
        this(context, attributes, android.R.attr.listViewStyle);
    }

    public SortableTableView(Context context, AttributeSet attributes, int styleAttributes) {
        super(context, attributes, styleAttributes);
    }

    public void setColumnComparator(int columnIndex, Comparator<? super T> comparator) {
        if (comparator == null) {
            comparators.remove(columnIndex);
        } else {
            comparators.put(columnIndex, comparator);
        }
        renderHeader();
    }

    public Comparator<? super T> getColumnComparator(int columnIndex) {
        return comparators.get(columnIndex);
    }

    public void setHeaderSortStateViewProvider(SortStateViewProvider provider) {
        this.sortStateViewProvider = provider;
        renderHeader();
    }

    /** Sorts all the data by a column that has a comparator. */
    public void sort(int columnIndex, boolean sortUp) {
        if (!comparators.containsKey(columnIndex)) {
            return;
        }
        sortedColumn = columnIndex;
        ascending = sortUp;
        sortData();
        getDataAdapter().notifyDataSetChanged();
        renderHeader();
    }

    public int getSortedColumn() {
        return sortedColumn;
    }

    public boolean isSortedAscending() {
        return ascending;
    }

    @Override
    protected void onHeaderClicked(int columnIndex) {
        sort(columnIndex, columnIndex != sortedColumn || !ascending);
    }

    @Override
    protected Drawable getHeaderSortIndicator(int columnIndex) {
        if (sortStateViewProvider == null || !comparators.containsKey(columnIndex)) {
            return null;
        }
        SortState state = columnIndex != sortedColumn ? SortState.SORTABLE
                : ascending ? SortState.SORTED_ASC : SortState.SORTED_DESC;
        return sortStateViewProvider.getSortStateDrawable(state);
    }

    @Override
    protected void sortData() {
        final Comparator<? super T> comparator = comparators.get(sortedColumn);
        if (comparator == null) {
            return;
        }
        Comparator<T> order = (a, b) -> comparator.compare(a, b);
        Collections.sort(getDataAdapter().getData(), ascending ? order : Collections.reverseOrder(order));
    }
}
