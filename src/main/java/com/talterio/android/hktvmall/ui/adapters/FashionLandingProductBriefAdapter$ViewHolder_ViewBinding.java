/*
 * Connects one product cell's views to the fields of a
 * FashionLandingProductBriefAdapter.ViewHolder and sends taps on three of those views to the
 * holder's click methods. The constructor looks up each view by id in the source view, stores it
 * on the target holder, and attaches debounced click listeners. The three clickable views are also
 * kept here so unbind can detach their listeners. The whole row layout calls productClick, while
 * both the plain promotion text and the BMSM tag view call promotionClick. unbind reverses the
 * constructor and may run only once per instance.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.BMSMPromoTagView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.SquareWidthImageView;

public class FashionLandingProductBriefAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets this to null, which is how a second unbind call is detected.
   */
  private FashionLandingProductBriefAdapter.ViewHolder target;

  /**
   * Kept only so unbind can remove the row's click listener; the holder's own field for the same
   * view is nulled separately.
   */
  private View viewLeftLayout;

  private View viewLeftPromotionText;

  private View viewLeftBmsmPromoTagView;

  /**
   * Each required lookup throws an exception naming the quoted field or method if its id is absent
   * from the inflated layout, so the cell layout must contain every id looked up here.
   */
  @UiThread
  public FashionLandingProductBriefAdapter$ViewHolder_ViewBinding(final FashionLandingProductBriefAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rlLeft, "field 'leftLayout' and method 'productClick'");
    target.leftLayout = view;
    viewLeftLayout = view;
    // DebouncingOnClickListener ignores taps that arrive before it re-enables itself on the main
    // thread after a previous tap, so a quick double tap reaches productClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.productClick(v);
      }
    });
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.ivLeftImage, "field 'leftImage'", SquareWidthImageView.class);
    target.leftStockInfoText = Utils.findRequiredViewAsType(source, R.id.ivLeftStockText, "field 'leftStockInfoText'", HKTVTextView.class);
    target.leftName = Utils.findRequiredViewAsType(source, R.id.tvLeftName, "field 'leftName'", HKTVTextView.class);
    target.leftFirstPrice = Utils.findRequiredViewAsType(source, R.id.tvLeftFirstPrice, "field 'leftFirstPrice'", PriceTextView.class);
    target.leftSecondPrice = Utils.findRequiredViewAsType(source, R.id.tvLeftSecondPrice, "field 'leftSecondPrice'", PriceTextView.class);
    target.leftVipPriceTag = Utils.findRequiredViewAsType(source, R.id.tvLeftVipPriceTag, "field 'leftVipPriceTag'", HKTVTextView.class);
    target.leftMallDollar = Utils.findRequiredViewAsType(source, R.id.tvMallDollarLeft, "field 'leftMallDollar'", HKTVTextView.class);
    target.leftStoreNameText = Utils.findRequiredViewAsType(source, R.id.tvStoreNameLeft, "field 'leftStoreNameText'", HKTVTextView.class);
    // Found as a plain View first so one reference serves both the cast holder field and the
    // listener bookkeeping; castView throws if the view is not an HKTVTextView.
    view = Utils.findRequiredView(source, R.id.tvPromotionLeft, "field 'leftPromotionText' and method 'promotionClick'");
    target.leftPromotionText = Utils.castView(view, R.id.tvPromotionLeft, "field 'leftPromotionText'", HKTVTextView.class);
    viewLeftPromotionText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.promotionClick(v);
      }
    });
    // Shares promotionClick with the text label above; only the passed view tells the two apart.
    view = Utils.findRequiredView(source, R.id.bmsmLeftPromotionText, "field 'leftBmsmPromoTagView' and method 'promotionClick'");
    target.leftBmsmPromoTagView = Utils.castView(view, R.id.bmsmLeftPromotionText, "field 'leftBmsmPromoTagView'", BMSMPromoTagView.class);
    viewLeftBmsmPromoTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.promotionClick(v);
      }
    });
    // Typed only as View; the adapter shows or hides it as a group around the stars and rating
    // texts.
    target.leftStarLayout = Utils.findRequiredView(source, R.id.llLeftStar, "field 'leftStarLayout'");
    target.leftStar1 = Utils.findRequiredViewAsType(source, R.id.ivLeftStar1, "field 'leftStar1'", ImageView.class);
    target.leftStar2 = Utils.findRequiredViewAsType(source, R.id.ivLeftStar2, "field 'leftStar2'", ImageView.class);
    target.leftStar3 = Utils.findRequiredViewAsType(source, R.id.ivLeftStar3, "field 'leftStar3'", ImageView.class);
    target.leftStar4 = Utils.findRequiredViewAsType(source, R.id.ivLeftStar4, "field 'leftStar4'", ImageView.class);
    target.leftStar5 = Utils.findRequiredViewAsType(source, R.id.ivLeftStar5, "field 'leftStar5'", ImageView.class);
    target.leftStarText = Utils.findRequiredViewAsType(source, R.id.tvLeftOverallRating, "field 'leftStarText'", HKTVTextView.class);
    target.leftReviewCountText = Utils.findRequiredViewAsType(source, R.id.tvLeftReviewCount, "field 'leftReviewCountText'", HKTVTextView.class);
  }

  /**
   * Throws IllegalStateException on a second call. Nulls all holder fields so the holder stops
   * referencing the views, then clears the three click listeners, whose anonymous classes capture
   * the holder, before dropping the view references.
   */
  @Override
  @CallSuper
  public void unbind() {
    FashionLandingProductBriefAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.leftLayout = null;
    target.leftImage = null;
    target.leftStockInfoText = null;
    target.leftName = null;
    target.leftFirstPrice = null;
    target.leftSecondPrice = null;
    target.leftVipPriceTag = null;
    target.leftMallDollar = null;
    target.leftStoreNameText = null;
    target.leftPromotionText = null;
    target.leftBmsmPromoTagView = null;
    target.leftStarLayout = null;
    target.leftStar1 = null;
    target.leftStar2 = null;
    target.leftStar3 = null;
    target.leftStar4 = null;
    target.leftStar5 = null;
    target.leftStarText = null;
    target.leftReviewCountText = null;

    viewLeftLayout.setOnClickListener(null);
    viewLeftLayout = null;
    viewLeftPromotionText.setOnClickListener(null);
    viewLeftPromotionText = null;
    viewLeftBmsmPromoTagView.setOnClickListener(null);
    viewLeftBmsmPromoTagView = null;
  }
}
