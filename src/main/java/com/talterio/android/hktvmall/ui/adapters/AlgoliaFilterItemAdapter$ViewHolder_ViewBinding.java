/*
 * Connects an AlgoliaFilterItemAdapter.ViewHolder to its row view and title TextView and sends row
 * taps through a debouncing listener to rowClicked. unbind undoes this. The input-price and zone
 * subclasses call it as their last step.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class AlgoliaFilterItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AlgoliaFilterItemAdapter.ViewHolder target;

  /**
   * This is kept apart from target so unbind can still detach the click listener after the
   * holder's fields are nulled.
   */
  private View rowView;

  public AlgoliaFilterItemAdapter$ViewHolder_ViewBinding(AlgoliaFilterItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.vItemRow, "field 'itemRowV' and method 'rowClicked'");
    target.itemRowV = view;
    rowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rowClicked();
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tvItemTitle, "field 'titleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    AlgoliaFilterItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemRowV = null;
    target.titleTv = null;

    rowView.setOnClickListener(null);
    rowView = null;
  }
}
