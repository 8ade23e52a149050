/*
 * Does the view lookups ButterKnife.bind needs for IncidentReportViewHolder, taking tvDate, tvName
 * and tvInjury from the row into its fields, and nulls those fields on unbind.
 */
package com.valsabex.tst.ui.list.forms;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsabex.tst.mobile.R;

public class IncidentReportViewHolder_ViewBinding implements Unbinder {
  private IncidentReportViewHolder target;

  public IncidentReportViewHolder_ViewBinding(IncidentReportViewHolder target, View source) {
    this.target = target;

    target.date = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'date'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'author'", TextView.class);
    target.injuryType = Utils.findRequiredViewAsType(source, R.id.tvInjury, "field 'injuryType'", TextView.class);
  }

  @Override
  public void unbind() {
    // Clearing target first means a second unbind throws instead of clearing again.
    IncidentReportViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date = null;
    target.author = null;
    target.injuryType = null;
  }
}
