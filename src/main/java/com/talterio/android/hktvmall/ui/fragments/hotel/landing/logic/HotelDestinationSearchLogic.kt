package com.talterio.android.hktvmall.ui.fragments.hotel.landing.logic

import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelSearchRecord

class HotelDestinationSearchLogic {

    companion object {
        private const val COLLAPSED_RECORD_COUNT = 2
        private const val EXPANDED_RECORD_COUNT = 5
    }

    /**
     * Get the recent search records to display based on expansion state
     */
    fun getDisplayedRecords(
        records: List<HotelSearchRecord>,
        isExpanded: Boolean
    ): List<HotelSearchRecord> {
        // Expanded shows up to five records and collapsed up to two; take() returns fewer when the
        // list is shorter, and an empty list gives an empty result.
        val count = if (isExpanded) EXPANDED_RECORD_COUNT else COLLAPSED_RECORD_COUNT
        return records.take(count)
    }

    /**
     * Check if we should show the expand/collapse button
     */
    fun shouldShowExpandButton(totalRecords: Int): Boolean {
        // The button only matters when collapsing hides something, so exactly two records shows no
        // button.
        return totalRecords > COLLAPSED_RECORD_COUNT
    }
}
