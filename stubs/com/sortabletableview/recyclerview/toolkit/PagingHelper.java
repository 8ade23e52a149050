// Stand-in for the SortableTableView library's PagingHelper: shows the table's data one page at a time.
package com.sortabletableview.recyclerview.toolkit;

import com.sortabletableview.recyclerview.TableDataAdapter;
import com.sortabletableview.recyclerview.TableView;

import java.util.List;

public class PagingHelper<T> {

    private final TableView<T> tableView;
    private int itemsPerPage = 10;
    private int currentPage;

    public PagingHelper(TableView<T> tableView) {
        this.tableView = tableView;
        showCurrentPage();
    }

    public PagingHelper(int itemsPerPage, TableView<T> tableView) {
        this(tableView);
        setItemsPerPage(itemsPerPage);
    }

    private TableDataAdapter<T, ?> adapter() {
        return tableView.getDataAdapter();
    }

    public void setItemsPerPage(int itemsPerPage) {
        this.itemsPerPage = Math.max(1, itemsPerPage);
        showCurrentPage();
    }

    public int getItemsPerPage() {
        return itemsPerPage;
    }

    public int getNumberOfPages() {
        return (adapter().getData().size() + itemsPerPage - 1) / itemsPerPage;
    }

    public int getCurrentPageIndex() {
        return currentPage;
    }

    public void goToPage(int pageIndex) {
        currentPage = pageIndex;
        showCurrentPage();
    }

    public void goToFistPage() {
        goToPage(0);
    }

    public void goToLastPage() {
        goToPage(getNumberOfPages() - 1);
    }

    public void goToNextPage() {
        goToPage(currentPage + 1);
    }

    public void goToPreviousPage() {
        goToPage(currentPage - 1);
    }

    public boolean isNextPageAvailable() {
        return currentPage + 1 < getNumberOfPages();
    }

    public boolean isPreviousPageAvailable() {
        return currentPage > 0;
    }

    /** Replaces all the data that is paged over, and shows the current page of it. */
    public void updateUnfilteredData(List<T> data) {
        adapter().replaceData(data);
        showCurrentPage();
    }

    private void showCurrentPage() {
        currentPage = Math.max(0, Math.min(currentPage, getNumberOfPages() - 1));
        adapter().showPage(currentPage * itemsPerPage, itemsPerPage);
    }
}
