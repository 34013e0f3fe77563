/*
 * Shared object with no effect, supplied for the landing screen's hotel search click slot.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

/**
 * A no-op callback for a slot that needs a handler.
 */
internal object PageLandingV2ScreenNoOpHotelSearchClick : Function0<Unit> {
    override fun invoke() {
    }
}
