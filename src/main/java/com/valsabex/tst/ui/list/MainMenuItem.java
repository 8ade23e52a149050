/*
 * Main-menu row for one SafetyFormBean.Type, drawn with the list_group layout; the form type is
 * handed to the holder and read back through getSafetyForm when the row is bound.
 */
package com.valsabex.tst.ui.list;

import android.view.View;

import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.mobile.R;
import com.mikepenz.fastadapter.items.AbstractItem;

public class MainMenuItem extends AbstractItem<MainMenuItem, MainMenuItemViewHolder> {

    /**
     * View type 4, separate from the types of the other rows.
     */
    public static final int TYPE = 0x04;

    private SafetyFormBean.Type safetyForm;

    public MainMenuItem(SafetyFormBean.Type safetyForm) {
        this.safetyForm = safetyForm;
    }

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.list_group;
    }

    @Override
    public MainMenuItemViewHolder getViewHolder(View v) {
        return new MainMenuItemViewHolder(v, safetyForm);
    }

    public SafetyFormBean.Type getSafetyForm() {
        return safetyForm;
    }
}
