/*
 * Connects a MnmPromotionViewHolder to its item layout. The constructor stores the title,
 * description and mix-and-match list views on the holder and adds a debounced listener on the more
 * row that calls mnmPromoMore. unbind nulls those fields, drops the listener and throws if it is
 * called a second time.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class PetCareLandingRecyclerAdapter$MnmPromotionViewHolder_ViewBinding implements Unbinder {
  private PetCareLandingRecyclerAdapter.MnmPromotionViewHolder target;

  /**
   * Held only for unbind; the holder has no field for the more row.
   */
  private View llMoreView;

  public PetCareLandingRecyclerAdapter$MnmPromotionViewHolder_ViewBinding(
      final PetCareLandingRecyclerAdapter.MnmPromotionViewHolder target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleTv'", HKTVTextView.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'descriptionTv'", HKTVTextView.class);
    target.mnmRv = Utils.findRequiredViewAsType(source, R.id.rvMixAndMatch, "field 'mnmRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.llMore, "method 'mnmPromoMore'");
    llMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.mnmPromoMore();
      }
    });
  }

  @Override
  public void unbind() {
    PetCareLandingRecyclerAdapter.MnmPromotionViewHolder target = this.target;
    // Guards against a second unbind, which would otherwise reach the already-cleared llMoreView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.descriptionTv = null;
    target.mnmRv = null;

    llMoreView.setOnClickListener(null);
    llMoreView = null;
  }
}
