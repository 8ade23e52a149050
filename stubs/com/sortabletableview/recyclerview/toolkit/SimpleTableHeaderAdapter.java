// Stand-in for the SortableTableView library's SimpleTableHeaderAdapter: header cells showing plain texts.
package com.sortabletableview.recyclerview.toolkit;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sortabletableview.recyclerview.TableHeaderAdapter;

public class SimpleTableHeaderAdapter extends TableHeaderAdapter {

    private final String[] headers;
    private int textColor = 0x99000000;
    private int textSize = 18;

    public SimpleTableHeaderAdapter(Context context, String... headers) {
        super(context);
        this.headers = headers;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSizeSp) {
        this.textSize = textSizeSp;
    }

    @Override
    public View getHeaderView(int columnIndex, ViewGroup parentView) {
        TextView view = new TextView(getContext());
        if (columnIndex < headers.length) {
            view.setText(headers[columnIndex]);
        }
        view.setPadding(20, 30, 20, 30);
        view.setTypeface(view.getTypeface(), Typeface.BOLD);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setTextColor(textColor);
        view.setSingleLine();
        return view;
    }
}
