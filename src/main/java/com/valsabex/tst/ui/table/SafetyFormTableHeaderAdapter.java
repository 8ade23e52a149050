package com.valsabex.tst.ui.table;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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

        switch (columnIndex) {
            case SafetyFormTableAdapter.COLUMN_DATE:
                image.setBackgroundResource(R.drawable.tb_date);
                break;
            case SafetyFormTableAdapter.COLUMN_ACTIVITY:
                image.setBackgroundResource(R.drawable.tb_activity_name);
                break;
            case SafetyFormTableAdapter.COLUMN_COMPANY:
                image.setBackgroundResource(R.drawable.tb_company);
                break;
            case SafetyFormTableAdapter.COLUMN_SITE:
                image.setBackgroundResource(R.drawable.tb_site);
                break;
            case SafetyFormTableAdapter.COLUMN_WORK_AREA:
                image.setBackgroundResource(R.drawable.tb_work_area);
                break;
        }

        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        headerWrapper.addView(image);
        return headerWrapper;
    }
}
