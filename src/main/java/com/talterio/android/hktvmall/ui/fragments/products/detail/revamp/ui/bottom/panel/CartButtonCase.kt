/*
 * Lists the mutually exclusive states the cart button can be in; AddToCart, NotifyMeIfOwnStock and
 * DisplayStore carry data, and the other three are single objects.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.bottom.panel

sealed interface CartButtonCase {
    data class AddToCart(
        val themeColor: Long = 0xFF00A759
    ) : CartButtonCase

    data object NotForSale : CartButtonCase

    data object OutOfStock : CartButtonCase

    data class NotifyMeIfOwnStock(val isNotified: Boolean) : CartButtonCase

    data object StoreOnLeave : CartButtonCase

    data class DisplayStore(val affiliationUrl: String) : CartButtonCase
}
