/*
 * Holder for checkbox rows: the constructor binds the checkbox view through ButterKnife, and each
 * bind copies the item's isChecked flag into it.
 */
package com.valsabex.tst.ui.list;

import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikepenz.fastadapter.FastAdapter;

import java.util.List;

public class CheckboxViewHolder<T extends CheckboxItem> extends FastAdapter.ViewHolder<T> {

    @BindView(R.id.checkbox)
    public CheckBox checkBox;

    protected View view;

    public CheckboxViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        this.view = view;
    }

    @Override
    public void bindView(T item, List<Object> payloads) {
        checkBox.setChecked(item.isChecked());
    }

    @Override
    public void unbindView(T item) {

    }
}
