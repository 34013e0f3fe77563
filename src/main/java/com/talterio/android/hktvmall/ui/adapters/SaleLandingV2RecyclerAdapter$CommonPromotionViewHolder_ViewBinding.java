/*
 * Looks up the title, description and product list views of a common promotion row by resource id
 * and stores them in the holder's fields. A click on the "more" area is passed to the holder's
 * skuPromoMore method. The constructor fills the fields before the holder uses them, and unbind
 * may run only once, after which the fields are null.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class SaleLandingV2RecyclerAdapter$CommonPromotionViewHolder_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind; null means the bindings are already cleared, so
   * a second unbind throws.
   */
  private SaleLandingV2RecyclerAdapter.CommonPromotionViewHolder target;

  /**
   * The holder keeps no field for the "more" view, so it is held here so that unbind can detach
   * its listener.
   */
  private View viewLlMore;

  public SaleLandingV2RecyclerAdapter$CommonPromotionViewHolder_ViewBinding(
      final SaleLandingV2RecyclerAdapter.CommonPromotionViewHolder target, View source) {
    this.target = target;

    View view;
    // If the id is missing from source or has the wrong type, this throws IllegalStateException;
    // the quoted text names the field in that message.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleTv'", HKTVTextView.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'descriptionTv'", HKTVTextView.class);
    target.productRv = Utils.findRequiredViewAsType(source, R.id.rvSku, "field 'productRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.llMore, "method 'skuPromoMore'");
    viewLlMore = view;
    // The debouncing listener ignores a second click that comes before the main thread resets it,
    // so a double tap calls skuPromoMore once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.skuPromoMore();
      }
    });
  }

  @Override
  public void unbind() {
    SaleLandingV2RecyclerAdapter.CommonPromotionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.descriptionTv = null;
    target.productRv = null;

    // Detaching the listener releases the anonymous class, which still holds the holder through
    // the captured final target.
    viewLlMore.setOnClickListener(null);
    viewLlMore = null;
  }
}
