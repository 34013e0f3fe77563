/*
 * Wires a HousewaresLandingBreadNavAdapter.ViewHolder to its cell. The tvCategoryTitle view fills
 * the holder's categoryTitleTv field, and its taps call onTitleClick with the tapped view. unbind
 * clears that field and the listener.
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

public class HousewaresLandingBreadNavAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HousewaresLandingBreadNavAdapter.ViewHolder target;

  private View categoryTitleView;

  @UiThread
  public HousewaresLandingBreadNavAdapter$ViewHolder_ViewBinding(final HousewaresLandingBreadNavAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvCategoryTitle, "field 'categoryTitleTv' and method 'onTitleClick'");
    // castView checks that the found view is an HKTVTextView and fails with the field name if it
    // is not.
    target.categoryTitleTv = Utils.castView(view, R.id.tvCategoryTitle, "field 'categoryTitleTv'", HKTVTextView.class);
    // Kept so unbind can remove the click listener from the same view.
    categoryTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HousewaresLandingBreadNavAdapter.ViewHolder target = this.target;
    // A second unbind call fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.categoryTitleTv = null;

    categoryTitleView.setOnClickListener(null);
    categoryTitleView = null;

    this.target = null;
  }
}
