/*
 * Looks up the header row's title view by ID, casts it and stores it in the holder's
 * mCheckHeaderTv. unbind clears it and throws if called twice.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class ReportSkuCheckAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private ReportSkuCheckAdapter.HeaderViewHolder target;

  public ReportSkuCheckAdapter$HeaderViewHolder_ViewBinding(ReportSkuCheckAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row lacks tvCheckHeader or if that view is not an HKTVTextView, so a layout
    // mismatch fails at bind time.
    target.mCheckHeaderTv = Utils.findRequiredViewAsType(source, R.id.tvCheckHeader, "field 'mCheckHeaderTv'", HKTVTextView.class);
  }

  @Override
  public void unbind() {
    ReportSkuCheckAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckHeaderTv = null;
  }
}
