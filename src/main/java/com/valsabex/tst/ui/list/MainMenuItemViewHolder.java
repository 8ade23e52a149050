/*
 * Holder for main-menu rows: it shows an icon picked from the item's form type and that type's
 * toString text in bold, and on unbind drops both the image and the text. The label id comes from
 * the app's R class and the icon id from butterknife.R.
 */
package com.valsabex.tst.ui.list;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.R;

import com.valsabex.tst.beans.SafetyFormBean;
import com.mikepenz.fastadapter.FastAdapter;

import java.util.List;

class MainMenuItemViewHolder extends FastAdapter.ViewHolder<MainMenuItem> {
    @BindView(com.valsabex.tst.mobile.R.id.label)
    TextView label;
    @BindView(R.id.icon)
    ImageView icon;

    protected View view;

    public MainMenuItemViewHolder(@NonNull View view, SafetyFormBean.Type safetyForm) {
        super(view);
        ButterKnife.bind(this, itemView);
        this.view = view;
    }

    @Override
    public void bindView(MainMenuItem item, List<Object> payloads) {

        // Any form type without a case below keeps this icon.
        int resource = com.valsabex.tst.mobile.R.mipmap.incompletejsa_icon;
        // A null form type makes this switch throw NullPointerException.
        switch (item.getSafetyForm()) {
            case STOP_THE_JOB:
                resource = com.valsabex.tst.mobile.R.mipmap.ic_launcher_stop_the_job;
                break;
            case NEAR_MISS:
                resource = com.valsabex.tst.mobile.R.mipmap.ic_launcher_near_miss;
                break;
            case INCIDENT_REPORT:
                resource = com.valsabex.tst.mobile.R.mipmap.ic_launcher_incident_report;
                break;
            case SAFETY_OBSERVATION:
                resource = com.valsabex.tst.mobile.R.mipmap.ic_launcher_safety_observation;
                break;
            case AFTER_ACTION_REVIEW:
                resource = com.valsabex.tst.mobile.R.mipmap.ic_launcher_after_action_review;
                break;
        }
        icon.setImageResource(resource);

        label.setTypeface(null, Typeface.BOLD);
        // The label shows the enum's toString, so renaming the constant or overriding toString
        // changes the text on screen.
        label.setText(item.getSafetyForm().toString());
    }

    @Override
    public void unbindView(MainMenuItem item) {
        // A null bitmap leaves the ImageView empty until the next bindView sets a resource.
        icon.setImageBitmap(null);
        label.setText(null);
    }
}
