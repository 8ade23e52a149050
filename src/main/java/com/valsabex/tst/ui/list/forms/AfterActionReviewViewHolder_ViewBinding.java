/*
 * Performs the lookups ButterKnife.bind uses for AfterActionReviewViewHolder: it finds the tvDate,
 * tvName and tvSummary views in the row and stores them in the holder's fields, then nulls them on
 * unbind.
 */
package com.valsabex.tst.ui.list.forms;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsabex.tst.mobile.R;

public class AfterActionReviewViewHolder_ViewBinding implements Unbinder {
  private AfterActionReviewViewHolder target;

  public AfterActionReviewViewHolder_ViewBinding(AfterActionReviewViewHolder target, View source) {
    this.target = target;

    target.date = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'date'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'author'", TextView.class);
    target.summary = Utils.findRequiredViewAsType(source, R.id.tvSummary, "field 'summary'", TextView.class);
  }

  @Override
  public void unbind() {
    // Target is cleared before the fields, so calling unbind twice throws rather than repeating
    // silently.
    AfterActionReviewViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date = null;
    target.author = null;
    target.summary = null;
  }
}
