/*
 * Holds a single TextView that is the whole cell view, so setText writes straight into the cell
 * with no view lookup.
 */
package com.valsabex.tst.ui.table;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class CellViewHolder extends RecyclerView.ViewHolder {
    private TextView data;

    public CellViewHolder(TextView itemView) {
        super(itemView);

        this.data = itemView;
    }

    public void setText(String txt) {
        this.data.setText(txt);
    }
}
