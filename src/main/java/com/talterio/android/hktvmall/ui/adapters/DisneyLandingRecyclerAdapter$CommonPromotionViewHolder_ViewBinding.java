/*
 * Binds the views of one common promotion row onto the holder's fields, looking each up by id
 * inside source, and sends clicks on the more view to the holder's skuPromoMore. The constructor
 * does every lookup at once. unbind undoes the binding and may run only once; after it, the
 * holder's fields are null and the more view has no listener.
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

public class DisneyLandingRecyclerAdapter$CommonPromotionViewHolder_ViewBinding implements Unbinder {
  private DisneyLandingRecyclerAdapter.CommonPromotionViewHolder target;

  /**
   * The more view is kept here only so unbind can remove its listener.
   */
  private View view2131361927;

  public DisneyLandingRecyclerAdapter$CommonPromotionViewHolder_ViewBinding(
      final DisneyLandingRecyclerAdapter.CommonPromotionViewHolder target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleTv'", HKTVTextView.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'descriptionTv'", HKTVTextView.class);
    target.productRv = Utils.findRequiredViewAsType(source, R.id.rvSku, "field 'productRv'", RecyclerView.class);
    target.mIvMabsRefIdTag = Utils.findRequiredViewAsType(source, R.id.ivMabsRefIdTag, "field 'mIvMabsRefIdTag'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.llMore, "method 'skuPromoMore'");
    view2131361927 = view;
    // The listener captures target, so this view keeps the holder reachable until unbind clears
    // it; the debouncing base drops clicks that arrive before its posted reset has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skuPromoMore();
      }
    });
  }

  @Override
  public void unbind() {
    DisneyLandingRecyclerAdapter.CommonPromotionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.descriptionTv = null;
    target.productRv = null;
    target.mIvMabsRefIdTag = null;

    view2131361927.setOnClickListener(null);
    view2131361927 = null;
  }
}
