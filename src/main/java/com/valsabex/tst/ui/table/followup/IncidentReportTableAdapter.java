/*
 * Adapter for incident report tables. The base call fills date, job number and author, and writes
 * an empty string for any other column. This override then writes the report's injury preview into
 * column 3, the "Injury" slot.
 */
package com.valsabex.tst.ui.table.followup;

import android.content.Context;

import com.valsabex.tst.beans.IncidentReportBean;
import com.valsabex.tst.ui.table.CellViewHolder;
import com.sortabletableview.recyclerview.TableView;

import java.util.List;

/**
 * Custom TableAdapter that generates a table preview of an incident report.
 */
public class IncidentReportTableAdapter extends FollowUpFormTableAdapter<IncidentReportBean> {

    /**
     * Follows the base's columns 0 to 2, and is the index IncidentReportTableView sorts with the
     * injured comparator.
     */
    public static final int COLUMN_INJURY = 3;

    public IncidentReportTableAdapter(Context context, List<IncidentReportBean> data, TableView tableView) {
        super(context, data, tableView);
    }

    @Override
    public void onBindDefaultCellView(CellViewHolder cellViewHolder, int i, int i1) {

        super.onBindDefaultCellView(cellViewHolder, i, i1);

        IncidentReportBean incidentReportBean = getRowData(i);

        switch (i1) {
            case COLUMN_INJURY:
                cellViewHolder.setText(incidentReportBean.getInjuryPreview());
        }
    }
}
