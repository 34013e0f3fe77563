/*
 * Connects a BeautyLandingBreadNavAdapter.ViewHolder to its single title view. The constructor
 * stores that view in the holder and sends its clicks, along with the clicked view, to
 * onTitleClick. unbind clears the field and the listener, and a second call throws.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class BeautyLandingBreadNavAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BeautyLandingBreadNavAdapter.ViewHolder target;

  /**
   * Kept so that unbind can remove the click listener after the holder field is set to null.
   */
  private View tvCategoryTitleView;

  public BeautyLandingBreadNavAdapter$ViewHolder_ViewBinding(final BeautyLandingBreadNavAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Fails with this description if source has no tvCategoryTitle view.
    view = Utils.findRequiredView(source, R.id.tvCategoryTitle, "field 'categoryTitleTv' and method 'onTitleClick'");
    target.categoryTitleTv = Utils.castView(view, R.id.tvCategoryTitle, "field 'categoryTitleTv'", HKTVTextView.class);
    tvCategoryTitleView = view;
    // Debouncing drops rapid repeated clicks before forwarding the click and its view to the
    // holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    BeautyLandingBreadNavAdapter.ViewHolder target = this.target;
    // target becomes null after the first unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryTitleTv = null;

    tvCategoryTitleView.setOnClickListener(null);
    tvCategoryTitleView = null;
  }
}
