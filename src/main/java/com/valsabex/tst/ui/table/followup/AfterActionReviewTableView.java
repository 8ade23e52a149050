/*
 * Table for after action reviews. The header labels come from the static COLUMNS array. After the
 * base constructor registers sorting for date, job and author, this constructor adds the objective
 * comparator for column 3, under the label "Job objective".
 */
package com.valsabex.tst.ui.table.followup;

import android.content.Context;
import android.util.AttributeSet;

import com.valsabex.tst.beans.AfterActionReviewBean;

public class AfterActionReviewTableView extends FollowUpFormTableView<AfterActionReviewBean> {

    /**
     * Must be static, because the base constructor calls getColumns before this class's instance
     * fields exist.
     */
    private static final String[] COLUMNS = new String[]{
            "Date", "Job", "Author", "Job objective"
    };

    @Override
    protected String[] getColumns() {
        return COLUMNS;
    }

    public AfterActionReviewTableView(Context context) {
        this(context, null);
    }

    public AfterActionReviewTableView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public AfterActionReviewTableView(Context context, AttributeSet attrs, int styleAttribute) {
        super(context, attrs, styleAttribute);


        setColumnComparator(AfterActionReviewTableAdapter.COLUMN_OBJECTIVE, AfterActionReviewBean.Comparators.getObjectiveComparator());

    }

}
