/*
 * Performs the lookups ButterKnife.bind uses for SafetyObservationItemViewHolder, taking tvDate,
 * tvName and tvCompliance from the row into the holder's fields and nulling them on unbind.
 */
package com.valsabex.tst.ui.list.forms;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsabex.tst.mobile.R;

public class SafetyObservationItemViewHolder_ViewBinding implements Unbinder {
  private SafetyObservationItemViewHolder target;

  public SafetyObservationItemViewHolder_ViewBinding(SafetyObservationItemViewHolder target,
      View source) {
    this.target = target;

    target.date = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'date'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'author'", TextView.class);
    target.complianceLevel = Utils.findRequiredViewAsType(source, R.id.tvCompliance, "field 'complianceLevel'", TextView.class);
  }

  @Override
  public void unbind() {
    // Nulling target first makes any second unbind throw rather than silently clearing again.
    SafetyObservationItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date = null;
    target.author = null;
    target.complianceLevel = null;
  }
}
