/*
 * Binds the refund adapter's product-row holder. The constructor finds seven required children of
 * the row view and assigns them to the holder's fields, and unbind nulls them again so the holder
 * stops referring to those views. No click handlers are attached, so nothing else needs releasing.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;

public class ReportRefundAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private ReportRefundAdapter.ItemViewHolder target;

  @UiThread
  public ReportRefundAdapter$ItemViewHolder_ViewBinding(ReportRefundAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the quoted field
    // name appears in that error message.
    target.mThumbnailIv = Utils.findRequiredViewAsType(source, R.id.ivThumbnail, "field 'mThumbnailIv'", SimpleDraweeView.class);
    target.mReasonTv = Utils.findRequiredViewAsType(source, R.id.tvReportReason, "field 'mReasonTv'", TextView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTitleTv'", TextView.class);
    target.mPackingSpecTv = Utils.findRequiredViewAsType(source, R.id.tvSkuPackingSpec, "field 'mPackingSpecTv'", TextView.class);
    target.mSinglePriceTv = Utils.findRequiredViewAsType(source, R.id.tvSinglePrice, "field 'mSinglePriceTv'", TextView.class);
    target.mQuantityTv = Utils.findRequiredViewAsType(source, R.id.tvQuantity, "field 'mQuantityTv'", TextView.class);
    target.mTotalPriceTv = Utils.findRequiredViewAsType(source, R.id.tvTotalPrice, "field 'mTotalPriceTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportRefundAdapter.ItemViewHolder target = this.target;
    // Because target is cleared just below, a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mThumbnailIv = null;
    target.mReasonTv = null;
    target.mTitleTv = null;
    target.mPackingSpecTv = null;
    target.mSinglePriceTv = null;
    target.mQuantityTv = null;
    target.mTotalPriceTv = null;
  }
}
