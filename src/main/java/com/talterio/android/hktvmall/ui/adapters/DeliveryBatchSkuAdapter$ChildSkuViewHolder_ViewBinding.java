/*
 * Connects a DeliveryBatchSkuAdapter.ChildSkuViewHolder to its row view: the constructor finds the
 * checkbox, title and bottom divider by id and assigns them to the holder's fields, then adds a
 * click listener on the whole row that calls itemRowClicked. unbind undoes this by nulling the
 * fields and removing the listener. The required-view lookups throw if the layout lacks one of
 * these ids, and calling unbind a second time throws.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class DeliveryBatchSkuAdapter$ChildSkuViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind; a null value means the bindings were already cleared.
   */
  private DeliveryBatchSkuAdapter.ChildSkuViewHolder target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View itemRowView;

  public DeliveryBatchSkuAdapter$ChildSkuViewHolder_ViewBinding(
      final DeliveryBatchSkuAdapter.ChildSkuViewHolder target, View source) {
    this.target = target;

    View view;
    target.mSelectedCb = Utils.findRequiredViewAsType(source, R.id.cbSelectedItem, "field 'mSelectedCb'", CheckBox.class);
    target.mSkuTitleTv = Utils.findRequiredViewAsType(source, R.id.tvSkuTitle, "field 'mSkuTitleTv'", TextView.class);
    target.mDividerBottomV = Utils.findRequiredView(source, R.id.v_divider_bottom, "field 'mDividerBottomV'");
    view = Utils.findRequiredView(source, R.id.vItemRow, "method 'itemRowClicked'");
    itemRowView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap reaches
    // itemRowClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.itemRowClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DeliveryBatchSkuAdapter.ChildSkuViewHolder target = this.target;
    // A second unbind fails here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectedCb = null;
    target.mSkuTitleTv = null;
    target.mDividerBottomV = null;

    // Removing the listener drops its reference to the holder, so the row no longer calls into it.
    itemRowView.setOnClickListener(null);
    itemRowView = null;
  }
}
