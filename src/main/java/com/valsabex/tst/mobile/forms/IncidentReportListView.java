/*
 * Adapts the generic form list view to incident reports by supplying the concrete view model, list
 * item, table view and table adapter types. The base class drives the screen and calls these
 * overrides. The injected viewModelFactory must already be set when onCreate runs, because that is
 * where the view model is obtained.
 */
package com.valsabex.tst.mobile.forms;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.valsabex.tst.beans.IncidentReportBean;
import com.valsabex.tst.ui.list.forms.IncidentReportItem;
import com.valsabex.tst.ui.list.forms.IncidentReportViewHolder;
import com.valsabex.tst.ui.table.followup.IncidentReportTableAdapter;
import com.valsabex.tst.ui.table.followup.IncidentReportTableView;
import com.valsabex.tst.viewmodel.IncidentReportViewModel;

import java.util.List;

public class IncidentReportListView extends FormListView<IncidentReportBean, IncidentReportViewHolder, IncidentReportItem, IncidentReportViewModel, IncidentReportTableView, IncidentReportTableAdapter> {

    public static final String TITLE = "Incident Report";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, " onCreate()");
        // Scoped to the host activity, so other fragments in the same activity that request
        // IncidentReportViewModel get this same instance and its data.
        viewModel = ViewModelProviders.of(getActivity(), viewModelFactory).get(IncidentReportViewModel.class);
    }

    @Override
    protected IncidentReportItem getListItem(IncidentReportBean incident) {
        // Each incident bean becomes a new IncidentReportItem wrapping that bean.
        return new IncidentReportItem(incident);
    }

    @Override
    protected IncidentReportTableAdapter getTableAdapter(List<IncidentReportBean> data) {
        // The adapter is given the current tableView field, so it is tied to the table most
        // recently created in initTable.
        return new IncidentReportTableAdapter(getContext(), data, tableView);
    }

    @Override
    protected void initTable(View view) {
        // Assigned before the base call, so the base setup that runs next sees the incident table
        // through the field.
        tableView = new IncidentReportTableView(getContext());
        super.initTable(view);
    }
}
