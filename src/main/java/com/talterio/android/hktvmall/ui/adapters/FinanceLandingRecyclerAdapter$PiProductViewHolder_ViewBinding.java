/*
 * Binds a two-product row, with a left cell, a right cell and a header image block, into its
 * holder. The constructor walks the row's views and stores each one in a holder field. Four of
 * them, each side's image and promotion text, are also cast into their fields and given debounced
 * listeners that call the matching click method on the holder. The binding keeps its own
 * references to those four views because unbind must remove their listeners after clearing the
 * holder. unbind is one-shot: it nulls target first, so a repeat call throws, then clears every
 * field and all four listeners.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MallDollarIconImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;

public class FinanceLandingRecyclerAdapter$PiProductViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It is nulled by unbind, and that null state is how a repeated unbind
   * is detected.
   */
  private FinanceLandingRecyclerAdapter.PiProductViewHolder target;

  /**
   * Held apart from the holder's mIvLeftImage field so unbind can still reach the view to remove
   * its listener after that field is cleared.
   */
  private View leftImageView;

  /**
   * Same role for the left promotion text, whose holder field is mTvPromotionText.
   */
  private View leftPromotionTextView;

  /**
   * Same role for the right image, whose holder field is ivRightImage.
   */
  private View rightImageView;

  /**
   * Same role for the right promotion text, whose holder field is mTvRightPromotionText.
   */
  private View rightPromotionTextView;

  public FinanceLandingRecyclerAdapter$PiProductViewHolder_ViewBinding(
      final FinanceLandingRecyclerAdapter.PiProductViewHolder target, View source) {
    this.target = target;

    // Every lookup is required. A missing id or a wrong view type throws IllegalStateException
    // naming the quoted field, and the constructor stops there, leaving the fields assigned before
    // it set and the rest unset.
    target.mRelativeLayoutLeft = Utils.findRequiredViewAsType(source, R.id.rlLeft,  "field 'mRelativeLayoutLeft'", RelativeLayout.class);
    // Scratch variable reused by the four clickable views. Each one is found once as a plain View
    // and then serves both its typed field and its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.ivLeftImage, "field 'mIvLeftImage' and method 'clickProductLeft'");
    // castView checks the found view against SimpleDraweeView and throws with the field name if
    // the layout uses another class.
    target.mIvLeftImage = Utils.castView(view, R.id.ivLeftImage, "field 'mIvLeftImage'", SimpleDraweeView.class);
    leftImageView = view;
    // A debounced tap on the left image calls clickProductLeft and drops a repeat tap that arrives
    // before the first is handled. The listener reads the final constructor parameter, not
    // this.target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickProductLeft();
      }
    });
    target.mRelativeLayoutDetail = Utils.findRequiredViewAsType(source, R.id.rlLeftDetail, "field 'mRelativeLayoutDetail'", RelativeLayout.class);
    target.mLinearLayoutDetail = Utils.findRequiredViewAsType(source, R.id.llLeftDetail, "field 'mLinearLayoutDetail'", LinearLayout.class);
    // This left-side field is named mTvPromotionText, with no "Left" in it, unlike its right-side
    // counterpart, so left-side promotion code refers to it by that name.
    view = Utils.findRequiredView(source, R.id.tvLeftPromotionText, "field 'mTvPromotionText' and method 'clickPromotionLeft'");
    target.mTvPromotionText = Utils.castView(view, R.id.tvLeftPromotionText, "field 'mTvPromotionText'", HKTVTextView.class);
    leftPromotionTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPromotionLeft();
      }
    });
    // The remaining left-cell views are plain fields with no listeners: name, two PriceTextView
    // prices, VIP tag, detail, quick-add buttons, stock text, delivery label, store, mall-dollar
    // icon, stars and rating texts.
    target.mTvLeftName = Utils.findRequiredViewAsType(source, R.id.tvLeftName, "field 'mTvLeftName'", TextView.class);
    target.mTvLeftFirstPrice = Utils.findRequiredViewAsType(source, R.id.tvLeftFirstPrice, "field 'mTvLeftFirstPrice'", PriceTextView.class);
    target.mTvLeftSecondPrice = Utils.findRequiredViewAsType(source, R.id.tvLeftSecondPrice, "field 'mTvLeftSecondPrice'", PriceTextView.class);
    target.mTvLeftVipPriceTag = Utils.findRequiredViewAsType(source, R.id.tvLeftVipPriceTag, "field 'mTvLeftVipPriceTag'", TextView.class);
    target.mTvLeftDetail = Utils.findRequiredViewAsType(source, R.id.tvLeftDetail, "field 'mTvLeftDetail'", TextView.class);
    target.mIbLeftQuickAddCart = Utils.findRequiredViewAsType(source, R.id.ibLeftQuickaddCart, "field 'mIbLeftQuickAddCart'", ImageButton.class);
    target.mIbLeftQuickAddList = Utils.findRequiredViewAsType(source, R.id.ibLeftQuickaddList, "field 'mIbLeftQuickAddList'", ImageButton.class);
    // The id starts with "iv", but the checked type is HKTVTextView, so the layout view must be
    // that class whatever the id suggests.
    target.mLeftStockText = Utils.findRequiredViewAsType(source, R.id.ivLeftStockText, "field 'mLeftStockText'", HKTVTextView.class);
    target.mLinearLayoutLeftDeliveryLabel = Utils.findRequiredViewAsType(source, R.id.llLeftDeliveryLabel, "field 'mLinearLayoutLeftDeliveryLabel'", LinearLayout.class);
    target.mIvLeftDeliveryLabelIcon = Utils.findRequiredViewAsType(source, R.id.ivLeftDeliveryLabelIcon, "field 'mIvLeftDeliveryLabelIcon'", ImageView.class);
    target.mTvLeftDeliveryLabelName = Utils.findRequiredViewAsType(source, R.id.tvLeftDeliveryLabelName, "field 'mTvLeftDeliveryLabelName'", TextView.class);
    target.mTvLeftStore = Utils.findRequiredViewAsType(source, R.id.tvLeftStore, "field 'mTvLeftStore'", TextView.class);
    target.mIvLeftMallDollar = Utils.findRequiredViewAsType(source, R.id.ivLeftMallDollar, "field 'mIvLeftMallDollar'", MallDollarIconImageView.class);
    target.mLinearLayoutLeftStar = Utils.findRequiredViewAsType(source, R.id.llLeftStar, "field 'mLinearLayoutLeftStar'", LinearLayout.class);
    // The five stars are separate fields, not an array, so each of the ids ivLeftStar1 to
    // ivLeftStar5 must exist in the layout.
    target.mIvLeftStar1 = Utils.findRequiredViewAsType(source, R.id.ivLeftStar1, "field 'mIvLeftStar1'", ImageView.class);
    target.mIvLeftStar2 = Utils.findRequiredViewAsType(source, R.id.ivLeftStar2, "field 'mIvLeftStar2'", ImageView.class);
    target.mIvLeftStar3 = Utils.findRequiredViewAsType(source, R.id.ivLeftStar3, "field 'mIvLeftStar3'", ImageView.class);
    target.mIvLeftStar4 = Utils.findRequiredViewAsType(source, R.id.ivLeftStar4, "field 'mIvLeftStar4'", ImageView.class);
    target.mIvLeftStar5 = Utils.findRequiredViewAsType(source, R.id.ivLeftStar5, "field 'mIvLeftStar5'", ImageView.class);
    target.mTvLeftOverallRating = Utils.findRequiredViewAsType(source, R.id.tvLeftOverallRating, "field 'mTvLeftOverallRating'", TextView.class);
    target.mTvLeftReviewCount = Utils.findRequiredViewAsType(source, R.id.tvLeftReviewCount, "field 'mTvLeftReviewCount'", TextView.class);
    // The right cell mirrors the left with the same view types. Field names differ in style
    // (ivRightImage, mIbRightQuickaddCart, mIvRightStockText), so they do not pair with the left
    // fields by simple renaming.
    target.mRelativeLayoutRight = Utils.findRequiredViewAsType(source, R.id.rlRight, "field 'mRelativeLayoutRight'", RelativeLayout.class);
    // Same lookup, cast and listener sequence as the left image, but it calls clickProductRight.
    view = Utils.findRequiredView(source, R.id.ivRightImage, "field 'ivRightImage' and method 'clickProductRight'");
    target.ivRightImage = Utils.castView(view, R.id.ivRightImage, "field 'ivRightImage'", SimpleDraweeView.class);
    rightImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickProductRight();
      }
    });
    target.mRelativeLayoutRightDetail = Utils.findRequiredViewAsType(source, R.id.rlRightDetail, "field 'mRelativeLayoutRightDetail'", RelativeLayout.class);
    target.mLinearLayoutRightDetail = Utils.findRequiredViewAsType(source, R.id.llRightDetail, "field 'mLinearLayoutRightDetail'", LinearLayout.class);
    // Mirrors the left promotion text, but forwards debounced taps to clickPromotionRight.
    view = Utils.findRequiredView(source, R.id.tvRightPromotionText, "field 'mTvRightPromotionText' and method 'clickPromotionRight'");
    target.mTvRightPromotionText = Utils.castView(view, R.id.tvRightPromotionText, "field 'mTvRightPromotionText'", HKTVTextView.class);
    rightPromotionTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPromotionRight();
      }
    });
    target.mTvRightName = Utils.findRequiredViewAsType(source, R.id.tvRightName, "field 'mTvRightName'", TextView.class);
    target.mTvRightFirstPrice = Utils.findRequiredViewAsType(source, R.id.tvRightFirstPrice, "field 'mTvRightFirstPrice'", PriceTextView.class);
    target.mTvRightSecondPrice = Utils.findRequiredViewAsType(source, R.id.tvRightSecondPrice, "field 'mTvRightSecondPrice'", PriceTextView.class);
    target.mTvRightVipPriceTag = Utils.findRequiredViewAsType(source, R.id.tvRightVipPriceTag, "field 'mTvRightVipPriceTag'", TextView.class);
    target.mTvRightDetail = Utils.findRequiredViewAsType(source, R.id.tvRightDetail, "field 'mTvRightDetail'", TextView.class);
    target.mIbRightQuickaddCart = Utils.findRequiredViewAsType(source, R.id.ibRightQuickaddCart, "field 'mIbRightQuickaddCart'", ImageButton.class);
    target.mIbRightQuickaddList = Utils.findRequiredViewAsType(source, R.id.ibRightQuickaddList, "field 'mIbRightQuickaddList'", ImageButton.class);
    // As on the left, an "iv"-prefixed id that must hold an HKTVTextView.
    target.mIvRightStockText = Utils.findRequiredViewAsType(source, R.id.ivRightStockText, "field 'mIvRightStockText'", HKTVTextView.class);
    target.mLinearLayoutRightDeliveryLabel = Utils.findRequiredViewAsType(source, R.id.llRightDeliveryLabel, "field 'mLinearLayoutRightDeliveryLabel'", LinearLayout.class);
    target.mIvRightDeliveryLabelIcon = Utils.findRequiredViewAsType(source, R.id.ivRightDeliveryLabelIcon, "field 'mIvRightDeliveryLabelIcon'", ImageView.class);
    target.mTvRightDeliveryLabelName = Utils.findRequiredViewAsType(source, R.id.tvRightDeliveryLabelName, "field 'mTvRightDeliveryLabelName'", TextView.class);
    target.mTvRightStore = Utils.findRequiredViewAsType(source, R.id.tvRightStore, "field 'mTvRightStore'", TextView.class);
    target.mIvRightMallDollar = Utils.findRequiredViewAsType(source, R.id.ivRightMallDollar, "field 'mIvRightMallDollar'", MallDollarIconImageView.class);
    target.mLinearLayoutRightStar = Utils.findRequiredViewAsType(source, R.id.llRightStar, "field 'mLinearLayoutRightStar'", LinearLayout.class);
    // The right stars ivRightStar1 to ivRightStar5 are each required, matching the left cell.
    target.mIvRightStar1 = Utils.findRequiredViewAsType(source, R.id.ivRightStar1, "field 'mIvRightStar1'", ImageView.class);
    target.mIvRightStar2 = Utils.findRequiredViewAsType(source, R.id.ivRightStar2, "field 'mIvRightStar2'", ImageView.class);
    target.mIvRightStar3 = Utils.findRequiredViewAsType(source, R.id.ivRightStar3, "field 'mIvRightStar3'", ImageView.class);
    target.mIvRightStar4 = Utils.findRequiredViewAsType(source, R.id.ivRightStar4, "field 'mIvRightStar4'", ImageView.class);
    target.mIvRightStar5 = Utils.findRequiredViewAsType(source, R.id.ivRightStar5, "field 'mIvRightStar5'", ImageView.class);
    target.mTvRightOverallRating = Utils.findRequiredViewAsType(source, R.id.tvRightOverallRating, "field 'mTvRightOverallRating'", TextView.class);
    target.mTvRightReviewCount = Utils.findRequiredViewAsType(source, R.id.tvRightReviewCount, "field 'mTvRightReviewCount'", TextView.class);
    // The header image block, header image and product container belong to neither cell and are
    // bound last.
    target.mHeaderImageBlock = Utils.findRequiredViewAsType(source, R.id.llHeaderImage, "field 'mHeaderImageBlock'", LinearLayout.class);
    target.mIvHeaderImage = Utils.findRequiredViewAsType(source, R.id.ivHeaderImage, "field 'mIvHeaderImage'", ImageView.class);
    target.mLinearLayoutPiProduct = Utils.findRequiredViewAsType(source, R.id.llPiProduct, "field 'mLinearLayoutPiProduct'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the fields be cleared after this.target has already been nulled.
    FinanceLandingRecyclerAdapter.PiProductViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before any clearing, so a repeat call throws at the check above instead of nulling
    // fields twice.
    this.target = null;

    // Each field assigned in the constructor is nulled here, one line per view. A field added to
    // the constructor needs a matching line here, or the holder keeps that view after unbind.
    target.mRelativeLayoutLeft = null;
    target.mIvLeftImage = null;
    target.mRelativeLayoutDetail = null;
    target.mLinearLayoutDetail = null;
    target.mTvPromotionText = null;
    target.mTvLeftName = null;
    target.mTvLeftFirstPrice = null;
    target.mTvLeftSecondPrice = null;
    target.mTvLeftVipPriceTag = null;
    target.mTvLeftDetail = null;
    target.mIbLeftQuickAddCart = null;
    target.mIbLeftQuickAddList = null;
    target.mLeftStockText = null;
    target.mLinearLayoutLeftDeliveryLabel = null;
    target.mIvLeftDeliveryLabelIcon = null;
    target.mTvLeftDeliveryLabelName = null;
    target.mTvLeftStore = null;
    target.mIvLeftMallDollar = null;
    target.mLinearLayoutLeftStar = null;
    target.mIvLeftStar1 = null;
    target.mIvLeftStar2 = null;
    target.mIvLeftStar3 = null;
    target.mIvLeftStar4 = null;
    target.mIvLeftStar5 = null;
    target.mTvLeftOverallRating = null;
    target.mTvLeftReviewCount = null;
    target.mRelativeLayoutRight = null;
    target.ivRightImage = null;
    target.mRelativeLayoutRightDetail = null;
    target.mLinearLayoutRightDetail = null;
    target.mTvRightPromotionText = null;
    target.mTvRightName = null;
    target.mTvRightFirstPrice = null;
    target.mTvRightSecondPrice = null;
    target.mTvRightVipPriceTag = null;
    target.mTvRightDetail = null;
    target.mIbRightQuickaddCart = null;
    target.mIbRightQuickaddList = null;
    target.mIvRightStockText = null;
    target.mLinearLayoutRightDeliveryLabel = null;
    target.mIvRightDeliveryLabelIcon = null;
    target.mTvRightDeliveryLabelName = null;
    target.mTvRightStore = null;
    target.mIvRightMallDollar = null;
    target.mLinearLayoutRightStar = null;
    target.mIvRightStar1 = null;
    target.mIvRightStar2 = null;
    target.mIvRightStar3 = null;
    target.mIvRightStar4 = null;
    target.mIvRightStar5 = null;
    target.mTvRightOverallRating = null;
    target.mTvRightReviewCount = null;
    target.mHeaderImageBlock = null;
    target.mIvHeaderImage = null;
    target.mLinearLayoutPiProduct = null;

    // Listeners are removed through the binding's own four references because each listener
    // captures the holder. These references are used without a null check, so unbind expects a
    // constructor that ran to completion.
    leftImageView.setOnClickListener(null);
    leftImageView = null;
    leftPromotionTextView.setOnClickListener(null);
    leftPromotionTextView = null;
    rightImageView.setOnClickListener(null);
    rightImageView = null;
    rightPromotionTextView.setOnClickListener(null);
    rightPromotionTextView = null;
  }
}
