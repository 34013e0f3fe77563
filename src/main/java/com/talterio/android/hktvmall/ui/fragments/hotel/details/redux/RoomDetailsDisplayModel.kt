/*
 * Holds everything the room details screen shows as one immutable value: an overview, package
 * info, facilities, price details and checkout info.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.redux

import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelFacilitiesDisplayModel
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomCheckoutInfo
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomOverviewInfoDisplayModel
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomPackageInfoDisplayModel
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomPriceDetailsDisplayModel

/**
 * Each section defaults to null or an empty list, so RoomDetailsDisplayModel() is a valid empty
 * state. copy() on this data class yields new states and leaves the untouched sections unchanged.
 */
data class RoomDetailsDisplayModel(
    val roomOverview: RoomOverviewInfoDisplayModel? = null,
    val packageOverview: RoomPackageInfoDisplayModel? = null,
    val roomFacilities: List<HotelFacilitiesDisplayModel> = emptyList(),
    val roomPriceDetails: RoomPriceDetailsDisplayModel? = null,
    val roomCheckoutInfo: RoomCheckoutInfo? = null,
)
