/*
 * Abstract base for tables that list follow-up forms, one row per form with date, job number and
 * author columns. Cells are plain single-line TextViews built by renderTextView and created in
 * onCreateCellViewHolder. onBindDefaultCellView then fills each cell from the row's form according
 * to the column index, and long-press binding reuses it unchanged. setData stores the new list and
 * passes it to the inherited replaceData so the table redraws.
 */
package com.valsabex.tst.ui.table.followup;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.ui.table.CellViewHolder;
import com.sortabletableview.recyclerview.TableView;
import com.sortabletableview.recyclerview.toolkit.LongPressAwareTableDataAdapter;

import java.util.List;

/**
 * Base TableAdapter that generates a table preview of a follow-up form.
 */
public abstract class FollowUpFormTableAdapter<Form extends SafetyFormBean> extends LongPressAwareTableDataAdapter<Form, CellViewHolder> {

    private static final int TEXT_SIZE = 16;

    /**
     * Column indices compared against i1 in onBindDefaultCellView; only these three columns
     * receive form values.
     */
    public static final int COLUMN_DATE = 0;
    public static final int COLUMN_JOB_NUMBER = 1;
    public static final int COLUMN_AUTHOR = 2;

    private List<Form> safetyFormData;

    public FollowUpFormTableAdapter(Context context, List<Form> data, TableView tableView) {
        super(context, data, tableView);
        this.safetyFormData = data;
    }

    /**
     * Assigns the field before replaceData so both references name the same list.
     */
    public void setData(List<Form> newData) {
        this.safetyFormData = newData;
        replaceData(newData);
    }

    @Override
    public CellViewHolder onCreateCellViewHolder(int i, ViewGroup viewGroup, int i1) {
        TextView renderedView = renderTextView();
        return new CellViewHolder((TextView) renderedView);
    }

    @Override
    public void onBindDefaultCellView(CellViewHolder cellViewHolder, int i, int i1) {

        Form safetyForm = getRowData(i);

        // Starting from an empty string means an unmatched column index shows blank text rather
        // than passing null.
        String val = "";

        switch (i1) {
            case COLUMN_DATE:
                val = safetyForm.getDisplayDate();
                break;
            case COLUMN_JOB_NUMBER:
                val = safetyForm.getJobNumber();
                break;
            case COLUMN_AUTHOR:
                val = safetyForm.getFullName();
                break;

        }

        cellViewHolder.setText(val);
    }

    @Override
    public void onBindLongPressCellView(CellViewHolder cellViewHolder, int i, int i1) {
        // A long-pressed row keeps the same text as its normal rendering.
        onBindDefaultCellView(cellViewHolder, i, i1);
    }

    private TextView renderTextView() {
        // Padding is in raw pixels, and the single-line END ellipsis cuts long job numbers or
        // names at the cell edge.
        TextView tv = new TextView(getContext());
        tv.setPadding(20, 30, 20, 30);
        tv.setTextSize(TEXT_SIZE);
        tv.setSingleLine();
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextColor(Color.BLACK);
        return tv;
    }
}
