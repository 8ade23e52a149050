/*
 * Shows the date, author and hazards preview of one near-miss row. ButterKnife binds the three
 * views in the constructor, bindView fills them from the bean, and unbindView blanks them for
 * reuse.
 */
package com.valsabex.tst.ui.list.forms;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsabex.tst.mobile.R;
import com.mikepenz.fastadapter.FastAdapter;

import java.util.List;

public class NearMissViewHolder extends FastAdapter.ViewHolder<NearMissItem> {

    @BindView(R.id.tvDate)
    TextView date;

    @BindView(R.id.tvName)
    TextView author;

    @BindView(R.id.tvHazards)
    TextView hazards;


    public NearMissViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }

    @Override
    public void bindView(NearMissItem item, List<Object> payloads) {
        date.setText(item.getSafetyForm().getDisplayDate());
        author.setText(item.getSafetyForm().getFullName());
        hazards.setText(item.getSafetyForm().getHazardsPreview());
    }

    @Override
    public void unbindView(NearMissItem item) {
        date.setText(null);
        author.setText(null);
        hazards.setText(null);
    }
}
