/*
 * Binder for EmergencyContactViewHolder: the constructor finds the required full-name, company and
 * location text views by id and stores them in the holder, and unbind nulls those fields again.
 */
package com.valsabex.tst.ui.list;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsabex.tst.mobile.R;

public class EmergencyContactViewHolder_ViewBinding implements Unbinder {
  private EmergencyContactViewHolder target;

  public EmergencyContactViewHolder_ViewBinding(EmergencyContactViewHolder target, View source) {
    this.target = target;

    target.fullName = Utils.findRequiredViewAsType(source, R.id.tv_full_name, "field 'fullName'", TextView.class);
    target.company = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'company'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'location'", TextView.class);
  }

  @Override
  public void unbind() {
    EmergencyContactViewHolder target = this.target;
    // Only the first unbind goes through; target is nulled at once, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fullName = null;
    target.company = null;
    target.location = null;
  }
}
