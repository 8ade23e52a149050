/*
 * Shows the date, author and summary of one after-action review row. ButterKnife fills the three
 * text views in the constructor. bindView copies the bean's values into them, and unbindView
 * blanks them so a recycled row shows nothing stale.
 */
package com.valsabex.tst.ui.list.forms;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsabex.tst.mobile.R;
import com.mikepenz.fastadapter.FastAdapter;

import java.util.List;

public class AfterActionReviewViewHolder extends FastAdapter.ViewHolder<AfterActionReviewItem> {

    @BindView(R.id.tvDate)
    TextView date;

    @BindView(R.id.tvName)
    TextView author;

    @BindView(R.id.tvSummary)
    TextView summary;

    public AfterActionReviewViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }

    @Override
    public void bindView(AfterActionReviewItem item, List<Object> payloads) {
        date.setText(item.getSafetyForm().getDisplayDate());
        author.setText(item.getSafetyForm().getFullName());
        summary.setText(item.getSafetyForm().getSummary());

    }

    @Override
    public void unbindView(AfterActionReviewItem item) {
        date.setText(null);
        author.setText(null);
        summary.setText(null);
    }
}
