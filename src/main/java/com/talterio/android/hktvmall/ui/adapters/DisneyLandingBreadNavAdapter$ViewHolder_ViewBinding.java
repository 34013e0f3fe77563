/*
 * Butter Knife binding for DisneyLandingBreadNavAdapter.ViewHolder. It finds the category title
 * view in source, stores it in categoryTitleTv, and sends debounced clicks on it to onTitleClick
 * along with the clicked view. unbind clears the field and the listener, and throws if the
 * bindings were already cleared.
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

public class DisneyLandingBreadNavAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DisneyLandingBreadNavAdapter.ViewHolder target;

  /**
   * Held so unbind can remove the click listener.
   */
  private View categoryTitleView;

  @UiThread
  public DisneyLandingBreadNavAdapter$ViewHolder_ViewBinding(
      final DisneyLandingBreadNavAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming the field and method when the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.tvCategoryTitle, "field 'categoryTitleTv' and method 'onTitleClick'");
    target.categoryTitleTv = Utils.castView(view, R.id.tvCategoryTitle, "field 'categoryTitleTv'", HKTVTextView.class);
    categoryTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTitleClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DisneyLandingBreadNavAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryTitleTv = null;

    categoryTitleView.setOnClickListener(null);
    categoryTitleView = null;
  }
}
