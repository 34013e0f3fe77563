/*
 * Assigns the three text views of a refund record row from the row view, and forwards debounced
 * taps on the item view to the holder's itemClicked. unbind clears those fields and removes the
 * click listener once. A second call throws.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class ReportSkuRefundAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
  private ReportSkuRefundAdapter.ListItemViewHolder target;

  private View itemClickView;

  public ReportSkuRefundAdapter$ListItemViewHolder_ViewBinding(
      final ReportSkuRefundAdapter.ListItemViewHolder target, View source) {
    this.target = target;

    View view;
    target.recordNumber = Utils.findRequiredViewAsType(source, R.id.tvRecordNumber, "field 'recordNumber'", TextView.class);
    target.recordDate = Utils.findRequiredViewAsType(source, R.id.tvRecordDate, "field 'recordDate'", TextView.class);
    target.lastUpdateTime = Utils.findRequiredViewAsType(source, R.id.tvLastUpdateTime, "field 'lastUpdateTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_view, "method 'itemClicked'");
    // Held only so that unbind can detach the click listener.
    itemClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ReportSkuRefundAdapter.ListItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the exception above.
    this.target = null;

    target.recordNumber = null;
    target.recordDate = null;
    target.lastUpdateTime = null;

    itemClickView.setOnClickListener(null);
    itemClickView = null;
  }
}
