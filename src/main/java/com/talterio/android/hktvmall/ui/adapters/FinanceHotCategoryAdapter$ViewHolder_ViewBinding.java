/*
 * Connects a FinanceHotCategoryAdapter.ViewHolder to its cell. The llLayout view is found once and
 * used both as the holder's mReviewViewCell and as the click target that calls categoryClicked.
 * The title, icon and bottom-title views are looked up by id and stored. unbind clears every field
 * and the click listener, and throws if it is run twice.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class FinanceHotCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FinanceHotCategoryAdapter.ViewHolder target;

  private View llLayoutView;

  public FinanceHotCategoryAdapter$ViewHolder_ViewBinding(FinanceHotCategoryAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the click binding, so a missing llLayout fails
    // with a message naming both.
    view = Utils.findRequiredView(source, R.id.llLayout, "field 'mReviewViewCell' and method 'categoryClicked'");
    // castView throws if the llLayout view is not a RelativeLayout.
    target.mReviewViewCell = Utils.castView(view, R.id.llLayout, "field 'mReviewViewCell'", RelativeLayout.class);
    llLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.categoryClicked();
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleTv'", HKTVTextView.class);
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'iconIv'", SimpleDraweeView.class);
    target.titleTvBottom = Utils.findRequiredViewAsType(source, R.id.tvTitleBottom, "field 'titleTvBottom'", TextView.class);
  }

  @Override
  public void unbind() {
    FinanceHotCategoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReviewViewCell = null;
    target.titleTv = null;
    target.iconIv = null;
    target.titleTvBottom = null;

    // Detaching the listener releases its captured reference to the holder.
    llLayoutView.setOnClickListener(null);
    llLayoutView = null;
  }
}
