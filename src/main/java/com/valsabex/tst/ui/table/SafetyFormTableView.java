/*
 * Sortable table widget for safety forms. Every constructor funnels into the three-argument one,
 * which installs the header adapter, dark sort arrows, a white header, and alternating even and
 * odd row colours taken from resources. It then ties each of the five SafetyFormTableAdapter
 * column indices to a SafetyFormBean comparator, so tapping a header sorts the rows by that
 * column's field.
 */
package com.valsabex.tst.ui.table;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.mobile.R;
import com.sortabletableview.recyclerview.SortableTableView;
import com.sortabletableview.recyclerview.toolkit.SortStateViewProviders;
import com.sortabletableview.recyclerview.toolkit.TableDataRowBackgroundProviders;

public class SafetyFormTableView<Form extends SafetyFormBean> extends SortableTableView<Form> {

    public SafetyFormTableView(Context context) {
        this(context, null);
    }

    public SafetyFormTableView(Context context, AttributeSet attrs) {
        // Both shorter constructors pass null attributes and the platform list view style, so a
        // view built in code gets the same setup as one inflated from XML.
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SafetyFormTableView(Context context, AttributeSet attrs, int styleAttribute) {
        super(context, attrs, styleAttribute);

        setHeaderAdapter(new SafetyFormTableHeaderAdapter(context));
        setHeaderSortStateViewProvider(SortStateViewProviders.darkArrows());
        setHeaderBackgroundColor(Color.WHITE);

        setDataRowBackgroundProvider(TableDataRowBackgroundProviders.alternatingRowColors(ContextCompat.getColor(context, R.color.table_data_row_even),
                ContextCompat.getColor(context, R.color.table_data_row_odd)));

        // Each index here must name the same field that SafetyFormTableAdapter shows in that
        // column. Otherwise a column would be sorted by another column's data.
        setColumnComparator(SafetyFormTableAdapter.COLUMN_ACTIVITY, SafetyFormBean.Comparators.getActivityComparator());
        setColumnComparator(SafetyFormTableAdapter.COLUMN_COMPANY, SafetyFormBean.Comparators.getClientComparator());
        setColumnComparator(SafetyFormTableAdapter.COLUMN_DATE, SafetyFormBean.Comparators.getDateComparator());
        setColumnComparator(SafetyFormTableAdapter.COLUMN_SITE, SafetyFormBean.Comparators.getJobSiteComparator());
        setColumnComparator(SafetyFormTableAdapter.COLUMN_WORK_AREA, SafetyFormBean.Comparators.getWorkAreaComparator());


    }

}
