/*
 * Binder for DocumentViewHolder: the constructor looks up each of the four required views by id
 * and assigns it to the holder's fields, and unbind releases them so the holder no longer holds
 * the row's widgets.
 */
package com.valsabex.tst.ui.list;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsabex.tst.mobile.R;

public class DocumentViewHolder_ViewBinding implements Unbinder {
  private DocumentViewHolder target;

  public DocumentViewHolder_ViewBinding(DocumentViewHolder target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.category = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'category'", TextView.class);
    target.pageCount = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'pageCount'", TextView.class);
  }

  @Override
  public void unbind() {
    DocumentViewHolder target = this.target;
    // Calling unbind twice throws, because the first call nulls target before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.name = null;
    target.category = null;
    target.pageCount = null;
  }
}
