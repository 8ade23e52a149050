/*
 * Presents an IncidentReportBean as a list row that inflates list_item_incident and gets an
 * IncidentReportViewHolder. The inherited writeToParcel stores the bean. CREATOR restores the item
 * through the Parcel constructor, whose superclass calls getForm to read the bean back.
 */
package com.valsabex.tst.ui.list.forms;

import android.os.Parcel;
import android.view.View;

import com.valsabex.tst.beans.IncidentReportBean;
import com.valsabex.tst.mobile.R;

public class IncidentReportItem extends SafetyFormItem<IncidentReportBean,IncidentReportViewHolder>{


    public IncidentReportItem(IncidentReportBean safetyForm) {
        super(safetyForm);
    }

    @Override
    public IncidentReportViewHolder getViewHolder(View v) {
        return new IncidentReportViewHolder(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.list_item_incident;
    }

    @Override
    protected IncidentReportBean getForm(Parcel in) {
        // Must match the single writeValue in writeToParcel; the cast fails if another bean type
        // was written.
        return (IncidentReportBean)in.readValue(IncidentReportBean.class.getClassLoader());
    }

    protected IncidentReportItem(Parcel in) {
        super(in);
    }

    public static final Creator<IncidentReportItem> CREATOR = new Creator<IncidentReportItem>() {
        @Override
        public IncidentReportItem createFromParcel(Parcel source) {
            return new IncidentReportItem(source);
        }

        @Override
        public IncidentReportItem[] newArray(int size) {
            return new IncidentReportItem[size];
        }
    };

}
