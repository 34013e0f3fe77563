/*
 * Connects a BottomSelectBoxAdapter.ViewHolder to its cell. The constructor stores the cell layout
 * and the title view in the holder and sends cell clicks to cellOnClick. unbind clears both fields
 * and the listener, and only one call is allowed.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class BottomSelectBoxAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BottomSelectBoxAdapter.ViewHolder target;

  /**
   * Kept so that unbind can remove the cell's click listener after the holder's field is cleared.
   */
  private View llItemView;

  public BottomSelectBoxAdapter$ViewHolder_ViewBinding(final BottomSelectBoxAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Fails with this description if the inflated cell has no view with this id.
    view = Utils.findRequiredView(source, R.id.rl_bottom_select_box_list_cell, "field 'llItem' and method 'cellOnClick'");
    target.llItem = Utils.castView(view, R.id.rl_bottom_select_box_list_cell, "field 'llItem'", RelativeLayout.class);
    llItemView = view;
    // Debouncing drops rapid repeated clicks before forwarding one to the holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cellOnClick();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_bottom_select_box_list_cell_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    BottomSelectBoxAdapter.ViewHolder target = this.target;
    // A repeated unbind throws, because target is nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llItem = null;
    target.tvTitle = null;

    llItemView.setOnClickListener(null);
    llItemView = null;
  }
}
