/*
 * Finds the three text views of a ReportProductBriefViewHolder inside the source view and stores
 * them in the holder's fields. findRequiredViewAsType fails if a view is missing or has the wrong
 * type. unbind clears the same three fields again.
 */
package com.talterio.android.hktvmall.ui.views.hktv.reportSku;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class ReportProductBriefViewHolder_ViewBinding implements Unbinder {
  private ReportProductBriefViewHolder target;

  public ReportProductBriefViewHolder_ViewBinding(ReportProductBriefViewHolder target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_report_product_brief_title, "field 'mTitleTv'", TextView.class);
    target.mPackingSpecTv = Utils.findRequiredViewAsType(source, R.id.tv_report_product_brief_packing_spec, "field 'mPackingSpecTv'", TextView.class);
    target.mQtyPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_report_product_brief_qty_price, "field 'mQtyPriceTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ReportProductBriefViewHolder target = this.target;
    // target is set to null on the first unbind, so a second call throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mPackingSpecTv = null;
    target.mQtyPriceTv = null;
  }
}
