/*
 * Shows one stop-the-job form as a list row. The constructor binds three text views through
 * ButterKnife, and bindView copies the date, the author name and the hazard preview from the
 * item's safety form. unbindView blanks the three views so a recycled row shows no stale text.
 */
package com.valsabex.tst.ui.list.forms;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsabex.tst.mobile.R;
import com.mikepenz.fastadapter.FastAdapter;

import java.util.List;

public class StopTheJobViewHolder extends FastAdapter.ViewHolder<StopTheJobItem> {

    @BindView(R.id.tvDate)
    TextView date;
    @BindView(R.id.tvName)
    TextView author;
    @BindView(R.id.tvHazards)
    TextView hazards;

    public StopTheJobViewHolder(View view) {
        super(view);
        // Fills the annotated fields from this view by their ids, so it must run before bindView
        // or unbindView touch them.
        ButterKnife.bind(this, view);
    }


    @Override
    public void bindView(StopTheJobItem item, List<Object> payloads) {
        date.setText(item.getSafetyForm().getDisplayDate());
        author.setText(item.getSafetyForm().getFullName());
        hazards.setText(item.getSafetyForm().getHazardsPreview());
    }

    @Override
    public void unbindView(StopTheJobItem item) {
        date.setText(null);
        author.setText(null);
        hazards.setText(null);
    }
}
