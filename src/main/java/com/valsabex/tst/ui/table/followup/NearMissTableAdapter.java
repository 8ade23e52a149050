/*
 * Adapter for near miss tables that summarises the hazard list in column 3, after the base call
 * has filled the shared columns and written an empty string there.
 */
package com.valsabex.tst.ui.table.followup;

import android.content.Context;

import com.valsabex.tst.beans.NearMissBean;
import com.valsabex.tst.beans.Step3Bean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.ui.table.CellViewHolder;
import com.sortabletableview.recyclerview.TableView;

import java.util.List;

/**
 * Custom TableAdapter that generates a table preview of a near miss report.
 */
public class NearMissTableAdapter extends FollowUpFormTableAdapter<NearMissBean> {

    public static final int COLUMN_HAZARD = 3;

    public NearMissTableAdapter(Context context, List<NearMissBean> data, TableView tableView) {
        super(context, data, tableView);
    }

    @Override
    public void onBindDefaultCellView(CellViewHolder cellViewHolder, int i, int i1) {

        super.onBindDefaultCellView(cellViewHolder, i, i1);

        NearMissBean followUpFormBean = getRowData(i);

        String val = "";

        switch (i1) {
            case COLUMN_HAZARD:

                if (followUpFormBean.getHazards() != null && followUpFormBean.getHazards().size() > 0) {

                    // Shows only the first hazard's name and counts the rest. Three hazards with
                    // the first named "Noise" give "Noise + 2 more", while a single hazard gives
                    // just its name. Each element is cast to Step3Bean.
                    val = ((Step3Bean) followUpFormBean.getHazards().get(0)).getName();

                    if (followUpFormBean.getHazards().size() > 1) {
                        val += " + " + (followUpFormBean.getHazards().size() - 1) + " more";
                    }
                }

        }

        // When AppProperties.isNull reports val as empty, nothing is written and the cell keeps
        // the empty string the base call set.
        if (!AppProperties.isNull(val)) {
            cellViewHolder.setText(val);
        }
    }
}
