/*
 * Performs the lookups ButterKnife.bind uses for NearMissViewHolder, putting tvDate, tvName and
 * tvHazards into its fields, and nulls them on unbind.
 */
package com.valsabex.tst.ui.list.forms;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsabex.tst.mobile.R;

public class NearMissViewHolder_ViewBinding implements Unbinder {
  private NearMissViewHolder target;

  public NearMissViewHolder_ViewBinding(NearMissViewHolder target, View source) {
    this.target = target;

    target.date = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'date'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'author'", TextView.class);
    target.hazards = Utils.findRequiredViewAsType(source, R.id.tvHazards, "field 'hazards'", TextView.class);
  }

  @Override
  public void unbind() {
    // Target is nulled first, so a repeated unbind throws.
    NearMissViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date = null;
    target.author = null;
    target.hazards = null;
  }
}
