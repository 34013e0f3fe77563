/*
 * Looks up the seven views of a red box slider card in the source view by resource id and stores
 * each, cast to its declared type, on the holder's fields; unbind later releases the same fields
 * and can run only once.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.RecommendationRatingView;

/**
 * Binds one NewRedBoxSliderViewHolder to its card views; the holder's constructor creates it
 * through ButterKnife.bind.
 */
public class NewRedBoxSliderAdapter$NewRedBoxSliderViewHolder_ViewBinding implements Unbinder {
  private NewRedBoxSliderAdapter.NewRedBoxSliderViewHolder target;

  public NewRedBoxSliderAdapter$NewRedBoxSliderViewHolder_ViewBinding(
      NewRedBoxSliderAdapter.NewRedBoxSliderViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view has another type, so
    // the inflated layout must contain all seven ids.
    target.llProductCell = Utils.findRequiredViewAsType(source, R.id.llProductBriefCell, "field 'llProductCell'", CardView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.recommendationRatingView = Utils.findRequiredViewAsType(source, R.id.clRating, "field 'recommendationRatingView'", RecommendationRatingView.class);
    target.tvProductTitle = Utils.findRequiredViewAsType(source, R.id.tvProductTitle, "field 'tvProductTitle'", TextView.class);
    target.tvPriceFirst = Utils.findRequiredViewAsType(source, R.id.tvFirstPrice, "field 'tvPriceFirst'", PriceTextView.class);
    target.tvPriceSecond = Utils.findRequiredViewAsType(source, R.id.tvSecondPrice, "field 'tvPriceSecond'", PriceTextView.class);
    target.ibAddCart = Utils.findRequiredViewAsType(source, R.id.ibAddCart, "field 'ibAddCart'", ImageButton.class);
  }

  @Override
  public void unbind() {
    NewRedBoxSliderAdapter.NewRedBoxSliderViewHolder target = this.target;
    // target is nulled on the first call, so a second unbind finds null here and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llProductCell = null;
    target.ivImage = null;
    target.recommendationRatingView = null;
    target.tvProductTitle = null;
    target.tvPriceFirst = null;
    target.tvPriceSecond = null;
    target.ibAddCart = null;
  }
}
