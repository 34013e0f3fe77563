/*
 * Binds ExpressCheckoutWebFragment's close button, title text, web view and loading image to the
 * inflated layout by view ID, and clears those four references on unbind.
 * WetMarketWebFragment_ViewBinding extends this class, calling this constructor first and this
 * unbind last.
 */
package com.talterio.android.hktvmall.ui.fragments.express;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.HKTVWebView;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class ExpressCheckoutWebFragment_ViewBinding implements Unbinder {
    private ExpressCheckoutWebFragment target;

    public ExpressCheckoutWebFragment_ViewBinding(ExpressCheckoutWebFragment target, View source) {
        this.target = target;

        // Lookups fail if source lacks any of these IDs or a view has another type; the web view
        // comes from the wvAccount ID.
        target.mOverlayCloseButton = Utils.findRequiredViewAsType(source, R.id.btnOverlayClose, "field 'mOverlayCloseButton'", OverlayCloseButton.class);
        target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTitleTV'", HKTVTextView.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.wvAccount, "field 'mWebView'", HKTVWebView.class);
        target.mSdCartLoading = Utils.findRequiredViewAsType(source, R.id.sdCartLoading, "field 'mSdCartLoading'", SimpleDraweeView.class);
    }

    @Override
    public void unbind() {
        ExpressCheckoutWebFragment target = this.target;
        // A second unbind throws because target was already nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOverlayCloseButton = null;
        target.mTitleTV = null;
        target.mWebView = null;
        target.mSdCartLoading = null;
    }
}
