/*
 * Attaches the header holder's text-view fields to the views inside its inflated row, matching
 * each by resource id, and sends taps on the QR-code button to the holder's qrCodeClicked method.
 * The constructor does all the binding, and unbind undoes it by nulling the fields and detaching
 * the click listener. unbind can succeed only once, because it clears the stored target and then
 * throws if called again. Taps pass through a debouncing listener, so a quick burst of taps on the
 * button reaches the handler once rather than many times.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class ReportSkuReplacementDetailAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled; unbind relies on this reference and sets it to null to
   * mark the bindings as cleared.
   */
  private ReportSkuReplacementDetailAdapter.HeaderViewHolder target;

  /**
   * Kept only so that unbind can remove the click listener from the QR-code button.
   */
  private View qrCodeView;
  public ReportSkuReplacementDetailAdapter$HeaderViewHolder_ViewBinding(ReportSkuReplacementDetailAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;
    // findRequiredViewAsType throws if the id is absent from the row or the view is not a
    // TextView; the quoted text names the field in that error.
    target.recordNumber = Utils.findRequiredViewAsType(source, R.id.tvRecordNumber, "field 'recordNumber'", TextView.class);
    target.createDateTitle = Utils.findRequiredViewAsType(source, R.id.tvCreateDateTitle, "field 'createDateTitle'", TextView.class);
    target.orderIdTitleTv = Utils.findRequiredViewAsType(source, R.id.tvReplacementNumberTitle, "field 'orderIdTitleTv'", TextView.class);
    target.detailTitle = Utils.findRequiredViewAsType(source, R.id.tvDetailTitle, "field 'detailTitle'", TextView.class);
    target.qrcode = Utils.findRequiredViewAsType(source, R.id.tvQrcode, "field 'qrcode'", TextView.class);
    target.productDetail = Utils.findRequiredViewAsType(source, R.id.tvProductDetail, "field 'productDetail'", TextView.class);
    target.createDate = Utils.findRequiredViewAsType(source, R.id.tvCreateDate, "field 'createDate'", TextView.class);
    target.replacementNumberTv = Utils.findRequiredViewAsType(source, R.id.tvReplacementNumber, "field 'replacementNumberTv'", TextView.class);
    target.detailName = Utils.findRequiredViewAsType(source, R.id.tvDetailName, "field 'detailName'", TextView.class);
    target.detailPhone = Utils.findRequiredViewAsType(source, R.id.tvDetailPhone, "field 'detailPhone'", TextView.class);
    target.detailAddress = Utils.findRequiredViewAsType(source, R.id.tvDetailAddr, "field 'detailAddress'", TextView.class);
    View view;
    // The button is looked up without a field on the holder; the description names the click
    // method for the error raised if the view is missing.
    view = Utils.findRequiredView(source, R.id.btnQRCode, "method 'qrCodeClicked'");
    qrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.qrCodeClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ReportSkuReplacementDetailAdapter.HeaderViewHolder target = this.target;
    // A second call, or a call after the target was cleared, fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any later unbind hit the check above.
    this.target = null;

    target.recordNumber = null;
    target.createDateTitle = null;
    target.orderIdTitleTv = null;
    target.detailTitle = null;
    target.qrcode = null;
    target.productDetail = null;
    target.createDate = null;
    target.replacementNumberTv = null;
    target.detailName = null;
    target.detailPhone = null;
    target.detailAddress = null;

    // Detaching the listener drops the anonymous listener, which holds the target, so the button
    // no longer keeps the holder reachable.
    qrCodeView.setOnClickListener(null);
    qrCodeView = null;
  }
}
