/*
 * Lists near-miss forms as a table, supplying the FormListView base with the near-miss-specific
 * pieces. These are an activity-scoped NearMissViewModel, a NearMissItem wrapper for each bean,
 * and a NearMissTableView with its NearMissTableAdapter. initTable creates the table view before
 * delegating, and getTableAdapter binds each adapter to that same table view.
 */
package com.valsabex.tst.mobile.forms;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.valsabex.tst.beans.NearMissBean;
import com.valsabex.tst.ui.list.forms.NearMissItem;
import com.valsabex.tst.ui.list.forms.NearMissViewHolder;
import com.valsabex.tst.ui.table.followup.NearMissTableAdapter;
import com.valsabex.tst.ui.table.followup.NearMissTableView;
import com.valsabex.tst.viewmodel.NearMissViewModel;

import java.util.List;

public class NearMissListView extends FormListView<NearMissBean, NearMissViewHolder, NearMissItem, NearMissViewModel, NearMissTableView, NearMissTableAdapter> {
    public static final String TITLE = "Near Miss";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("JSAList", " onCreate()");
        // The view model is keyed to the activity, so the list and the near-miss form fragment in
        // the same activity share one instance. viewModelFactory must already be injected before
        // this line runs.
        viewModel = ViewModelProviders.of(this.getActivity(), this.viewModelFactory).get(NearMissViewModel.class);
    }

    @Override
    protected NearMissItem getListItem(NearMissBean bean) {
        return new NearMissItem(bean);
    }

    @Override
    protected NearMissTableAdapter getTableAdapter(List<NearMissBean> list) {
        // The adapter receives the tableView field, so initTable must have assigned it before any
        // adapter is created.
        return new NearMissTableAdapter(getContext(), list, tableView);
    }

    @Override
    protected void initTable(View view) {
        // The table view is assigned before super.initTable because the base setup works on the
        // tableView field.
        tableView = new NearMissTableView(getContext());
        super.initTable(view);
    }
}
