/*
 * Binds the title, description and mix-and-match list views of one promotion row onto the holder,
 * and sends clicks on the more view to mnmPromoMore. Each lookup is required: a missing id or a
 * view of the wrong class makes the constructor throw, and the quoted field or method text names
 * what failed.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class DisneyLandingRecyclerAdapter$MnmPromotionViewHolder_ViewBinding implements Unbinder {
  private DisneyLandingRecyclerAdapter.MnmPromotionViewHolder target;

  private View view2131361930;

  public DisneyLandingRecyclerAdapter$MnmPromotionViewHolder_ViewBinding(
      final DisneyLandingRecyclerAdapter.MnmPromotionViewHolder target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleTv'", HKTVTextView.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'descriptionTv'", HKTVTextView.class);
    target.mnmRv = Utils.findRequiredViewAsType(source, R.id.rvMixAndMatch, "field 'mnmRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.llMore, "method 'mnmPromoMore'");
    // Kept so unbind can detach the listener, which closes over target and would otherwise keep
    // the holder reachable.
    view2131361930 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mnmPromoMore();
      }
    });
  }

  @Override
  public void unbind() {
    DisneyLandingRecyclerAdapter.MnmPromotionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes any later unbind call throw instead of
    // running twice.
    this.target = null;

    target.titleTv = null;
    target.descriptionTv = null;
    target.mnmRv = null;

    view2131361930.setOnClickListener(null);
    view2131361930 = null;
  }
}
