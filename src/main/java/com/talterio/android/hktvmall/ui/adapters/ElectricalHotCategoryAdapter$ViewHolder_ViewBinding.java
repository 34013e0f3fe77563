/*
 * Connects a hot-category view holder to the views in its inflated row. The constructor looks up
 * the cell, the two title views and the image view by id, stores them in the holder's fields, and
 * sends debounced clicks on the cell to the holder's categoryClicked. unbind undoes this by
 * clearing those fields and the click listener, and it can run only once for each binding.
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

public class ElectricalHotCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ElectricalHotCategoryAdapter.ViewHolder target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was set on.
   */
  private View llLayoutClickView;

  public ElectricalHotCategoryAdapter$ViewHolder_ViewBinding(
    final ElectricalHotCategoryAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // If the row has no view with this id, the lookup fails with an error that names the field and
    // the method. The same view is used both as the cell field and as the click source.
    view = Utils.findRequiredView(source, R.id.llLayout, "field 'mReviewViewCell' and method 'categoryClicked'");
    target.mReviewViewCell = Utils.castView(view, R.id.llLayout, "field 'mReviewViewCell'", RelativeLayout.class);
    llLayoutClickView = view;
    // A debounced listener turns a burst of fast taps into a single categoryClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.categoryClicked();
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleTv'", HKTVTextView.class);
    target.titleTvBottom = Utils.findRequiredViewAsType(source, R.id.tvTitleBottom, "field 'titleTvBottom'", HKTVTextView.class);
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'iconIv'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    ElectricalHotCategoryAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReviewViewCell = null;
    target.titleTv = null;
    target.titleTvBottom = null;
    target.iconIv = null;

    llLayoutClickView.setOnClickListener(null);
    llLayoutClickView = null;
  }
}
