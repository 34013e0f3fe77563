/*
 * Runnable that first tells an optional barcode scanning listener a refresh is required, then
 * performs a back press on the main content container's fragment stack.
 */
package com.talterio.android.hktvmall.bg.handler;

import android.app.Activity;

import com.talterio.android.hktvmall.ui.fragments.barcode.BarcodeScanningFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

public class DefaultBackHandler implements Runnable{

    private Activity mActivity;
    BarcodeScanningFragment.Listener listener;

    public DefaultBackHandler(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public void run() {
        // The listener is told before the back press.
        if (listener != null) {
            listener.onRefreshRequired();
        }
        FragmentUtils.backPressed(mActivity.getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER);
    }

    public void setListener(BarcodeScanningFragment.Listener listener) {
        this.listener = listener;
    }
}
