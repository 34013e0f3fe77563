/*
 * Connects the QR fragment's annotated view fields to the views of an inflated layout, and later
 * disconnects them. The constructor looks up each id under source and assigns it to the matching
 * field on target. The findRequired helpers fail when an id is missing or has another type, and
 * the quoted string names the field in that error. unbind nulls the same fields and then the
 * stored target.
 */
package com.talterio.android.hktvmall.ui.fragments.reportSkuRecord;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class ReportSkuQRCodeFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    private ReportSkuQRCodeFragment target;

    public ReportSkuQRCodeFragment_ViewBinding(ReportSkuQRCodeFragment target, View source) {
        this.target = target;

        target.mTitleBlock = Utils.findRequiredView(source, R.id.rlTitlebar, "field 'mTitleBlock'");
        target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.btnOverlayBack, "field 'mBackBtn'", OverlayBackButton.class);
        target.mCloseBtn = Utils.findRequiredViewAsType(source, R.id.btnOverlayClose, "field 'mCloseBtn'", OverlayCloseButton.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTitleTv'", TextView.class);
        target.mOrderNumber = Utils.findRequiredViewAsType(source, R.id.tvOrderNumber, "field 'mOrderNumber'", HKTVTextView.class);
        target.mHeaderOrderNumberQrCode = Utils.findRequiredViewAsType(source, R.id.ivOrderNumberQr, "field 'mHeaderOrderNumberQrCode'", ImageView.class);
    }

    @Override
    public void unbind() {
        ReportSkuQRCodeFragment target = this.target;
        // Because target is nulled below, a second call to unbind fails here instead of silently
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBlock = null;
        target.mBackBtn = null;
        target.mCloseBtn = null;
        target.mTitleTv = null;
        target.mOrderNumber = null;
        target.mHeaderOrderNumberQrCode = null;
    }
}
