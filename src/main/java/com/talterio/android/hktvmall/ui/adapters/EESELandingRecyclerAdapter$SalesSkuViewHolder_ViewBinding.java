/*
 * Fills a SalesSkuViewHolder's fields with the views of one sales item: container, image, info
 * block, name, product info, two prices, an up label, a VIP tag and a banner block with its image.
 * No listeners are attached, so unbind only clears fields.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.AspectRatioWidthImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.EllipsizingTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;

public class EESELandingRecyclerAdapter$SalesSkuViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a second unbind then throws.
   */
  private EESELandingRecyclerAdapter.SalesSkuViewHolder target;

  public EESELandingRecyclerAdapter$SalesSkuViewHolder_ViewBinding(EESELandingRecyclerAdapter.SalesSkuViewHolder target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.llLayout, "field 'layout'", LinearLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'image'", AspectRatioWidthImageView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.llInfo, "field 'info'", LinearLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'name'", EllipsizingTextView.class);
    // productInfo, vipTag and bannerBlock are found without a type, so any View satisfies them.
    // Every other field fails binding if its view is not of the stated class.
    target.productInfo = Utils.findRequiredView(source, R.id.llProductInfo, "field 'productInfo'");
    target.firstPrice = Utils.findRequiredViewAsType(source, R.id.tvFirstPrice, "field 'firstPrice'", PriceTextView.class);
    target.secondPrice = Utils.findRequiredViewAsType(source, R.id.tvSecondPrice, "field 'secondPrice'", PriceTextView.class);
    target.upLabel = Utils.findRequiredViewAsType(source, R.id.tvUpLabel, "field 'upLabel'", PriceTextView.class);
    target.vipTag = Utils.findRequiredView(source, R.id.tvVipPriceTag, "field 'vipTag'");
    target.bannerBlock = Utils.findRequiredView(source, R.id.llBestDealsBanner, "field 'bannerBlock'");
    target.bannerIv = Utils.findRequiredViewAsType(source, R.id.ivBestDeals, "field 'bannerIv'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    EESELandingRecyclerAdapter.SalesSkuViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, holder code that reads these fields sees null.
    target.layout = null;
    target.image = null;
    target.info = null;
    target.name = null;
    target.productInfo = null;
    target.firstPrice = null;
    target.secondPrice = null;
    target.upLabel = null;
    target.vipTag = null;
    target.bannerBlock = null;
    target.bannerIv = null;
  }
}
