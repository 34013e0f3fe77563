/*
 * Connects each field of a product-row holder to its view in the inflated row by resource id, and
 * routes taps on the row's block view to the holder's itemClicked method. The constructor performs
 * the lookups and registers a debouncing click listener, so a burst of taps reaches the handler
 * once. unbind nulls every field and detaches that listener. Because unbind then clears its stored
 * target, it works once and throws on any later call.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class ReportSkuReplacementDetailAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
  /**
   * The bound holder; it becomes null after unbind, which is the condition the repeat-call check
   * tests.
   */
  private ReportSkuReplacementDetailAdapter.ListItemViewHolder target;

  /**
   * Held only so unbind can clear the listener on the tappable block.
   */
  private View itemBlockView;

  public ReportSkuReplacementDetailAdapter$ListItemViewHolder_ViewBinding(ReportSkuReplacementDetailAdapter.ListItemViewHolder target,
      View source) {
    this.target = target;
    // Each lookup fails immediately with a message naming the field if the layout lacks the id or
    // the view has the wrong type, so a layout change surfaces at row creation.
    target.recordDetailName = Utils.findRequiredViewAsType(source, R.id.tvRecordDetailName, "field 'recordDetailName'", TextView.class);
    target.recordDetailSpec = Utils.findRequiredViewAsType(source, R.id.tvRecordDetailSpec, "field 'recordDetailSpec'", TextView.class);
    target.recordDetailQuantity = Utils.findRequiredViewAsType(source, R.id.tvRecordDetailQuantity, "field 'recordDetailQuantity'", TextView.class);
    target.recordDetailPrice = Utils.findRequiredViewAsType(source, R.id.tv_RecordDetailPrice, "field 'recordDetailPrice'", TextView.class);
    target.deliveryDetailState = Utils.findRequiredViewAsType(source, R.id.tvDeliveryDetailState, "field 'deliveryDetailState'", TextView.class);
    target.deliveryDetailUpdateTime = Utils.findRequiredViewAsType(source, R.id.tvDeliveryDetailUpdateTime, "field 'deliveryDetailUpdateTime'", TextView.class);
    target.deliveryDetailDelivery = Utils.findRequiredViewAsType(source, R.id.tvDeliveryDetailDelivery, "field 'deliveryDetailDelivery'", TextView.class);
    target.recordDetailStatus = Utils.findRequiredViewAsType(source, R.id.tvRecordDetailStatus, "field 'recordDetailStatus'", TextView.class);
    // The only lookup typed as ImageView; the rest, including the detail-click button, are bound
    // as TextView.
    target.ivRecordDetailImage = Utils.findRequiredViewAsType(source, R.id.ivRecordDetailImage, "field 'ivRecordDetailImage'", ImageView.class);
    target.tvRecordDetailClick = Utils.findRequiredViewAsType(source, R.id.btn_RecordDetailClick, "field 'tvRecordDetailClick'", TextView.class);
    View view;
    // The tappable block has no holder field; the quoted text names the click method for the
    // missing-view error.
    view = Utils.findRequiredView(source, R.id.llReportSkuBlock, "method 'itemClicked'");
    itemBlockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.itemClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ReportSkuReplacementDetailAdapter.ListItemViewHolder target = this.target;
    // Guards against unbinding twice, since every field below was already nulled on the first
    // call.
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

    // Removing the listener releases the holder captured by the anonymous listener.
    itemBlockView.setOnClickListener(null);
    itemBlockView = null;
  }
}
