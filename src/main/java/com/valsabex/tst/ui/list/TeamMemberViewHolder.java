/*
 * Shows one team member row with name, role and a checkbox, and marks selection through the row
 * background. It builds on CheckboxViewHolder, whose binding runs first in bindView, and the
 * constructor flag decides whether the checkbox is forced visible.
 */
package com.valsabex.tst.ui.list;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikepenz.fastadapter.commons.utils.FastAdapterUIUtils;
import com.mikepenz.materialize.util.UIUtils;

import java.util.List;

public class TeamMemberViewHolder extends CheckboxViewHolder<TeamMemberItem> {

    protected View view;
    private boolean showCheckbox;

    public TeamMemberViewHolder( View view, boolean showCheckbox) {
        super(view);

        ButterKnife.bind(this, view);
        this.view = view;
        this.showCheckbox = showCheckbox;

    }

    @BindView(com.valsabex.tst.mobile.R.id.name)
    public TextView name;

    @BindView(com.valsabex.tst.mobile.R.id.roleName)
    public TextView role;

    /**
     * This id comes from the imported androidx.appcompat R, unlike the other two ids, which use
     * the app's own R.
     */
    @BindView(R.id.checkbox)
    public CheckBox checkBox;

    /**
     * binds the data of this item onto the viewHolder
     *
     * @param item the item of type Model that should be bind to this ViewHolder
     */
    @Override
    public void bindView(TeamMemberItem item, List<Object> payloads) {
        super.bindView(item, payloads);
        //bind our data
        Context ctx = itemView.getContext();
        //set the text for the name
        name.setText(item.name);
        role.setText(item.roleName);
        // The flag only makes the checkbox visible; when it is false, the visibility from the
        // layout or an earlier bind stays.
        if (showCheckbox) {
            checkBox.setVisibility(View.VISIBLE);
        }

        // Selected rows get the grey color resource as background, and others get the theme's
        // selectable background.
        if (item.isSelected()) {
            UIUtils.setBackground(view, com.valsabex.tst.mobile.R.color.grey);
        } else {
            UIUtils.setBackground(view, FastAdapterUIUtils.getSelectableBackground(ctx));
        }

    }

    @Override
    public void unbindView(TeamMemberItem item) {
        name.setText(null);
        role.setText(null);
    }

}
