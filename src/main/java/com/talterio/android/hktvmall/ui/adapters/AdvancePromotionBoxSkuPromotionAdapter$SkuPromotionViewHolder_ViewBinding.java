/*
 * Connects a SkuPromotionViewHolder to the views of its inflated item layout. The constructor
 * looks up each required view by resource id, casts it to the holder field's declared type and
 * stores it on the holder. It also attaches debounced click listeners, so image taps reach
 * productClick and promotion-text taps reach promotionClick. unbind reverses this by nulling every
 * holder field and detaching both listeners; it may run only once per binding, because a second
 * call finds target already null and throws IllegalStateException.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.BMSMPromoTagView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.EcoinsIconImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MallDollarIconImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;

public class AdvancePromotionBoxSkuPromotionAdapter$SkuPromotionViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets this to null, which is how a repeated unbind is detected.
   */
  private AdvancePromotionBoxSkuPromotionAdapter.SkuPromotionViewHolder target;

  /**
   * Image view kept after its click listener is attached, so unbind can remove that listener
   * again.
   */
  private View view7f0a05aa;

  /**
   * Promotion text view kept for the same reason, so unbind can detach its listener.
   */
  private View view7f0a12a4;

  public AdvancePromotionBoxSkuPromotionAdapter$SkuPromotionViewHolder_ViewBinding(
      AdvancePromotionBoxSkuPromotionAdapter.SkuPromotionViewHolder target, View source) {
    this.target = target;

    View view;
    // The view is fetched once and then cast, so the same instance receives both the field and the
    // click listener; findRequiredView fails when the id is absent from source, and the
    // description string names the field and method in that failure message.
    view = Utils.findRequiredView(source, R.id.ivImage, "field 'mainImage' and method 'productClick'");
    target.mainImage = Utils.castView(view, R.id.ivImage, "field 'mainImage'", HKTVImageView.class);
    view7f0a05aa = view;
    // DebouncingOnClickListener lets one click through and ignores further clicks until it
    // re-enables itself, so a quick double tap calls productClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.productClick();
      }
    });
    // Views without click handlers are looked up and cast in a single call.
    target.mallDollarImage = Utils.findRequiredViewAsType(source, R.id.ivMallDollar, "field 'mallDollarImage'", MallDollarIconImageView.class);
    target.eCoinsImage = Utils.findRequiredViewAsType(source, R.id.ivEcoins, "field 'eCoinsImage'", EcoinsIconImageView.class);
    target.marketingLabelText = Utils.findRequiredViewAsType(source, R.id.tvMarketingLabel, "field 'marketingLabelText'", HKTVTextView.class);
    view = Utils.findRequiredView(source, R.id.tvPromotion, "field 'promotionText' and method 'promotionClick'");
    target.promotionText = Utils.castView(view, R.id.tvPromotion, "field 'promotionText'", HKTVTextView.class);
    view7f0a12a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.promotionClick();
      }
    });
    target.stockText = Utils.findRequiredViewAsType(source, R.id.tvStock, "field 'stockText'", HKTVTextView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'nameText'", TextView.class);
    target.firstPriceText = Utils.findRequiredViewAsType(source, R.id.tvFirstPrice, "field 'firstPriceText'", PriceTextView.class);
    target.secondPriceText = Utils.findRequiredViewAsType(source, R.id.tvSecondPrice, "field 'secondPriceText'", PriceTextView.class);
    target.ibLeftQuickaddCart = Utils.findRequiredViewAsType(source, R.id.ibLeftQuickaddCart, "field 'ibLeftQuickaddCart'", ImageButton.class);
    target.clBackground = Utils.findRequiredViewAsType(source, R.id.clBackground, "field 'clBackground'", ConstraintLayout.class);
    target.brandNameTv = Utils.findRequiredViewAsType(source, R.id.tvBrandName, "field 'brandNameTv'", HKTVTextView.class);
    target.mBMSMPromoTagView = Utils.findRequiredViewAsType(source, R.id.bmsmPromotionText, "field 'mBMSMPromoTagView'", BMSMPromoTagView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvancePromotionBoxSkuPromotionAdapter.SkuPromotionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call fail at the null check above
    // instead of running twice.
    this.target = null;

    target.mainImage = null;
    target.mallDollarImage = null;
    target.eCoinsImage = null;
    target.marketingLabelText = null;
    target.promotionText = null;
    target.stockText = null;
    target.nameText = null;
    target.firstPriceText = null;
    target.secondPriceText = null;
    target.ibLeftQuickaddCart = null;
    target.clBackground = null;
    target.brandNameTv = null;
    target.mBMSMPromoTagView = null;

    // Removing the listeners drops the anonymous classes that captured the holder, so the views no
    // longer forward clicks to a released holder.
    view7f0a05aa.setOnClickListener(null);
    view7f0a05aa = null;
    view7f0a12a4.setOnClickListener(null);
    view7f0a12a4 = null;
  }
}
