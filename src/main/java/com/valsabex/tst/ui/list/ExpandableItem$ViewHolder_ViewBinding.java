/*
 * Binder for ExpandableItem.ViewHolder: it sets the holder's label from the buListItem text view
 * and its icon from the arrow image view, both required, and unbind clears them.
 */
package com.valsabex.tst.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsabex.tst.mobile.R;

public class ExpandableItem$ViewHolder_ViewBinding implements Unbinder {
  private ExpandableItem.ViewHolder target;

  public ExpandableItem$ViewHolder_ViewBinding(ExpandableItem.ViewHolder target, View source) {
    this.target = target;

    target.label = Utils.findRequiredViewAsType(source, R.id.buListItem, "field 'label'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    ExpandableItem.ViewHolder target = this.target;
    // target is nulled before the fields, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.label = null;
    target.icon = null;
  }
}
