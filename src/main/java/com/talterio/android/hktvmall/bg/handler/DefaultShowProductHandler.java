/*
 * Opens the product detail page for the product given through setArgument(), with the work done by
 * openPdpBySku.
 */
package com.talterio.android.hktvmall.bg.handler;

import android.app.Activity;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvmall.bg.handler.argument.GenericArgumentHandler;

public class DefaultShowProductHandler implements GenericArgumentHandler<OCCProduct> {

    protected Activity mActivity;
    protected OCCProduct mProduct;

    public DefaultShowProductHandler(Activity activity) {
        mActivity = activity;
    }

    @Override
    public DefaultShowProductHandler setArgument(OCCProduct product) {
        mProduct = product;
        return this;
    }

    @Override
    public void run() {
        // Without a product or an activity, run() returns and nothing opens.
        if (mProduct == null || mActivity == null) {
            return;
        }
        DefaultShowProductHandlerExtKt.openPdpBySku(mProduct, mActivity);
    }

}
