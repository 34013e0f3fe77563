/*
 * Binds the header holder's single text view to tvAllListHeader within source, and unbind clears
 * that field. Calling unbind twice throws IllegalStateException.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class ReportSkuAllListAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private ReportSkuAllListAdapter.HeaderViewHolder target;

  public ReportSkuAllListAdapter$HeaderViewHolder_ViewBinding(
      ReportSkuAllListAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    target.mAllListHeader = Utils.findRequiredViewAsType(source, R.id.tvAllListHeader, "field 'mAllListHeader'", HKTVTextView.class);
  }

  @Override
  public void unbind() {
    ReportSkuAllListAdapter.HeaderViewHolder target = this.target;
    // A null target marks an earlier unbind, so a repeated call fails instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAllListHeader = null;
  }
}
