/*
 * Binds a CategoriesView's grid and show-all button from a source view. Button clicks go to
 * showAllCategory through a DebouncingOnClickListener, which filters rapid repeat taps. The button
 * reference is kept so unbind can detach its click listener, and a second unbind throws
 * IllegalStateException.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.finance;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class CategoriesView_ViewBinding implements Unbinder {
  private CategoriesView target;

  private View expandBtnView;

  /**
   * Uses the target itself as the view to search.
   */
  public CategoriesView_ViewBinding(CategoriesView target) {
    this(target, target);
  }

  public CategoriesView_ViewBinding(final CategoriesView target, View source) {
    this.target = target;

    View view;
    target.mHotCateRv = Utils.findRequiredViewAsType(source, R.id.rvHotCategory, "field 'mHotCateRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnShowAllCategory, "field 'mExpandBtn' and method 'showAllCategory'");
    target.mExpandBtn = view;
    expandBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAllCategory();
      }
    });
  }

  @Override
  public void unbind() {
    CategoriesView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHotCateRv = null;
    target.mExpandBtn = null;

    // Removes the click listener so the button no longer calls into the released target.
    expandBtnView.setOnClickListener(null);
    expandBtnView = null;
  }
}
