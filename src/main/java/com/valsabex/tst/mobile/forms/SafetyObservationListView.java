/*
 * Connects the generic form-list fragment to safety observations. onCreate fetches a
 * SafetyObservationViewModel through the injected factory, scoped to the activity, so fragments of
 * the same activity get the same instance. getListItem wraps each bean in an ObservationItem, and
 * getTableAdapter builds the table adapter for the current list. initTable creates the table view
 * before the base setup runs.
 */
package com.valsabex.tst.mobile.forms;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.valsabex.tst.beans.SafetyObservationBean;
import com.valsabex.tst.ui.list.forms.ObservationItem;
import com.valsabex.tst.ui.list.forms.SafetyObservationItemViewHolder;
import com.valsabex.tst.ui.table.followup.SafetyObservationTableAdapter;
import com.valsabex.tst.ui.table.followup.SafetyObservationTableView;
import com.valsabex.tst.viewmodel.SafetyObservationViewModel;

import java.util.List;

public class SafetyObservationListView extends FormListView<SafetyObservationBean, SafetyObservationItemViewHolder, ObservationItem, SafetyObservationViewModel, SafetyObservationTableView, SafetyObservationTableAdapter> {
    public static final String TITLE="Safety Observations";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.i("JSAList"," onCreate()");
        // viewModelFactory must already be injected when onCreate runs, since the provider uses it
        // to build the view model.
        viewModel = ViewModelProviders.of(getActivity(), viewModelFactory).get(SafetyObservationViewModel.class);
    }

    @Override
    protected ObservationItem getListItem(SafetyObservationBean form) {
        return new ObservationItem(form);
    }

    @Override
    protected SafetyObservationTableAdapter getTableAdapter(List<SafetyObservationBean> list) {
        // The adapter receives the current tableView, so it relies on initTable having assigned
        // one first.
        return new SafetyObservationTableAdapter(getContext(), list, tableView);
    }

    protected void initTable(View view)
    {
        // Assigned before super.initTable so the base setup and any adapter built afterwards see
        // this table view.
        tableView = new SafetyObservationTableView(getContext());
        super.initTable(view);
    }
}
