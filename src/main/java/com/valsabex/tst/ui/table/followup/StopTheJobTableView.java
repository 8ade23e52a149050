/*
 * Table for stop-the-job forms. It labels the columns from a static array and inherits sorting for
 * date, job and author. It registers the hazard comparator for column 3, the "Hazard(s)" column
 * that StopTheJobTableAdapter fills with the hazards preview.
 */
package com.valsabex.tst.ui.table.followup;

import android.content.Context;
import android.util.AttributeSet;

import com.valsabex.tst.beans.StopTheJobBean;

public class StopTheJobTableView extends FollowUpFormTableView<StopTheJobBean> {

    private static final String[] COLUMNS = new String[]{
            "Date", "Job", "Author", "Hazard(s)"
    };

    @Override
    protected String[] getColumns() {
        return COLUMNS;
    }

    public StopTheJobTableView(Context context) {
        this(context, null);
    }

    public StopTheJobTableView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public StopTheJobTableView(Context context, AttributeSet attrs, int styleAttribute) {
        super(context, attrs, styleAttribute);


        setColumnComparator(StopTheJobTableAdapter.COLUMN_HAZARD, StopTheJobBean.Comparators.getHazardComparator());

    }

}
