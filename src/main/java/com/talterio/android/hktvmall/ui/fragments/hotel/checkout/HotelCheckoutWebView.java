/*
 * Declares an empty final class whose only member is the public constant $stable, set to zero.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.checkout;

public final class HotelCheckoutWebView {
    public static final int $stable = 0;
}
