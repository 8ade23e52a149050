/*
 * Adds a fourth column to the follow-up table. The base adapter fills date, job number and author,
 * and writes an empty string for any other column. This override then replaces column 3 with the
 * review's summary.
 */
package com.valsabex.tst.ui.table.followup;

import android.content.Context;

import com.valsabex.tst.beans.AfterActionReviewBean;
import com.valsabex.tst.ui.table.CellViewHolder;
import com.sortabletableview.recyclerview.TableView;

import java.util.List;

/**
 * Custom TableAdapter that generates a table preview of an after action review.
 */
public class AfterActionReviewTableAdapter extends FollowUpFormTableAdapter<AfterActionReviewBean> {

    public static final int COLUMN_OBJECTIVE = 3;

    public AfterActionReviewTableAdapter(Context context, List<AfterActionReviewBean> data, TableView tableView) {
        super(context, data, tableView);
    }

    @Override
    public void onBindDefaultCellView(CellViewHolder cellViewHolder, int i, int i1) {

        // Must run first, because it also writes an empty string into column 3, which the switch
        // below then overwrites.
        super.onBindDefaultCellView(cellViewHolder, i, i1);

        AfterActionReviewBean actionReviewBean = getRowData(i);

        switch (i1) {
            case COLUMN_OBJECTIVE:
                cellViewHolder.setText(actionReviewBean.getSummary());
        }
    }
}
