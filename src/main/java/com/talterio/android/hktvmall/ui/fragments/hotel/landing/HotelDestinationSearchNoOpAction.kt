package com.talterio.android.hktvmall.ui.fragments.hotel.landing

/**
 * Callback that does nothing.
 */
internal object HotelDestinationSearchNoOpAction : () -> Unit {
    /**
     * Stateless, so one shared instance serves every caller that needs a no-op action.
     */
    override fun invoke() {}
}
