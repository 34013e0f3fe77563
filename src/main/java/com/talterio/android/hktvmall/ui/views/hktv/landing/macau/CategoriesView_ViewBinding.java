/*
 * Connects CategoriesView's annotated fields and its expand-button click to the inflated views,
 * and undoes that on unbind. The required lookups throw when an id is missing from the layout,
 * naming the field in the message. Clicks go through a debouncing listener, which drops a tap that
 * follows another too quickly.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.macau;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class CategoriesView_ViewBinding implements Unbinder {
  private CategoriesView target;

  private View expandBtnClickView;

  public CategoriesView_ViewBinding(CategoriesView target) {
    // Uses the view itself as the root for the lookups.
    this(target, target);
  }

  public CategoriesView_ViewBinding(final CategoriesView target, View source) {
    this.target = target;

    View view;
    target.mHotCateRv = Utils.findRequiredViewAsType(source, R.id.rvHotCategory, "field 'mHotCateRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnShowAllCategory, "field 'mExpandBtn' and method 'showAllCategory'");
    target.mExpandBtn = view;
    expandBtnClickView = view;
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
    // Unbinding twice throws; the target is cleared first, so the second call finds null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHotCateRv = null;
    target.mExpandBtn = null;

    // Detaches the click listener so the button no longer holds a reference back to the view.
    expandBtnClickView.setOnClickListener(null);
    expandBtnClickView = null;
  }
}
