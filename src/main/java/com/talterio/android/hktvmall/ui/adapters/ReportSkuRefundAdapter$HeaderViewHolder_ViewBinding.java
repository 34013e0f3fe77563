/*
 * Sets the header holder's title text view from the row view found by id, and clears it on unbind.
 * unbind may run only once, and a second call throws an IllegalStateException.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class ReportSkuRefundAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private ReportSkuRefundAdapter.HeaderViewHolder target;

  public ReportSkuRefundAdapter$HeaderViewHolder_ViewBinding(
      ReportSkuRefundAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    target.recordTitle = Utils.findRequiredViewAsType(source, R.id.tvRecordTitle, "field 'recordTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ReportSkuRefundAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recordTitle = null;
  }
}
