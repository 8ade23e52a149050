/*
 * Finds the TextView with id buListItem in a sub item row and assigns it to the holder's label.
 * unbind nulls the label and works only once; any later call throws IllegalStateException.
 */
package com.valsabex.tst.ui.list;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsabex.tst.mobile.R;

public class SubExpandableItem$ViewHolder_ViewBinding implements Unbinder {
  private SubExpandableItem.ViewHolder target;

  public SubExpandableItem$ViewHolder_ViewBinding(SubExpandableItem.ViewHolder target,
      View source) {
    this.target = target;

    target.label = Utils.findRequiredViewAsType(source, R.id.buListItem, "field 'label'", TextView.class);
  }

  @Override
  public void unbind() {
    SubExpandableItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.label = null;
  }
}
