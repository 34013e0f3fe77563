/*
 * Wires a list-row holder to its row view. Three TextViews are looked up by id and assigned to the
 * holder, and item_view gets a debounced click listener that calls the holder's itemClicked.
 * unbind undoes both steps once, setting the fields to null and removing the listener.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class ReportSkuReplacementAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
  private ReportSkuReplacementAdapter.ListItemViewHolder target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View itemClickView;

  public ReportSkuReplacementAdapter$ListItemViewHolder_ViewBinding(
      final ReportSkuReplacementAdapter.ListItemViewHolder target, View source) {
    this.target = target;

    target.recordNumber = Utils.findRequiredViewAsType(source, R.id.tvRecordNumber, "field 'recordNumber'", TextView.class);
    target.recordDate = Utils.findRequiredViewAsType(source, R.id.tvRecordDate, "field 'recordDate'", TextView.class);
    target.lastUpdateTime = Utils.findRequiredViewAsType(source, R.id.tvLastUpdateTime, "field 'lastUpdateTime'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.item_view, "method 'itemClicked'");
    itemClickView = view;
    // DebouncingOnClickListener drops rapid repeated taps before they reach itemClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.itemClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportSkuReplacementAdapter.ListItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recordNumber = null;
    target.recordDate = null;
    target.lastUpdateTime = null;

    // Removing the listener lets go of the anonymous class's reference to the holder.
    itemClickView.setOnClickListener(null);
    itemClickView = null;
  }
}
