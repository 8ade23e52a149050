/*
 * Shows the date, author and injury preview of one incident report row. The constructor binds the
 * three text views with ButterKnife, bindView fills them from the bean, and unbindView clears them
 * before the holder is reused.
 */
package com.valsabex.tst.ui.list.forms;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsabex.tst.mobile.R;
import com.mikepenz.fastadapter.FastAdapter;

import java.util.List;

public class IncidentReportViewHolder extends FastAdapter.ViewHolder<IncidentReportItem> {

    @BindView(R.id.tvDate)
    TextView date;

    @BindView(R.id.tvName)
    TextView author;

    @BindView(R.id.tvInjury)
    TextView injuryType;


    public IncidentReportViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }

    @Override
    public void bindView(IncidentReportItem item, List<Object> payloads) {
        date.setText(item.getSafetyForm().getDisplayDate());
        author.setText(item.getSafetyForm().getFullName());
        injuryType.setText(item.getSafetyForm().getInjuryPreview());
    }

    @Override
    public void unbindView(IncidentReportItem item) {
        date.setText(null);
        author.setText(null);
        injuryType.setText(null);
    }
}
