/*
 * Base Android fragment that shows safety forms from a view model, as a scrolling card list or
 * grid on every device and, on tablets, also as a paged table the user can switch to. The host
 * activity is cast in onAttach to three callback interfaces, so it must implement all of them.
 * LiveData from the view model flows into bindDataToList, bindDataToTable or bindDataToView, which
 * feed setRecyclerViewData and setTableData. Subclasses supply the list items and the table
 * adapter, and must set viewModel before onCreateView, where it is first used; the table is only
 * laid out if a subclass has set tableView before initTable runs. The chosen list-or-table format
 * is kept in shared preferences under "display_format".
 */
package com.valsabex.tst.mobile.forms;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.cache.ImageLoader;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.common.AppSharedPreference;
import com.valsabex.tst.common.Utils;
import com.valsabex.tst.factory.ViewModelFactory;
import com.valsabex.tst.mobile.DocumentCreateButton;
import com.valsabex.tst.mobile.OnPdfDownloadRequested;
import com.valsabex.tst.mobile.R;
import com.valsabex.tst.repository.forms.FormRepository;
import com.valsabex.tst.ui.OnViewModeChanged;
import com.valsabex.tst.ui.list.forms.SafetyFormItem;
import com.valsabex.tst.ui.table.CellViewHolder;
import com.valsabex.tst.viewmodel.FormViewModel;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter_extensions.scroll.EndlessRecyclerOnScrollListener;
import com.sortabletableview.recyclerview.TableDataAdapter;
import com.sortabletableview.recyclerview.TableView;
import com.sortabletableview.recyclerview.listeners.SwipeToRefreshListener;
import com.sortabletableview.recyclerview.toolkit.PagingHelper;

import dagger.android.support.AndroidSupportInjection;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import lib.kingja.switchbutton.SwitchMultiButton;

public abstract class FormListView<Form extends SafetyFormBean, VH extends FastAdapter.ViewHolder, ListItem extends SafetyFormItem<Form, VH>, ViewModel extends FormViewModel<? extends FormViewModel.FormValidator, Form, ? extends FormRepository<Form>>, DocumentTableView extends TableView<Form>, DocumentTableAdapter extends TableDataAdapter<Form, CellViewHolder>> extends Fragment {
    public static final String TAG = "JSAList";

    @Inject
    public ViewModelFactory viewModelFactory;

    /**
     * Host activity callback used to open the preview of a form the user tapped in either the list
     * or the table.
     */
    protected OnViewModeChanged viewChanger;

    protected RecyclerView safetyFormRecyclerView;

    /**
     * Holds the card items; on setup while online, a footer adapter is added after the items for
     * the endless-scroll footer.
     */
    protected FastItemAdapter<ListItem> safetyFormListAdapter;
    private OnPdfDownloadRequested pdfExport;
    private SwitchMultiButton documentTypeSwitch;
    /**
     * Stays null when the device was offline during setupRecyclerView, which is why later code
     * checks it before use.
     */
    protected ItemAdapter footerAdapter;
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    private RelativeLayout progressBar;
    protected TextView loadingMessage;
    protected ImageLoader imageLoader;
    private PopupMenu popupMenu;
    protected Switch viewFormatSwitch;
    /**
     * Created lazily by the first setTableData call, which is also when the paging buttons get
     * their click listeners.
     */
    protected PagingHelper<Form> pagingHelper;
    protected TextView pageNumber;
    protected ImageButton prevBtn;
    protected ImageButton nextBtn;
    protected ImageButton skipBackBtn;
    protected ImageButton skipFwdBtn;

    /**
     * Created once by the first setTableData call and reused afterwards; later data reaches the
     * table through pagingHelper.updateUnfilteredData instead.
     */
    protected DocumentTableAdapter tableAdapter;
    protected DocumentTableView tableView;
    protected RelativeLayout pagingButtons;
    protected ViewModel viewModel;

    private DocumentCreateButton documentCreateButton;

