/*
 * Loads the wish-listed hotels of one prefecture and publishes them as a paged flow inside a
 * single UI state flow. Creating the view model starts a fetch at once. The fetch asks the
 * repository for the wish list, turns its hotel codes into a listing area, builds a filter from
 * the dates and pax held in state, and stores a cached paging flow. Date and pax updates only
 * change state and take effect on the next Search.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.wishlist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import com.talterio.android.hktvmall.bg.hotel.HotelBookingRepository
import com.talterio.android.hktvmall.bg.hotel.model.HotelListingArea
import com.talterio.android.hktvmall.bg.hotel.model.HotelListingFilter
import com.talterio.android.hktvmall.bg.hotel.model.toChildrenDetailDto
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.utils.toZonedDateTime
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDateData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelPaxData
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Holds the wish-listed hotels of one prefecture, searched with the pax and dates in the UI state,
 * initially those passed in at creation.
 */
internal class HotelWishListHotelListViewModel(
    private val prefCode: String,
    private val hotelPax: HotelPaxData,
    private val hotelDate: HotelDateData,
    private val hotelBookingRepository: HotelBookingRepository
) : ViewModel() {

    /**
     * The search form fields and the hotel date and pax fields all start from the constructor
     * values; later actions only replace the hotel fields.
     */
    private val _uiState = MutableStateFlow(
        HotelWishListHotelListUiState(
            searchFormDateData = hotelDate,
            searchFormPaxData = hotelPax,
            hotelDateData = hotelDate,
            hotelPaxData = hotelPax,
        )
    )
    val uiState = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            fetchHotels()
        }
    }

    /**
     * Each call first sets isLoading. On error only isLoadingError is set, so isLoading stays true
     * and the previous paging flow is kept.
     */
    private suspend fun fetchHotels() {
        _uiState.update { it.copy(isLoading = true) }
        // Area and city codes are null, so the wish list is requested for the whole prefecture.
        when (val response = hotelBookingRepository.getHotelWishList(
            prefectureCode = prefCode,
            areaCode = null,
            cityCode = null
        )) {
            is Result.Error -> {
                _uiState.update { it.copy(isLoadingError = true) }
            }
            is Result.Success -> {
                val area =
                    HotelListingArea(
                        prefCode = prefCode,
                        area1Code = null,
                        area2Code = null,
                        hotelCodeList = response.data.mapNotNull {
                            // Entries without a hotel code are dropped; an empty wish list still
                            // takes this success path, with an empty code list.
                            it.hotelCode
                        }
                    )
                // The filter is built from the dateData and paxData kept in the UI state.
                val hotelDate = _uiState.value.hotelDateData
                val hotelPax = _uiState.value.hotelPaxData
                // ISO_DATE prints the date and, because a zoned value carries one, its offset too;
                // the eleven trailing nulls fill the remaining filter parameters by position.
                val filter =
                    HotelListingFilter(
                        checkInDate = hotelDate.startDate.toZonedDateTime()
                            .format(DateTimeFormatter.ISO_DATE),
                        checkOutDate = hotelDate.endDate.toZonedDateTime()
                            .format(DateTimeFormatter.ISO_DATE),
                        dynamicDateRange = 0,
                        roomQuantity = hotelPax.roomQuantity,
                        numOfAdults = hotelPax.adultQuantity,
                        numOfChildren = hotelPax.childQuantity,
                        childrenDetail = hotelPax.childrenDetail.map { it.toChildrenDetailDto() },
                        null, null, null, null, null, null, null, null, null, null, null,
                    )

                // cachedIn keeps loaded pages for the life of viewModelScope, so new collectors
                // share them instead of reloading.
                val hotels = hotelBookingRepository
                    .getHotelPagingData(
                        pageSize = 24,
                        area = area,
                        filter = filter,
                    )
                    .cachedIn(viewModelScope)

                // A new paging flow replaces the old one, so the screen must collect
                // hotelPagingDataFlow again after each fetch.
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        isLoadingError = false,
                        hotelPagingDataFlow = hotels
                    )
                }
            }
        }

    }

    fun onUiAction(action: HotelWishListHotelListUiAction) {
        when (action) {
            // Save, ClickCancelFree and UnSave do nothing here.
            HotelWishListHotelListUiAction.Save -> Unit
            HotelWishListHotelListUiAction.ClickCancelFree -> Unit
            HotelWishListHotelListUiAction.UnSave -> Unit
            // Copying the search form fields onto themselves leaves the state unchanged; the
            // refetch below uses the dates and pax kept in the UI state.
            HotelWishListHotelListUiAction.Search -> {
                _uiState.update {
                    it.copy(
                        searchFormDateData = it.searchFormDateData,
                        searchFormPaxData = it.searchFormPaxData,
                        searchFormDestination = it.searchFormDestination,
                    )
                }

                // Fetches are never cancelled, so after rapid searches whichever finishes last
                // writes the state.
                viewModelScope.launch {
                    fetchHotels()
                }
            }
            is HotelWishListHotelListUiAction.UpdateSearchDate -> {
                // Only stored; nothing is refetched until Search.
                _uiState.update { it.copy(hotelDateData = action.dateData) }
            }
            is HotelWishListHotelListUiAction.UpdateSearchPax -> {
                _uiState.update { it.copy(hotelPaxData = action.paxData) }
            }
        }
    }

    companion object {
        class Factory(
            private val prefCode: String,
            private val hotelPax: HotelPaxData,
            private val hotelDate: HotelDateData,
            private val hotelBookingRepository: HotelBookingRepository
        ) : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // isAssignableFrom accepts this class or any supertype of it; any other class
                // throws.
                if (modelClass.isAssignableFrom(HotelWishListHotelListViewModel::class.java)) {
                    return HotelWishListHotelListViewModel(
                        prefCode = prefCode,
                        hotelPax = hotelPax,
                        hotelDate = hotelDate,
                        hotelBookingRepository = hotelBookingRepository
                    ) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }

}
