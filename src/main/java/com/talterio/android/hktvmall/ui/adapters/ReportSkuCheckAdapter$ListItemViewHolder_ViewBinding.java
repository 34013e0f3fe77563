/*
 * Fills the list row holder's five display views and two clickable text views from the row, then
 * wires the edit and delete views to the holder's checkEdit and checkDelete. The two clickable
 * views are also kept in this binding, so unbind can remove their listeners after nulling all
 * seven holder fields. A second unbind throws.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class ReportSkuCheckAdapter$ListItemViewHolder_ViewBinding implements Unbinder {
  private ReportSkuCheckAdapter.ListItemViewHolder target;

  /**
   * Held apart from the holder's mCheckEditTv because unbind nulls that field before it clears
   * this view's listener.
   */
  private View checkEditView;

  private View checkDeleteView;

  public ReportSkuCheckAdapter$ListItemViewHolder_ViewBinding(ReportSkuCheckAdapter.ListItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the ID is missing or the view has another type, naming the field in
    // the message.
    target.mCheckSkuImageIv = Utils.findRequiredViewAsType(source, R.id.ivCheckSkuImage, "field 'mCheckSkuImageIv'", ImageView.class);
    target.mCheckReportReasonTv = Utils.findRequiredViewAsType(source, R.id.tvCheckReportReason, "field 'mCheckReportReasonTv'", HKTVTextView.class);
    target.mCheckSkuNameTv = Utils.findRequiredViewAsType(source, R.id.tvCheckSkuName, "field 'mCheckSkuNameTv'", HKTVTextView.class);
    target.mCheckSkuPackingSpecTv = Utils.findRequiredViewAsType(source, R.id.tvCheckSkuPackingSpec, "field 'mCheckSkuPackingSpecTv'", HKTVTextView.class);
    target.mCheckSkuQuantityTv = Utils.findRequiredViewAsType(source, R.id.tvCheckSkuQuantity, "field 'mCheckSkuQuantityTv'", HKTVTextView.class);
    // Found untyped first so the same view serves both the cast field and the click listener
    // below.
    view = Utils.findRequiredView(source, R.id.tvCheckEdit, "field 'mCheckEditTv' and method 'checkEdit'");
    target.mCheckEditTv = Utils.castView(view, R.id.tvCheckEdit, "field 'mCheckEditTv'", HKTVTextView.class);
    checkEditView = view;
    // Debounced, so repeated taps within a short window call checkEdit once, and checkEdit then
    // reports the item index to the adapter's listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCheckDelete, "field 'mCheckDeleteTv' and method 'checkDelete'");
    target.mCheckDeleteTv = Utils.castView(view, R.id.tvCheckDelete, "field 'mCheckDeleteTv'", HKTVTextView.class);
    checkDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkDelete();
      }
    });
  }

  @Override
  public void unbind() {
    ReportSkuCheckAdapter.ListItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeat call is caught by the check above.
    this.target = null;

    target.mCheckSkuImageIv = null;
    target.mCheckReportReasonTv = null;
    target.mCheckSkuNameTv = null;
    target.mCheckSkuPackingSpecTv = null;
    target.mCheckSkuQuantityTv = null;
    target.mCheckEditTv = null;
    target.mCheckDeleteTv = null;

    checkEditView.setOnClickListener(null);
    checkEditView = null;
    checkDeleteView.setOnClickListener(null);
    checkDeleteView = null;
  }
}
