/*
 * Assigns CategoriesView's RecyclerView and button fields from views looked up by id and routes
 * button clicks to showAllCategory; unbind() reverses this and may run only once.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.gadget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class CategoriesView_ViewBinding implements Unbinder {
  private CategoriesView target;

  private View expandBtnView;

  public CategoriesView_ViewBinding(CategoriesView view) {
    // With one argument, the ids are searched within the target view itself.
    this(view, view);
  }

  public CategoriesView_ViewBinding(final CategoriesView target, View view) {
    this.target = target;

    target.mHotCateRv = Utils.findRequiredViewAsType(view, R.id.rvHotCategory, "field 'mHotCateRv'", RecyclerView.class);
    // A required lookup fails with an exception naming the field and method if the id is absent.
    View view1 = Utils.findRequiredView(view, R.id.btnShowAllCategory, "field 'mExpandBtn' and method 'showAllCategory'");
    target.mExpandBtn = view1;
    expandBtnView = view1;
    // The debouncing listener drops rapid repeat taps, so showAllCategory is not run twice for one
    // double tap.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.showAllCategory();
      }
    });
  }

  @Override
  public void unbind() {
    CategoriesView target = this.target;
    // A second unbind throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHotCateRv = null;
    target.mExpandBtn = null;

    // Removing the listener drops the button's reference back to the target.
    expandBtnView.setOnClickListener(null);
    expandBtnView = null;
  }
}