    public FormListView() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.i(TAG, " onAttach()");
        // These casts throw ClassCastException if the host activity does not implement the
        // matching interface.
        viewChanger = (OnViewModeChanged) context;
        documentCreateButton = (DocumentCreateButton) context;
        pdfExport = (OnPdfDownloadRequested) context;
    }

    public String getTitle(){
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidSupportInjection.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, " onCreateView()");
        View rootView = inflater.inflate(R.layout.form_list_view, container, false);
        documentTypeSwitch = (SwitchMultiButton) rootView.findViewById(R.id.document_status_switch);

        progressBar = (RelativeLayout) rootView.findViewById(R.id.loading_progress);
        loadingMessage = (TextView) rootView.findViewById(R.id.no_data_message);
        setupRecyclerView(rootView);
        // The table and the list-or-table switch exist only on tablets; on phones
        // viewFormatSwitch, the paging buttons and the table fields stay null.
        if (Utils.isTablet(getContext())) {
            viewFormatSwitch = (Switch) rootView.findViewById(R.id.view_format_switch);
            initTable(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        imageLoader = new ImageLoader(getContext());

        String logo = AppProperties.brandLogo(getContext());
        // A brand logo is loaded through ImageLoader with a clear placeholder; without one, a
        // branded build hides the logo and an unbranded one shows the default icon.
        if (!AppProperties.isNull(logo)) {
            ImageView jsalogo = (ImageView) view.findViewById(R.id.jsaCloudLogo);
            imageLoader.DisplayImage(logo, getActivity(), jsalogo, R.drawable.clear_image);
        } else {
            ImageView jsalogo = (ImageView) view.findViewById(R.id.jsaCloudLogo);
            if (AppProperties.hasBrandig(getContext())) {
                jsalogo.setVisibility(View.GONE);
            } else {
                jsalogo.setImageResource(R.drawable.jsaicon);
            }
        }

        // Tab 0 shows completed documents and tab 1 drafts; the list is cleared first so pages of
        // the two kinds are not mixed.
        documentTypeSwitch.setOnSwitchListener((position, tabText) -> {
            reloadList();
            switch (position){
                case 0:
                    viewModel.viewCompletedDocuments();
                    break;
                case 1:
                    viewModel.viewDrafts();
                    break;
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i(TAG, " onActivityCreated()");
        // Tab labels carry the form counts, so they are refreshed whenever the total count
        // changes.
        viewModel.totalFormCount().observe(getViewLifecycleOwner(), this::setFormCount);
        // Tablets load all forms at once and feed both list and table; phones page through forms
        // with endless scrolling instead.
        if (Utils.isTablet(getContext())) {
            initLayoutSwitch();
            viewModel.loadAllForms().observe(this.getViewLifecycleOwner(), v -> bindDataToView(v));
        } else if (viewModel.loadingComplete() && safetyFormListAdapter.getItemCount() == 0) {
            loadListData();
        } else if (!viewModel.formsLiveData().hasObservers()) {
            viewModel.loadLatestForms().observe(this.getViewLifecycleOwner(), v -> bindDataToList(v));
        }
    }

    /**
     * Does nothing once the view is gone; otherwise shows the spinner, empties the list and, if
     * endless scrolling exists, swaps in a fresh listener, and the caller then asks the view model
     * for the new document type.
     */
    public void reloadList(){
        if(getView() == null){
            return;
        }
        ((TextView)getView().findViewById(R.id.no_data_message)).setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        safetyFormListAdapter.clear();
        safetyFormRecyclerView.setAdapter(safetyFormListAdapter);
        if (endlessRecyclerOnScrollListener != null) {
            // start endless scrolling afresh for the newly selected document type
            safetyFormRecyclerView.removeOnScrollListener(endlessRecyclerOnScrollListener);
            endlessRecyclerOnScrollListener = newLoadMoreListener();
            safetyFormRecyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);
        }

    }

    /**
     * Each listener passes the footer adapter to the library, which uses it for the loading
     * footer, and calls viewModel.loadForms with the page number it counts as the user nears the
     * end.
     */
    private EndlessRecyclerOnScrollListener newLoadMoreListener() {
        return new EndlessRecyclerOnScrollListener(footerAdapter) {
            @Override
            public void onLoadMore(int currentPage) {
                viewModel.loadForms(currentPage);
            }
        };
    }

     /**
      * The switch's checked state means list view, and the saved choice defaults to true, so a new
      * install starts with the list.
      */
     protected void initLayoutSwitch() {
        viewFormatSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(getContext() == null){
                return;
            }
            AppSharedPreference.putBoolean(getContext(), "display_format", isChecked);
            if (isChecked) {
                showList();
            } else {
                showTable();
            }
        });
        // setChecked notifies the listener only when the state actually changes, so an unchanged
        // unchecked state would fire nothing; showTable is called directly for that case.
        boolean checked = AppSharedPreference.getBoolean(getContext(), "display_format", true);
        viewFormatSwitch.setChecked(checked);
        if (!checked) {
            showTable();
        }
    }

    /**
     * Showing the paging buttons also re-applies the items per page for the current orientation.
     */
    private void showTable() {
        safetyFormRecyclerView.setVisibility(View.GONE);
        setPagingButtonsVisible(true);
        tableView.setVisibility(View.VISIBLE);
    }

    private void showList() {
        tableView.setVisibility(View.GONE);
        setPagingButtonsVisible(false);
        safetyFormRecyclerView.setVisibility(View.VISIBLE);
    }

    private void loadListData() {
        bindDataToList(viewModel.getCurrentList());
    }

    private void loadTableData() {
        List<Form> temp = new ArrayList<>();
        temp.addAll(viewModel.getCurrentList());
        bindDataToTable(temp);
    }

    /**
     * Tab labels are only changed while the document type switch is enabled.
     */
    private void setFormCount(String[] tabText) {
        if(documentTypeSwitch.isEnabled()){
            documentTypeSwitch.setText(tabText);
        }
    }



    /**
     * Table row tap: loads the full form by its local id and hands it to the host to preview.
     */
    protected void onDataClicked(int rowIndex, Form clickedData) {
        viewModel.loadSafetyForm(clickedData.getLocalId()).observe(this.getViewLifecycleOwner(), safetyFormBean -> viewChanger.showFormPreview(safetyFormBean));
    }

    /**
     * Returning false leaves the long click unconsumed; subclasses may override.
     */
    protected boolean onDataLongClicked(int rowIndex, Form clickedData) {
        return false;
    }

    private void setupRecyclerView(View view) {
        safetyFormRecyclerView = (RecyclerView) view.findViewById(R.id.rv_safety_form);

        safetyFormListAdapter = new FastItemAdapter<>();
        safetyFormRecyclerView.setAdapter(safetyFormListAdapter);
        int listViewColumns = 2;
        // Landscape gives a horizontal grid where 3 is the number of rows; a tablet in portrait
        // gives a vertical grid of 2 columns; a phone in portrait gives a plain linear list.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE || Utils.isTablet(getContext())) {
            int orientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? GridLayoutManager.HORIZONTAL : GridLayoutManager.VERTICAL;
            int gridColumns = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 3 : listViewColumns;
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), gridColumns, orientation, false);
            safetyFormRecyclerView.setLayoutManager(gridLayoutManager);
        } else {
            safetyFormRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }

        safetyFormListAdapter.withSelectable(true);
        // Opens the preview like a table row tap; returning false lets the adapter go on with its
        // own click and selection handling.
        safetyFormListAdapter.withOnPreClickListener((v, adapter, item, position) -> {
            viewModel.loadSafetyForm(item.getSafetyForm().getLocalId()).observe(this.getViewLifecycleOwner(), safetyFormBean -> viewChanger.showFormPreview(safetyFormBean));
            return false;
        });

        // Endless scrolling is only set up when online; the listener is attached only while the
        // view model reports that more forms remain.
        if (Utils.isOnline(getContext())) {
            footerAdapter = new ItemAdapter();
            safetyFormListAdapter.addAdapter(1, footerAdapter);
            endlessRecyclerOnScrollListener = newLoadMoreListener();

            if (!viewModel.loadingComplete()) {
                safetyFormRecyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);
            }
        }
    }

    protected void initTable(View view) {
        if (tableView != null) {
            // JSA forms get a fifth table column; every other form type gets four.
            int columnCount = viewModel.getFormType() == SafetyFormBean.Type.JSA ? 5 : 4;
            tableView.setColumnCount(columnCount);
            tableView.setBackgroundColor(Color.WHITE);
            tableView.setSwipeToRefreshEnabled(false);
            tableView.addDataClickListener(this::onDataClicked);
            tableView.addDataLongClickListener(this::onDataLongClicked);
            tableView.setSaveEnabled(true);
            ViewGroup tableContainer = view.findViewById(R.id.table_container);
            tableContainer.addView(tableView);
        }

        pageNumber = view.findViewById(R.id.pageNumber);
        prevBtn = view.findViewById(R.id.previous_btn);
        nextBtn = view.findViewById(R.id.next_btn);
        skipBackBtn = view.findViewById(R.id.start_btn);
        skipFwdBtn = view.findViewById(R.id.end_btn);
        // Paging starts on the first page, so the back buttons begin disabled.
        skipBackBtn.setEnabled(false);
        prevBtn.setEnabled(false);
        pagingButtons = view.findViewById(R.id.paging_buttons);
    }

    /**
     * Used on tablets: hides the spinner and pushes the same forms into both the list and the
     * table.
     */
    private void bindDataToView(List<Form> data) {
        progressBar.setVisibility(View.GONE);
        setRecyclerViewData(data);
        if (Utils.isTablet(getContext())) {
            setTableData(data);
        }
    }

    protected void bindDataToList(List<Form> data) {
        progressBar.setVisibility(View.GONE);
        setRecyclerViewData(data);
    }
    protected void bindDataToTable(List<Form> data) {
        progressBar.setVisibility(View.GONE);
        setTableData(data);
    }


    private long getTimeMillis(String dateStr) {
        long millis = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
            LocalDateTime localDate = LocalDateTime.parse(dateStr, formatter);
            millis = localDate.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        } else {
            SimpleDateFormat pattern = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
            try {

                Date date = pattern.parse(dateStr);
                millis = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return millis;
    }

    /**
     * Refresh variant that fills only the table, then hides the refresh indicator it was given.
     */
    protected void bindDataToView(List<Form> jsaList, SwipeToRefreshListener.RefreshIndicator refreshIndicator) {
        bindDataToTable(jsaList);
        refreshIndicator.hide();

    }

    protected abstract ListItem getListItem(Form form);

    /**
     * Duplicates are removed before items are built, so a form delivered twice, as when pages
     * overlap, appears once.
     */
    protected List<ListItem> createRvList(List<Form> data) {

        List<Form> ex = removeDuplicates(data);
        List<ListItem> dataList = new ArrayList<>();
        for (Form form : ex) {
            dataList.add(getListItem(form));
        }

        return dataList;
    }

    private void setCurrentPageLabel() {
        // The page index is zero-based, so the second of three pages shows "2/3"; with no pages
        // the label is empty.
        String val = pagingHelper.getNumberOfPages() > 0 ? (pagingHelper.getCurrentPageIndex() + 1) + "/" + pagingHelper.getNumberOfPages() : "";
        pageNumber.setText(val);
    }

    /**
     * The three branches cover new data, an empty delivery while the adapter is empty but the view
     * model still caches forms, and an empty delivery meaning the end of the data, which clears
     * the footer and stops endless scrolling.
     */
    protected void setRecyclerViewData(List<Form> data) {
        List<ListItem> itemList = createRvList(data);
        if (data.size() > 0) {
            safetyFormListAdapter.set(itemList);
        } else if (viewModel.getCurrentList() != null && viewModel.getCurrentList().size() > 0 && safetyFormListAdapter.getAdapterItems().size() == 0) {
            itemList = createRvList(viewModel.getCurrentList());
            safetyFormListAdapter.set(itemList);
        } else if (footerAdapter != null) {
            // the footer and endless scrolling only exist when the list was set up online
            footerAdapter.clear();
            endlessRecyclerOnScrollListener.disable();
        }

        // The no-data message shows only when the adapter ends up with no items.
        if (loadingMessage != null && safetyFormListAdapter.getAdapterItems().size() == 0) {
            loadingMessage.setVisibility(View.VISIBLE);
        } else {
            loadingMessage.setVisibility(View.GONE);
        }
    }

    protected abstract DocumentTableAdapter getTableAdapter(List<Form> data);


    protected void setTableData(List<Form> data) {
        // The data is copied so the adapter and paging helper hold their own list rather than the
        // caller's.
        List<Form> temp = new ArrayList<>();
        temp.addAll(data);
        if (tableAdapter == null) {
            tableAdapter = getTableAdapter(temp);
        }
        // The adapter is only set when the table is not already using it, so an unchanged adapter
        // is not attached again.
        if (!tableView.getDataAdapter().equals(tableAdapter)) {
            tableView.setDataAdapter(tableAdapter);
        }

        if (pagingHelper == null) {
            pagingHelper = new PagingHelper<>(tableView);
            pagingHelper.setItemsPerPage(getItemsPerPage());
            // Each paging button moves the helper, refreshes the label, and then enables or
            // disables the buttons from what the helper reports is still reachable.
            prevBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pagingHelper.goToPreviousPage();
                    setCurrentPageLabel();
                    if (!pagingHelper.isPreviousPageAvailable()) {
                        prevBtn.setEnabled(false);
                        skipBackBtn.setEnabled(false);
                    }

                    if (pagingHelper.isNextPageAvailable()) {
                        nextBtn.setEnabled(true);
                        skipFwdBtn.setEnabled(true);
                    }
                }
            });
            nextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pagingHelper.goToNextPage();
                    setCurrentPageLabel();
                    if (pagingHelper.isPreviousPageAvailable()) {
                        prevBtn.setEnabled(true);
                        skipBackBtn.setEnabled(true);
                    }

                    if (!pagingHelper.isNextPageAvailable()) {
                        nextBtn.setEnabled(false);
                        skipFwdBtn.setEnabled(false);
                    }
                }
            });
            skipFwdBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pagingHelper.goToLastPage();
                    setCurrentPageLabel();
                    nextBtn.setEnabled(false);
                    skipFwdBtn.setEnabled(false);
                    prevBtn.setEnabled(true);
                    skipBackBtn.setEnabled(true);
                }
            });
            skipBackBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pagingHelper.goToFistPage();
                    setCurrentPageLabel();
                    prevBtn.setEnabled(false);
                    skipBackBtn.setEnabled(false);
                    skipFwdBtn.setEnabled(true);
                    nextBtn.setEnabled(true);
                }
            });
        } else {
            // New data always opens on the first page, so the back buttons are disabled again
            // before the data and page size are replaced.
            if (pagingHelper.getNumberOfPages() > 0) {
                pagingHelper.goToFistPage();
                skipBackBtn.setEnabled(false);
                prevBtn.setEnabled(false);
            }

            pagingHelper.updateUnfilteredData(temp);
            pagingHelper.setItemsPerPage(getItemsPerPage());
            setCurrentPageLabel();
        }

        // Forward buttons are enabled only when the data fills more than one page: in portrait
        // with 10 per page, 10 forms leave them disabled while 11 give two pages and enable them.
        if (data.size() <= getItemsPerPage()) {
            nextBtn.setEnabled(false);
            skipFwdBtn.setEnabled(false);
        } else {
            nextBtn.setEnabled(true);
            skipFwdBtn.setEnabled(true);
        }

        tableAdapter.notifyDataSetChanged();

        setCurrentPageLabel();
        if (loadingMessage != null && tableAdapter.getItemCount() == 0) {
            loadingMessage.setVisibility(View.VISIBLE);
        } else {
            loadingMessage.setVisibility(View.GONE);
        }

    }

    /**
     * Portrait fits 10 table rows per page; any other orientation fits 6.
     */
    private int getItemsPerPage() {
        return  getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 10 : 6;
    }

    /**
     * The page size is re-applied because orientation can change between calls; hiding uses
     * INVISIBLE, which keeps the buttons' layout space.
     */
    private void setPagingButtonsVisible(boolean visible) {
        if (pagingHelper != null) {
            pagingHelper.setItemsPerPage(getItemsPerPage());
        }
        if (visible) {
            pagingButtons.setVisibility(View.VISIBLE);
        } else {
            pagingButtons.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only records that the list was loaded; no list or table data is saved in the bundle.
        outState.putBoolean("list_loaded", true);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, " onStart()");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, " onResume()");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, " onPause()");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG, " onStop()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG, " onDestroyView.");
        onDestroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, " onDestroy.");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i(TAG, " onDetach()");
    }

    /**
     * Keeps the first occurrence of each element in its original order, comparing by equals: a, b,
     * a, c becomes a, b, c. Each contains check scans the new list, so the time grows with the
     * square of the size.
     */
    private <T> List<T> removeDuplicates(List<T> list) {

        ArrayList<T> newList = new ArrayList<>();

        for (T element : list) {
            if (!newList.contains(element)) {
                newList.add(element);
            }
        }
        return newList;

    }
}
