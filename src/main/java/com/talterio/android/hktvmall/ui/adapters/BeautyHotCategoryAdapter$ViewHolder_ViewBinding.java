/*
 * Connects a BeautyHotCategoryAdapter.ViewHolder to the views of its cell. The constructor looks
 * up the cell layout, both title views and the image inside source, and stores each one in the
 * holder. It also sends clicks on the cell layout to categoryClicked. unbind undoes this by
 * clearing the holder's fields and the click listener, and it may run only once per binding.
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

public class BeautyHotCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BeautyHotCategoryAdapter.ViewHolder target;

  /**
   * Kept so that unbind can still detach the click listener after the holder's own reference to
   * this view has been cleared.
   */
  private View llLayoutView;

  public BeautyHotCategoryAdapter$ViewHolder_ViewBinding(final BeautyHotCategoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if source has no view with this id, so the
    // cell layout must contain llLayout.
    view = Utils.findRequiredView(source, R.id.llLayout, "field 'mReviewViewCell' and method 'categoryClicked'");
    target.mReviewViewCell = Utils.castView(view, R.id.llLayout, "field 'mReviewViewCell'", RelativeLayout.class);
    llLayoutView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, then forwards
    // a click to the holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.categoryClicked();
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleTv'", HKTVTextView.class);
    target.titleTvBottom = Utils.findRequiredViewAsType(source, R.id.tvTitleBottom, "field 'titleTvBottom'", HKTVTextView.class);
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'iconIv'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    BeautyHotCategoryAdapter.ViewHolder target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReviewViewCell = null;
    target.titleTv = null;
    target.titleTvBottom = null;
    target.iconIv = null;

    llLayoutView.setOnClickListener(null);
    llLayoutView = null;
  }
}
