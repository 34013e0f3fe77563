/*
 * Binds one review row's views to its ViewHolder and routes its clicks. The constructor finds each
 * view by id under the row's root, stores it in the matching holder field, and gives the name,
 * product image and comment area debounced click listeners that call goToProduct or goToReview on
 * the holder. unbind later clears those fields and listeners, and a second call throws.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;

public class LandingCommonReviewV2Adapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value means the bindings were already cleared.
   */
  private LandingCommonReviewV2Adapter.ViewHolder target;

  /**
   * Kept only so unbind can remove the click listener attached to this view.
   */
  private View nameView;

  private View productImageView;

  private View commentView;

  public LandingCommonReviewV2Adapter$ViewHolder_ViewBinding(
    final LandingCommonReviewV2Adapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the inflated layout or the view has
    // another type; the quoted text names the field in that error.
    target.commentTv = Utils.findRequiredViewAsType(source, R.id.tvComment, "field 'commentTv'", HKTVTextView.class);
    target.vipTagTv = Utils.findRequiredView(source, R.id.tvVipTag, "field 'vipTagTv'");
    View view;
    // The view is looked up once, then used both for the field and for the click listener, so the
    // error text names both uses.
    view = Utils.findRequiredView(source, R.id.tvName, "field 'nameTv' and method 'goToProduct'");
    target.nameTv = Utils.castView(view, R.id.tvName, "field 'nameTv'", HKTVTextView.class);
    nameView = view;
    // The debouncing listener suppresses rapid repeat clicks, so one tap does not fire goToProduct
    // several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.goToProduct(clicked);
      }
    });
    target.star1 = Utils.findRequiredViewAsType(source, R.id.ivStar1, "field 'star1'", ImageView.class);
    target.star2 = Utils.findRequiredViewAsType(source, R.id.ivStar2, "field 'star2'", ImageView.class);
    target.star3 = Utils.findRequiredViewAsType(source, R.id.ivStar3, "field 'star3'", ImageView.class);
    target.star4 = Utils.findRequiredViewAsType(source, R.id.ivStar4, "field 'star4'", ImageView.class);
    target.star5 = Utils.findRequiredViewAsType(source, R.id.ivStar5, "field 'star5'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivProductImage, "field 'productImage' and method 'goToProduct'");
    target.productImage = Utils.castView(view, R.id.ivProductImage, "field 'productImage'", ImageView.class);
    productImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.goToProduct(clicked);
      }
    });
    target.productName = Utils.findRequiredViewAsType(source, R.id.tvProductName, "field 'productName'", HKTVTextView.class);
    target.productPrice = Utils.findRequiredViewAsType(source, R.id.tvProductPrice, "field 'productPrice'", PriceTextView.class);
    target.rating = Utils.findRequiredViewAsType(source, R.id.tvRating, "field 'rating'", HKTVTextView.class);
    target.ivGoldVipTag = Utils.findRequiredViewAsType(source, R.id.ivGoldVipTag, "field 'ivGoldVipTag'", ImageView.class);
    target.ivDiamondVipTag = Utils.findRequiredViewAsType(source, R.id.ivDiamondVipTag, "field 'ivDiamondVipTag'", ImageView.class);
    // Optional lookup: some row layouts have no tvCommentCount, and then commentCount is left
    // null, which onBindViewHolder checks before use.
    target.commentCount = Utils.findOptionalViewAsType(source, R.id.tvCommentCount, "field 'commentCount'", HKTVTextView.class);
    // rlComment has no holder field; only its listener is attached, and the view is kept so unbind
    // can detach it.
    view = Utils.findRequiredView(source, R.id.rlComment, "method 'goToReview'");
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.goToReview(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LandingCommonReviewV2Adapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentTv = null;
    target.vipTagTv = null;
    target.nameTv = null;
    target.star1 = null;
    target.star2 = null;
    target.star3 = null;
    target.star4 = null;
    target.star5 = null;
    target.productImage = null;
    target.productName = null;
    target.productPrice = null;
    target.rating = null;
    target.ivGoldVipTag = null;
    target.ivDiamondVipTag = null;
    target.commentCount = null;

    // Removing the listeners drops the anonymous listeners, which hold a reference to the cleared
    // target.
    nameView.setOnClickListener(null);
    nameView = null;
    productImageView.setOnClickListener(null);
    productImageView = null;
    commentView.setOnClickListener(null);
    commentView = null;
  }
}
