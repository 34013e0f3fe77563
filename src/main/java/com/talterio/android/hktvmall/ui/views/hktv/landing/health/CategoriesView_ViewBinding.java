package com.talterio.android.hktvmall.ui.views.hktv.landing.health;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

/**
 * Binds the grid and the expand button, and routes button clicks to showAllCategory.
 */
public class CategoriesView_ViewBinding implements Unbinder {
  private CategoriesView target;

  private View showAllCategoryView;

  public CategoriesView_ViewBinding(CategoriesView target) {
    this(target, target);
  }

  public CategoriesView_ViewBinding(final CategoriesView target, View source) {
    this.target = target;

    target.mHotCateRv = Utils.findRequiredViewAsType(source, R.id.rvHotCategory, "field 'mHotCateRv'", RecyclerView.class);
    View view;
    // The same view fills mExpandBtn and is kept here so unbind can detach its click listener.
    view = Utils.findRequiredView(source, R.id.btnShowAllCategory, "field 'mExpandBtn' and method 'showAllCategory'");
    target.mExpandBtn = view;
    showAllCategoryView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap expands the list and
    // pings analytics only once.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHotCateRv = null;
    target.mExpandBtn = null;

    showAllCategoryView.setOnClickListener(null);
    showAllCategoryView = null;
  }
}
