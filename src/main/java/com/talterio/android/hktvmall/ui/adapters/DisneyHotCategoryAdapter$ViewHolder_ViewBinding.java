/*
 * Butter Knife binding for DisneyHotCategoryAdapter.ViewHolder. The constructor looks up the row's
 * layout, its two title text views and its image view in source, and stores them in the holder's
 * fields. It also wires a debounced click on the layout to categoryClicked. unbind reverses this
 * by nulling the fields and removing the click listener; it may be called only once, and a second
 * call throws.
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

public class DisneyHotCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DisneyHotCategoryAdapter.ViewHolder target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View reviewViewCellView;

  @UiThread
  public DisneyHotCategoryAdapter$ViewHolder_ViewBinding(final DisneyHotCategoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming this field and method when the id is absent from
    // the layout.
    view = Utils.findRequiredView(source, R.id.llLayout, "field 'mReviewViewCell' and method 'categoryClicked'");
    target.mReviewViewCell = Utils.castView(view, R.id.llLayout, "field 'mReviewViewCell'", RelativeLayout.class);
    reviewViewCellView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself after a
    // click, so a quick double tap reaches categoryClicked once.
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
  @CallSuper
  public void unbind() {
    DisneyHotCategoryAdapter.ViewHolder target = this.target;
    // target also serves as the bound flag: null means the bindings were already cleared.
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
