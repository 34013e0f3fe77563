/*
 * Binds the breadcrumb view holder's single title view, found by id, and passes debounced clicks
 * on it, along with the clicked view, to onTitleClick. unbind clears the field and the listener,
 * and it throws if it is called a second time.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class ElectricalLandingBreadNavAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ElectricalLandingBreadNavAdapter.ViewHolder target;

  /**
   * Kept so that unbind can remove the listener from the same view it was set on.
   */
  private View categoryTitleClickView;

  public ElectricalLandingBreadNavAdapter$ViewHolder_ViewBinding(
    final ElectricalLandingBreadNavAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // Fails with an error that names the field and the method if the row has no view with this id;
    // the view serves both as the field and as the click source.
    view = Utils.findRequiredView(source, R.id.tvCategoryTitle, "field 'categoryTitleTv' and method 'onTitleClick'");
    target.categoryTitleTv = Utils.castView(view, R.id.tvCategoryTitle, "field 'categoryTitleTv'", HKTVTextView.class);
    categoryTitleClickView = view;
    // A burst of fast taps gives a single onTitleClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTitleClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ElectricalLandingBreadNavAdapter.ViewHolder target = this.target;
    // Guards against a double unbind: a second call finds target cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryTitleTv = null;

    categoryTitleClickView.setOnClickListener(null);
    categoryTitleClickView = null;
  }
}
