/*
 * Receives the result of a successful coupon activation together with its checkout flag.
 */
package com.talterio.android.hktvmall.ui.viewmodel.promotion;

public interface AutoBubbleCallback {
    void fetchAutoBubble(boolean isActivateOnCheckout);
}
