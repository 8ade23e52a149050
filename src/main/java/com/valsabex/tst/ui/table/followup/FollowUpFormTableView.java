/*
 * Base sortable table for follow-up forms. Its three-argument constructor, which both shorter ones
 * reach, builds a simple header from the subclass's getColumns labels in the app's blue text
 * colour. It then sets alternating row colours and registers comparators for date, job number and
 * author. Subclass constructors add their own comparator for column 3 afterwards.
 */
package com.valsabex.tst.ui.table.followup;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.mobile.R;
import com.sortabletableview.recyclerview.SortableTableView;
import com.sortabletableview.recyclerview.toolkit.SimpleTableHeaderAdapter;
import com.sortabletableview.recyclerview.toolkit.TableDataRowBackgroundProviders;

public abstract class FollowUpFormTableView<Form extends SafetyFormBean> extends SortableTableView<Form> {

    /**
     * Called from the constructor while the subclass is still being constructed. Implementations
     * must therefore return data that needs no instance field, such as a static array.
     */
    protected abstract String[] getColumns();

    public FollowUpFormTableView(Context context) {
        this(context, null);
    }

    public FollowUpFormTableView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public FollowUpFormTableView(Context context, AttributeSet attrs, int styleAttribute) {
        super(context, attrs, styleAttribute);

        SimpleTableHeaderAdapter simpleTableHeaderAdapter = new SimpleTableHeaderAdapter(context, getColumns());
        simpleTableHeaderAdapter.setTextColor(ContextCompat.getColor(context, R.color.app_text_blue));
        setHeaderAdapter(simpleTableHeaderAdapter);

        setDataRowBackgroundProvider(TableDataRowBackgroundProviders.alternatingRowColors(ContextCompat.getColor(context, R.color.table_data_row_even),
                ContextCompat.getColor(context, R.color.table_data_row_odd)));

        setColumnComparator(FollowUpFormTableAdapter.COLUMN_JOB_NUMBER, SafetyFormBean.Comparators.getJobNumberComparator());
        setColumnComparator(FollowUpFormTableAdapter.COLUMN_AUTHOR, SafetyFormBean.Comparators.getAuthorComparator());
        setColumnComparator(FollowUpFormTableAdapter.COLUMN_DATE, SafetyFormBean.Comparators.getDateComparator());




    }

}
