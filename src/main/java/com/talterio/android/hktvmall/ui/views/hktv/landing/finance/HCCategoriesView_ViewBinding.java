/*
 * Connects an HCCategoriesView to its layout: it looks up the hot-category container and the
 * show-all button under a source view, wires the button to the view's hothcCategoryOnClick, and
 * unbind undoes both.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.finance;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class HCCategoriesView_ViewBinding implements Unbinder {
  private HCCategoriesView target;

  private View view7f0a0140;

  public HCCategoriesView_ViewBinding(HCCategoriesView target) {
    this(target, target);
  }

  public HCCategoriesView_ViewBinding(final HCCategoriesView target, View source) {
    this.target = target;

    View view;
    // Utils.findRequired* throws when the id is absent from source, so the layout must contain
    // both views.
    target.llHotHCView = Utils.findRequiredViewAsType(source, R.id.llHotHCView, "field 'llHotHCView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnShowAllHotHCCategory, "method 'hothcCategoryOnClick'");
    view7f0a0140 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hothcCategoryOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    HCCategoriesView target = this.target;
    // unbind may run only once; a second call fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llHotHCView = null;

    // Detaching the listener stops the button from holding a reference to the target after
    // unbinding.
    view7f0a0140.setOnClickListener(null);
    view7f0a0140 = null;
  }
}
