/*
 * Wires a TeamMemberViewHolder's check box, name and role views from its row, on top of the
 * lookups the CheckboxViewHolder_ViewBinding superclass performs, and releases them again on
 * unbind.
 */
package com.valsabex.tst.ui.list;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.R;

import butterknife.internal.Utils;

public class TeamMemberViewHolder_ViewBinding extends CheckboxViewHolder_ViewBinding {
  private TeamMemberViewHolder target;

  /**
   * The superclass constructor runs first against the same source view, then these three lookups
   * fill the subclass's own fields.
   */
  public TeamMemberViewHolder_ViewBinding(TeamMemberViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    target.name = Utils.findRequiredViewAsType(source, com.valsabex.tst.mobile.R.id.name, "field 'name'", TextView.class);
    target.role = Utils.findRequiredViewAsType(source, com.valsabex.tst.mobile.R.id.roleName, "field 'role'", TextView.class);
  }

  @Override
  public void unbind() {
    // Nulling target first makes a second unbind throw; the subclass clears its own fields before
    // handing on to super.unbind().
    TeamMemberViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.name = null;
    target.role = null;

    super.unbind();
  }
}
