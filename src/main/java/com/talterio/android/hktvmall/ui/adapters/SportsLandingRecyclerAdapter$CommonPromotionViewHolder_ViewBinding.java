/*
 * Binds a CommonPromotionViewHolder to its row layout. The constructor looks up four child views
 * of source by id, stores them in the holder's fields, and makes taps on llMore call skuPromoMore.
 * unbind undoes both steps and works only once per binding.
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

public class SportsLandingRecyclerAdapter$CommonPromotionViewHolder_ViewBinding implements Unbinder {
  private SportsLandingRecyclerAdapter.CommonPromotionViewHolder target;

  /**
   * The holder has no field for llMore, so the view is kept here for unbind to detach its
   * listener.
   */
  private View viewLlMore;

  public SportsLandingRecyclerAdapter$CommonPromotionViewHolder_ViewBinding(
      SportsLandingRecyclerAdapter.CommonPromotionViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent from source or the view has another
    // class, so a layout lacking any of these views fails at bind time.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleTv'", HKTVTextView.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'descriptionTv'", HKTVTextView.class);
    target.productRv = Utils.findRequiredViewAsType(source, R.id.rvSku, "field 'productRv'", RecyclerView.class);
    target.mIvMabsRefIdTag = Utils.findRequiredViewAsType(source, R.id.ivMabsRefIdTag, "field 'mIvMabsRefIdTag'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.llMore, "method 'skuPromoMore'");
    viewLlMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.skuPromoMore();
      }
    });
  }

  @Override
  public void unbind() {
    SportsLandingRecyclerAdapter.CommonPromotionViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.descriptionTv = null;
    target.productRv = null;
    target.mIvMabsRefIdTag = null;

    viewLlMore.setOnClickListener(null);
    viewLlMore = null;
  }
}
