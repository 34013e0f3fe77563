/*
 * Fills a two-column product row holder, left and right, with its views, looked up by id from one
 * source view. Each column has an image and a promotion text that take clicks; these go to the
 * holder's clickProduct and clickPromotion methods for that side. The other views are only stored,
 * for the holder to fill with name, prices, stock, delivery label, store, star rating and review
 * count. unbind nulls every field and detaches the four click listeners, and it can run only once.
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

public class SaleLandingV2RecyclerAdapter$PiProductViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; while it is null, unbind refuses to run
   * again.
   */
  private SaleLandingV2RecyclerAdapter.PiProductViewHolder target;

  /**
   * These four views are kept because each carries a click listener that unbind must remove; the
   * other views need no such cleanup.
   */
  private View viewIvLeftImage;

  private View viewTvLeftPromotionText;

  private View viewIvRightImage;

  private View viewTvRightPromotionText;

  /**
   * Every lookup is required, so the row layout must contain each id below. The first one that is
   * missing or has the wrong type stops the constructor with IllegalStateException, and the fields
   * after it stay unset.
   */
  public SaleLandingV2RecyclerAdapter$PiProductViewHolder_ViewBinding(
      final SaleLandingV2RecyclerAdapter.PiProductViewHolder target, View source) {
    this.target = target;

    View view;
    target.mRelativeLayoutLeft = Utils.findRequiredViewAsType(source, R.id.rlLeft, "field 'mRelativeLayoutLeft'", RelativeLayout.class);
    // The view is fetched once as a plain View and then cast, so one instance serves both the
    // typed field and the listener registration.
    view = Utils.findRequiredView(source, R.id.ivLeftImage, "field 'mIvLeftImage' and method 'clickProductLeft'");
    // castView checks that the view is a SimpleDraweeView and throws IllegalStateException
    // otherwise, naming the field in the message.
    target.mIvLeftImage = Utils.castView(view, R.id.ivLeftImage, "field 'mIvLeftImage'", SimpleDraweeView.class);
    viewIvLeftImage = view;
    // Clicks on the left image call clickProductLeft. The debouncing listener drops a repeat click
    // that comes before the main thread re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickProductLeft();
      }
    });
    // The left column's detail containers use plain names with no side word, while the matching
    // right fields carry "Right"; use each name exactly as written.
    target.mRelativeLayoutDetail = Utils.findRequiredViewAsType(source, R.id.rlLeftDetail, "field 'mRelativeLayoutDetail'", RelativeLayout.class);
    target.mLinearLayoutDetail = Utils.findRequiredViewAsType(source, R.id.llLeftDetail, "field 'mLinearLayoutDetail'", LinearLayout.class);
    // The left promotion text is both stored in mTvPromotionText and wired to clickPromotionLeft,
    // the same pattern as the image above.
    view = Utils.findRequiredView(source, R.id.tvLeftPromotionText, "field 'mTvPromotionText' and method 'clickPromotionLeft'");
    target.mTvPromotionText = Utils.castView(view, R.id.tvLeftPromotionText, "field 'mTvPromotionText'", HKTVTextView.class);
    viewTvLeftPromotionText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPromotionLeft();
      }
    });
    // From here to the review count, the left column's views are only stored, with no listeners:
    // name, two prices, VIP tag, detail, two quick-add buttons, stock text, delivery label, store
    // and mall dollar icon.
    target.mTvLeftName = Utils.findRequiredViewAsType(source, R.id.tvLeftName, "field 'mTvLeftName'", TextView.class);
    target.mTvLeftFirstPrice = Utils.findRequiredViewAsType(source, R.id.tvLeftFirstPrice, "field 'mTvLeftFirstPrice'", PriceTextView.class);
    target.mTvLeftSecondPrice = Utils.findRequiredViewAsType(source, R.id.tvLeftSecondPrice, "field 'mTvLeftSecondPrice'", PriceTextView.class);
    target.mTvLeftVipPriceTag = Utils.findRequiredViewAsType(source, R.id.tvLeftVipPriceTag, "field 'mTvLeftVipPriceTag'", TextView.class);
    target.mTvLeftDetail = Utils.findRequiredViewAsType(source, R.id.tvLeftDetail, "field 'mTvLeftDetail'", TextView.class);
    target.mIbLeftQuickAddCart = Utils.findRequiredViewAsType(source, R.id.ibLeftQuickaddCart, "field 'mIbLeftQuickAddCart'", ImageButton.class);
    target.mIbLeftQuickAddList = Utils.findRequiredViewAsType(source, R.id.ibLeftQuickaddList, "field 'mIbLeftQuickAddList'", ImageButton.class);
    // The field name and the id prefix differ here (mLeftStockText from ivLeftStockText), so a
    // rename must change the binding and unbind together.
    target.mLeftStockText = Utils.findRequiredViewAsType(source, R.id.ivLeftStockText, "field 'mLeftStockText'", HKTVTextView.class);
    target.mLinearLayoutLeftDeliveryLabel = Utils.findRequiredViewAsType(source, R.id.llLeftDeliveryLabel, "field 'mLinearLayoutLeftDeliveryLabel'", LinearLayout.class);
    target.mIvLeftDeliveryLabelIcon = Utils.findRequiredViewAsType(source, R.id.ivLeftDeliveryLabelIcon, "field 'mIvLeftDeliveryLabelIcon'", ImageView.class);
    target.mTvLeftDeliveryLabelName = Utils.findRequiredViewAsType(source, R.id.tvLeftDeliveryLabelName, "field 'mTvLeftDeliveryLabelName'", TextView.class);
    target.mTvLeftStore = Utils.findRequiredViewAsType(source, R.id.tvLeftStore, "field 'mTvLeftStore'", TextView.class);
    target.mIvLeftMallDollar = Utils.findRequiredViewAsType(source, R.id.ivLeftMallDollar, "field 'mIvLeftMallDollar'", MallDollarIconImageView.class);
    // The star container and five star images are bound one by one, so the holder can show a
    // rating on 1 to 5 image views.
    target.mLinearLayoutLeftStar = Utils.findRequiredViewAsType(source, R.id.llLeftStar, "field 'mLinearLayoutLeftStar'", LinearLayout.class);
    target.mIvLeftStar1 = Utils.findRequiredViewAsType(source, R.id.ivLeftStar1, "field 'mIvLeftStar1'", ImageView.class);
    target.mIvLeftStar2 = Utils.findRequiredViewAsType(source, R.id.ivLeftStar2, "field 'mIvLeftStar2'", ImageView.class);
    target.mIvLeftStar3 = Utils.findRequiredViewAsType(source, R.id.ivLeftStar3, "field 'mIvLeftStar3'", ImageView.class);
    target.mIvLeftStar4 = Utils.findRequiredViewAsType(source, R.id.ivLeftStar4, "field 'mIvLeftStar4'", ImageView.class);
    target.mIvLeftStar5 = Utils.findRequiredViewAsType(source, R.id.ivLeftStar5, "field 'mIvLeftStar5'", ImageView.class);
    target.mTvLeftOverallRating = Utils.findRequiredViewAsType(source, R.id.tvLeftOverallRating, "field 'mTvLeftOverallRating'", TextView.class);
    target.mTvLeftReviewCount = Utils.findRequiredViewAsType(source, R.id.tvLeftReviewCount, "field 'mTvLeftReviewCount'", TextView.class);
    // The right column repeats the left column's lookups in the same order with right-side ids.
    // Some field names differ from the left ones in spelling or prefix, such as ivRightImage and
    // mIbRightQuickaddCart.
    target.mRelativeLayoutRight = Utils.findRequiredViewAsType(source, R.id.rlRight, "field 'mRelativeLayoutRight'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivRightImage, "field 'ivRightImage' and method 'clickProductRight'");
    target.ivRightImage = Utils.castView(view, R.id.ivRightImage, "field 'ivRightImage'", SimpleDraweeView.class);
    viewIvRightImage = view;
    // Clicks on the right image call clickProductRight, which mirrors the left image's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickProductRight();
      }
    });
    target.mRelativeLayoutRightDetail = Utils.findRequiredViewAsType(source, R.id.rlRightDetail, "field 'mRelativeLayoutRightDetail'", RelativeLayout.class);
    target.mLinearLayoutRightDetail = Utils.findRequiredViewAsType(source, R.id.llRightDetail, "field 'mLinearLayoutRightDetail'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvRightPromotionText, "field 'mTvRightPromotionText' and method 'clickPromotionRight'");
    target.mTvRightPromotionText = Utils.castView(view, R.id.tvRightPromotionText, "field 'mTvRightPromotionText'", HKTVTextView.class);
    viewTvRightPromotionText = view;
    // Clicks on the right promotion text call clickPromotionRight.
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
    // These last three views, the header image block, its image and the outer product container,
    // belong to the whole row, not to either column.
    target.mHeaderImageBlock = Utils.findRequiredViewAsType(source, R.id.llHeaderImage, "field 'mHeaderImageBlock'", LinearLayout.class);
    target.mIvHeaderImage = Utils.findRequiredViewAsType(source, R.id.ivHeaderImage, "field 'mIvHeaderImage'", ImageView.class);
    target.mLinearLayoutPiProduct = Utils.findRequiredViewAsType(source, R.id.llPiProduct, "field 'mLinearLayoutPiProduct'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field cleared before the views are nulled, so unbind
    // can run only once.
    SaleLandingV2RecyclerAdapter.PiProductViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field bound in the constructor is nulled here in the same order. A field added to or
    // removed from the constructor needs the same change here, or the holder keeps a stale view.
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

    // The four clickable views are detached after the fields are cleared; their listeners hold the
    // holder through the captured target, so this releases it.
    viewIvLeftImage.setOnClickListener(null);
    viewIvLeftImage = null;
    viewTvLeftPromotionText.setOnClickListener(null);
    viewTvLeftPromotionText = null;
    viewIvRightImage.setOnClickListener(null);
    viewIvRightImage = null;
    viewTvRightPromotionText.setOnClickListener(null);
    viewTvRightPromotionText = null;
  }
}
