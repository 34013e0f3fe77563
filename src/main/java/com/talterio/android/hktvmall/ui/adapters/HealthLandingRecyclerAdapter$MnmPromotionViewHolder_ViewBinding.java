/*
 * Binds an MnmPromotionViewHolder to its layout: the constructor stores the title, description and
 * mix-and-match list views on the holder and routes taps on the 'more' row to mnmPromoMore. unbind
 * undoes both, and it must come after construction.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class HealthLandingRecyclerAdapter$MnmPromotionViewHolder_ViewBinding implements Unbinder {
  private HealthLandingRecyclerAdapter.MnmPromotionViewHolder target;

  private View llMoreView;

  public HealthLandingRecyclerAdapter$MnmPromotionViewHolder_ViewBinding(
      final HealthLandingRecyclerAdapter.MnmPromotionViewHolder target, View source) {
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
    HealthLandingRecyclerAdapter.MnmPromotionViewHolder target = this.target;
    // After the first unbind, target is null, so a second call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.descriptionTv = null;
    target.mnmRv = null;

    // Removing the listener stops a late tap from calling mnmPromoMore on a holder whose view
    // fields are now null.
    llMoreView.setOnClickListener(null);
    llMoreView = null;
  }
}
