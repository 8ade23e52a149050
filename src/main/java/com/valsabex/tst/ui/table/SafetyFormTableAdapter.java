/*
 * Shows safety forms as rows of a sortable table with one single-line black text cell per column.
 * The table library calls onCreateCellViewHolder to build an empty cell, then
 * onBindDefaultCellView to fill it. The filled value comes from the row's form, picked by its
 * column index. Long-press binding goes through the same path, so a pressed row shows the same
 * text. setData stores the new list and hands it to the inherited replaceData.
 */
package com.valsabex.tst.ui.table;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsabex.tst.beans.SafetyFormBean;
import com.sortabletableview.recyclerview.TableView;
import com.sortabletableview.recyclerview.toolkit.LongPressAwareTableDataAdapter;

import java.util.List;

/**
 * Custom TableAdapter that generates a mat-preview of a JSAForm or StopForm.
 */
public class SafetyFormTableAdapter<Form extends SafetyFormBean> extends LongPressAwareTableDataAdapter<Form, CellViewHolder> {

    private static final int TEXT_SIZE = 16;

    /**
     * These indices must match the column argument i1 received in onBindDefaultCellView; swapping
     * two values swaps which getter fills each column.
     */
    public static final int COLUMN_DATE = 0;
    public static final int COLUMN_ACTIVITY = 1;
    public static final int COLUMN_COMPANY = 2;
    public static final int COLUMN_SITE = 3;
    public static final int COLUMN_WORK_AREA = 4;

    private Context mContext;
    private List<Form> safetyFormData;

    public SafetyFormTableAdapter(Context context, List<Form> data, TableView tableView) {
        super(context, data, tableView);
        this.mContext = context;
        this.safetyFormData = data;
    }

    /**
     * Keeps the field and the adapter's inherited data pointing at the same list by assigning it
     * before replaceData.
     */
    public void setData(List<Form> newData) {
        this.safetyFormData = newData;
        replaceData(newData);
    }

    @Override
    public CellViewHolder onCreateCellViewHolder(int i, ViewGroup viewGroup, int i1) {
        // Every cell gets an identical freshly built TextView whatever its row or column, so
        // column content depends only on binding.
        TextView renderedView = renderTextView();
        return new CellViewHolder((TextView) renderedView);
    }

    @Override
    public void onBindDefaultCellView(CellViewHolder cellViewHolder, int i, int i1) {

        Form safetyForm = getRowData(i);

        // For a column index outside 0 to 4 no case matches, so null reaches setText.
        String val = null;
        switch (i1) {
            case COLUMN_DATE:
                val = safetyForm.getDisplayDate();
                break;
            case COLUMN_ACTIVITY:
                val = safetyForm.getActivity();
                break;
            case COLUMN_COMPANY:
                val = safetyForm.getClientName();
                break;
            case COLUMN_SITE:
                val = safetyForm.getJobSiteName();
                break;
            case COLUMN_WORK_AREA:
                val = safetyForm.getWorkAreaName();
                break;
        }

        cellViewHolder.setText(val);
    }

    @Override
    public void onBindLongPressCellView(CellViewHolder cellViewHolder, int i, int i1) {
        // Reusing default binding means a long-pressed row displays exactly the same values.
        onBindDefaultCellView(cellViewHolder, i, i1);
    }

    private TextView renderTextView() {
        TextView tv = new TextView(getContext());
        // Padding values are raw pixels: 20 left and right, 30 top and bottom.
        tv.setPadding(20, 30, 20, 30);
        tv.setTextSize(TEXT_SIZE);
        // Single line with END ellipsis truncates long names with a trailing ellipsis instead of
        // wrapping, keeping cell heights uniform.
        tv.setSingleLine();
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextColor(Color.BLACK);
        return tv;
    }
}
