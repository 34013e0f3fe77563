/*
 * Connects a DeliveryBatchSkuAdapter.SkuViewHolder to its row view. The constructor assigns eight
 * views to the holder: the top and bottom dividers, the thumbnail, the selection checkbox, and the
 * title, description, quantity and total-price texts. It then adds a debounced click listener on
 * the whole row that calls itemRowClicked. unbind nulls those eight fields, removes the row
 * listener and throws if it is called again. Every lookup is required, so the layout must contain
 * all nine ids: the eight views plus the row.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;

public class DeliveryBatchSkuAdapter$SkuViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound SKU holder; unbind sets it to null, which marks the bindings as cleared.
   */
  private DeliveryBatchSkuAdapter.SkuViewHolder target;

  /**
   * Kept only so that unbind can detach the click listener it set.
   */
  private View itemRowView;

  public DeliveryBatchSkuAdapter$SkuViewHolder_ViewBinding(
      final DeliveryBatchSkuAdapter.SkuViewHolder target, View source) {
    this.target = target;

    View view;
    target.mDividerTopV = Utils.findRequiredView(source, R.id.v_divider_top, "field 'mDividerTopV'");
    target.mDividerBottomV = Utils.findRequiredView(source, R.id.v_divider_bottom, "field 'mDividerBottomV'");
    // The thumbnail must be a SimpleDraweeView, because the adapter loads the SKU image into it.
    target.mThumbnailIv = Utils.findRequiredViewAsType(source, R.id.ivSkuThumbnail, "field 'mThumbnailIv'", SimpleDraweeView.class);
    target.mSelectedCb = Utils.findRequiredViewAsType(source, R.id.cbSelectedItem, "field 'mSelectedCb'", CheckBox.class);
    target.mSkuTitleTv = Utils.findRequiredViewAsType(source, R.id.tvSkuTitle, "field 'mSkuTitleTv'", TextView.class);
    target.mSkuDescTv = Utils.findRequiredViewAsType(source, R.id.tvSkuDesc, "field 'mSkuDescTv'", TextView.class);
    target.mSkuQuantityTv = Utils.findRequiredViewAsType(source, R.id.tvSkuQuantity, "field 'mSkuQuantityTv'", TextView.class);
    target.mSkuPriceTv = Utils.findRequiredViewAsType(source, R.id.tvSkuTotalPrice, "field 'mSkuPriceTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vItemRow, "method 'itemRowClicked'");
    itemRowView = view;
    // Clicks anywhere on the row go to itemRowClicked, and rapid repeats are dropped by the
    // debouncing listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.itemRowClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DeliveryBatchSkuAdapter.SkuViewHolder target = this.target;
    // Calling unbind twice throws rather than failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDividerTopV = null;
    target.mDividerBottomV = null;
    target.mThumbnailIv = null;
    target.mSelectedCb = null;
    target.mSkuTitleTv = null;
    target.mSkuDescTv = null;
    target.mSkuQuantityTv = null;
    target.mSkuPriceTv = null;

    // Detaching the listener breaks the link from the row view back to the holder.
    itemRowView.setOnClickListener(null);
    itemRowView = null;
  }
}
