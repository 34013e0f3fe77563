/*
 * Bridges the order list's navigation callback to HotelLandingFragment, holding only the fragment
 * reference; handleOrderListNavigationAction runs to completion before invoke returns.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.HotelOrderListNavigationAction
import kotlin.jvm.internal.Lambda

internal class HotelLandingOrderListNavigationAction(private val fragment: HotelLandingFragment) : Lambda<Unit>(1),
    Function1<HotelOrderListNavigationAction, Unit> {
    override fun invoke(it: HotelOrderListNavigationAction) {
        // Every order list navigation action is handed to the fragment unchanged.
        fragment.handleOrderListNavigationAction(it)
    }

}
