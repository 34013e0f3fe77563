/*
 * Fills a CommonPromotionViewHolder's fields with the views of its item layout: a title text, a
 * description text and the product RecyclerView, all looked up by id. Taps on the "more" view are
 * sent to the holder's skuPromoMore method. unbind undoes this by nulling those fields and
 * detaching the listener.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class EESELandingRecyclerAdapter$CommonPromotionViewHolder_ViewBinding implements Unbinder {
  private EESELandingRecyclerAdapter.CommonPromotionViewHolder target;

  /**
   * Kept only so unbind can remove the listener from the "more" view, because the holder has no
   * field for that view.
   */
  private View skuPromoMoreView;

  public EESELandingRecyclerAdapter$CommonPromotionViewHolder_ViewBinding(final EESELandingRecyclerAdapter.CommonPromotionViewHolder target,
      View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleTv'", HKTVTextView.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'descriptionTv'", HKTVTextView.class);
    target.productRv = Utils.findRequiredViewAsType(source, R.id.rvSku, "field 'productRv'", RecyclerView.class);
    View view;
    // findRequiredView throws an IllegalStateException that quotes the description string if
    // llMore is absent from source, so the layout must contain it.
    view = Utils.findRequiredView(source, R.id.llMore, "method 'skuPromoMore'");
    skuPromoMoreView = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.skuPromoMore();
          }
        });
  }

  @Override
  public void unbind() {
    EESELandingRecyclerAdapter.CommonPromotionViewHolder target = this.target;
    // A second unbind finds target already null and throws here, before anything is touched, so
    // each binding must be released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.descriptionTv = null;
    target.productRv = null;

    skuPromoMoreView.setOnClickListener(null);
    skuPromoMoreView = null;
  }
}
