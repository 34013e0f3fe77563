/*
 * Binds four views from an inflated layout into fields of a checkout web fragment, then clears
 * them later. The constructor looks up each view by resource ID and stores it on the fragment.
 * Unbind can succeed only once: it nulls those fields and drops this object's reference to the
 * fragment.
 */
package com.talterio.android.hktvmall.ui.fragments.littlemall;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.HKTVWebView;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class LittleMallCheckoutWebFragment_ViewBinding implements Unbinder {

    private LittleMallCheckoutWebFragment target;

    public LittleMallCheckoutWebFragment_ViewBinding(LittleMallCheckoutWebFragment target, View source) {
        this.target = target;

        // Each lookup throws with a message naming the field if the ID is absent or the view has
        // another type.
        target.mOverlayCloseButton = Utils.findRequiredViewAsType(source, R.id.btnOverlayClose, "field 'mOverlayCloseButton'", OverlayCloseButton.class);
        target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTitleTV'", HKTVTextView.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.wvAccount, "field 'mWebView'", HKTVWebView.class);
        target.mSdCartLoading = Utils.findRequiredViewAsType(source, R.id.sdCartLoading, "field 'mSdCartLoading'", SimpleDraweeView.class);
    }

    @Override
    public void unbind() {
        LittleMallCheckoutWebFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference before the fields makes any later unbind call hit the exception
        // above.
        this.target = null;

        target.mOverlayCloseButton = null;
        target.mTitleTV = null;
        target.mWebView = null;
        target.mSdCartLoading = null;
    }
}
