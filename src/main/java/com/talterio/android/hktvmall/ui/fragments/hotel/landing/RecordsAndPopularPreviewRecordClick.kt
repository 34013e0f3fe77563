/*
 * A callback that takes a HotelSearchRecord, ignores it and has no effect.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelSearchRecord

internal object RecordsAndPopularPreviewRecordClick : (HotelSearchRecord) -> Unit {

    override fun invoke(it: HotelSearchRecord) {
    }
}
