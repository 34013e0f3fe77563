/*
 * Binds a CommonPromotionViewHolder to its item layout with ButterKnife. The constructor finds the
 * title, description, product list and tag image by id, stores them on the holder, and wires the
 * 'more' row to skuPromoMore. unbind clears those fields and the listener, and it can run only
 * once per binding.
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

public class HealthLandingRecyclerAdapter$CommonPromotionViewHolder_ViewBinding implements Unbinder {
  private HealthLandingRecyclerAdapter.CommonPromotionViewHolder target;

  /**
   * Kept only so that unbind can detach the listener from the same view it was set on.
   */
  private View llMoreView;

  public HealthLandingRecyclerAdapter$CommonPromotionViewHolder_ViewBinding(final HealthLandingRecyclerAdapter.CommonPromotionViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, if the id is missing or the view has another
    // type, so the layout and the holder must stay in step.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleTv'", HKTVTextView.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'descriptionTv'", HKTVTextView.class);
    target.productRv = Utils.findRequiredViewAsType(source, R.id.rvSku, "field 'productRv'", RecyclerView.class);
    target.mIvMabsRefIdTag = Utils.findRequiredViewAsType(source, R.id.ivMabsRefIdTag, "field 'mIvMabsRefIdTag'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.llMore, "method 'skuPromoMore'");
    llMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.skuPromoMore();
      }
    });
  }

  @Override
  public void unbind() {
    HealthLandingRecyclerAdapter.CommonPromotionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.descriptionTv = null;
    target.productRv = null;
    target.mIvMabsRefIdTag = null;

    llMoreView.setOnClickListener(null);
    llMoreView = null;
  }
}
