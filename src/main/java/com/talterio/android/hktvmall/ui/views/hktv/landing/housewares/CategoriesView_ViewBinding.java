/*
 * Binds CategoriesView's RecyclerView and show-all button by id from a source view, and routes
 * taps on the button to showAllCategory through a debouncing click listener. unbind clears both
 * fields and detaches the click listener. A second unbind throws IllegalStateException. The
 * one-argument constructor uses the target itself as the source.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.housewares;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class CategoriesView_ViewBinding implements Unbinder {
  private CategoriesView target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View viewSource;

  public CategoriesView_ViewBinding(CategoriesView target) {
    this(target, target);
  }

  public CategoriesView_ViewBinding(final CategoriesView target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with the quoted field description when the id is absent from the
    // layout.
    target.mHotCateRv = Utils.findRequiredViewAsType(source, R.id.rvHotCategory, "field 'mHotCateRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnShowAllCategory, "field 'mExpandBtn' and method 'showAllCategory'");
    target.mExpandBtn = view;
    viewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showAllCategory();
      }
    });
  }

  @Override
  public void unbind() {
    CategoriesView target = this.target;
    // target doubles as the "still bound" marker, so it is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHotCateRv = null;
    target.mExpandBtn = null;

    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
