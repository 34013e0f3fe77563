/*
 * Binds the views of a sales product tile to the holder's fields: layout, aspect-ratio image, info
 * block, name, product info block, first and second price, up label, VIP tag and a best-deals
 * banner. No view takes a click here. unbind nulls the same fields and may run only once.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.AspectRatioWidthImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;

public class SaleLandingV2RecyclerAdapter$SalesSkuViewHolder_ViewBinding implements Unbinder {
  /**
   * A null target means unbind already ran; calling unbind again throws instead of doing nothing.
   */
  private SaleLandingV2RecyclerAdapter.SalesSkuViewHolder target;

  public SaleLandingV2RecyclerAdapter$SalesSkuViewHolder_ViewBinding(
      SaleLandingV2RecyclerAdapter.SalesSkuViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class stops the constructor with IllegalStateException
    // naming the field, and the later fields stay unset.
    target.layout = Utils.findRequiredViewAsType(source, R.id.llLayout, "field 'layout'", LinearLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'image'", AspectRatioWidthImageView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.llInfo, "field 'info'", LinearLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'name'", HKTVTextView.class);
    // findRequiredView returns a plain View with no type check, so any view with this id is
    // accepted; bannerBlock below works the same way.
    target.productInfo = Utils.findRequiredView(source, R.id.llProductInfo, "field 'productInfo'");
    target.firstPrice = Utils.findRequiredViewAsType(source, R.id.tvFirstPrice, "field 'firstPrice'", PriceTextView.class);
    target.secondPrice = Utils.findRequiredViewAsType(source, R.id.tvSecondPrice, "field 'secondPrice'", PriceTextView.class);
    // upLabel is bound as a PriceTextView, the same class as the two prices, so the id must point
    // to that view class in the layout.
    target.upLabel = Utils.findRequiredViewAsType(source, R.id.tvUpLabel, "field 'upLabel'", PriceTextView.class);
    target.vipTag = Utils.findRequiredViewAsType(source, R.id.tvVipPriceTag, "field 'vipTag'", HKTVTextView.class);
    target.bannerBlock = Utils.findRequiredView(source, R.id.llBestDealsBanner, "field 'bannerBlock'");
    target.bannerIv = Utils.findRequiredViewAsType(source, R.id.ivBestDeals, "field 'bannerIv'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    SaleLandingV2RecyclerAdapter.SalesSkuViewHolder target = this.target;
    // The check and clear come before the nulling, so a repeated unbind fails before touching any
    // field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
