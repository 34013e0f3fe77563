/*
 * Binds six views of EWalletAuthorizedDeviceListFragment from a root view into the fragment's
 * fields, and clears them again on unbind. Every lookup is required: it must find a view with the
 * given id and the expected type, or it fails instead of leaving a field null. After unbind, the
 * binding holds no reference to the fragment, and calling unbind a second time throws.
 */
package com.talterio.android.hktvmall.ui.fragments.ewallet;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;

public class EWalletAuthorizedDeviceListFragment_ViewBinding implements Unbinder {
    /**
     * Holds the bound fragment until unbind; null afterwards, which unbind uses to detect a
     * repeated call.
     */
    private EWalletAuthorizedDeviceListFragment target;

    /**
     * Looks up the views in source, the fragment's root view; the quoted field names appear in the
     * failure message when a view is missing.
     */
    public EWalletAuthorizedDeviceListFragment_ViewBinding(EWalletAuthorizedDeviceListFragment target, View source) {
        this.target = target;

        target.mLLEnableDeviceList = Utils.findRequiredViewAsType(source, R.id.llEnableDeviceList, "field 'mLLEnableDeviceList'", LinearLayout.class);
        target.mLLDisableDeviceList = Utils.findRequiredViewAsType(source, R.id.llDisableDeviceList, "field 'mLLDisableDeviceList'", LinearLayout.class);
        target.mOverlayBackButton = Utils.findRequiredViewAsType(source, R.id.btnOverlayBack, "field 'mOverlayBackButton'", OverlayBackButton.class);
        target.mOverlayCloseButton = Utils.findRequiredViewAsType(source, R.id.btnOverlayClose, "field 'mOverlayCloseButton'", OverlayCloseButton.class);
        target.mLLEnableHeader = Utils.findRequiredViewAsType(source, R.id.llEnabledDeviceHeader, "field 'mLLEnableHeader'", LinearLayout.class);
        target.mLLDisableHeader = Utils.findRequiredViewAsType(source, R.id.llDisabledDeviceHeader, "field 'mLLDisableHeader'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        EWalletAuthorizedDeviceListFragment target = this.target;
        // A second unbind finds target already null and throws IllegalStateException instead of
        // clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLLEnableDeviceList = null;
        target.mLLDisableDeviceList = null;
        target.mOverlayBackButton = null;
        target.mOverlayCloseButton = null;
        target.mLLEnableHeader = null;
        target.mLLDisableHeader = null;
    }
}
