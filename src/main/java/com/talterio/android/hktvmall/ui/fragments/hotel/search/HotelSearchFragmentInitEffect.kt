package com.talterio.android.hktvmall.ui.fragments.hotel.search

import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDateData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDestinationData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelPaxData
import kotlinx.coroutines.CoroutineScope

// Passes the initial booking arguments to the view model.
internal class HotelSearchFragmentInitEffect(
    private val fragment: HotelSearchFragment,
    private val bookingPax: HotelPaxData?,
    private val bookingDate: HotelDateData?,
    private val bookingDestination: HotelDestinationData?
) : suspend (CoroutineScope) -> Unit {
    /**
     * Sends Init with whatever arguments were decoded, including nulls, so the view model decides
     * defaults for missing pax or date.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.onAction(
            HotelSearchUiAction.Init(bookingPax, bookingDate, bookingDestination)
        )
    }
}
