/*
 * Extends the checkbox holder with name and category text: bindView first lets the parent set the
 * checkbox, then fills the name and shows the category only when AppProperties.isNull does not
 * hold for it.
 */
package com.valsabex.tst.ui.list;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.mobile.R;

import java.util.List;

/**
 * ViewHolder for {@link FormDataItem}: a checkbox with a name and an optional category.
 */
public class FormDataViewHolder extends CheckboxViewHolder<FormDataItem> {

    @BindView(R.id.name)
    public TextView name;

    @BindView(R.id.category)
    public TextView category;

    public FormDataViewHolder(@NonNull View view) {
        super(view);
        ButterKnife.bind(this, view);
        this.view = view;
    }

    @Override
    public void bindView(FormDataItem item, List<Object> payloads) {
        super.bindView(item, payloads);
        name.setText(item.getName());
        if (!AppProperties.isNull(item.getCategory())) {
            category.setVisibility(View.VISIBLE);
            category.setText(item.getCategory());
        } else {
            // Visibility is set on every bind, since a recycled row may still carry GONE or
            // VISIBLE from an earlier item.
            category.setVisibility(View.GONE);
        }
    }

    @Override
    public void unbindView(FormDataItem item) {
        name.setText(null);
        category.setText(null);
    }
}
