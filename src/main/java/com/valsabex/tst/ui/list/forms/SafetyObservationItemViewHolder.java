/*
 * Shows the date, author and compliance level of one safety observation row. The constructor binds
 * the three text views with ButterKnife, bindView copies the bean's values into them, and
 * unbindView blanks them so a reused row starts empty.
 */
package com.valsabex.tst.ui.list.forms;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsabex.tst.mobile.R;
import com.mikepenz.fastadapter.FastAdapter;

import java.util.List;

public class SafetyObservationItemViewHolder extends FastAdapter.ViewHolder<ObservationItem> {

    @BindView(R.id.tvDate)
    TextView date;

    @BindView(R.id.tvName)
    TextView author;

    @BindView(R.id.tvCompliance)
    TextView complianceLevel;


    public SafetyObservationItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }

    @Override
    public void bindView(ObservationItem item, List<Object> payloads) {
        date.setText(item.getSafetyForm().getDisplayDate());
        author.setText(item.getSafetyForm().getFullName());
        complianceLevel.setText(item.getSafetyForm().getCompliance());
    }

    @Override
    public void unbindView(ObservationItem item) {
        date.setText(null);
        author.setText(null);
        complianceLevel.setText(null);
    }
}
