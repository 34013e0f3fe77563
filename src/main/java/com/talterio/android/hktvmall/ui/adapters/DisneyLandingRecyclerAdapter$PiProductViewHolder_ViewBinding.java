/*
 * Binds a two-column product row onto its holder: one set of views for a left product, a matching
 * set for a right product, plus a header image block and the row container. The constructor looks
 * up every view by id under source and stores it in the holder's field. Four of those views also
 * get click listeners that call the holder's clickProductLeft, clickPromotionLeft,
 * clickProductRight and clickPromotionRight. unbind reverses all of this once: it nulls each field
 * the constructor set, then removes the four listeners, and a second call throws.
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

public class DisneyLandingRecyclerAdapter$PiProductViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private DisneyLandingRecyclerAdapter.PiProductViewHolder target;

  /**
   * Holds the right promotion text view, kept only so unbind can detach its listener.
   */
  private View view2131361914;

  /**
   * Holds the left product image view for the same purpose.
   */
  private View view2131361916;

  /**
   * Holds the left promotion text view.
   */
  private View view2131361917;

  /**
   * Holds the right product image view.
   */
  private View view2131361918;

  /**
   * Every lookup here is required. A layout that lacks any of these ids, or holds a view of
   * another class under one, makes this constructor throw and leaves the fields assigned before
   * that point still set.
   */
  public DisneyLandingRecyclerAdapter$PiProductViewHolder_ViewBinding(
      final DisneyLandingRecyclerAdapter.PiProductViewHolder target, View source) {
    this.target = target;

    View view;
    // The left column is bound first, from its container down to its review count; the right
    // column below repeats the same sequence with Right ids.
    target.mRelativeLayoutLeft = Utils.findRequiredViewAsType(source, R.id.rlLeft, "field 'mRelativeLayoutLeft'", RelativeLayout.class);
    // The view is found once without a type, then cast for the field, so the same object serves as
    // the typed field, the listener host and the saved reference for unbind. The quoted text names
    // both the field and the method, so a failure message points at either use.
    view = Utils.findRequiredView(source, R.id.ivLeftImage, "field 'mIvLeftImage' and method 'clickProductLeft'");
    target.mIvLeftImage = Utils.castView(view, R.id.ivLeftImage, "field 'mIvLeftImage'", SimpleDraweeView.class);
    view2131361916 = view;
    // The anonymous listener captures target, so this view keeps the holder reachable until unbind
    // sets its listener to null. The debouncing base drops further clicks until a reset it posts
    // to the view has run, so a quick double tap reaches clickProductLeft once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickProductLeft();
      }
    });
    target.mRelativeLayoutDetail = Utils.findRequiredViewAsType(source, R.id.rlLeftDetail, "field 'mRelativeLayoutDetail'", RelativeLayout.class);
    target.mLinearLayoutDetail = Utils.findRequiredViewAsType(source, R.id.llLeftDetail, "field 'mLinearLayoutDetail'", LinearLayout.class);
    // Clicks on the left promotion text go to clickPromotionLeft, separately from clicks on the
    // left image.
    view = Utils.findRequiredView(source, R.id.tvLeftPromotionText, "field 'mTvPromotionText' and method 'clickPromotionLeft'");
    target.mTvPromotionText = Utils.castView(view, R.id.tvLeftPromotionText, "field 'mTvPromotionText'", HKTVTextView.class);
    view2131361917 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPromotionLeft();
      }
    });
    target.mTvLeftName = Utils.findRequiredViewAsType(source, R.id.tvLeftName, "field 'mTvLeftName'", TextView.class);
    // Both price views are checked as PriceTextView, so the layout must declare that class under
    // these ids or the cast check fails.
    target.mTvLeftFirstPrice = Utils.findRequiredViewAsType(source, R.id.tvLeftFirstPrice, "field 'mTvLeftFirstPrice'", PriceTextView.class);
    target.mTvLeftSecondPrice = Utils.findRequiredViewAsType(source, R.id.tvLeftSecondPrice, "field 'mTvLeftSecondPrice'", PriceTextView.class);
    target.mTvLeftVipPriceTag = Utils.findRequiredViewAsType(source, R.id.tvLeftVipPriceTag, "field 'mTvLeftVipPriceTag'", TextView.class);
    target.mTvLeftDetail = Utils.findRequiredViewAsType(source, R.id.tvLeftDetail, "field 'mTvLeftDetail'", TextView.class);
    // The quick-add buttons are bound as fields only and get no listener in this class.
    target.mIbLeftQuickAddCart = Utils.findRequiredViewAsType(source, R.id.ibLeftQuickaddCart, "field 'mIbLeftQuickAddCart'", ImageButton.class);
    target.mIbLeftQuickAddList = Utils.findRequiredViewAsType(source, R.id.ibLeftQuickaddList, "field 'mIbLeftQuickAddList'", ImageButton.class);
    target.mLeftStockText = Utils.findRequiredViewAsType(source, R.id.ivLeftStockText, "field 'mLeftStockText'", HKTVTextView.class);
    // The 24H label is checked as an ImageView, so the layout must hold an image view under this
    // id.
    target.mTvLeft24HLabel = Utils.findRequiredViewAsType(source, R.id.tvLeft24HLabel, "field 'mTvLeft24HLabel'", ImageView.class);
    target.mLinearLayoutLeftDeliveryLabel = Utils.findRequiredViewAsType(source, R.id.llLeftDeliveryLabel, "field 'mLinearLayoutLeftDeliveryLabel'", LinearLayout.class);
    target.mIvLeftDeliveryLabelIcon = Utils.findRequiredViewAsType(source, R.id.ivLeftDeliveryLabelIcon, "field 'mIvLeftDeliveryLabelIcon'", ImageView.class);
    target.mTvLeftDeliveryLabelName = Utils.findRequiredViewAsType(source, R.id.tvLeftDeliveryLabelName, "field 'mTvLeftDeliveryLabelName'", TextView.class);
    target.mTvLeftStore = Utils.findRequiredViewAsType(source, R.id.tvLeftStore, "field 'mTvLeftStore'", TextView.class);
    target.mIvLeftMallDollar = Utils.findRequiredViewAsType(source, R.id.ivLeftMallDollar, "field 'mIvLeftMallDollar'", MallDollarIconImageView.class);
    // The star block is followed by five separate star image fields, bound one per id, and then
    // the rating and review count text.
    target.mLinearLayoutLeftStar = Utils.findRequiredViewAsType(source, R.id.llLeftStar, "field 'mLinearLayoutLeftStar'", LinearLayout.class);
    target.mIvLeftStar1 = Utils.findRequiredViewAsType(source, R.id.ivLeftStar1, "field 'mIvLeftStar1'", ImageView.class);
    target.mIvLeftStar2 = Utils.findRequiredViewAsType(source, R.id.ivLeftStar2, "field 'mIvLeftStar2'", ImageView.class);
    target.mIvLeftStar3 = Utils.findRequiredViewAsType(source, R.id.ivLeftStar3, "field 'mIvLeftStar3'", ImageView.class);
    target.mIvLeftStar4 = Utils.findRequiredViewAsType(source, R.id.ivLeftStar4, "field 'mIvLeftStar4'", ImageView.class);
    target.mIvLeftStar5 = Utils.findRequiredViewAsType(source, R.id.ivLeftStar5, "field 'mIvLeftStar5'", ImageView.class);
    target.mTvLeftOverallRating = Utils.findRequiredViewAsType(source, R.id.tvLeftOverallRating, "field 'mTvLeftOverallRating'", TextView.class);
    target.mTvLeftReviewCount = Utils.findRequiredViewAsType(source, R.id.tvLeftReviewCount, "field 'mTvLeftReviewCount'", TextView.class);
    // The right column starts here and mirrors the left one, with the same view classes under
    // Right ids; the right image and the right promotion text are its clickable views.
    target.mRelativeLayoutRight = Utils.findRequiredViewAsType(source, R.id.rlRight, "field 'mRelativeLayoutRight'", RelativeLayout.class);
    // Uses the same untyped lookup followed by a cast as the left image, so the raw view can be
    // stored for unbind.
    view = Utils.findRequiredView(source, R.id.ivRightImage, "field 'ivRightImage' and method 'clickProductRight'");
    target.ivRightImage = Utils.castView(view, R.id.ivRightImage, "field 'ivRightImage'", SimpleDraweeView.class);
    view2131361918 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickProductRight();
      }
    });
    target.mRelativeLayoutRightDetail = Utils.findRequiredViewAsType(source, R.id.rlRightDetail, "field 'mRelativeLayoutRightDetail'", RelativeLayout.class);
    target.mLinearLayoutRightDetail = Utils.findRequiredViewAsType(source, R.id.llRightDetail, "field 'mLinearLayoutRightDetail'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvRightPromotionText, "field 'mTvRightPromotionText' and method 'clickPromotionRight'");
    target.mTvRightPromotionText = Utils.castView(view, R.id.tvRightPromotionText, "field 'mTvRightPromotionText'", HKTVTextView.class);
    // The right promotion text is stored in the first of the four saved view fields; the order of
    // those fields does not follow the order of binding.
    view2131361914 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPromotionRight();
      }
    });
    target.mTvRightName = Utils.findRequiredViewAsType(source, R.id.tvRightName, "field 'mTvRightName'", TextView.class);
    target.mTvRightFirstPrice = Utils.findRequiredViewAsType(source, R.id.tvRightFirstPrice, "field 'mTvRightFirstPrice'", PriceTextView.class);
    target.mTvRightSecondPrice = Utils.findRequiredViewAsType(source, R.id.tvRightSecondPrice, "field 'mTvRightSecondPrice'", PriceTextView.class);
    target.mTvRightVipPriceTag = Utils.findRequiredViewAsType(source, R.id.tvRightVipPriceTag, "field 'mTvRightVipPriceTag'", TextView.class);
    target.mTvRightDetail = Utils.findRequiredViewAsType(source, R.id.tvRightDetail, "field 'mTvRightDetail'", TextView.class);
    // The right quick-add buttons, like the left ones, get no listener here.
    target.mIbRightQuickaddCart = Utils.findRequiredViewAsType(source, R.id.ibRightQuickaddCart, "field 'mIbRightQuickaddCart'", ImageButton.class);
    target.mIbRightQuickaddList = Utils.findRequiredViewAsType(source, R.id.ibRightQuickaddList, "field 'mIbRightQuickaddList'", ImageButton.class);
    target.mIvRightStockText = Utils.findRequiredViewAsType(source, R.id.ivRightStockText, "field 'mIvRightStockText'", HKTVTextView.class);
    target.mTvRight24HLabel = Utils.findRequiredViewAsType(source, R.id.tvRight24HLabel, "field 'mTvRight24HLabel'", ImageView.class);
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
    // The header block is looked up without a class check, so a view of any type under this id is
    // accepted.
    target.mHeaderImageBlock = Utils.findRequiredView(source, R.id.llHeaderImage, "field 'mHeaderImageBlock'");
    target.mIvHeaderImage = Utils.findRequiredViewAsType(source, R.id.ivHeaderImage, "field 'mIvHeaderImage'", ImageView.class);
    // The row container is the last lookup; if its id is missing, the constructor fails only after
    // every field above has been assigned.
    target.mLinearLayoutPiProduct = Utils.findRequiredViewAsType(source, R.id.llPiProduct, "field 'mLinearLayoutPiProduct'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DisneyLandingRecyclerAdapter.PiProductViewHolder target = this.target;
    // A second unbind, or an unbind on a binding already cleared, finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored holder first keeps the local copy for the field writes below while
    // marking the binding as spent.
    this.target = null;

    // Every field the constructor assigned is nulled, so the holder no longer references the row's
    // views; a field added to the constructor needs a matching line here.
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
    target.mTvLeft24HLabel = null;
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
    target.mTvRight24HLabel = null;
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

    // Listeners are removed last, one per saved view. Dropping them releases the captured holder,
    // and nulling each saved reference leaves this binding holding no views.
    view2131361916.setOnClickListener(null);
    view2131361916 = null;
    view2131361917.setOnClickListener(null);
    view2131361917 = null;
    view2131361918.setOnClickListener(null);
    view2131361918 = null;
    view2131361914.setOnClickListener(null);
    view2131361914 = null;
  }
}
