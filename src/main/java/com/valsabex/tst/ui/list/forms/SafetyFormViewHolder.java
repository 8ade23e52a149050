/*
 * Generic row holder for form items that shows activity, date, time, customer, job site and work
 * area from the item's bean, and hides the status view. ButterKnife binds the seven text views in
 * the constructor. bindView fills them, and unbindView blanks them all before the holder is
 * reused.
 */
package com.valsabex.tst.ui.list.forms;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsabex.tst.mobile.R;
import com.mikepenz.fastadapter.FastAdapter;

import java.util.List;

public class SafetyFormViewHolder<Item extends SafetyFormItem> extends FastAdapter.ViewHolder<Item> {

    @BindView(R.id.tvDate)
    TextView date;

    @BindView(R.id.tvTime)
    TextView time;

    @BindView(R.id.tvActivity)
    TextView activity;

    @BindView(R.id.tvCustomer)
    TextView customer;

    @BindView(R.id.tvJobSite)
    TextView jobSite;

    @BindView(R.id.tvWorkArea)
    TextView workArea;

    @BindView(R.id.tvStatus)
    TextView status;


    /**
     * Keeps the whole row view; the bound fields only cover its text views.
     */
    protected View view;

    public SafetyFormViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
        this.view = itemView;
    }

    @Override
    public void bindView(Item item, List<Object> payloads) {
        activity.setText(item.getSafetyForm().getActivity());
        date.setText(item.getSafetyForm().getDisplayDate());
        time.setText(item.getSafetyForm().getDisplayTime());
        customer.setText(item.getSafetyForm().getClientName());
        jobSite.setText(item.getSafetyForm().getJobSiteName());
        workArea.setText(item.getSafetyForm().getWorkAreaName());
        // Status is hidden with INVISIBLE, so it keeps its space in the row layout.
        status.setVisibility(View.INVISIBLE);
    }

    @Override
    public void unbindView(SafetyFormItem item) {
        activity.setText(null);
        date.setText(null);
        time.setText(null);
        customer.setText(null);
        jobSite.setText(null);
        workArea.setText(null);
        status.setText(null);
    }
}
