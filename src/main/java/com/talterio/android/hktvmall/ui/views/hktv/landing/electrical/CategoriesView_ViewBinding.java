/*
 * Looks up the grid and the show-all button by id in the source view and assigns them to
 * CategoriesView's fields. It also wires the button's clicks to showAllCategory. unbind reverses
 * this, and it throws IllegalStateException if called a second time because target is nulled
 * first.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.electrical;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class CategoriesView_ViewBinding implements Unbinder {
  private CategoriesView target;

  /**
   * Kept separately so unbind can still remove the click listener after the target's field has
   * been cleared.
   */
  private View expandBtnView;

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
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks before reaching doClick,
    // so a quick double tap expands and pings once.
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

    expandBtnView.setOnClickListener(null);
    expandBtnView = null;
  }
}
