/*
 * Binds a bread-nav ViewHolder to its layout. The constructor finds tvCategoryTitle in the given
 * root view, stores it in the holder's categoryTitleTv field, and sends clicks on it through a
 * debouncing listener to onTitleClick. unbind undoes this once by clearing the field and the
 * listener; a second call throws.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class FashionLandingBreadNavAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private FashionLandingBreadNavAdapter.ViewHolder target;

  /**
   * Kept apart from the holder field so unbind can still detach the click listener after that
   * field is cleared.
   */
  private View titleView;

  public FashionLandingBreadNavAdapter$ViewHolder_ViewBinding(
      final FashionLandingBreadNavAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is absent, so a layout without the
    // title fails here at bind time.
    view = Utils.findRequiredView(source, R.id.tvCategoryTitle, "field 'categoryTitleTv' and method 'onTitleClick'");
    target.categoryTitleTv = Utils.findRequiredViewAsType(view, R.id.tvCategoryTitle, "field 'categoryTitleTv'", HKTVTextView.class);
    titleView = view;
    // Debounced so that rapid repeated taps do not each reach onTitleClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FashionLandingBreadNavAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryTitleTv = null;

    // The listener is removed before the reference is dropped, so the view no longer holds an
    // object that captures the holder.
    titleView.setOnClickListener(null);
    titleView = null;
  }
}
