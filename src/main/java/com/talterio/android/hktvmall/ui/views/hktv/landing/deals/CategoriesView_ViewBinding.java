/*
 * Wires CategoriesView's grid, show-all button and its click for ButterKnife, and undoes that
 * wiring on unbind. The constructor finds the required views in source, stores them on the target
 * and attaches a debouncing click listener that calls showAllCategory.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.deals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class CategoriesView_ViewBinding implements Unbinder {
  private CategoriesView target;

  private View expandBtnView;

  public CategoriesView_ViewBinding(CategoriesView target) {
    // With no separate source, the target view itself is searched.
    this(target, target);
  }

  public CategoriesView_ViewBinding(CategoriesView target, View source) {
    this.target = target;

    target.mHotCateRv = Utils.findRequiredViewAsType(source, R.id.rvHotCategory, "field 'mHotCateRv'", RecyclerView.class);
    // If the id is missing from the layout, the lookup fails and uses the quoted description in
    // its message.
    View view = Utils.findRequiredView(source, R.id.btnShowAllCategory, "field 'mExpandBtn' and method 'showAllCategory'");
    target.mExpandBtn = view;
    this.expandBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAllCategory();
      }
    });
  }

  /**
   * A second call throws IllegalStateException because target is already null. Removing the click
   * listener drops its reference to the target.
   */
  public void unbind() {
    CategoriesView target = this.target;
    if(target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }  else {
      this.target = null;

      target.mHotCateRv = null;
      target.mExpandBtn = null;

      this.expandBtnView.setOnClickListener((View.OnClickListener)null);
      this.expandBtnView = null;
    }
  }
}
