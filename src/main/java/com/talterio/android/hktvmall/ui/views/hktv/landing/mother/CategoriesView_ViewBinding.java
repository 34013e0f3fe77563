/*
 * Connects CategoriesView to its layout by assigning the rvHotCategory RecyclerView and the
 * btnShowAllCategory view to the target's fields, and makes a tap on that button call
 * showAllCategory. unbind undoes both, and the one-argument constructor searches the target
 * itself.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.mother;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class CategoriesView_ViewBinding implements Unbinder {
  private CategoriesView target;

  /**
   * Kept apart from the target's field so that unbind can still remove the click listener after
   * the target's references are nulled.
   */
  private View mExpandBtnView;

  public CategoriesView_ViewBinding(CategoriesView target) {
    this(target, target);
  }

  public CategoriesView_ViewBinding(final CategoriesView target, View source) {
    this.target = target;

    target.mHotCateRv = Utils.findRequiredViewAsType(source, R.id.rvHotCategory, "field 'mHotCateRv'", RecyclerView.class);
    View btnShowAllCategory;
    btnShowAllCategory = Utils.findRequiredView(source, R.id.btnShowAllCategory, "field 'mExpandBtn' and method 'showAllCategory'");
    target.mExpandBtn = btnShowAllCategory;
    mExpandBtnView = btnShowAllCategory;
    // ButterKnife's debouncing listener drops a second tap that arrives in the same frame as the
    // first, so a quick double tap runs showAllCategory once.
    btnShowAllCategory.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAllCategory();
      }
    });
  }

  @Override
  public void unbind() {
    CategoriesView target = this.target;
    // A second unbind call throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHotCateRv = null;
    target.mExpandBtn = null;

    // Removing the listener stops a later tap from calling showAllCategory on a view whose
    // bindings are cleared.
    mExpandBtnView.setOnClickListener(null);
    mExpandBtnView = null;
  }
}
