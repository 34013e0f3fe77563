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

/**
 * Binds the views of CommonPromotionViewHolder's row to its fields and its taps to its methods.
 */
public class BeautyLandingRecyclerAdapter$CommonPromotionViewHolder_ViewBinding implements Unbinder {
  private BeautyLandingRecyclerAdapter.CommonPromotionViewHolder target;
  private View viewllMore;

  public BeautyLandingRecyclerAdapter$CommonPromotionViewHolder_ViewBinding(final BeautyLandingRecyclerAdapter.CommonPromotionViewHolder target, View source) {
    this.target = target;
    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleTv'", HKTVTextView.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'descriptionTv'", HKTVTextView.class);
    target.productRv = Utils.findRequiredViewAsType(source, R.id.rvSku, "field 'productRv'", RecyclerView.class);
    target.mIvMabsRefIdTag = Utils.findRequiredViewAsType(source, R.id.ivMabsRefIdTag, "field 'mIvMabsRefIdTag'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.llMore, "method 'skuPromoMore'");
    viewllMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skuPromoMore();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BeautyLandingRecyclerAdapter.CommonPromotionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.descriptionTv = null;
    target.productRv = null;
    target.mIvMabsRefIdTag = null;
    viewllMore.setOnClickListener(null);
    viewllMore = null;
  }
}
