/*
 * Binds a PiProductViewHolder to the views of its item layout. Each row holds two products side by
 * side, plus a header image. The constructor resolves every view id under source onto a holder
 * field in a fixed order: the left column, then the right column, then the header and the outer
 * product block. Four views, the two product images and the two promotion texts, also get
 * debounced listeners that call clickProductLeft, clickPromotionLeft, clickProductRight and
 * clickPromotionRight. unbind nulls every field, detaches those four listeners and clears target,
 * so the binding can be released only once.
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

public class PetCareLandingRecyclerAdapter$PiProductViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the binding has been released.
   */
  private PetCareLandingRecyclerAdapter.PiProductViewHolder target;

  /**
   * This field and the three below keep the clickable views so unbind can remove their listeners
   * after the holder's own fields are nulled.
   */
  private View ivLeftImageView;

  private View tvLeftPromotionTextView;

  private View ivRightImageView;

  private View tvRightPromotionTextView;

  /**
   * Each required lookup throws if its id is missing under source. The AsType form also throws
   * when the view is not of the given class. So a layout that drops or retypes a view fails here
   * at bind time, not later through a null or wrongly typed field.
   */
  public PetCareLandingRecyclerAdapter$PiProductViewHolder_ViewBinding(
      final PetCareLandingRecyclerAdapter.PiProductViewHolder target, View source) {
    this.target = target;

    View view;
    // rlLeft is the container for the whole left product; it is looked up without a listener.
    target.mRelativeLayoutLeft = Utils.findRequiredViewAsType(source, R.id.rlLeft, "field 'mRelativeLayoutLeft'", RelativeLayout.class);
    // The clickable view is fetched untyped first so one View can be stored for listener removal
    // and also cast to SimpleDraweeView for the holder. The description names both the field and
    // the method, so a failed lookup reports both bindings.
    view = Utils.findRequiredView(source, R.id.ivLeftImage, "field 'mIvLeftImage' and method 'clickProductLeft'");
    target.mIvLeftImage = Utils.castView(view, R.id.ivLeftImage, "field 'mIvLeftImage'", SimpleDraweeView.class);
    ivLeftImageView = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap on
    // the left image calls clickProductLeft only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickProductLeft();
      }
    });
    // The detail containers are plain lookups. Only the image and the promotion text in each
    // column are clickable through this binding.
    target.mRelativeLayoutDetail = Utils.findRequiredViewAsType(source, R.id.rlLeftDetail, "field 'mRelativeLayoutDetail'", RelativeLayout.class);
    target.mLinearLayoutDetail = Utils.findRequiredViewAsType(source, R.id.llLeftDetail, "field 'mLinearLayoutDetail'", LinearLayout.class);
    // The left promotion text goes to mTvPromotionText, a field name with no side in it, while the
    // right one goes to mTvRightPromotionText. A rename must change the holder and this line
    // together.
    view = Utils.findRequiredView(source, R.id.tvLeftPromotionText, "field 'mTvPromotionText' and method 'clickPromotionLeft'");
    target.mTvPromotionText = Utils.castView(view, R.id.tvLeftPromotionText, "field 'mTvPromotionText'", HKTVTextView.class);
    tvLeftPromotionTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPromotionLeft();
      }
    });
    // From here to the review count, every left-column view is a typed lookup with no listener.
    // Any taps on them, including the quick-add buttons, are not wired here.
    target.mTvLeftName = Utils.findRequiredViewAsType(source, R.id.tvLeftName, "field 'mTvLeftName'", TextView.class);
    target.mTvLeftFirstPrice = Utils.findRequiredViewAsType(source, R.id.tvLeftFirstPrice, "field 'mTvLeftFirstPrice'", PriceTextView.class);
    target.mTvLeftSecondPrice = Utils.findRequiredViewAsType(source, R.id.tvLeftSecondPrice, "field 'mTvLeftSecondPrice'", PriceTextView.class);
    target.mTvLeftVipPriceTag = Utils.findRequiredViewAsType(source, R.id.tvLeftVipPriceTag, "field 'mTvLeftVipPriceTag'", TextView.class);
    target.mTvLeftDetail = Utils.findRequiredViewAsType(source, R.id.tvLeftDetail, "field 'mTvLeftDetail'", TextView.class);
    target.mIbLeftQuickAddCart = Utils.findRequiredViewAsType(source, R.id.ibLeftQuickaddCart, "field 'mIbLeftQuickAddCart'", ImageButton.class);
    target.mIbLeftQuickAddList = Utils.findRequiredViewAsType(source, R.id.ibLeftQuickaddList, "field 'mIbLeftQuickAddList'", ImageButton.class);
    // ivLeftStockText is checked against HKTVTextView, the class given in this call, not against
    // anything implied by the id.
    target.mLeftStockText = Utils.findRequiredViewAsType(source, R.id.ivLeftStockText, "field 'mLeftStockText'", HKTVTextView.class);
    target.mLinearLayoutLeftDeliveryLabel = Utils.findRequiredViewAsType(source, R.id.llLeftDeliveryLabel, "field 'mLinearLayoutLeftDeliveryLabel'", LinearLayout.class);
    target.mIvLeftDeliveryLabelIcon = Utils.findRequiredViewAsType(source, R.id.ivLeftDeliveryLabelIcon, "field 'mIvLeftDeliveryLabelIcon'", ImageView.class);
    target.mTvLeftDeliveryLabelName = Utils.findRequiredViewAsType(source, R.id.tvLeftDeliveryLabelName, "field 'mTvLeftDeliveryLabelName'", TextView.class);
    target.mTvLeftStore = Utils.findRequiredViewAsType(source, R.id.tvLeftStore, "field 'mTvLeftStore'", TextView.class);
    target.mIvLeftMallDollar = Utils.findRequiredViewAsType(source, R.id.ivLeftMallDollar, "field 'mIvLeftMallDollar'", MallDollarIconImageView.class);
    target.mLinearLayoutLeftStar = Utils.findRequiredViewAsType(source, R.id.llLeftStar, "field 'mLinearLayoutLeftStar'", LinearLayout.class);
    // The five stars are separate ImageView fields, each with its own id. No array is built, so
    // the holder sees five independent references.
    target.mIvLeftStar1 = Utils.findRequiredViewAsType(source, R.id.ivLeftStar1, "field 'mIvLeftStar1'", ImageView.class);
    target.mIvLeftStar2 = Utils.findRequiredViewAsType(source, R.id.ivLeftStar2, "field 'mIvLeftStar2'", ImageView.class);
    target.mIvLeftStar3 = Utils.findRequiredViewAsType(source, R.id.ivLeftStar3, "field 'mIvLeftStar3'", ImageView.class);
    target.mIvLeftStar4 = Utils.findRequiredViewAsType(source, R.id.ivLeftStar4, "field 'mIvLeftStar4'", ImageView.class);
    target.mIvLeftStar5 = Utils.findRequiredViewAsType(source, R.id.ivLeftStar5, "field 'mIvLeftStar5'", ImageView.class);
    target.mTvLeftOverallRating = Utils.findRequiredViewAsType(source, R.id.tvLeftOverallRating, "field 'mTvLeftOverallRating'", TextView.class);
    target.mTvLeftReviewCount = Utils.findRequiredViewAsType(source, R.id.tvLeftReviewCount, "field 'mTvLeftReviewCount'", TextView.class);
    // The right column mirrors the left one view for view. Some field names differ in form, such
    // as ivRightImage against mIvLeftImage and mIbRightQuickaddCart against mIbLeftQuickAddCart.
    target.mRelativeLayoutRight = Utils.findRequiredViewAsType(source, R.id.rlRight, "field 'mRelativeLayoutRight'", RelativeLayout.class);
    // Same pattern as the left image: the untyped view is stored for unbind, cast for the holder,
    // and its clicks go to clickProductRight.
    view = Utils.findRequiredView(source, R.id.ivRightImage, "field 'ivRightImage' and method 'clickProductRight'");
    target.ivRightImage = Utils.castView(view, R.id.ivRightImage, "field 'ivRightImage'", SimpleDraweeView.class);
    ivRightImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickProductRight();
      }
    });
    target.mRelativeLayoutRightDetail = Utils.findRequiredViewAsType(source, R.id.rlRightDetail, "field 'mRelativeLayoutRightDetail'", RelativeLayout.class);
    target.mLinearLayoutRightDetail = Utils.findRequiredViewAsType(source, R.id.llRightDetail, "field 'mLinearLayoutRightDetail'", LinearLayout.class);
    // The right promotion text is stored, cast and wired like the left one, calling
    // clickPromotionRight.
    view = Utils.findRequiredView(source, R.id.tvRightPromotionText, "field 'mTvRightPromotionText' and method 'clickPromotionRight'");
    target.mTvRightPromotionText = Utils.castView(view, R.id.tvRightPromotionText, "field 'mTvRightPromotionText'", HKTVTextView.class);
    tvRightPromotionTextView = view;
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
    target.mIvRightStockText = Utils.findRequiredViewAsType(source, R.id.ivRightStockText, "field 'mIvRightStockText'", HKTVTextView.class);
    target.mLinearLayoutRightDeliveryLabel = Utils.findRequiredViewAsType(source, R.id.llRightDeliveryLabel, "field 'mLinearLayoutRightDeliveryLabel'", LinearLayout.class);
    target.mIvRightDeliveryLabelIcon = Utils.findRequiredViewAsType(source, R.id.ivRightDeliveryLabelIcon, "field 'mIvRightDeliveryLabelIcon'", ImageView.class);
    target.mTvRightDeliveryLabelName = Utils.findRequiredViewAsType(source, R.id.tvRightDeliveryLabelName, "field 'mTvRightDeliveryLabelName'", TextView.class);
    target.mTvRightStore = Utils.findRequiredViewAsType(source, R.id.tvRightStore, "field 'mTvRightStore'", TextView.class);
    target.mIvRightMallDollar = Utils.findRequiredViewAsType(source, R.id.ivRightMallDollar, "field 'mIvRightMallDollar'", MallDollarIconImageView.class);
    target.mLinearLayoutRightStar = Utils.findRequiredViewAsType(source, R.id.llRightStar, "field 'mLinearLayoutRightStar'", LinearLayout.class);
    target.mIvRightStar1 = Utils.findRequiredViewAsType(source, R.id.ivRightStar1, "field 'mIvRightStar1'", ImageView.class);
    target.mIvRightStar2 = Utils.findRequiredViewAsType(source, R.id.ivRightStar2, "field 'mIvRightStar2'", ImageView.class);
    target.mIvRightStar3 = Utils.findRequiredViewAsType(source, R.id.ivRightStar3, "field 'mIvRightStar3'", ImageView.class);
    target.mIvRightStar4 = Utils.findRequiredViewAsType(source, R.id.ivRightStar4, "field 'mIvRightStar4'", ImageView.class);
    target.mIvRightStar5 = Utils.findRequiredViewAsType(source, R.id.ivRightStar5, "field 'mIvRightStar5'", ImageView.class);
    target.mTvRightOverallRating = Utils.findRequiredViewAsType(source, R.id.tvRightOverallRating, "field 'mTvRightOverallRating'", TextView.class);
    target.mTvRightReviewCount = Utils.findRequiredViewAsType(source, R.id.tvRightReviewCount, "field 'mTvRightReviewCount'", TextView.class);
    // The header image block and the outer product layout are bound last and have no listeners.
    target.mHeaderImageBlock = Utils.findRequiredViewAsType(source, R.id.llHeaderImage, "field 'mHeaderImageBlock'", LinearLayout.class);
    target.mIvHeaderImage = Utils.findRequiredViewAsType(source, R.id.ivHeaderImage, "field 'mIvHeaderImage'", ImageView.class);
    target.mLinearLayoutPiProduct = Utils.findRequiredViewAsType(source, R.id.llPiProduct, "field 'mLinearLayoutPiProduct'", LinearLayout.class);
  }

  /**
   * The nulling below matches the constructor's assignments one for one. A binding added in the
   * constructor needs a matching null here, or the holder keeps a reference to the old view after
   * release.
   */
  @Override
  public void unbind() {
    PetCareLandingRecyclerAdapter.PiProductViewHolder target = this.target;
    // A cleared target marks the binding as released. A second call throws here instead of
    // reaching the listener fields, which are already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Holder fields are cleared before the listeners so the holder drops every view reference even
    // though the four clickable views are still detached afterwards.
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

    // Listeners are removed through the stored views because the holder's fields for them were
    // just nulled. After this, those views no longer hold the anonymous listeners that capture
    // target.
    ivLeftImageView.setOnClickListener(null);
    ivLeftImageView = null;
    tvLeftPromotionTextView.setOnClickListener(null);
    tvLeftPromotionTextView = null;
    ivRightImageView.setOnClickListener(null);
    ivRightImageView = null;
    tvRightPromotionTextView.setOnClickListener(null);
    tvRightPromotionTextView = null;
  }
}
