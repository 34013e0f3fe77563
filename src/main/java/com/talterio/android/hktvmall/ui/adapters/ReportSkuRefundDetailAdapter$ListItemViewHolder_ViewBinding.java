/*
 * Binds the product row's text and image views into a
 * ReportSkuRefundDetailAdapter.ListItemViewHolder by resource ID. It also wires a click on the row
 * block to the holder's itemClicked. The row block view is kept in a field so unbind can detach
 * the listener it set. unbind also sets every bound field and the target to null, and it may run
 * only once.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class ReportSkuRefundDetailAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
  private ReportSkuRefundDetailAdapter.ListItemViewHolder target;
  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View viewLlReportSkuBlock;

  public ReportSkuRefundDetailAdapter$ListItemViewHolder_ViewBinding(ReportSkuRefundDetailAdapter.ListItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.recordDetailName = Utils.findRequiredViewAsType(source, R.id.tvRecordDetailName, "field 'recordDetailName'", TextView.class);
    target.recordDetailSpec = Utils.findRequiredViewAsType(source, R.id.tvRecordDetailSpec, "field 'recordDetailSpec'", TextView.class);
    target.recordDetailQuantity = Utils.findRequiredViewAsType(source, R.id.tvRecordDetailQuantity, "field 'recordDetailQuantity'", TextView.class);
    target.recordDetailPrice = Utils.findRequiredViewAsType(source, R.id.tv_RecordDetailPrice, "field 'recordDetailPrice'", TextView.class);
    target.deliveryDetailState = Utils.findRequiredViewAsType(source, R.id.tvDeliveryDetailState, "field 'deliveryDetailState'", TextView.class);
    target.deliveryDetailUpdateTime = Utils.findRequiredViewAsType(source, R.id.tvDeliveryDetailUpdateTime, "field 'deliveryDetailUpdateTime'", TextView.class);
    target.deliveryDetailDelivery = Utils.findRequiredViewAsType(source, R.id.tvDeliveryDetailDelivery, "field 'deliveryDetailDelivery'", TextView.class);
    target.recordDetailStatus = Utils.findRequiredViewAsType(source, R.id.tvRecordDetailStatus, "field 'recordDetailStatus'", TextView.class);
    target.ivRecordDetailImage = Utils.findRequiredViewAsType(source, R.id.ivRecordDetailImage, "field 'ivRecordDetailImage'", ImageView.class);
    // The view with a btn_ ID is bound as a TextView, so the layout view must be a TextView or one
    // of its subclasses, such as Button.
    target.tvRecordDetailClick = Utils.findRequiredViewAsType(source, R.id.btn_RecordDetailClick, "field 'tvRecordDetailClick'", TextView.class);
    // Looked up without a cast, since only setOnClickListener is needed. The text names the bound
    // method for the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.llReportSkuBlock, "method 'itemClicked'");
    viewLlReportSkuBlock = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a rapid double tap
    // calls itemClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Uses the constructor's target parameter, so clicks still reach the holder after
        // this.target is cleared, until the listener itself is removed.
        target.itemClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ReportSkuRefundDetailAdapter.ListItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recordDetailName = null;
    target.recordDetailSpec = null;
    target.recordDetailQuantity = null;
    target.recordDetailPrice = null;
    target.deliveryDetailState = null;
    target.deliveryDetailUpdateTime = null;
    target.deliveryDetailDelivery = null;
    target.recordDetailStatus = null;
    target.ivRecordDetailImage = null;
    target.tvRecordDetailClick = null;

    // Removing the listener drops the anonymous listener's reference to the holder.
    viewLlReportSkuBlock.setOnClickListener(null);
    viewLlReportSkuBlock = null;
  }
}
