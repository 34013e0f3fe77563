/*
 * Connects a StorePickProductViewHolder to the views of one inflated product cell. The constructor
 * looks up each required child view by id, casts it to the field's type and stores it on the
 * holder. It also attaches debounced click listeners to the promotion label and to the whole cell,
 * and these forward to the holder's two click methods. unbind reverses all of this by clearing
 * every view field and both listeners, and it works only once. The two clicked views are kept in
 * fields here so that unbind can still reach them.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

public class StorePickProductAdapter$StorePickProductViewHolder_ViewBinding implements Unbinder {
  /**
   * Stays set until unbind runs; null afterwards marks the bindings as cleared and makes a second
   * unbind throw.
   */
  private StorePickProductAdapter.StorePickProductViewHolder target;

  /**
   * The same view as target.promotionTv, held separately so unbind can remove its listener after
   * the holder's field is nulled.
   */
  private View promotionClickView;

  /**
   * The llItemCell container has no field on the holder, so this is the only reference through
   * which unbind can detach its listener.
   */
  private View itemCellClickView;

  public StorePickProductAdapter$StorePickProductViewHolder_ViewBinding(
      final StorePickProductAdapter.StorePickProductViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view is not of the given class;
    // the quoted text names the field in that error message.
    target.thumbIv = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'thumbIv'", HKTVImageView.class);
    target.mallDollarIv = Utils.findRequiredViewAsType(source, R.id.ivMallDollar, "field 'mallDollarIv'", MallDollarIconImageView.class);
    target.eCoinsIv = Utils.findRequiredViewAsType(source, R.id.ivEcoins, "field 'eCoinsIv'", EcoinsIconImageView.class);
    target.stockTv = Utils.findRequiredViewAsType(source, R.id.tvStock, "field 'stockTv'", HKTVTextView.class);
    // tvPromotion is fetched untyped once because it serves both as the promotionTv field and as a
    // click target; the typed cast follows on the next line.
    view = Utils.findRequiredView(source, R.id.tvPromotion, "field 'promotionTv' and method 'itemPromoClick'");
    target.promotionTv = Utils.castView(view, R.id.tvPromotion, "field 'promotionTv'", HKTVTextView.class);
    promotionClickView = view;
    // DebouncingOnClickListener lets only one click through per main-thread frame across all such
    // listeners; the holder method then applies its own click-event check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemPromoClick(v);
      }
    });
    target.bmsmPromoTagView = Utils.findRequiredViewAsType(source, R.id.bmsmLeftPromotionText, "field 'bmsmPromoTagView'", BMSMPromoTagView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'nameTv'", HKTVTextView.class);
    target.mallDollarTv = Utils.findRequiredViewAsType(source, R.id.tvMallDollar, "field 'mallDollarTv'", TextView.class);
    target.detailTv = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'detailTv'", HKTVTextView.class);
    target.starBlock = Utils.findRequiredView(source, R.id.llStar, "field 'starBlock'");
    target.star1Iv = Utils.findRequiredViewAsType(source, R.id.ivStar1, "field 'star1Iv'", ImageView.class);
    target.star2Iv = Utils.findRequiredViewAsType(source, R.id.ivStar2, "field 'star2Iv'", ImageView.class);
    target.star3Iv = Utils.findRequiredViewAsType(source, R.id.ivStar3, "field 'star3Iv'", ImageView.class);
    target.star4Iv = Utils.findRequiredViewAsType(source, R.id.ivStar4, "field 'star4Iv'", ImageView.class);
    target.star5Iv = Utils.findRequiredViewAsType(source, R.id.ivStar5, "field 'star5Iv'", ImageView.class);
    target.overallRatingTv = Utils.findRequiredViewAsType(source, R.id.tvOverallRating, "field 'overallRatingTv'", TextView.class);
    target.reviewCountTv = Utils.findRequiredViewAsType(source, R.id.tvReviewCount, "field 'reviewCountTv'", TextView.class);
    target.firstPriceTv = Utils.findRequiredViewAsType(source, R.id.tvFirstPrice, "field 'firstPriceTv'", PriceTextView.class);
    target.secondPriceTv = Utils.findRequiredViewAsType(source, R.id.tvSecondPrice, "field 'secondPriceTv'", PriceTextView.class);
    target.vipPriceTagTv = Utils.findRequiredViewAsType(source, R.id.tvVipPriceTag, "field 'vipPriceTagTv'", TextView.class);
    // Only the click handler is bound for this id; the holder keeps no reference to the cell
    // container.
    view = Utils.findRequiredView(source, R.id.llItemCell, "method 'itemCellClick'");
    itemCellClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemCellClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    StorePickProductAdapter.StorePickProductViewHolder target = this.target;
    // Guards against a second unbind, which would otherwise act on an already cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the holder's view references stops it from keeping the old views alive after
    // unbinding.
    target.thumbIv = null;
    target.mallDollarIv = null;
    target.eCoinsIv = null;
    target.stockTv = null;
    target.promotionTv = null;
    target.bmsmPromoTagView = null;
    target.nameTv = null;
    target.mallDollarTv = null;
    target.detailTv = null;
    target.starBlock = null;
    target.star1Iv = null;
    target.star2Iv = null;
    target.star3Iv = null;
    target.star4Iv = null;
    target.star5Iv = null;
    target.overallRatingTv = null;
    target.reviewCountTv = null;
    target.firstPriceTv = null;
    target.secondPriceTv = null;
    target.vipPriceTagTv = null;

    // Removing the listeners stops the views from calling back into a holder that is no longer
    // bound.
    promotionClickView.setOnClickListener(null);
    promotionClickView = null;
    itemCellClickView.setOnClickListener(null);
    itemCellClickView = null;
  }
}
