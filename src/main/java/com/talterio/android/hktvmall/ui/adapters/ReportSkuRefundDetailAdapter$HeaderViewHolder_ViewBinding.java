/*
 * Looks up each header view in the given root view by resource ID, casts it to its declared type
 * and stores it in the matching field of a ReportSkuRefundDetailAdapter.HeaderViewHolder. The
 * constructor does every lookup at once, so the holder's fields are usable as soon as it returns.
 * unbind later sets every bound field to null.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class ReportSkuRefundDetailAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs. A null value marks the binding as already cleared.
   */
  private ReportSkuRefundDetailAdapter.HeaderViewHolder target;

  public ReportSkuRefundDetailAdapter$HeaderViewHolder_ViewBinding(ReportSkuRefundDetailAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when the ID is missing from the layout or the view has another
    // type. The quoted text names the field in that error.
    target.recordNumber = Utils.findRequiredViewAsType(source, R.id.tvRecordNumber, "field 'recordNumber'", TextView.class);
    target.createDateTitle = Utils.findRequiredViewAsType(source, R.id.tvCreateDateTitle, "field 'createDateTitle'", TextView.class);
    target.createDate = Utils.findRequiredViewAsType(source, R.id.tvCreateDate, "field 'createDate'", TextView.class);
    target.detailTitle = Utils.findRequiredViewAsType(source, R.id.tvDetailTitle, "field 'detailTitle'", TextView.class);
    target.paymentDetail = Utils.findRequiredViewAsType(source, R.id.llPaymentDetail, "field 'paymentDetail'", LinearLayout.class);
    target.paymentTotal = Utils.findRequiredViewAsType(source, R.id.llPaymentTotal, "field 'paymentTotal'", LinearLayout.class);
    target.productDetail = Utils.findRequiredViewAsType(source, R.id.tvProductDetail, "field 'productDetail'", TextView.class);
    target.tnc = Utils.findRequiredViewAsType(source, R.id.tvTNC, "field 'tnc'", TextView.class);
  }

  @Override
  public void unbind() {
    ReportSkuRefundDetailAdapter.HeaderViewHolder target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is detached before its fields are cleared, so a repeated call is caught by the
    // check above.
    this.target = null;

    target.recordNumber = null;
    target.createDateTitle = null;
    target.createDate = null;
    target.detailTitle = null;
    target.paymentDetail = null;
    target.paymentTotal = null;
    target.productDetail = null;
    target.tnc = null;
  }
}
