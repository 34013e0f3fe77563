/*
 * A (HotelDestinationData) -> Unit callback that discards the destination it receives and does
 * nothing.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDestinationData

internal object SearchItemsLayoutPreviewItemClick : (HotelDestinationData) -> Unit {

    override fun invoke(it: HotelDestinationData) {
    }
}
