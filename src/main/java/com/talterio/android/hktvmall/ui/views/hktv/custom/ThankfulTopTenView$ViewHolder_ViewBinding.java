/*
 * Binds the views of one top-ten product cell onto a ThankfulTopTenView.ViewHolder and later
 * releases them. The constructor finds each widget the holder needs in the inflated cell layout by
 * resource id and assigns it to the matching holder field. unbind nulls those same fields and
 * drops the holder reference, so a binding can be unbound only once.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class ThankfulTopTenView$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets this to null, which is how a second unbind call is detected.
   */
  private ThankfulTopTenView.ViewHolder target;

  public ThankfulTopTenView$ViewHolder_ViewBinding(ThankfulTopTenView.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: if the id is missing from source, or the view is not of the given
    // class, ButterKnife throws with the quoted field description in its message instead of
    // leaving the field null.
    target.mainImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'mainImage'", HKTVImageView.class);
    target.mallDollarImage = Utils.findRequiredViewAsType(source, R.id.ivMallDollar, "field 'mallDollarImage'", MallDollarIconImageView.class);
    target.eCoinsIconImage = Utils.findRequiredViewAsType(source, R.id.ivEcoins, "field 'eCoinsIconImage'", EcoinsIconImageView.class);
    target.promotionText = Utils.findRequiredViewAsType(source, R.id.tvPromotion, "field 'promotionText'", HKTVTextView.class);
    target.adText = Utils.findRequiredViewAsType(source, R.id.tvAdLabel, "field 'adText'", ImageView.class);
    target.stockText = Utils.findRequiredViewAsType(source, R.id.tvStock, "field 'stockText'", HKTVTextView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'nameText'", HKTVTextView.class);
    target.mallDollarText = Utils.findRequiredViewAsType(source, R.id.tvMallDollar, "field 'mallDollarText'", HKTVTextView.class);
    target.detailText = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'detailText'", HKTVTextView.class);
    target.firstPriceText = Utils.findRequiredViewAsType(source, R.id.tvFirstPrice, "field 'firstPriceText'", PriceTextView.class);
    target.secondPriceText = Utils.findRequiredViewAsType(source, R.id.tvSecondPrice, "field 'secondPriceText'", PriceTextView.class);
    target.vipPriceTag = Utils.findRequiredViewAsType(source, R.id.tvVipPriceTag, "field 'vipPriceTag'", HKTVTextView.class);
    target.marketingText = Utils.findRequiredViewAsType(source, R.id.tvMarketingLabel, "field 'marketingText'", HKTVTextView.class);
    // starLayout is bound as a plain View, so no type cast is checked for it.
    target.starLayout = Utils.findRequiredView(source, R.id.llStar, "field 'starLayout'");
    target.mBMSMPromoTagView = Utils.findRequiredViewAsType(source, R.id.bmsmPromotionText, "field 'mBMSMPromoTagView'", BMSMPromoTagView.class);
    target.llWholeView = Utils.findRequiredViewAsType(source, R.id.llWholeView, "field 'llWholeView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ThankfulTopTenView.ViewHolder target = this.target;
    // A second unbind fails fast here instead of silently repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field releases the holder's references to the cell's views.
    target.mainImage = null;
    target.mallDollarImage = null;
    target.eCoinsIconImage = null;
    target.promotionText = null;
    target.adText = null;
    target.stockText = null;
    target.nameText = null;
    target.mallDollarText = null;
    target.detailText = null;
    target.firstPriceText = null;
    target.secondPriceText = null;
    target.vipPriceTag = null;
    target.marketingText = null;
    target.starLayout = null;
    target.mBMSMPromoTagView = null;
    target.llWholeView = null;
  }
}
