/*
 * Binds the name, email and status TextViews of a supervisor row to the matching fields of
 * SupervisorItem.ViewHolder by id; unbind sets all three back to null.
 */
package com.valsabex.tst.ui.list;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsabex.tst.mobile.R;

public class SupervisorItem$ViewHolder_ViewBinding implements Unbinder {
  private SupervisorItem.ViewHolder target;

  public SupervisorItem$ViewHolder_ViewBinding(SupervisorItem.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not a TextView.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
  }

  @Override
  public void unbind() {
    SupervisorItem.ViewHolder target = this.target;
    // The first unbind clears target, so any later call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.email = null;
    target.status = null;
  }
}
