/*
 * Connects an AmendDeliveryAdapter.ItemViewHolder to its cell. It looks up the three order
 * TextViews by id and gives the item_view container a debouncing listener that calls itemClicked.
 * ButterKnife.bind in the holder's base constructor creates this binding. unbind nulls the fields
 * and detaches the listener, and a second unbind throws.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class AmendDeliveryAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private AmendDeliveryAdapter.ItemViewHolder target;

  /**
   * Only the click target is stored, because the holder has no field for it and unbind needs this
   * reference to remove the listener.
   */
  private View itemViewClickTarget;

  public AmendDeliveryAdapter$ItemViewHolder_ViewBinding(final AmendDeliveryAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.mOrderStatusTv = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'mOrderStatusTv'", TextView.class);
    target.mOrderIdTv = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'mOrderIdTv'", TextView.class);
    target.mOrderDateTv = Utils.findRequiredViewAsType(source, R.id.tv_order_date, "field 'mOrderDateTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.item_view, "method 'itemClicked'");
    itemViewClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AmendDeliveryAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrderStatusTv = null;
    target.mOrderIdTv = null;
    target.mOrderDateTv = null;

    itemViewClickTarget.setOnClickListener(null);
    itemViewClickTarget = null;
  }
}
