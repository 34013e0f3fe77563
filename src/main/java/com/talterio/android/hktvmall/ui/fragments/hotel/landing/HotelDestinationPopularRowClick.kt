/*
 * Supplies the click handler each popular destination row uses, relaying the clicked destination
 * to the card's callback.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDestinationData

/**
 * Forwards a clicked popular destination to [onClickHotItem].
 */
internal class HotelDestinationPopularRowClick(
    private val onClickHotItem: (HotelDestinationData) -> Unit
) : (HotelDestinationData) -> Unit {
    /**
     * Passes the item through unchanged; no filtering or copying happens here.
     */
    override fun invoke(locationData: HotelDestinationData) {
        // The destination comes from the row's click, not from this object, so one instance can
        // serve every row.
        onClickHotItem(locationData)
    }
}
