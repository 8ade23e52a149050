/*
 * Lists Stop the Job forms by filling the generic FormListView with StopTheJob bean, item,
 * view-holder, view-model, table and adapter types. onCreate looks up the view model through the
 * injected viewModelFactory. The overridden hooks wrap a bean as a list item, wrap a bean list in
 * a table adapter tied to tableView, and create that table view before the base table setup.
 */
package com.valsabex.tst.mobile.forms;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.valsabex.tst.beans.StopTheJobBean;
import com.valsabex.tst.ui.list.forms.StopTheJobItem;
import com.valsabex.tst.ui.list.forms.StopTheJobViewHolder;
import com.valsabex.tst.ui.table.followup.StopTheJobTableAdapter;
import com.valsabex.tst.ui.table.followup.StopTheJobTableView;
import com.valsabex.tst.viewmodel.StopTheJobViewModel;

import java.util.List;

public class StopTheJobListView extends FormListView<StopTheJobBean, StopTheJobViewHolder, StopTheJobItem, StopTheJobViewModel, StopTheJobTableView, StopTheJobTableAdapter> {
    public static final String TITLE = "Stop the Job";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("JSAList", " onCreate()");
        // The provider is keyed on the activity, so views in the same activity asking for
        // StopTheJobViewModel get the same instance; viewModelFactory must already be injected at
        // this point.
        viewModel = ViewModelProviders.of(getActivity(), viewModelFactory).get(StopTheJobViewModel.class);
    }

    @Override
    protected StopTheJobItem getListItem(StopTheJobBean bean) {
        return new StopTheJobItem(bean);
    }

    @Override
    protected StopTheJobTableAdapter getTableAdapter(List<StopTheJobBean> list) {
        // tableView is read when this runs, so the adapter gets whatever table view initTable has
        // assigned by then.
        return new StopTheJobTableAdapter(getContext(), list, tableView);
    }

    @Override
    protected void initTable(View rootView) {
        // Assigned before super.initTable so the base setup works with this concrete table view.
        tableView = new StopTheJobTableView(getContext());
        super.initTable(rootView);
    }
}
