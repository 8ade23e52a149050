/*
 * Performs the lookups ButterKnife.bind uses for SafetyFormViewHolder. It takes the tvDate,
 * tvTime, tvActivity, tvCustomer, tvJobSite, tvWorkArea and tvStatus views from the row and stores
 * them in the holder's fields. On unbind it nulls all seven, so the holder no longer refers to the
 * row's views.
 */
package com.valsabex.tst.ui.list.forms;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsabex.tst.mobile.R;

public class SafetyFormViewHolder_ViewBinding implements Unbinder {
  private SafetyFormViewHolder target;

  /**
   * Each lookup names the field in its error text, so a layout lacking one of these ids fails at
   * bind time and the message says which field is involved.
   */
  public SafetyFormViewHolder_ViewBinding(SafetyFormViewHolder target, View source) {
    this.target = target;

    target.date = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'date'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'time'", TextView.class);
    target.activity = Utils.findRequiredViewAsType(source, R.id.tvActivity, "field 'activity'", TextView.class);
    target.customer = Utils.findRequiredViewAsType(source, R.id.tvCustomer, "field 'customer'", TextView.class);
    target.jobSite = Utils.findRequiredViewAsType(source, R.id.tvJobSite, "field 'jobSite'", TextView.class);
    target.workArea = Utils.findRequiredViewAsType(source, R.id.tvWorkArea, "field 'workArea'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'status'", TextView.class);
  }

  @Override
  public void unbind() {
    // Target is cleared before the fields, so calling unbind a second time throws instead of
    // running again.
    SafetyFormViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date = null;
    target.time = null;
    target.activity = null;
    target.customer = null;
    target.jobSite = null;
    target.workArea = null;
    target.status = null;
  }
}
