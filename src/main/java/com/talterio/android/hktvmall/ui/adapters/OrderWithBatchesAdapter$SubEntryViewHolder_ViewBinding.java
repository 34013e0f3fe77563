/*
 * Assigns the views of one inflated sub-entry cell to the fields of a SubEntryViewHolder, then
 * clears them again. The constructor looks up each view by id in the source view and assigns it to
 * the matching field. A missing view, or one of the wrong type, makes the lookup throw, and the
 * message names the field. unbind releases every reference held by the holder; after that the
 * binding is spent, and calling unbind a second time throws.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class OrderWithBatchesAdapter$SubEntryViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets this to null, which marks the binding as already cleared.
   */
  private OrderWithBatchesAdapter.SubEntryViewHolder target;

  @UiThread
  public OrderWithBatchesAdapter$SubEntryViewHolder_ViewBinding(
      OrderWithBatchesAdapter.SubEntryViewHolder target, View source) {
    this.target = target;

    // Row container views are bound as plain View because only their visibility is toggled, while
    // the text views are bound with a type check against HKTVTextView.
    target.nameRow = Utils.findRequiredView(source, R.id.rowName, "field 'nameRow'");
    target.bundleIndexText = Utils.findRequiredViewAsType(source, R.id.tvBundleIndexName, "field 'bundleIndexText'", HKTVTextView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'nameText'", HKTVTextView.class);
    target.deliveryRow = Utils.findRequiredView(source, R.id.rowDelivery, "field 'deliveryRow'");
    target.deliveryText = Utils.findRequiredViewAsType(source, R.id.tvDelivery, "field 'deliveryText'", HKTVTextView.class);
    target.statusRow = Utils.findRequiredView(source, R.id.rowStatus, "field 'statusRow'");
    target.statusText = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'statusText'", HKTVTextView.class);
    target.statusDateRow = Utils.findRequiredView(source, R.id.rowStatusDate, "field 'statusDateRow'");
    target.statusDateText = Utils.findRequiredViewAsType(source, R.id.tvStatusDate, "field 'statusDateText'", HKTVTextView.class);
    target.returnRow = Utils.findRequiredView(source, R.id.rowReturn, "field 'returnRow'");
    target.returnText = Utils.findRequiredViewAsType(source, R.id.tvReturn, "field 'returnText'", HKTVTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderWithBatchesAdapter.SubEntryViewHolder target = this.target;
    // A second call finds null here and throws IllegalStateException instead of clearing fields
    // that no longer belong to this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer holds the holder even while its fields
    // are being nulled.
    this.target = null;

    target.nameRow = null;
    target.bundleIndexText = null;
    target.nameText = null;
    target.deliveryRow = null;
    target.deliveryText = null;
    target.statusRow = null;
    target.statusText = null;
    target.statusDateRow = null;
    target.statusDateText = null;
    target.returnRow = null;
    target.returnText = null;
  }
}
