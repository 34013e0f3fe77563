/*
 * Binds a health hot-category ViewHolder to the title views, the image view and the tappable
 * container in its inflated cell. The constructor resolves each required id, assigns the holder's
 * fields, and wires a debounced click on the container to categoryClicked. unbind reverses this by
 * nulling the fields and removing the listener, and a repeated call throws.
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

public class HealthHotCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HealthHotCategoryAdapter.ViewHolder target;

  /**
   * Holds the clickable container separately so its listener can be removed in unbind after the
   * holder's field is nulled.
   */
  private View reviewViewCellView;

  @UiThread
  public HealthHotCategoryAdapter$ViewHolder_ViewBinding(final HealthHotCategoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Throws if the cell layout has no llLayout, so holder creation fails early when the layout
    // and the holder disagree.
    view = Utils.findRequiredView(source, R.id.llLayout, "field 'mReviewViewCell' and method 'categoryClicked'");
    target.mReviewViewCell = Utils.castView(view, R.id.llLayout, "field 'mReviewViewCell'", RelativeLayout.class);
    reviewViewCellView = view;
    // Debounced so that clicks arriving in quick succession do not call categoryClicked several
    // times.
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
    HealthHotCategoryAdapter.ViewHolder target = this.target;
    // Because target is cleared right after this check, a second unbind throws rather than
    // silently doing nothing.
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
