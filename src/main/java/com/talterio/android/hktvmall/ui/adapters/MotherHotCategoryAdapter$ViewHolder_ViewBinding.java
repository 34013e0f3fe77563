/*
 * Attaches MotherHotCategoryAdapter.ViewHolder to its cell views and sends clicks on the cell
 * container to the holder's categoryClicked method. The constructor stores the container, both
 * title views and the image view in the holder. unbind clears those fields and removes the click
 * listener, and it may run only once.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class MotherHotCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MotherHotCategoryAdapter.ViewHolder target;

  /**
   * Keeps the clicked container so that unbind can detach its listener after the holder's field
   * has been cleared.
   */
  private View view7f0a08f9;

  public MotherHotCategoryAdapter$ViewHolder_ViewBinding(
      final MotherHotCategoryAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, so the description names both for
    // the error message when llLayout is missing.
    view = Utils.findRequiredView(source, R.id.llLayout, "field 'mReviewViewCell' and method 'categoryClicked'");
    target.mReviewViewCell = Utils.castView(view, R.id.llLayout, "field 'mReviewViewCell'", RelativeLayout.class);
    view7f0a08f9 = view;
    // The debouncing listener ignores a click that arrives again before the previous one has
    // settled, so a rapid double tap does not call categoryClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.categoryClicked();
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleTv'", HKTVTextView.class);
    target.titleTvBottom = Utils.findRequiredViewAsType(source, R.id.tvTitleBottom, "field 'titleTvBottom'", HKTVTextView.class);
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'iconIv'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    MotherHotCategoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReviewViewCell = null;
    target.titleTv = null;
    target.titleTvBottom = null;
    target.iconIv = null;

    // Removing the listener stops the view from calling into the released holder.
    view7f0a08f9.setOnClickListener(null);
    view7f0a08f9 = null;
  }
}
