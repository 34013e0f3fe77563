package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

/**
 * Binds the views of MnmPromotionViewHolder's row to its fields and its taps to its methods.
 */
public class BeautyLandingRecyclerAdapter$MnmPromotionViewHolder_ViewBinding implements Unbinder {
  private BeautyLandingRecyclerAdapter.MnmPromotionViewHolder target;
  private View viewllMore;

  public BeautyLandingRecyclerAdapter$MnmPromotionViewHolder_ViewBinding(final BeautyLandingRecyclerAdapter.MnmPromotionViewHolder target, View source) {
    this.target = target;
    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleTv'", HKTVTextView.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'descriptionTv'", HKTVTextView.class);
    target.mnmRv = Utils.findRequiredViewAsType(source, R.id.rvMixAndMatch, "field 'mnmRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.llMore, "field 'mLinearLayoutMoreMnM' and method 'mnmPromoMore'");
    target.mLinearLayoutMoreMnM = Utils.castView(view, R.id.llMore, "field 'mLinearLayoutMoreMnM'", LinearLayout.class);
    viewllMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mnmPromoMore();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BeautyLandingRecyclerAdapter.MnmPromotionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.descriptionTv = null;
    target.mnmRv = null;
    target.mLinearLayoutMoreMnM = null;
    viewllMore.setOnClickListener(null);
    viewllMore = null;
  }
}
