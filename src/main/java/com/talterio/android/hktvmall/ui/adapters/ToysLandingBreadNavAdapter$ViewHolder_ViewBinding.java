/*
 * Connects a ToysLandingBreadNavAdapter.ViewHolder to its title view. The constructor finds the
 * view by id, casts it to HKTVTextView and sets a debounced click listener that passes the clicked
 * view to onTitleClick. unbind clears the field and the listener, and it throws if called a second
 * time.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class ToysLandingBreadNavAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ToysLandingBreadNavAdapter.ViewHolder target;

  private View tvCategoryTitleView;

  public ToysLandingBreadNavAdapter$ViewHolder_ViewBinding(final ToysLandingBreadNavAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView throw, and the message names the field and method.
    view = Utils.findRequiredView(source, R.id.tvCategoryTitle, "field 'categoryTitleTv' and method 'onTitleClick'");
    target.categoryTitleTv = Utils.castView(view, R.id.tvCategoryTitle, "field 'categoryTitleTv'", HKTVTextView.class);
    tvCategoryTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTitleClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ToysLandingBreadNavAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryTitleTv = null;

    tvCategoryTitleView.setOnClickListener(null);
    tvCategoryTitleView = null;
  }
}
