/*
 * Connects the generic form list screen to after-action review data. onCreate gets the view model
 * from the activity, using viewModelFactory, so that field must already be injected. getListItem
 * wraps each bean in a list item. initTable creates the table view before the shared setup runs,
 * and getTableAdapter passes that same tableView to the adapter it builds.
 */
package com.valsabex.tst.mobile.forms;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.valsabex.tst.beans.AfterActionReviewBean;
import com.valsabex.tst.ui.list.forms.AfterActionReviewItem;
import com.valsabex.tst.ui.list.forms.AfterActionReviewViewHolder;
import com.valsabex.tst.ui.table.followup.AfterActionReviewTableAdapter;
import com.valsabex.tst.ui.table.followup.AfterActionReviewTableView;
import com.valsabex.tst.viewmodel.AfterActionReviewViewModel;

import java.util.List;

public class  AfterActionReviewListView extends FormListView<AfterActionReviewBean, AfterActionReviewViewHolder,
                                                            AfterActionReviewItem, AfterActionReviewViewModel,
                                                            AfterActionReviewTableView, AfterActionReviewTableAdapter> {

    public static final String TITLE = "After Action Review";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("JSAList"," onCreate()");
        // The view model is scoped to the activity, so other fragments of the same activity that
        // ask for this class get the same instance.
        viewModel = ViewModelProviders.of(getActivity(), viewModelFactory).get(AfterActionReviewViewModel.class);
    }



    @Override
    protected AfterActionReviewItem getListItem(AfterActionReviewBean afterActionReviewBean) {
        return new AfterActionReviewItem(afterActionReviewBean);
    }

    @Override
    protected AfterActionReviewTableAdapter getTableAdapter(List<AfterActionReviewBean> items) {
        return new AfterActionReviewTableAdapter(getContext(), items, tableView);
    }

    @Override
    protected void initTable(View view) {
        // This is assigned before super.initTable, so the shared setup and the adapter built in
        // getTableAdapter both see this instance rather than null.
        tableView = new AfterActionReviewTableView(getContext());
        super.initTable(view);
    }

}
