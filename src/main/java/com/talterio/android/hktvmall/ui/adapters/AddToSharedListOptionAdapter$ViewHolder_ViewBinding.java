/*
 * Connects an AddToSharedListOptionAdapter.ViewHolder to its views. It looks up the title TextView
 * and the cell LinearLayout by id, and fails if either is missing or has the wrong type. Cell
 * clicks are routed through a DebouncingOnClickListener to the holder's optionOnClick. unbind
 * reverses this by clearing the holder's fields and the click listener.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class AddToSharedListOptionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AddToSharedListOptionAdapter.ViewHolder target;

  private View llSharedListOptionCellView;

  @UiThread
  public AddToSharedListOptionAdapter$ViewHolder_ViewBinding(
      final AddToSharedListOptionAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvSharedListOptionCellTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llSharedListOptionCell, "field 'llCell' and method 'optionOnClick'");
    target.llCell = Utils.castView(view, R.id.llSharedListOptionCell, "field 'llCell'", LinearLayout.class);
    // Kept here so that unbind can still remove the click listener after the holder's llCell field
    // has been cleared.
    llSharedListOptionCellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.optionOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddToSharedListOptionAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.llCell = null;

    llSharedListOptionCellView.setOnClickListener(null);
    llSharedListOptionCellView = null;
  }
}
