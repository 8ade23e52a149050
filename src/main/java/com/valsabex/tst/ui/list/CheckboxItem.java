/*
 * Base list row with a checkbox whose state lives in the isChecked flag, which subclasses seed and
 * CheckboxViewHolder.bindView copies to the widget. Methods taking a View build a fresh holder
 * over that row and act on its checkbox, not on the flag.
 */
package com.valsabex.tst.ui.list;

import android.view.View;

import com.mikepenz.fastadapter.items.AbstractItem;

public abstract class CheckboxItem extends AbstractItem<CheckboxItem, CheckboxViewHolder> {
    public static final int TYPE = 1;

    protected boolean isChecked = false;

     public CheckboxItem() {
    }

    @Override
    public int getType() {
         return TYPE;
    }

    @Override
    public CheckboxViewHolder getViewHolder(View v) {
        return new CheckboxViewHolder(v);
    }

    /**
     * Sets the row's checkbox from the flag; the flag itself is left as it is.
     */
    public void toggleCheckbox(View v) {
        CheckboxViewHolder vh = (CheckboxViewHolder) getViewHolder(v);
        vh.checkBox.setChecked(isChecked);
    }

    public void toggleCheckbox() {
        isChecked = !isChecked;
    }

    public boolean isChecked(View v) {
        CheckboxViewHolder viewHolder = (CheckboxViewHolder) getViewHolder(v);
        if (viewHolder.checkBox.isChecked()) {
            return true;
        } else {
            return false;
        }
    }

    public abstract String getName();

    public boolean isChecked() {
         return isChecked;
    }
 }
