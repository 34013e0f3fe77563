/*
 * Finds the header's title TextView in the inflated row view and assigns it to the holder. unbind
 * later clears that reference, and it may run only once per binding.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class ReportSkuReplacementAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private ReportSkuReplacementAdapter.HeaderViewHolder target;

  public ReportSkuReplacementAdapter$HeaderViewHolder_ViewBinding(
      ReportSkuReplacementAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    target.recordTitle = Utils.findRequiredViewAsType(source, R.id.tvRecordTitle, "field 'recordTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportSkuReplacementAdapter.HeaderViewHolder target = this.target;
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recordTitle = null;
  }
}
