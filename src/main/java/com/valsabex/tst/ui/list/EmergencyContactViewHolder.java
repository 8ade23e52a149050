/*
 * Holder for emergency contact rows: bindView writes the contact's full name, company and
 * formatted address, adding the distance in miles when it is nonzero, and unbindView blanks all
 * three text views.
 */
package com.valsabex.tst.ui.list;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsabex.tst.mobile.R;
import com.mikepenz.fastadapter.FastAdapter;

import java.util.List;

class EmergencyContactViewHolder extends FastAdapter.ViewHolder<EmergencyContactItem> {
    @BindView(R.id.tv_full_name)
    TextView fullName;
    @BindView(R.id.tv_company)
    TextView company;
    @BindView(R.id.tv_location)
    TextView location;

    protected View view;

    public EmergencyContactViewHolder(@NonNull View view) {
        super(view);
        ButterKnife.bind(this, view);
        this.view = view;
    }

    @Override
    public void bindView(EmergencyContactItem item, List<Object> payloads) {
        fullName.setText(item.getContact().getFullName());
        company.setText(item.getContact().getCompany());
        // getLocation() must be non-null here, or bindView throws NullPointerException.
        String address = item.getContact().getLocation().getFormattedAddress();
        // A zero distance is left out; otherwise an address A with distance d is shown as "A (d
        // mi.)".
        if (item.getContact().getDistance() != 0) {
            address = address + " (" + item.getContact().getDistance() + " mi.)";
        }
        location.setText(address);
    }

    @Override
    public void unbindView(EmergencyContactItem item) {
        fullName.setText(null);
        company.setText(null);
        location.setText(null);
    }

    public void setDistance(double distance) {
    }
}
