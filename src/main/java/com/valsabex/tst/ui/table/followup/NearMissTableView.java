/*
 * Table for near miss reports. It labels the columns from a static array and inherits sorting for
 * date, job and author. It adds the hazard comparator for column 3, where NearMissTableAdapter
 * shows the first hazard plus a count of the others.
 */
package com.valsabex.tst.ui.table.followup;

import android.content.Context;
import android.util.AttributeSet;

import com.valsabex.tst.beans.NearMissBean;

public class NearMissTableView extends FollowUpFormTableView<NearMissBean> {

    private static final String[] COLUMNS = new String[]{
            "Date", "Job", "Author", "Hazard(s)"
    };

    @Override
    protected String[] getColumns() {
        return COLUMNS;
    }

    public NearMissTableView(Context context) {
        this(context, null);
    }

    public NearMissTableView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public NearMissTableView(Context context, AttributeSet attrs, int styleAttribute) {
        super(context, attrs, styleAttribute);


        setColumnComparator(NearMissTableAdapter.COLUMN_HAZARD, NearMissBean.Comparators.getHazardComparator());

    }

}
