/*
 * Binder for MainMenuItemViewHolder: the constructor finds the required label and icon views,
 * taking the icon id from butterknife.R, and unbind nulls both fields.
 */
package com.valsabex.tst.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsabex.tst.mobile.R;

public class MainMenuItemViewHolder_ViewBinding implements Unbinder {
  private MainMenuItemViewHolder target;

  public MainMenuItemViewHolder_ViewBinding(MainMenuItemViewHolder target, View source) {
    this.target = target;

    target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", TextView.class);
    // This is the same icon id that the holder's @BindView uses, so both lookups agree.
    target.icon = Utils.findRequiredViewAsType(source, butterknife.R.id.icon, "field 'icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    MainMenuItemViewHolder target = this.target;
    // The first unbind nulls target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.label = null;
    target.icon = null;
  }
}
