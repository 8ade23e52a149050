/*
 * Connects a SignatureItemViewHolder to the views inside its row. The constructor looks up five
 * views by id and assigns them to the holder's fields, and unbind sets those fields back to null;
 * unbind works once per binding object.
 */
package com.valsabex.tst.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsabex.tst.mobile.R;

public class SignatureItemViewHolder_ViewBinding implements Unbinder {
  private SignatureItemViewHolder target;

  public SignatureItemViewHolder_ViewBinding(SignatureItemViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, naming the field in its message.
    target.srNo = Utils.findRequiredViewAsType(source, R.id.srNo, "field 'srNo'", TextView.class);
    target.personName = Utils.findRequiredViewAsType(source, R.id.personName, "field 'personName'", TextView.class);
    target.roleName = Utils.findRequiredViewAsType(source, R.id.roleName, "field 'roleName'", TextView.class);
    target.jsaSignDate = Utils.findRequiredViewAsType(source, R.id.jsaSignDate, "field 'jsaSignDate'", TextView.class);
    target.ivSignature = Utils.findRequiredViewAsType(source, R.id.ivSignature, "field 'ivSignature'", ImageView.class);
  }

  @Override
  public void unbind() {
    SignatureItemViewHolder target = this.target;
    // Because target is cleared first, a second unbind sees null and throws IllegalStateException
    // instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srNo = null;
    target.personName = null;
    target.roleName = null;
    target.jsaSignDate = null;
    target.ivSignature = null;
  }
}
