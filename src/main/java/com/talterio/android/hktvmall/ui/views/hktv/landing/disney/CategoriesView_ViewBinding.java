/*
 * Fills CategoriesView's grid and expand-button fields by view id and sends button clicks to
 * showAllCategory. unbind nulls those fields, detaches the click listener, and may run only once.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.disney;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class CategoriesView_ViewBinding implements Unbinder {
  private CategoriesView target;

  private View view7f0a0106;

  public CategoriesView_ViewBinding(CategoriesView target) {
    // The target view itself is the root searched for the bound children.
    this(target, target);
  }

  public CategoriesView_ViewBinding(final CategoriesView target, View source) {
    this.target = target;

    View view;
    target.mHotCateRv = Utils.findRequiredViewAsType(source, R.id.rvHotCategory, "field \'mHotCateRv\'", RecyclerView.class);
    // A required lookup throws when the id is missing, and the description string names the
    // affected field and method in that error.
    view = Utils.findRequiredView(source, R.id.btnShowAllCategory, "field \'mExpandBtn\' and method \'showAllCategory\'");
    target.mExpandBtn = view;
    view7f0a0106 = view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAllCategory();
      }
    });
  }

  @Override
  public void unbind() {
    final CategoriesView target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHotCateRv = null;
    target.mExpandBtn = null;

    view7f0a0106.setOnClickListener(null);
    view7f0a0106 = null;
  }
}
