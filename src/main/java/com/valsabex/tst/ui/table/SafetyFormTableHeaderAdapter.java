/*
 * Builds the header cell for each column of the safety form table: an icon and a text label
 * stacked in a RelativeLayout, with the label padded to sit to the right of the icon. Column
 * indexes come from the constants SafetyFormTableAdapter defines, so both adapters must agree on
 * them.
 */
package com.valsabex.tst.ui.table;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsabex.tst.mobile.R;
import com.sortabletableview.recyclerview.TableHeaderAdapter;

public class SafetyFormTableHeaderAdapter extends TableHeaderAdapter {

    public SafetyFormTableHeaderAdapter(Context context) {
        super(context);
    }

    @Override
    public View getHeaderView(int columnIndex, ViewGroup parentView) {

        RelativeLayout headerWrapper = new RelativeLayout(getContext());

        ImageView image = new ImageView(getContext());
        image.setPadding(5, 0, 5, 0);
        image.setBackgroundColor(Color.WHITE);
        TextView label = new TextView(getContext());

        // An index matching none of the five cases leaves the white background and an empty label;
        // each matching case replaces that background with its icon.
        switch (columnIndex) {
            case SafetyFormTableAdapter.COLUMN_DATE:
                image.setBackgroundResource(R.drawable.tb_date);
                label.setText("Date");
                break;
            case SafetyFormTableAdapter.COLUMN_ACTIVITY:
                image.setBackgroundResource(R.drawable.tb_activity_name);
                label.setText("Activity");
                break;
            case SafetyFormTableAdapter.COLUMN_COMPANY:
                image.setBackgroundResource(R.drawable.tb_company);
                label.setText("Company");
                break;
            case SafetyFormTableAdapter.COLUMN_SITE:
                image.setBackgroundResource(R.drawable.tb_site);
                label.setText("Site");
                break;
            case SafetyFormTableAdapter.COLUMN_WORK_AREA:
                image.setBackgroundResource(R.drawable.tb_work_area);
                label.setText("Work Area");
                break;
        }

        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        headerWrapper.addView(image);
        // The padding is computed from the drawable chosen in the switch, so it must come after
        // it; for example, a 40-pixel-wide icon gives 45 pixels of left padding.
        label.setPadding(image.getBackground().getIntrinsicWidth() + 5, 0, 0, 0); // the word beside the column's image
        headerWrapper.addView(label);
        return headerWrapper;
    }
}
