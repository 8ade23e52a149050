/*
 * Binder for FormDataViewHolder that builds on the checkbox binder: super binds the checkbox, then
 * this class adds the name and category views. unbind clears its own fields first and then hands
 * off to the parent.
 */
package com.valsabex.tst.ui.list;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.valsabex.tst.mobile.R;

public class FormDataViewHolder_ViewBinding extends CheckboxViewHolder_ViewBinding {
  private FormDataViewHolder target;

  public FormDataViewHolder_ViewBinding(FormDataViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.category = Utils.findRequiredViewAsType(source, R.id.category, "field 'category'", TextView.class);
  }

  @Override
  public void unbind() {
    FormDataViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.category = null;

    super.unbind();
  }
}
