/*
 * Binds MyListEmptyFragment to its layout. The constructor assigns tvText from
 * tvMyListDetailEmptyText and routes debounced clicks on rlMyListDetailEmptyBtn to btnOnClick.
 * unbind, allowed once, nulls tvText and removes that listener.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class MyListEmptyFragment_ViewBinding implements Unbinder {
  private MyListEmptyFragment target;

  /**
   * The only reference to the clickable view, since the fragment has no field for it; unbind needs
   * it to detach the listener.
   */
  private View viewEmptyButton;

  public MyListEmptyFragment_ViewBinding(final MyListEmptyFragment target, View source) {
    this.target = target;

    View view;
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvMyListDetailEmptyText, "field 'tvText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlMyListDetailEmptyBtn, "method 'btnOnClick'");
    viewEmptyButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    MyListEmptyFragment target = this.target;
    // Fails on a second call because the first one has already set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;

    viewEmptyButton.setOnClickListener(null);
    viewEmptyButton = null;
  }
}
