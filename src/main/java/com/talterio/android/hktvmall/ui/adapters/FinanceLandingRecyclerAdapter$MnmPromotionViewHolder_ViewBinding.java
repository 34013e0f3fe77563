/*
 * Connects an mnm promotion row to its holder. The title, the description and a nested
 * RecyclerView are looked up and stored in the holder's fields. The "more" area forwards debounced
 * clicks to mnmPromoMore. unbind runs once: it clears those fields and then detaches the listener.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class FinanceLandingRecyclerAdapter$MnmPromotionViewHolder_ViewBinding implements Unbinder {
  private FinanceLandingRecyclerAdapter.MnmPromotionViewHolder target;

  /**
   * The holder has no field for this view, so the binding keeps it only to remove its listener in
   * unbind.
   */
  private View moreView;

  public FinanceLandingRecyclerAdapter$MnmPromotionViewHolder_ViewBinding(
      final FinanceLandingRecyclerAdapter.MnmPromotionViewHolder target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleTv'", HKTVTextView.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'descriptionTv'", HKTVTextView.class);
    target.mnmRv = Utils.findRequiredViewAsType(source, R.id.rvMixAndMatch, "field 'mnmRv'", RecyclerView.class);
    // Looked up as a plain View with no cast, because only its click is used.
    moreView = Utils.findRequiredView(source, R.id.llMore, "method 'mnmPromoMore'");
    moreView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.mnmPromoMore();
      }
    });
  }

  @Override
  public void unbind() {
    FinanceLandingRecyclerAdapter.MnmPromotionViewHolder target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.descriptionTv = null;
    target.mnmRv = null;

    moreView.setOnClickListener(null);
    moreView = null;
  }
}
