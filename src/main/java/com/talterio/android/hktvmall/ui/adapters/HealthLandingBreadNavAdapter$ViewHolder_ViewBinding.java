/*
 * Ties a bread-navigation ViewHolder to its single category title view. The constructor finds the
 * required title view, stores it in the holder, and forwards debounced taps, with the tapped view,
 * to onTitleClick. unbind clears that field and the listener, and only one call is allowed.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class HealthLandingBreadNavAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HealthLandingBreadNavAdapter.ViewHolder target;

  /**
   * Kept so that unbind can still reach the title view to remove its listener after the holder
   * field is cleared.
   */
  private View categoryTitleView;

  @UiThread
  public HealthLandingBreadNavAdapter$ViewHolder_ViewBinding(
      final HealthLandingBreadNavAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // A layout without tvCategoryTitle makes this throw when the holder is built.
    view = Utils.findRequiredView(source, R.id.tvCategoryTitle, "field 'categoryTitleTv' and method 'onTitleClick'");
    target.categoryTitleTv = Utils.castView(view, R.id.tvCategoryTitle, "field 'categoryTitleTv'", HKTVTextView.class);
    categoryTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed through so the click listener receives it.
        target.onTitleClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthLandingBreadNavAdapter.ViewHolder target = this.target;
    // target is cleared right after this check, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryTitleTv = null;

    categoryTitleView.setOnClickListener(null);
    categoryTitleView = null;
  }
}
