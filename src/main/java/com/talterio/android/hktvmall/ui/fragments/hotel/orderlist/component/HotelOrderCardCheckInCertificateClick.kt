/*
 * Zero-argument click callback bound to one order, so a card button that takes () -> Unit can
 * still report which order's check-in certificate was requested.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.component

import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.HotelOrder

/**
 * Click handler that binds one order to the check-in certificate callback.
 */
internal class HotelOrderCardCheckInCertificateClick(
    private val onCheckInCertificate: ((HotelOrder) -> Unit)?,
    private val order: HotelOrder
) : Function0<Unit> {
    override fun invoke() {
        // When no callback is supplied, the click does nothing.
        onCheckInCertificate?.invoke(order)
    }
}
