/*
 * Connects a DeliveryBatchSkuAdapter.HeaderViewHolder to its header view by assigning the
 * selected-count, header-message, select-none, select-all and delivery-time views to its fields.
 * The select-all checkbox is looked up once and serves both as a field and as the click source,
 * and its debounced listener passes the clicked view to selectAll. unbind nulls all five fields,
 * detaches the listener and refuses to run twice. Each lookup throws if its id is missing from the
 * inflated layout.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class DeliveryBatchSkuAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound header holder; it becomes null once unbind has run.
   */
  private DeliveryBatchSkuAdapter.HeaderViewHolder target;

  /**
   * The select-all checkbox view is kept so that unbind can clear its click listener.
   */
  private View selectAllView;

  public DeliveryBatchSkuAdapter$HeaderViewHolder_ViewBinding(
      final DeliveryBatchSkuAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    View view;
    target.mSelectCountTv = Utils.findRequiredViewAsType(source, R.id.tv_selected_count, "field 'mSelectCountTv'", TextView.class);
    target.mHeaderMsgTv = Utils.findRequiredViewAsType(source, R.id.tv_header_msg, "field 'mHeaderMsgTv'", TextView.class);
    target.mSelectNoneTv = Utils.findRequiredViewAsType(source, R.id.tv_select_none, "field 'mSelectNoneTv'", TextView.class);
    // The description string names both the field and the click method, because this single view
    // serves both.
    view = Utils.findRequiredView(source, R.id.cb_delivery_batch_select_all, "field 'mSelectAllCb' and method 'selectAll'");
    // castView checks that the view found above is a CheckBox before it is stored in the field.
    target.mSelectAllCb = Utils.castView(view, R.id.cb_delivery_batch_select_all, "field 'mSelectAllCb'", CheckBox.class);
    selectAllView = view;
    // The clicked view is forwarded, but selectAll reads the checked state from its own
    // mSelectAllCb field.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.selectAll(clickedView);
      }
    });
    target.mDeliveryTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_delivery_batch_delivery_time, "field 'mDeliveryTimeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    DeliveryBatchSkuAdapter.HeaderViewHolder target = this.target;
    // Throws when the bindings have already been cleared, so unbind must run at most once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectCountTv = null;
    target.mHeaderMsgTv = null;
    target.mSelectNoneTv = null;
    target.mSelectAllCb = null;
    target.mDeliveryTimeTv = null;

    // Removes the click listener so the checkbox no longer holds a reference to the header holder.
    selectAllView.setOnClickListener(null);
    selectAllView = null;
  }
}
