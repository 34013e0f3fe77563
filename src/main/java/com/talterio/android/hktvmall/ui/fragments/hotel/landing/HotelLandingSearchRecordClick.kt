/*
 * Turns a tap on a stored hotel search record into a new HotelSearchFragment shown in the main
 * content container, using the hotel landing fragment's fragmentManager for the transaction. The
 * record supplies all three search inputs, and nothing else is read from it.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelSearchRecord
import com.talterio.android.hktvmall.ui.fragments.hotel.search.HotelSearchFragment
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import kotlin.jvm.internal.Lambda

internal class HotelLandingSearchRecordClick(private val fragment: HotelLandingFragment) : Lambda<Unit>(1),
    Function1<HotelSearchRecord, Unit> {
    /**
     * Each call builds a fresh search fragment, so no search screen instance is reused between
     * taps.
     */
    override fun invoke(searchRecord: HotelSearchRecord) {
        // The search screen starts with the record's pax, dates and destination, so tapping a
        // record repeats that earlier search.
        val searchFragment = HotelSearchFragment.newInstance(searchRecord.paxData, searchRecord.dateData, searchRecord.destination)
        // Shows the search screen in the content container with slide-in and slide-out-right
        // animations. The two boolean flags are passed as true, then false.
        FragmentUtils.transaction(fragment.fragmentManager,
            ContainerUtils.S_CONTENT_CONTAINER,
            ContainerUtils.S_CONTENT_CONTAINER_RESID,
            searchFragment,
            true,
            false,
            R.anim.slide_in_from_right,
            R.anim.slide_out_to_right)
    }

}
