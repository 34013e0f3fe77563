package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MallDollarIconImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;

/**
 * Binds the views of PiProductViewHolder's row to its fields and its taps to its methods.
 */
public class BeautyLandingRecyclerAdapter$PiProductViewHolder_ViewBinding implements Unbinder {
  private BeautyLandingRecyclerAdapter.PiProductViewHolder target;
  private View viewrlLeft;
  private View viewtvLeftPromotionText;
  private View viewrlRight;
  private View viewtvRightPromotionText;

  public BeautyLandingRecyclerAdapter$PiProductViewHolder_ViewBinding(final BeautyLandingRecyclerAdapter.PiProductViewHolder target, View source) {
    this.target = target;
    View view;
    view = Utils.findRequiredView(source, R.id.rlLeft, "field 'mRelativeLayoutLeft' and method 'clickProductLeft'");
    target.mRelativeLayoutLeft = Utils.castView(view, R.id.rlLeft, "field 'mRelativeLayoutLeft'", RelativeLayout.class);
    viewrlLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickProductLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLeftPromotionText, "field 'mTvPromotionText' and method 'clickPromotionLeft'");
    target.mTvPromotionText = Utils.castView(view, R.id.tvLeftPromotionText, "field 'mTvPromotionText'", HKTVTextView.class);
    viewtvLeftPromotionText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPromotionLeft();
      }
    });
    target.mIvLeftImage = Utils.findRequiredViewAsType(source, R.id.ivLeftImage, "field 'mIvLeftImage'", SimpleDraweeView.class);
    target.mTvLeftName = Utils.findRequiredViewAsType(source, R.id.tvLeftName, "field 'mTvLeftName'", TextView.class);
    target.mLinearLayoutLeftStar = Utils.findRequiredViewAsType(source, R.id.llLeftStar, "field 'mLinearLayoutLeftStar'", LinearLayout.class);
    target.mIvLeftStar1 = Utils.findRequiredViewAsType(source, R.id.ivLeftStar1, "field 'mIvLeftStar1'", ImageView.class);
    target.mIvLeftStar2 = Utils.findRequiredViewAsType(source, R.id.ivLeftStar2, "field 'mIvLeftStar2'", ImageView.class);
    target.mIvLeftStar3 = Utils.findRequiredViewAsType(source, R.id.ivLeftStar3, "field 'mIvLeftStar3'", ImageView.class);
    target.mIvLeftStar4 = Utils.findRequiredViewAsType(source, R.id.ivLeftStar4, "field 'mIvLeftStar4'", ImageView.class);
    target.mIvLeftStar5 = Utils.findRequiredViewAsType(source, R.id.ivLeftStar5, "field 'mIvLeftStar5'", ImageView.class);
    target.mTvLeftOverallRating = Utils.findRequiredViewAsType(source, R.id.tvLeftOverallRating, "field 'mTvLeftOverallRating'", TextView.class);
    target.mTvLeftReviewCount = Utils.findRequiredViewAsType(source, R.id.tvLeftReviewCount, "field 'mTvLeftReviewCount'", TextView.class);
    target.mTvLeftStore = Utils.findRequiredViewAsType(source, R.id.tvLeftStore, "field 'mTvLeftStore'", TextView.class);
    target.mRelativeLayoutDetail = Utils.findRequiredViewAsType(source, R.id.rlLeftDetail, "field 'mRelativeLayoutDetail'", RelativeLayout.class);
    target.mLinearLayoutDetail = Utils.findRequiredViewAsType(source, R.id.llLeftDetail, "field 'mLinearLayoutDetail'", LinearLayout.class);
    target.mTvLeftFirstPrice = Utils.findRequiredViewAsType(source, R.id.tvLeftFirstPrice, "field 'mTvLeftFirstPrice'", PriceTextView.class);
    target.mTvLeftSecondPrice = Utils.findRequiredViewAsType(source, R.id.tvLeftSecondPrice, "field 'mTvLeftSecondPrice'", PriceTextView.class);
    target.mTvLeftDetail = Utils.findRequiredViewAsType(source, R.id.tvLeftDetail, "field 'mTvLeftDetail'", TextView.class);
    target.mTvLeftVipPriceTag = Utils.findRequiredViewAsType(source, R.id.tvLeftVipPriceTag, "field 'mTvLeftVipPriceTag'", TextView.class);
    target.mLinearLayoutLeftDeliveryLabel = Utils.findRequiredViewAsType(source, R.id.llLeftDeliveryLabel, "field 'mLinearLayoutLeftDeliveryLabel'", LinearLayout.class);
    target.mIvLeftDeliveryLabelIcon = Utils.findRequiredViewAsType(source, R.id.ivLeftDeliveryLabelIcon, "field 'mIvLeftDeliveryLabelIcon'", ImageView.class);
    target.mTvLeftDeliveryLabelName = Utils.findRequiredViewAsType(source, R.id.tvLeftDeliveryLabelName, "field 'mTvLeftDeliveryLabelName'", TextView.class);
    target.mLeftStockText = Utils.findRequiredViewAsType(source, R.id.ivLeftStockText, "field 'mLeftStockText'", HKTVTextView.class);
    target.mIvLeftMallDollar = Utils.findRequiredViewAsType(source, R.id.ivLeftMallDollar, "field 'mIvLeftMallDollar'", MallDollarIconImageView.class);
    view = Utils.findRequiredView(source, R.id.rlRight, "field 'mRelativeLayoutRight' and method 'clickProductRight'");
    target.mRelativeLayoutRight = Utils.castView(view, R.id.rlRight, "field 'mRelativeLayoutRight'", RelativeLayout.class);
    viewrlRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickProductRight();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRightPromotionText, "field 'mTvRightPromotionText' and method 'clickPromotionRight'");
    target.mTvRightPromotionText = Utils.castView(view, R.id.tvRightPromotionText, "field 'mTvRightPromotionText'", HKTVTextView.class);
    viewtvRightPromotionText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPromotionRight();
      }
    });
    target.ivRightImage = Utils.findRequiredViewAsType(source, R.id.ivRightImage, "field 'ivRightImage'", SimpleDraweeView.class);
    target.mTvRightName = Utils.findRequiredViewAsType(source, R.id.tvRightName, "field 'mTvRightName'", TextView.class);
    target.mLinearLayoutRightStar = Utils.findRequiredViewAsType(source, R.id.llRightStar, "field 'mLinearLayoutRightStar'", LinearLayout.class);
    target.mIvRightStar1 = Utils.findRequiredViewAsType(source, R.id.ivRightStar1, "field 'mIvRightStar1'", ImageView.class);
    target.mIvRightStar2 = Utils.findRequiredViewAsType(source, R.id.ivRightStar2, "field 'mIvRightStar2'", ImageView.class);
    target.mIvRightStar3 = Utils.findRequiredViewAsType(source, R.id.ivRightStar3, "field 'mIvRightStar3'", ImageView.class);
    target.mIvRightStar4 = Utils.findRequiredViewAsType(source, R.id.ivRightStar4, "field 'mIvRightStar4'", ImageView.class);
    target.mIvRightStar5 = Utils.findRequiredViewAsType(source, R.id.ivRightStar5, "field 'mIvRightStar5'", ImageView.class);
    target.mTvRightOverallRating = Utils.findRequiredViewAsType(source, R.id.tvRightOverallRating, "field 'mTvRightOverallRating'", TextView.class);
    target.mTvRightReviewCount = Utils.findRequiredViewAsType(source, R.id.tvRightReviewCount, "field 'mTvRightReviewCount'", TextView.class);
    target.mTvRightStore = Utils.findRequiredViewAsType(source, R.id.tvRightStore, "field 'mTvRightStore'", TextView.class);
    target.mRelativeLayoutRightDetail = Utils.findRequiredViewAsType(source, R.id.rlRightDetail, "field 'mRelativeLayoutRightDetail'", RelativeLayout.class);
    target.mLinearLayoutRightDetail = Utils.findRequiredViewAsType(source, R.id.llRightDetail, "field 'mLinearLayoutRightDetail'", LinearLayout.class);
    target.mTvRightFirstPrice = Utils.findRequiredViewAsType(source, R.id.tvRightFirstPrice, "field 'mTvRightFirstPrice'", PriceTextView.class);
    target.mTvRightSecondPrice = Utils.findRequiredViewAsType(source, R.id.tvRightSecondPrice, "field 'mTvRightSecondPrice'", PriceTextView.class);
    target.mIvRightStockText = Utils.findRequiredViewAsType(source, R.id.ivRightStockText, "field 'mIvRightStockText'", HKTVTextView.class);
    target.mTvRightDetail = Utils.findRequiredViewAsType(source, R.id.tvRightDetail, "field 'mTvRightDetail'", TextView.class);
    target.mTvRightVipPriceTag = Utils.findRequiredViewAsType(source, R.id.tvRightVipPriceTag, "field 'mTvRightVipPriceTag'", TextView.class);
    target.mLinearLayoutRightDeliveryLabel = Utils.findRequiredViewAsType(source, R.id.llRightDeliveryLabel, "field 'mLinearLayoutRightDeliveryLabel'", LinearLayout.class);
    target.mIvRightDeliveryLabelIcon = Utils.findRequiredViewAsType(source, R.id.ivRightDeliveryLabelIcon, "field 'mIvRightDeliveryLabelIcon'", ImageView.class);
    target.mTvRightDeliveryLabelName = Utils.findRequiredViewAsType(source, R.id.tvRightDeliveryLabelName, "field 'mTvRightDeliveryLabelName'", TextView.class);
    target.mIvRightMallDollar = Utils.findRequiredViewAsType(source, R.id.ivRightMallDollar, "field 'mIvRightMallDollar'", MallDollarIconImageView.class);
    target.mIbLeftQuickAddCart = Utils.findRequiredViewAsType(source, R.id.ibLeftQuickaddCart, "field 'mIbLeftQuickAddCart'", ImageButton.class);
    target.mIbRightQuickaddCart = Utils.findRequiredViewAsType(source, R.id.ibRightQuickaddCart, "field 'mIbRightQuickaddCart'", ImageButton.class);
    target.mIbLeftQuickAddList = Utils.findRequiredViewAsType(source, R.id.ibLeftQuickaddList, "field 'mIbLeftQuickAddList'", ImageButton.class);
    target.mIbRightQuickaddList = Utils.findRequiredViewAsType(source, R.id.ibRightQuickaddList, "field 'mIbRightQuickaddList'", ImageButton.class);
    target.mLinearLayoutPiProduct = Utils.findRequiredViewAsType(source, R.id.llPiProduct, "field 'mLinearLayoutPiProduct'", LinearLayout.class);
    target.mHeaderImageBlock = Utils.findRequiredViewAsType(source, R.id.llHeaderImage, "field 'mHeaderImageBlock'", LinearLayout.class);
    target.mIvHeaderImage = Utils.findRequiredViewAsType(source, R.id.ivHeaderImage, "field 'mIvHeaderImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeautyLandingRecyclerAdapter.PiProductViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRelativeLayoutLeft = null;
    target.mTvPromotionText = null;
    target.mIvLeftImage = null;
    target.mTvLeftName = null;
    target.mLinearLayoutLeftStar = null;
    target.mIvLeftStar1 = null;
    target.mIvLeftStar2 = null;
    target.mIvLeftStar3 = null;
    target.mIvLeftStar4 = null;
    target.mIvLeftStar5 = null;
    target.mTvLeftOverallRating = null;
    target.mTvLeftReviewCount = null;
    target.mTvLeftStore = null;
    target.mRelativeLayoutDetail = null;
    target.mLinearLayoutDetail = null;
    target.mTvLeftFirstPrice = null;
    target.mTvLeftSecondPrice = null;
    target.mTvLeftDetail = null;
    target.mTvLeftVipPriceTag = null;
    target.mLinearLayoutLeftDeliveryLabel = null;
    target.mIvLeftDeliveryLabelIcon = null;
    target.mTvLeftDeliveryLabelName = null;
    target.mLeftStockText = null;
    target.mIvLeftMallDollar = null;
    target.mRelativeLayoutRight = null;
    target.mTvRightPromotionText = null;
    target.ivRightImage = null;
    target.mTvRightName = null;
    target.mLinearLayoutRightStar = null;
    target.mIvRightStar1 = null;
    target.mIvRightStar2 = null;
    target.mIvRightStar3 = null;
    target.mIvRightStar4 = null;
    target.mIvRightStar5 = null;
    target.mTvRightOverallRating = null;
    target.mTvRightReviewCount = null;
    target.mTvRightStore = null;
    target.mRelativeLayoutRightDetail = null;
    target.mLinearLayoutRightDetail = null;
    target.mTvRightFirstPrice = null;
    target.mTvRightSecondPrice = null;
    target.mIvRightStockText = null;
    target.mTvRightDetail = null;
    target.mTvRightVipPriceTag = null;
    target.mLinearLayoutRightDeliveryLabel = null;
    target.mIvRightDeliveryLabelIcon = null;
    target.mTvRightDeliveryLabelName = null;
    target.mIvRightMallDollar = null;
    target.mIbLeftQuickAddCart = null;
    target.mIbRightQuickaddCart = null;
    target.mIbLeftQuickAddList = null;
    target.mIbRightQuickaddList = null;
    target.mLinearLayoutPiProduct = null;
    target.mHeaderImageBlock = null;
    target.mIvHeaderImage = null;
    viewrlLeft.setOnClickListener(null);
    viewrlLeft = null;
    viewtvLeftPromotionText.setOnClickListener(null);
    viewtvLeftPromotionText = null;
    viewrlRight.setOnClickListener(null);
    viewrlRight = null;
    viewtvRightPromotionText.setOnClickListener(null);
    viewtvRightPromotionText = null;
  }
}
