/*
 * Wires EwalletPaymentMethodFragment's two view fields to the inflated layout and clears them
 * again on unbind.
 */
package com.talterio.android.hktvmall.ui.fragments.ewallet;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;

public class EwalletPaymentMethodFragment_ViewBinding implements Unbinder {
    private EwalletPaymentMethodFragment target;

    public EwalletPaymentMethodFragment_ViewBinding(EwalletPaymentMethodFragment target, View source) {
        this.target = target;

        // Each lookup requires the ID to be present in source with the given type, so a layout
        // without llPaymentList or btnOverlayBack fails here.
        target.mLLPaymentList = Utils.findRequiredViewAsType(source, R.id.llPaymentList, "field 'mLLPaymentList'", LinearLayout.class);
        target.mOverlayBackButton = Utils.findRequiredViewAsType(source, R.id.btnOverlayBack, "field 'mOverlayBackButton'", OverlayBackButton.class);
    }

    @Override
    public void unbind() {
        EwalletPaymentMethodFragment target = this.target;
        // Because target is nulled below, a second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLLPaymentList = null;
        target.mOverlayBackButton = null;
    }
}
