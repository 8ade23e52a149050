/*
 * List screen for job safety analysis forms. It plugs JSA-specific types into FormListView: each
 * JSABean becomes a JSAItem, and the table uses a SafetyFormTableAdapter over a
 * SafetyFormTableView.
 */
package com.valsabex.tst.mobile.forms.jsa;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.valsabex.tst.beans.JSABean;
import com.valsabex.tst.mobile.forms.FormListView;
import com.valsabex.tst.ui.list.forms.JSAItem;
import com.valsabex.tst.ui.list.forms.SafetyFormViewHolder;
import com.valsabex.tst.ui.table.SafetyFormTableAdapter;
import com.valsabex.tst.ui.table.SafetyFormTableView;
import com.valsabex.tst.viewmodel.JsaViewModel;

import java.util.List;

public class JsaListView extends FormListView<JSABean, SafetyFormViewHolder<JSAItem>, JSAItem, JsaViewModel, SafetyFormTableView<JSABean>, SafetyFormTableAdapter<JSABean>> {

    public static final String TAG = "Job Safety Analysis";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, " onCreate()");

        // The view model is scoped to the activity, and viewModelFactory must already be set when
        // this line runs.
        this.viewModel = ViewModelProviders.of(getActivity(), viewModelFactory).get(JsaViewModel.class);

    }

    @Override
    protected JSAItem getListItem(JSABean jsaBean) {
        return new JSAItem(jsaBean);
    }

    @Override
    public String getTitle() {
        return "Job Safety Analysis";
    }

    @Override
    protected SafetyFormTableAdapter<JSABean> getTableAdapter(List<JSABean> tableItems) {
        // The adapter is given this.tableView, so initTable must have created the table view
        // before this is called.
        return new SafetyFormTableAdapter<JSABean>(this.getContext(), tableItems, this.tableView);
    }

    @Override
    protected void initTable(View view) {

        // A new table view is created on each call, before super.initTable runs, so that the base
        // setup finds it in place.
        this.tableView = new SafetyFormTableView<>(this.getContext());


        super.initTable(view);

    }
}
