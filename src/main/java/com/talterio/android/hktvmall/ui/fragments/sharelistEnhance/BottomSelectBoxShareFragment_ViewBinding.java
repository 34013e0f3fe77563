/*
 * Connects the fragment's llShare field and two click handlers to views found in the inflated
 * layout, and undoes that in unbind. The constructor assigns the field and wraps closeView and
 * backgroundOnClick in debouncing click listeners, keeping the two views so unbind can clear their
 * listeners.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class BottomSelectBoxShareFragment_ViewBinding implements Unbinder {
  private BottomSelectBoxShareFragment target;

  private View closeButton;

  private View backgroundView;

  public BottomSelectBoxShareFragment_ViewBinding(BottomSelectBoxShareFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from source, and the description names the field or method in
    // the error.
    target.llShare = Utils.findRequiredViewAsType(source, R.id.llShareButtons, "field 'llShare'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_bottom_select_box_close, "method 'closeView'");
    closeButton = view;
    // The debouncing listener collapses rapid repeated taps into one call to closeView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.closeView();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlSelectBoxShare, "method 'backgroundOnClick'");
    backgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.backgroundOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    BottomSelectBoxShareFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws here instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llShare = null;

    closeButton.setOnClickListener(null);
    closeButton = null;
    backgroundView.setOnClickListener(null);
    backgroundView = null;
  }
}
