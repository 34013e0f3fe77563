/*
 * Connects a header view holder to its layout: it looks up the info texts, the cancel button and
 * the product image, name, packing, quantity and price views by id, assigns them to the holder's
 * fields, and sends cancel-button clicks to cancelReportItem. Only the cancel button gets a
 * listener, so it alone is kept in a field for unbind to detach. unbind clears every field it set
 * and may be called once.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class ReportProblemAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private ReportProblemAdapter.HeaderViewHolder target;

  private View cancelReportItemView;

  public ReportProblemAdapter$HeaderViewHolder_ViewBinding(
      final ReportProblemAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    View view;
    // Each lookup throws at once if the id is missing or the view is not of the given class, so a
    // layout change fails here instead of on first use.
    target.mFillInfoTv = Utils.findRequiredViewAsType(source, R.id.tvFillInfo, "field 'mFillInfoTv'", HKTVTextView.class);
    target.mRequiredTv = Utils.findRequiredViewAsType(source, R.id.tvInfoRequired, "field 'mRequiredTv'", HKTVTextView.class);
    view = Utils.findRequiredView(source, R.id.btnCancelReportItem, "field 'mCancelReportItemBtn' and method 'cancelReportItem'");
    target.mCancelReportItemBtn = Utils.castView(view, R.id.btnCancelReportItem, "field 'mCancelReportItemBtn'", Button.class);
    cancelReportItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelReportItem();
      }
    });
    target.mSkuImageIv = Utils.findRequiredViewAsType(source, R.id.ivSkuImage, "field 'mSkuImageIv'", ImageView.class);
    target.mSkuNameTv = Utils.findRequiredViewAsType(source, R.id.tvSkuName, "field 'mSkuNameTv'", HKTVTextView.class);
    target.mSkuPackingSpecTv = Utils.findRequiredViewAsType(source, R.id.tvSkuPackingSpec, "field 'mSkuPackingSpecTv'", HKTVTextView.class);
    target.mSkuQuantityTv = Utils.findRequiredViewAsType(source, R.id.tvSkuQuantity, "field 'mSkuQuantityTv'", HKTVTextView.class);
    target.mSkuPriceTv = Utils.findRequiredViewAsType(source, R.id.tvSkuPrice, "field 'mSkuPriceTv'", HKTVTextView.class);
  }

  @Override
  public void unbind() {
    ReportProblemAdapter.HeaderViewHolder target = this.target;
    // target also serves as the bound flag, where null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFillInfoTv = null;
    target.mRequiredTv = null;
    target.mCancelReportItemBtn = null;
    target.mSkuImageIv = null;
    target.mSkuNameTv = null;
    target.mSkuPackingSpecTv = null;
    target.mSkuQuantityTv = null;
    target.mSkuPriceTv = null;

    // Detaching the listener also drops the reference to target that the anonymous listener holds.
    cancelReportItemView.setOnClickListener(null);
    cancelReportItemView = null;
  }
}
