/*
 * Table for safety observations. The header labels come from a static array. After the base
 * constructor registers date, job and author sorting, this one adds the compliance comparator for
 * column 3.
 */
package com.valsabex.tst.ui.table.followup;

import android.content.Context;
import android.util.AttributeSet;

import com.valsabex.tst.beans.SafetyObservationBean;

public class SafetyObservationTableView extends FollowUpFormTableView<SafetyObservationBean> {

    /**
     * Must be static so it exists when the base constructor calls getColumns. Index 3,
     * "Compliance", must stay aligned with SafetyObservationTableAdapter.COLUMN_COMPLIANCE.
     */
    private static final String[] COLUMNS = new String[]{
            "Date", "Job", "Author", "Compliance"
    };

    @Override
    protected String[] getColumns() {
        return COLUMNS;
    }

    public SafetyObservationTableView(Context context) {
        this(context, null);
    }

    public SafetyObservationTableView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SafetyObservationTableView(Context context, AttributeSet attrs, int styleAttribute) {
        super(context, attrs, styleAttribute);


        setColumnComparator(SafetyObservationTableAdapter.COLUMN_COMPLIANCE, SafetyObservationBean.Comparators.getComplianceComparator());

    }

}
