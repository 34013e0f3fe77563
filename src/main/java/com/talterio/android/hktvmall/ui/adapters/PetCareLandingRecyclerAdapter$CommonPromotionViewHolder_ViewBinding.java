/*
 * Connects a CommonPromotionViewHolder to its item layout. The constructor looks up the title,
 * description, product list and tag views under source and stores them on the holder. It then adds
 * a debounced click listener on the more row that calls skuPromoMore. unbind clears those fields
 * and the listener and can succeed only once.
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

public class PetCareLandingRecyclerAdapter$CommonPromotionViewHolder_ViewBinding implements Unbinder {
  private PetCareLandingRecyclerAdapter.CommonPromotionViewHolder target;

  /**
   * Kept only so unbind can detach the click listener; the holder has no field for this view.
   */
  private View llMoreView;

  public PetCareLandingRecyclerAdapter$CommonPromotionViewHolder_ViewBinding(
      final PetCareLandingRecyclerAdapter.CommonPromotionViewHolder target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleTv'", HKTVTextView.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'descriptionTv'", HKTVTextView.class);
    target.productRv = Utils.findRequiredViewAsType(source, R.id.rvSku, "field 'productRv'", RecyclerView.class);
    target.mIvMabsRefIdTag = Utils.findRequiredViewAsType(source, R.id.ivMabsRefIdTag, "field 'mIvMabsRefIdTag'", ImageView.class);
    // The lookup throws if llMore is absent, and the description string names skuPromoMore in that
    // error.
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
    PetCareLandingRecyclerAdapter.CommonPromotionViewHolder target = this.target;
    // A null target means unbind already ran, so a repeat call fails here.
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
