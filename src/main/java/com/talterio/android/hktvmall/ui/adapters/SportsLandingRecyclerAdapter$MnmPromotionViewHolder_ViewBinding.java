/*
 * Binds an MnmPromotionViewHolder to its row layout. The constructor fills the holder's title,
 * description and mix-and-match list fields from source by id, and makes taps on llMore call
 * mnmPromoMore. unbind nulls those fields and detaches the listener, and a second call throws
 * because target is cleared first.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class SportsLandingRecyclerAdapter$MnmPromotionViewHolder_ViewBinding implements Unbinder {
  private SportsLandingRecyclerAdapter.MnmPromotionViewHolder target;

  private View viewLlMore;

  public SportsLandingRecyclerAdapter$MnmPromotionViewHolder_ViewBinding(
      SportsLandingRecyclerAdapter.MnmPromotionViewHolder target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleTv'", HKTVTextView.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'descriptionTv'", HKTVTextView.class);
    target.mnmRv = Utils.findRequiredViewAsType(source, R.id.rvMixAndMatch, "field 'mnmRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.llMore, "method 'mnmPromoMore'");
    viewLlMore = view;
    // DebouncingOnClickListener drops rapid repeat taps, so mnmPromoMore runs once per burst of
    // clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.mnmPromoMore();
      }
    });
  }

  @Override
  public void unbind() {
    SportsLandingRecyclerAdapter.MnmPromotionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the holder's own fields need not be non-null for the
    // nulling below.
    this.target = null;

    target.titleTv = null;
    target.descriptionTv = null;
    target.mnmRv = null;

    // Removing the listener drops the view's reference to the anonymous listener, which holds the
    // holder.
    viewLlMore.setOnClickListener(null);
    viewLlMore = null;
  }
}
