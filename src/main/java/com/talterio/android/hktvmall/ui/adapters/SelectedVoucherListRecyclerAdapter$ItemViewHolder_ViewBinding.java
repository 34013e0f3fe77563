/*
 * Connects an ItemViewHolder's view fields to the views in its inflated item layout, then releases
 * them again. The constructor looks up each view by id under the given source view and casts it to
 * the field's type. Each lookup is required, so binding fails if an id is absent or the view has
 * another type. unbind nulls the same fields and drops the stored holder, so it can succeed only
 * once per binding.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.AspectRatioWidthImageView;

public class SelectedVoucherListRecyclerAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the holder; it becomes null after unbind, which marks the
   * bindings as cleared.
   */
  private SelectedVoucherListRecyclerAdapter.ItemViewHolder target;

  public SelectedVoucherListRecyclerAdapter$ItemViewHolder_ViewBinding(
      SelectedVoucherListRecyclerAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // The quoted field name only feeds the failure message. The ids must exist in whatever layout
    // the holder was inflated from; the adapter inflates element_landing_voucher_item_cell for
    // item rows.
    target.ivSkuOne = Utils.findRequiredViewAsType(source, R.id.ivVoucherSkuOne, "field 'ivSkuOne'", AspectRatioWidthImageView.class);
    target.ivSkuTwo = Utils.findRequiredViewAsType(source, R.id.ivVoucherSkuTwo, "field 'ivSkuTwo'", AspectRatioWidthImageView.class);
    target.ivSkuThree = Utils.findRequiredViewAsType(source, R.id.ivVoucherSkuThree, "field 'ivSkuThree'", AspectRatioWidthImageView.class);
    target.mTvStoreName = Utils.findRequiredViewAsType(source, R.id.tvStoreName, "field 'mTvStoreName'", TextView.class);
    target.mIvStoreImage = Utils.findRequiredViewAsType(source, R.id.ivStoreImage, "field 'mIvStoreImage'", SimpleDraweeView.class);
    target.mTvVoucherValidDatePeriod = Utils.findRequiredViewAsType(source, R.id.tvVoucherValidDatePeriod, "field 'mTvVoucherValidDatePeriod'", TextView.class);
    target.mTvVoucherTnc = Utils.findRequiredViewAsType(source, R.id.tvVoucherTnc, "field 'mTvVoucherTnc'", TextView.class);
    target.mTvVoucherAmount = Utils.findRequiredViewAsType(source, R.id.tvVoucherAmount, "field 'mTvVoucherAmount'", TextView.class);
    target.mTvVoucherDesc = Utils.findRequiredViewAsType(source, R.id.tvVoucherDesc, "field 'mTvVoucherDesc'", TextView.class);
    target.mBtnGetVoucherAction = Utils.findRequiredViewAsType(source, R.id.btnGetVoucherAction, "field 'mBtnGetVoucherAction'", Button.class);
    target.mLLStoreLayout = Utils.findRequiredViewAsType(source, R.id.llStoreLayout, "field 'mLLStoreLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SelectedVoucherListRecyclerAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the fields makes a second unbind call hit the check
    // above and throw instead of silently running again.
    this.target = null;

    target.ivSkuOne = null;
    target.ivSkuTwo = null;
    target.ivSkuThree = null;
    target.mTvStoreName = null;
    target.mIvStoreImage = null;
    target.mTvVoucherValidDatePeriod = null;
    target.mTvVoucherTnc = null;
    target.mTvVoucherAmount = null;
    target.mTvVoucherDesc = null;
    target.mBtnGetVoucherAction = null;
    target.mLLStoreLayout = null;
  }
}
