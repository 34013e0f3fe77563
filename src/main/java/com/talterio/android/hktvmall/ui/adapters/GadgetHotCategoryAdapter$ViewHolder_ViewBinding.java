/*
 * Connects a gadget hot-category ViewHolder to the views in its cell and later releases them. The
 * constructor looks up four required views in the source view, stores them in the holder's fields,
 * and sends debounced taps on the cell container to the holder's categoryClicked. unbind clears
 * those fields and the click listener, and it can run only once per binding.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class GadgetHotCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GadgetHotCategoryAdapter.ViewHolder target;

  /**
   * Kept apart from the holder's field so that unbind can still detach the click listener after
   * the holder's references are cleared.
   */
  private View reviewViewCellView;

  @UiThread
  public GadgetHotCategoryAdapter$ViewHolder_ViewBinding(final GadgetHotCategoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, so a missing view fails when the holder
    // is created rather than later when a row is bound.
    view = Utils.findRequiredView(source, R.id.llLayout, "field 'mReviewViewCell' and method 'categoryClicked'");
    target.mReviewViewCell = Utils.castView(view, R.id.llLayout, "field 'mReviewViewCell'", RelativeLayout.class);
    reviewViewCellView = view;
    // The debouncing listener ignores repeated clicks that arrive in quick succession, so a fast
    // double tap does not call categoryClicked twice.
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
  @CallSuper
  public void unbind() {
    GadgetHotCategoryAdapter.ViewHolder target = this.target;
    // Nulling target straight after this check makes unbind one-shot, and a second call throws
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReviewViewCell = null;
    target.titleTv = null;
    target.titleTvBottom = null;
    target.iconIv = null;

    reviewViewCellView.setOnClickListener(null);
    reviewViewCellView = null;
  }
}
