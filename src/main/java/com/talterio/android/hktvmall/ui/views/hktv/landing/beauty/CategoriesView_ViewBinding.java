/*
 * Wires the ButterKnife fields and the expand-button click of CategoriesView, and undoes that
 * wiring on unbind. The constructor finds the RecyclerView and the button in the source view,
 * assigns them to the target's fields, and routes button clicks to showAllCategory. unbind clears
 * those fields and the click listener, and can be called only once.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.beauty;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class CategoriesView_ViewBinding implements Unbinder {
  private com.talterio.android.hktvmall.ui.views.hktv.landing.beauty.CategoriesView target;
  private android.view.View expandBtnView;

  @java.lang.Override
  public void unbind() {
    com.talterio.android.hktvmall.ui.views.hktv.landing.beauty.CategoriesView target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHotCateRv = null;
    target.mExpandBtn = null;

    this.expandBtnView.setOnClickListener(null);
    this.expandBtnView = null;
  }

  public CategoriesView_ViewBinding(com.talterio.android.hktvmall.ui.views.hktv.landing.beauty.CategoriesView target) {
    // Uses the view itself as the source searched for child views.
    this(target, target);
  }

  public CategoriesView_ViewBinding(final com.talterio.android.hktvmall.ui.views.hktv.landing.beauty.CategoriesView target, android.view.View source) {
    this.target = target;

    View view;
    target.mHotCateRv = Utils.findRequiredViewAsType(source, R.id.rvHotCategory, "field 'mHotCateRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnShowAllCategory, "field 'mExpandBtn' and method 'showAllCategory'");
    target.mExpandBtn = view;
    expandBtnView = view;
    // The ButterKnife debouncing listener ignores a click that comes right after another, guarding
    // against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showAllCategory();
      }
    });
  }
}
