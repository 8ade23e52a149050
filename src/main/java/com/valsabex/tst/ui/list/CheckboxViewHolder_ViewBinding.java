/*
 * Binder for CheckboxViewHolder: the constructor looks up the required checkbox by its appcompat
 * id and stores it in the holder, and unbind nulls it out.
 */
package com.valsabex.tst.ui.list;

import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CheckboxViewHolder_ViewBinding implements Unbinder {
  private CheckboxViewHolder target;

  public CheckboxViewHolder_ViewBinding(CheckboxViewHolder target, View source) {
    this.target = target;

    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    CheckboxViewHolder target = this.target;
    // A second unbind fails here, since the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
  }
}
