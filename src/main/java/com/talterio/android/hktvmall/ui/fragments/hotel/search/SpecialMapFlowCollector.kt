/*
 * Turns a flow of search UI state into search parameters: each emitted value is cast to
 * HotelSearchUiState, converted into HotelSearchParams and passed to the downstream collector.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search

import com.talterio.android.hktvmall.bg.hotel.model.toChildrenDetailDto
import kotlinx.coroutines.flow.FlowCollector

class SpecialMapFlowCollector<T>(private val downstream: FlowCollector<HotelSearchParams>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A value of any other type throws ClassCastException here, so T must be
        // HotelSearchUiState at runtime.
        value as HotelSearchUiState

        // Sort fields are set only when price sorting is on, giving Price with Asc;
        // freeCancellation becomes "TRUE" or "FALSE".
        return downstream.emit(
            HotelSearchParams(
                isSortByRandom = value.isSortByRandom,
                dates = value.hotelDateData,
                pax = value.hotelPaxData,
                destination = value.hotelDestination,
                minPrice = value.priceRange?.first,
                max = value.priceRange?.last,
                hotelFacilities = value.hotelFacilities,
                roomFacilities = value.roomFacilities,
                isSortByPrice = value.isSortByPrice,
                isFilterByCancelFreeSelected = value.isFilterByCancelFreeSelected,
                childrenDetailList = value.hotelPaxData.childrenDetail.map { it.toChildrenDetailDto() },
                sortBy = if (value.isSortByPrice) SortBy.Price.name else null,
                sortOrder = if (value.isSortByPrice) SortOrder.Asc.name else null,
                freeCancellation = value.isFilterByCancelFreeSelected.toString().uppercase()
            )
        )
    }
}
