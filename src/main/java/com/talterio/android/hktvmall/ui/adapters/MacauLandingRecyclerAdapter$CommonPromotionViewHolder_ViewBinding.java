/*
 * Connects a SKU promotion card's views to its holder. The constructor looks up the title,
 * description, product list and MABS tag views, plus the see-all area, from the row view. Taps on
 * the see-all area are routed to skuPromoMore. unbind reverses this once, clearing the holder's
 * fields and the click listener.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class MacauLandingRecyclerAdapter$CommonPromotionViewHolder_ViewBinding implements Unbinder {
  private MacauLandingRecyclerAdapter.CommonPromotionViewHolder target;

  private View llMoreView;

  /**
   * Each lookup is required: a missing or wrongly typed view makes the lookup throw, with the
   * quoted field or method name in the message.
   */
  public MacauLandingRecyclerAdapter$CommonPromotionViewHolder_ViewBinding(
      MacauLandingRecyclerAdapter.CommonPromotionViewHolder target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleTv'", HKTVTextView.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'descriptionTv'", HKTVTextView.class);
    target.productRv = Utils.findRequiredViewAsType(source, R.id.rvSku, "field 'productRv'", RecyclerView.class);
    target.mIvMabsRefIdTag = Utils.findRequiredViewAsType(source, R.id.ivMabsRefIdTag, "field 'mIvMabsRefIdTag'", ImageView.class);
    llMoreView = Utils.findRequiredView(source, R.id.llMore, "method 'skuPromoMore'");
    // Debounced so a quick burst of taps triggers skuPromoMore only once.
    llMoreView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skuPromoMore();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MacauLandingRecyclerAdapter.CommonPromotionViewHolder target = this.target;
    // A second unbind is rejected rather than ignored; clearing target first marks the bindings as
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.descriptionTv = null;
    target.productRv = null;
    target.mIvMabsRefIdTag = null;

    // Detaching the listener drops the anonymous listener that refers to the holder.
    llMoreView.setOnClickListener(null);
    llMoreView = null;
  }
}
