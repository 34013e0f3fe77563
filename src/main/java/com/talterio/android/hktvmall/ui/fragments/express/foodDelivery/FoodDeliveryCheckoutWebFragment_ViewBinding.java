/*
 * Connects FoodDeliveryCheckoutWebFragment's close button, title, web view and loading image
 * fields to the layout views with matching ids. unbind clears them again and may only be called
 * once.
 */
package com.talterio.android.hktvmall.ui.fragments.express.foodDelivery;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.HKTVWebView;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class FoodDeliveryCheckoutWebFragment_ViewBinding implements Unbinder {
    private FoodDeliveryCheckoutWebFragment target;

    /**
     * Every lookup is required, so a layout without one of these ids, or with the wrong view type,
     * fails with an exception here.
     */
    public FoodDeliveryCheckoutWebFragment_ViewBinding(FoodDeliveryCheckoutWebFragment target, View source) {
        this.target = target;

        target.mOverlayCloseButton = Utils.findRequiredViewAsType(source, R.id.btnOverlayClose, "field 'mOverlayCloseButton'", OverlayCloseButton.class);
        target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTitleTV'", HKTVTextView.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.wvAccount, "field 'mWebView'", HKTVWebView.class);
        target.mSdCartLoading = Utils.findRequiredViewAsType(source, R.id.sdCartLoading, "field 'mSdCartLoading'", SimpleDraweeView.class);
    }

    @Override
    public void unbind() {
        FoodDeliveryCheckoutWebFragment target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOverlayCloseButton = null;
        target.mTitleTV = null;
        target.mWebView = null;
        target.mSdCartLoading = null;
    }
}
