/*
 * Binds a row's title view to its ViewHolder field and sends debounced clicks on that view to the
 * holder's onTitleClick. unbind undoes both, clearing the field and the listener, and can run only
 * once for each binding.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class FinanceLandingBreadNavAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FinanceLandingBreadNavAdapter.ViewHolder target;

  private View tid;

  public FinanceLandingBreadNavAdapter$ViewHolder_ViewBinding(
      final FinanceLandingBreadNavAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvCategoryTitle, "field 'categoryTitleTv' and method 'onTitleClick'");
    target.categoryTitleTv = Utils.castView(view, R.id.tvCategoryTitle, "field 'categoryTitleTv'", HKTVTextView.class);
    // Kept so that unbind can detach the click listener after the target reference has been
    // cleared.
    tid = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTitleClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    FinanceLandingBreadNavAdapter.ViewHolder target = this.target;
    // A second unbind call throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryTitleTv = null;

    tid.setOnClickListener(null);
    tid = null;
  }
}
