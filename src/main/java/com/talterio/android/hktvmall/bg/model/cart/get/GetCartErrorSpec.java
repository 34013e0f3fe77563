package com.talterio.android.hktvmall.bg.model.cart.get;

import com.talterio.android.hktvmall.ui.viewmodel.cart.CartPageError;

public interface GetCartErrorSpec extends CartPageError {

    /**
     * Underlying failure behind this cart page error.
     */
    Throwable getThrowable();
}
