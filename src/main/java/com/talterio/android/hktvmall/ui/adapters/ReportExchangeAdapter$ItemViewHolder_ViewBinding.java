/*
 * Binds the eight views of a product row to the fields of ReportExchangeAdapter.ItemViewHolder
 * when the holder's constructor calls ButterKnife.bind. No listeners are attached, so unbind only
 * has to null each field. The target reference doubles as the bound-state flag, so a second unbind
 * throws.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;

public class ReportExchangeAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private ReportExchangeAdapter.ItemViewHolder target;

  public ReportExchangeAdapter$ItemViewHolder_ViewBinding(ReportExchangeAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // Each lookup checks both presence and type: a missing id, or a view of another class, fails
    // here with the field's name in the message. The thumbnail must be a Fresco SimpleDraweeView.
    target.mThumbnailIv = Utils.findRequiredViewAsType(source, R.id.ivThumbnail, "field 'mThumbnailIv'", SimpleDraweeView.class);
    target.mReasonTv = Utils.findRequiredViewAsType(source, R.id.tvReportReason, "field 'mReasonTv'", TextView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTitleTv'", TextView.class);
    target.mPackingSpecTv = Utils.findRequiredViewAsType(source, R.id.tvSkuPackingSpec, "field 'mPackingSpecTv'", TextView.class);
    target.mSinglePriceTv = Utils.findRequiredViewAsType(source, R.id.tvSinglePrice, "field 'mSinglePriceTv'", TextView.class);
    target.mQuantityTv = Utils.findRequiredViewAsType(source, R.id.tvQuantity, "field 'mQuantityTv'", TextView.class);
    target.mTotalPriceTv = Utils.findRequiredViewAsType(source, R.id.tvTotalPrice, "field 'mTotalPriceTv'", TextView.class);
    target.mReturnActionTv = Utils.findRequiredViewAsType(source, R.id.tvReturnStatus, "field 'mReturnActionTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ReportExchangeAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the bound state is already marked as ended.
    this.target = null;

    target.mThumbnailIv = null;
    target.mReasonTv = null;
    target.mTitleTv = null;
    target.mPackingSpecTv = null;
    target.mSinglePriceTv = null;
    target.mQuantityTv = null;
    target.mTotalPriceTv = null;
    target.mReturnActionTv = null;
  }
}
