/*
 * Attaches MotherLandingBreadNavAdapter.ViewHolder to its single title view and passes clicks on
 * that view, along with the clicked view, to the holder's onTitleClick. unbind clears the field
 * and the listener, and throws if it is called a second time.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class MotherLandingBreadNavAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MotherLandingBreadNavAdapter.ViewHolder target;

  /**
   * Kept so that unbind can remove the click listener from the title view.
   */
  private View view7f0a1025;

  public MotherLandingBreadNavAdapter$ViewHolder_ViewBinding(
      final MotherLandingBreadNavAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvCategoryTitle, "field 'categoryTitleTv' and method 'onTitleClick'");
    target.categoryTitleTv = Utils.castView(view, R.id.tvCategoryTitle, "field 'categoryTitleTv'", HKTVTextView.class);
    view7f0a1025 = view;
    // The listener is debounced, so rapid repeat taps on the title do not each reach onTitleClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MotherLandingBreadNavAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryTitleTv = null;

    view7f0a1025.setOnClickListener(null);
    view7f0a1025 = null;
  }
}
