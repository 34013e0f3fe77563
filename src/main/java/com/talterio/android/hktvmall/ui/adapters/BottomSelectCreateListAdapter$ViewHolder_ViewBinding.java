/*
 * Binds a ViewHolder to its cell: the constructor finds the required row container and title in
 * the source view, stores them in the holder's fields and routes row clicks to onItemClick; unbind
 * later undoes all of that, once.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class BottomSelectCreateListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BottomSelectCreateListAdapter.ViewHolder target;

  private View view7f0a0d94;

  @UiThread
  public BottomSelectCreateListAdapter$ViewHolder_ViewBinding(
      final BottomSelectCreateListAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_bottom_select_box_list_cell, "field 'llItem' and method 'onItemClick'");
    target.llItem = Utils.castView(view, R.id.rl_bottom_select_box_list_cell, "field 'llItem'", RelativeLayout.class);
    view7f0a0d94 = view;
    // The debouncing listener ignores further clicks until its reset runs on the main thread, so a
    // quick double tap calls onItemClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_bottom_select_box_list_cell_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    BottomSelectCreateListAdapter.ViewHolder target = this.target;
    // A second unbind on the same binding throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llItem = null;
    target.tvTitle = null;

    // Dropping the listener releases its reference to the holder.
    view7f0a0d94.setOnClickListener(null);
    view7f0a0d94 = null;
  }
}
