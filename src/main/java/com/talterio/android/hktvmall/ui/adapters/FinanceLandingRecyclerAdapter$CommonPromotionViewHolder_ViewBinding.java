/*
 * Wires a promotion row's views into its view holder. The constructor looks up four views in the
 * inflated row, stores them in the holder's fields, and routes clicks on the "more" area to the
 * holder's skuPromoMore. unbind undoes this once: it clears those fields and removes the listener
 * so the row's views no longer point back at the holder.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class FinanceLandingRecyclerAdapter$CommonPromotionViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which checks for null to detect a second call.
   */
  private FinanceLandingRecyclerAdapter.CommonPromotionViewHolder target;

  private View moreView;

  public FinanceLandingRecyclerAdapter$CommonPromotionViewHolder_ViewBinding(
      final FinanceLandingRecyclerAdapter.CommonPromotionViewHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the quoted field, when the id is missing or
    // the view is another type, so a layout mismatch fails here at bind time.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleTv'", HKTVTextView.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'descriptionTv'", HKTVTextView.class);
    target.productRv = Utils.findRequiredViewAsType(source, R.id.rvSku, "field 'productRv'", RecyclerView.class);
    target.mIvMabsRefIdTag = Utils.findRequiredViewAsType(source, R.id.ivMabsRefIdTag, "field 'mIvMabsRefIdTag'", ImageView.class);
    moreView = Utils.findRequiredView(source, R.id.llMore, "method 'skuPromoMore'");
    // A debounced listener drops a repeat tap that arrives before the previous click has been
    // handled, so a quick double tap runs skuPromoMore once.
    moreView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.skuPromoMore();
      }
    });
  }

  @Override
  public void unbind() {
    FinanceLandingRecyclerAdapter.CommonPromotionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.descriptionTv = null;
    target.productRv = null;
    target.mIvMabsRefIdTag = null;

    // The anonymous listener captures the holder, so it is taken off the view before the reference
    // is dropped.
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
