package com.talterio.android.hktvmall.ui.fragments.hotel.landing.component.calendar

/**
 * Empty callback created by the calendar preview.
 */
internal object HotelBookingCalenderNoOpError : () -> Unit {
    /**
     * Does nothing, so preview interactions have no effect.
     */
    override fun invoke() {}
}
