/*
 * Follow-up adapter for stop-the-job forms. After the base call fills date, job number and author
 * and blanks other columns, column 3 gets the form's ready-made hazards preview. The near miss
 * adapter, by contrast, builds its hazard summary itself.
 */
package com.valsabex.tst.ui.table.followup;

import android.content.Context;

import com.valsabex.tst.beans.StopTheJobBean;
import com.valsabex.tst.ui.table.CellViewHolder;
import com.sortabletableview.recyclerview.TableView;

import java.util.List;

/**
 * Custom TableAdapter that generates a table preview of a StopForm.
 */
public class StopTheJobTableAdapter extends FollowUpFormTableAdapter<StopTheJobBean> {

    /**
     * The same index that the base call fills with an empty string, so the override below replaces
     * that value.
     */
    public static final int COLUMN_HAZARD = 3;

    public StopTheJobTableAdapter(Context context, List<StopTheJobBean> data, TableView tableView) {
        super(context, data, tableView);
    }

    @Override
    public void onBindDefaultCellView(CellViewHolder cellViewHolder, int i, int i1) {

        super.onBindDefaultCellView(cellViewHolder, i, i1);

        StopTheJobBean stopForm = getRowData(i);

        switch (i1) {
            case COLUMN_HAZARD:
                cellViewHolder.setText(stopForm.getHazardsPreview());
        }
    }
}
