/*
 * Connects a ListViewHolder to its row view. The view tvFilterText is assigned to mTvFilter, and
 * its clicks are sent to onFitlerClick through a debouncing listener. unbind clears the target's
 * field and the click listener and drops every reference. A second unbind throws, because the
 * target is already cleared.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class OrderDetailPickUpMultiAdapter$ListViewHolder_ViewBinding implements Unbinder {
  private OrderDetailPickUpMultiAdapter.ListViewHolder target;

  /**
   * Kept so unbind can remove the click listener after the holder's field has been cleared.
   */
  private View filterTextView;

  @UiThread
  public OrderDetailPickUpMultiAdapter$ListViewHolder_ViewBinding(final OrderDetailPickUpMultiAdapter.ListViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvFilterText, "field 'mTvFilter' and method 'onFitlerClick'");
    target.mTvFilter = Utils.castView(view, R.id.tvFilterText, "field 'mTvFilter'", TextView.class);
    filterTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFitlerClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailPickUpMultiAdapter.ListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind fail the null check above.
    this.target = null;

    target.mTvFilter = null;

    filterTextView.setOnClickListener(null);
    filterTextView = null;
  }
}
