/*
 * Connects a PetCareLandingBreadNavAdapter.ViewHolder to its tvCategoryTitle view. The constructor
 * requires that view, casts it into categoryTitleTv and forwards debounced clicks, with the
 * clicked view, to onTitleClick. unbind clears the field and the listener, and throws
 * IllegalStateException if called a second time.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class PetCareLandingBreadNavAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PetCareLandingBreadNavAdapter.ViewHolder target;

  /**
   * Held so unbind can remove the click listener from the title view.
   */
  private View view7f0a1025;

  public PetCareLandingBreadNavAdapter$ViewHolder_ViewBinding(final PetCareLandingBreadNavAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvCategoryTitle, "field 'categoryTitleTv' and method 'onTitleClick'");
    target.categoryTitleTv = Utils.castView(view, R.id.tvCategoryTitle, "field 'categoryTitleTv'", HKTVTextView.class);
    view7f0a1025 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PetCareLandingBreadNavAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryTitleTv = null;

    view7f0a1025.setOnClickListener(null);
    view7f0a1025 = null;
  }
}
