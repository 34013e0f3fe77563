/*
 * A callback that takes a HotelDestinationData, ignores it and does nothing.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDestinationData

internal object RecordsAndPopularPreviewPopularClick : (HotelDestinationData) -> Unit {

    override fun invoke(it: HotelDestinationData) {
    }
}
