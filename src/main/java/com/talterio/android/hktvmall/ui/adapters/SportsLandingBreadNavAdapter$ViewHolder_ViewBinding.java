/*
 * Binds the row's title text view into the adapter's view holder and sends clicks on it to the
 * holder's title-click handler, through ButterKnife's debouncing listener. The constructor looks
 * up and casts the view and keeps its own reference to it. unbind later clears the holder field
 * and removes the listener.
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

public class SportsLandingBreadNavAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SportsLandingBreadNavAdapter.ViewHolder target;

  private View categoryTitleView;

  @UiThread
  public SportsLandingBreadNavAdapter$ViewHolder_ViewBinding(
      final SportsLandingBreadNavAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvCategoryTitle, "field 'categoryTitleTv' and method 'onTitleClick'");
    target.categoryTitleTv = Utils.castView(view, R.id.tvCategoryTitle, "field 'categoryTitleTv'", HKTVTextView.class);
    // This reference lets unbind detach the listener after the holder field has been cleared.
    categoryTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTitleClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SportsLandingBreadNavAdapter.ViewHolder target = this.target;
    // A second unbind throws, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryTitleTv = null;

    categoryTitleView.setOnClickListener(null);
    categoryTitleView = null;
  }
}
