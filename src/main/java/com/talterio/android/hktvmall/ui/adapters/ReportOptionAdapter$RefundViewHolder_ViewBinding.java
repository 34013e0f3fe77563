/*
 * Binds a refund row holder to its layout. The constructor looks up fifteen views by id, stores
 * them in the holder's fields, and attaches click listeners to the refund and replacement buttons
 * that call onRefundClick and onReplacementClick. The two button views are also kept in this
 * object, because unbind needs them to remove the listeners after it has nulled the holder's
 * fields. The constructor must run before the holder touches any bound field, and a second unbind
 * call throws.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class ReportOptionAdapter$RefundViewHolder_ViewBinding implements Unbinder {
  private ReportOptionAdapter.RefundViewHolder target;

  /**
   * Kept as a plain View, apart from target.btnRefund, so unbind can still reach the button after
   * the holder's fields are cleared.
   */
  private View btnRefundView;

  private View btnReplacementView;

  public ReportOptionAdapter$RefundViewHolder_ViewBinding(
      final ReportOptionAdapter.RefundViewHolder target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the quoted field when the id is missing from
    // the layout or the view has another type, so a layout mismatch fails when the holder is
    // created rather than at first use.
    target.tv_header_msg = Utils.findRequiredViewAsType(source, R.id.tv_header_msg, "field 'tv_header_msg'", TextView.class);
    target.tv_error_top_msg = Utils.findRequiredViewAsType(source, R.id.tv_error_top_msg, "field 'tv_error_top_msg'", TextView.class);
    target.ivRecordDetailImage = Utils.findRequiredViewAsType(source, R.id.ivRecordDetailImage, "field 'ivRecordDetailImage'", ImageView.class);
    target.tvRecordDetailStatus = Utils.findRequiredViewAsType(source, R.id.tvRecordDetailStatus, "field 'tvRecordDetailStatus'", TextView.class);
    target.tvRecordDetailName = Utils.findRequiredViewAsType(source, R.id.tvRecordDetailName, "field 'tvRecordDetailName'", TextView.class);
    target.tvRecordDetailSpec = Utils.findRequiredViewAsType(source, R.id.tvRecordDetailSpec, "field 'tvRecordDetailSpec'", TextView.class);
    target.tvRecordDetailQuantity = Utils.findRequiredViewAsType(source, R.id.tvRecordDetailQuantity, "field 'tvRecordDetailQuantity'", TextView.class);
    target.tv_RecordDetailPrice = Utils.findRequiredViewAsType(source, R.id.tv_RecordDetailPrice, "field 'tv_RecordDetailPrice'", TextView.class);
    target.tv_error_bottom_msg = Utils.findRequiredViewAsType(source, R.id.tv_error_bottom_msg, "field 'tv_error_bottom_msg'", TextView.class);
    target.llActionPanel = Utils.findRequiredViewAsType(source, R.id.llActionPanel, "field 'llActionPanel'", LinearLayout.class);
    target.llRefundable = Utils.findRequiredViewAsType(source, R.id.llRefundable, "field 'llRefundable'", LinearLayout.class);
    target.llErrorMsgBottom = Utils.findRequiredViewAsType(source, R.id.llErrorMsgBottom, "field 'llErrorMsgBottom'", LinearLayout.class);
    target.btnRefundOnly = Utils.findRequiredViewAsType(source, R.id.btnRefundOnly, "field 'btnRefundOnly'", TextView.class);
    // The refund button is looked up once and used twice: it is cast into the holder's RadioButton
    // field and it gets the click listener.
    view = Utils.findRequiredView(source, R.id.btnRefund, "field 'btnRefund' and method 'onRefundClick'");
    target.btnRefund = Utils.castView(view, R.id.btnRefund, "field 'btnRefund'", RadioButton.class);
    btnRefundView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it after the
    // one just handled, so a quick double tap reaches onRefundClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefundClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnReplacement, "field 'btnReplacement' and method 'onReplacementClick'");
    target.btnReplacement = Utils.castView(view, R.id.btnReplacement, "field 'btnReplacement'", RadioButton.class);
    btnReplacementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReplacementClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied to a local before it is nulled, so the holder's fields can still be
    // cleared through the local.
    ReportOptionAdapter.RefundViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point any use of these fields by the holder sees null.
    target.tv_header_msg = null;
    target.tv_error_top_msg = null;
    target.ivRecordDetailImage = null;
    target.tvRecordDetailStatus = null;
    target.tvRecordDetailName = null;
    target.tvRecordDetailSpec = null;
    target.tvRecordDetailQuantity = null;
    target.tv_RecordDetailPrice = null;
    target.tv_error_bottom_msg = null;
    target.llActionPanel = null;
    target.llRefundable = null;
    target.llErrorMsgBottom = null;
    target.btnRefundOnly = null;
    target.btnRefund = null;
    target.btnReplacement = null;

    // The anonymous listeners capture the holder, so removing them stops the views from keeping
    // the holder reachable.
    btnRefundView.setOnClickListener(null);
    btnRefundView = null;
    btnReplacementView.setOnClickListener(null);
    btnReplacementView = null;
  }
}
