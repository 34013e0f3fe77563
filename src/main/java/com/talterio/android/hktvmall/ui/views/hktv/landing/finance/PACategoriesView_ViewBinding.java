/*
 * Binds PACategoriesView's RecyclerView and wires the show-all button so its clicks call
 * showAllCategory. unbind clears the field and detaches the button's listener.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.finance;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class PACategoriesView_ViewBinding implements Unbinder {
  private PACategoriesView target;

  private View view7f0a0141;

  public PACategoriesView_ViewBinding(PACategoriesView target) {
    this(target, target);
  }

  public PACategoriesView_ViewBinding(final PACategoriesView target, View source) {
    this.target = target;

    View view;
    target.mRvHotPACategory = Utils.findRequiredViewAsType(source, R.id.rvHotPACategory, "field 'mRvHotPACategory'", RecyclerView.class);
    // This lookup is required, so a layout without btnShowAllHotPACategory throws here.
    view = Utils.findRequiredView(source, R.id.btnShowAllHotPACategory, "method 'showAllCategory'");
    view7f0a0141 = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a fast
    // double tap calls showAllCategory once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAllCategory();
      }
    });
  }

  @Override
  public void unbind() {
    PACategoriesView target = this.target;
    // A second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvHotPACategory = null;

    view7f0a0141.setOnClickListener(null);
    view7f0a0141 = null;
  }
}
