/*
 * Adapter for safety observation tables. The base call fills date, job number and author and
 * writes an empty string into column 3. This override then replaces that with the observation's
 * compliance text, under the "Compliance" header.
 */
package com.valsabex.tst.ui.table.followup;

import android.content.Context;

import com.valsabex.tst.beans.SafetyObservationBean;
import com.valsabex.tst.ui.table.CellViewHolder;
import com.sortabletableview.recyclerview.TableView;

import java.util.List;

/**
 * Custom TableAdapter that generates a table preview of a safety observation.
 */
public class SafetyObservationTableAdapter extends FollowUpFormTableAdapter<SafetyObservationBean> {

    public static final int COLUMN_COMPLIANCE = 3;

    public SafetyObservationTableAdapter(Context context, List<SafetyObservationBean> data, TableView tableView) {
        super(context, data, tableView);
    }

    @Override
    public void onBindDefaultCellView(CellViewHolder cellViewHolder, int i, int i1) {

        // Kept first, since the base call's write to column 3 would otherwise overwrite the
        // compliance text.
        super.onBindDefaultCellView(cellViewHolder, i, i1);

        SafetyObservationBean observationBean = getRowData(i);

        switch (i1) {
            case COLUMN_COMPLIANCE:
                cellViewHolder.setText(observationBean.getCompliance());
        }
    }
}
