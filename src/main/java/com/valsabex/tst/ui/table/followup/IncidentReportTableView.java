/*
 * Table for incident reports. It supplies the four header labels from a static array. After the
 * base constructor sets up sorting for date, job and author, it adds the injured comparator for
 * column 3, the "Injury" column.
 */
package com.valsabex.tst.ui.table.followup;

import android.content.Context;
import android.util.AttributeSet;

import com.valsabex.tst.beans.IncidentReportBean;

public class IncidentReportTableView extends FollowUpFormTableView<IncidentReportBean> {

    /**
     * The order must match the adapter's columns, since index 3, "Injury", is filled by
     * IncidentReportTableAdapter.
     */
    private static final String[] COLUMNS = new String[]{
            "Date", "Job", "Author", "Injury"
    };

    @Override
    protected String[] getColumns() {
        return COLUMNS;
    }

    public IncidentReportTableView(Context context) {
        this(context, null);
    }

    public IncidentReportTableView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public IncidentReportTableView(Context context, AttributeSet attrs, int styleAttribute) {
        super(context, attrs, styleAttribute);


        setColumnComparator(IncidentReportTableAdapter.COLUMN_INJURY, IncidentReportBean.Comparators.getInjuredComparator());

    }

}
