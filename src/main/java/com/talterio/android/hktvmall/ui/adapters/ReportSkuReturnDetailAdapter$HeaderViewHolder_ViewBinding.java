/*
 * Binds a return-detail header holder's text fields and its QR-code button by resource id.
 * ButterKnife.bind in the holder's constructor creates this binding. The constructor fills twelve
 * TextView fields on the target and routes clicks on btnQRCode to the holder's qrCodeClicked.
 * unbind reverses this by nulling those fields and removing the click listener. It may run only
 * once per binding, and a second call throws.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class ReportSkuReturnDetailAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields this binding fills. It is set to null by unbind, which is how a repeated
     * unbind is detected.
     */
    private ReportSkuReturnDetailAdapter.HeaderViewHolder target;

    /**
     * The button is not stored in any holder field, so it is kept here only so unbind can detach
     * its listener.
     */
    private View btnQRCodeView;

    @UiThread
    public ReportSkuReturnDetailAdapter$HeaderViewHolder_ViewBinding(final ReportSkuReturnDetailAdapter.HeaderViewHolder target,
                                                                     View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent from source or the view is not a
        // TextView. The header layout must therefore contain every id looked up here.
        target.recordNumber = Utils.findRequiredViewAsType(source, R.id.tvRecordNumber, "field 'recordNumber'", TextView.class);
        target.createDateTitle = Utils.findRequiredViewAsType(source, R.id.tvCreateDateTitle, "field 'createDateTitle'", TextView.class);
        target.createDate = Utils.findRequiredViewAsType(source, R.id.tvCreateDate, "field 'createDate'", TextView.class);
        target.returnDateTitle = Utils.findRequiredViewAsType(source, R.id.tvReturnDateTitle, "field 'returnDateTitle'", TextView.class);
        target.returnDate = Utils.findRequiredViewAsType(source, R.id.tvReturnDate, "field 'returnDate'", TextView.class);
        target.detailTitle = Utils.findRequiredViewAsType(source, R.id.tvDetailTitle, "field 'detailTitle'", TextView.class);
        target.detailName = Utils.findRequiredViewAsType(source, R.id.tvDetailName, "field 'detailName'", TextView.class);
        target.detailPhone = Utils.findRequiredViewAsType(source, R.id.tvDetailPhone, "field 'detailPhone'", TextView.class);
        target.detailAddress = Utils.findRequiredViewAsType(source, R.id.tvDetailAddress, "field 'detailAddress'", TextView.class);
        target.tnc = Utils.findRequiredViewAsType(source, R.id.tvTNC, "field 'tnc'", TextView.class);
        target.qrcode = Utils.findRequiredViewAsType(source, R.id.tvQrcode, "field 'qrcode'", TextView.class);
        target.productDetail = Utils.findRequiredViewAsType(source, R.id.tvProductDetail, "field 'productDetail'", TextView.class);
        // Found without a type cast, because the button is only used as a click target and never
        // stored on the holder.
        view = Utils.findRequiredView(source, R.id.btnQRCode, "method 'qrCodeClicked'");
        btnQRCodeView = view;
        // ButterKnife's debouncing listener ignores further clicks that come in quick succession,
        // so a rapid double tap reaches qrCodeClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // target is captured as a final parameter, so the listener keeps a reference to
                // the holder until unbind removes it.
                target.qrCodeClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReportSkuReturnDetailAdapter.HeaderViewHolder target = this.target;
        // A second unbind finds target already null and fails here instead of nulling fields
        // twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Dropping the view references lets the holder be kept without holding on to its views.
        target.recordNumber = null;
        target.createDateTitle = null;
        target.createDate = null;
        target.returnDateTitle = null;
        target.returnDate = null;
        target.detailTitle = null;
        target.detailName = null;
        target.detailPhone = null;
        target.detailAddress = null;
        target.tnc = null;
        target.qrcode = null;
        target.productDetail = null;

        // Clearing the listener releases the anonymous listener's captured reference to the
        // holder.
        btnQRCodeView.setOnClickListener(null);
        btnQRCodeView = null;
    }
}
