/*
 * Drives a hotel details screen from search arguments, a hotel booking repository and user
 * actions. Search criteria start from the navigation arguments, with defaults for any missing
 * value. On creation the view model launches several collectors: it fetches the hotel details,
 * reads wishlist status once details exist, reloads room options whenever the criteria change,
 * rebuilds the UI state from details, availability and criteria, and derives the filtered room
 * list from the full room options and the UI state. onAction then changes one of these flows
 * directly or sends a one-shot event, and the combined flows spread the change to the screen.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.talterio.android.hktvmall.bg.hotel.HotelBookingRepository
import com.talterio.android.hktvmall.bg.hotel.model.ChildrenDetailDto
import com.talterio.android.hktvmall.bg.hotel.model.HotelDescriptiveContent
import com.talterio.android.hktvmall.bg.hotel.model.HotelPriceMarkup
import com.talterio.android.hktvmall.bg.hotel.model.RoomStay
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelDetailsSearchCriteria
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelDetailsSearchInfo
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomOptionDisplayModel
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomPackageSelectionInfo
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomStayDisplayModel
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomStayWithMarkupPrice
import com.talterio.android.hktvmall.ui.fragments.hotel.details.helper.HotelDetailsHelper
import com.talterio.android.hktvmall.ui.fragments.hotel.details.redux.HotelDetailsAction
import com.talterio.android.hktvmall.ui.fragments.hotel.details.redux.HotelDetailsEvent
import com.talterio.android.hktvmall.ui.fragments.hotel.details.redux.HotelDetailsUiState
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel2
import java.math.BigDecimal
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Holds its state in several MutableStateFlows: _searchCriteria, _hotelDetailsData,
 * _roomAvailabilityAndPricingData, _fullRoomOptions and _uiState. Work starts from init and from
 * onAction. The internal members are passed, through this, to the helper collector and transform
 * objects built in this class.
 */
class HotelDetailsViewModel(
    internal val searchArgs: HotelDetailsSearchInfo,
    internal val repository: HotelBookingRepository
) : BaseViewModel2<HotelDetailsUiState, HotelDetailsEvent, HotelDetailsAction>() {
    companion object {
        const val TAG = "HotelDetailsViewModel"

        /**
         * Lets a ViewModelProvider build this view model with its constructor arguments, since it
         * has no no-argument constructor.
         */
        class Factory(
            private val searchInfo: HotelDetailsSearchInfo,
            private val repository: HotelBookingRepository
        ) : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Only HotelDetailsViewModel or one of its supertypes is accepted; any other class
                // fails at once instead of producing a bad unchecked cast.
                if (!modelClass.isAssignableFrom(HotelDetailsViewModel::class.java)) {
                    throw IllegalArgumentException("Unknown ViewModel class")
                }
                return HotelDetailsViewModel(searchInfo, repository) as T
            }
        }
    }

    /**
     * Seeds the criteria from the navigation arguments. When a date chain yields null, the
     * defaults are check-in tomorrow and check-out three days from today, which is two nights.
     * Missing room and adult counts default to 1 room and 2 adults.
     */
    private val _searchCriteria = MutableStateFlow(
        HotelDetailsSearchCriteria(
            startDate = searchArgs.startDate?.let { HotelDetailsHelper.convertDateToLocalDate(it) }
                ?: LocalDate.now()
                    .plusDays(1L),
            endDate = searchArgs.endDate?.let { HotelDetailsHelper.convertDateToLocalDate(it) }
                ?: LocalDate.now()
                    .plusDays(3L),
            numberOfRooms = searchArgs.roomQuantity ?: 1,
            numberOfAdults = searchArgs.adultsCount ?: 2,
            childrenDetail = searchArgs.childrenDetail.map {
                ChildrenDetailDto(
                    it.childrenAge,
                    it.count
                )
            }
        )
    )
    /**
     * Stays null until getHotelDetails succeeds; every consumer goes through filterNotNull, so
     * nothing built from details runs before then.
     */
    private val _hotelDetailsData = MutableStateFlow<HotelDescriptiveContent?>(null)
    /**
     * Null means no availability and pricing yet. The add and reduce handlers read it to look up a
     * room stay and reprice a package.
     */
    internal val _roomAvailabilityAndPricingData = MutableStateFlow<RoomStayDisplayModel?>(null)
    /**
     * The unfiltered room list, and the only place where package selection amounts are written.
     * The list shown on screen is derived from it in filterSelectedRoom.
     */
    internal val _fullRoomOptions = MutableStateFlow(listOf<RoomOptionDisplayModel>())

    public override val _uiState = MutableStateFlow(HotelDetailsUiState())
    override val uiState: StateFlow<HotelDetailsUiState> = _uiState.asStateFlow()

    /**
     * Each call only launches a coroutine in viewModelScope. Because the sources are StateFlows
     * that replay their latest value, collectors launched here still see values emitted before
     * they subscribe.
     */
    init {
        getHotelDetails()
        getHotelWishlistStatus()
        getRoomOptions()
        constructHotelDetailsDisplayModel()
        filterSelectedRoom()

    }

    override fun onAction(action: HotelDetailsAction) {
        when (action) {
            HotelDetailsAction.OnRoomDetailsHide -> {
                _uiState.update { it.copy(selectedRoomDetails = null) }
            }
            is HotelDetailsAction.UpdateWishListStatus -> {
                // The wishlist flag in the UI state is flipped first, then the matching repository
                // call is launched. If basicInfo is null, both branches leave it null, and the add
                // call is still launched.
                if (_uiState.value.basicInfo?.isWishListed == true) {
                    val updatedBasicInfo =
                        _uiState.value.basicInfo?.copy(isWishListed = false)
                    _uiState.update { _uiState.value.copy(basicInfo = updatedBasicInfo) }
                    removeHotelFromWishList()
                } else {
                    val updatedBasicInfo =
                        _uiState.value.basicInfo?.copy(isWishListed = true)
                    _uiState.update { _uiState.value.copy(basicInfo = updatedBasicInfo) }
                    addHotelToWishList()
                }
            }
            is HotelDetailsAction.OnViewAllFacilitiesClick -> {
                _uiEvent.trySend(HotelDetailsEvent.ShowFacilitiesBottomSheet.INSTANCE)
            }

            is HotelDetailsAction.OnViewAllFacilitiesCloseButtonClick -> {
                _uiEvent.trySend(HotelDetailsEvent.HideFacilitiesBottomSheet.INSTANCE)
            }

            is HotelDetailsAction.UpdateRoomOptionFilter -> {
                // When roomFilters is null, the copy below also gives null, so the update writes
                // null back.
                val filteringTagList =
                    _uiState.value.roomFilters?.filteringTagList
                        ?: listOf()

                // Toggles the selection of the tapped tag only
                val updatedRoomFilters = _uiState.value.roomFilters?.copy(
                    filteringTagList = filteringTagList.map {
                        // Example: with tags A selected and B unselected, tapping B leaves A
                        // selected and selects B, so several tags can be selected at once.
                        if (it.tagCode == action.tagId) {
                            it.copy(isSelected = !it.isSelected)
                        } else {
                            it
                        }
                    }
                )
                _uiState.update {
                    it.copy(
                        roomFilters = updatedRoomFilters
                    )
                }
            }

            is HotelDetailsAction.OnRoomExpandIconClick -> {
                // Works as an accordion. The tapped room toggles, every other room collapses, and
                // package lists collapse everywhere.
                val updatedExpandedRoomOptions =
                    _uiState.value.filteredRoomOptions.map { roomOption ->
                        if (roomOption.overviewInfo.roomId == action.roomId) {
                            roomOption.copy(
                                isRoomExpanded = !roomOption.isRoomExpanded,
                                isPackageExpanded = false
                            )
                        } else {
                            roomOption.copy(isRoomExpanded = false, isPackageExpanded = false)
                        }
                    }

                // indexOfFirst returns -1 when no room is expanded, for example after tapping the
                // room that was already open.
                _uiState.update {
                    it.copy(
                        filteredRoomOptions = updatedExpandedRoomOptions,
                        expandedRoomIndex = updatedExpandedRoomOptions.indexOfFirst { roomOption ->
                            roomOption.isRoomExpanded
                        }
                    )
                }
            }

            is HotelDetailsAction.AddSelectedRoomAmount -> {
                // Changes _fullRoomOptions rather than the filtered list; the visible list picks
                // up the change through the combine in filterSelectedRoom.
                val updatedRoomOptions =
                    _fullRoomOptions.value.map { room ->
                        if (room.overviewInfo.roomId == action.roomId) {
                            val updatedPackages = room.roomPackageList.map { packageInfo ->
                                if (packageInfo.packageId == action.packageId) {
                                    // Requires the package to be a NonSelectedRoomPackage; any
                                    // other selection type makes this cast throw
                                    // ClassCastException.
                                    val selectedPackage =
                                        packageInfo.selectionInfo as RoomPackageSelectionInfo.NonSelectedRoomPackage
                                    val selectedAmount = selectedPackage.selectedAmount + 1
                                    // Reprices from the room stay whose room type code and rate
                                    // plan code match the action's ids, using the new amount as
                                    // the room count. The night count comes from the date range
                                    // and falls back to 2. Example: going from 1 to 2 rooms asks
                                    // the helper for a price for 2 rooms.
                                    val latestPriceInfo =
                                        _roomAvailabilityAndPricingData.value?.roomStaysWithMarkupPrice?.find { roomStayWithMarkupPrice ->
                                            roomStayWithMarkupPrice.roomStay.roomTypes?.roomType?.roomTypeCode == action.roomId && roomStayWithMarkupPrice.roomStay.ratePlans?.ratePlan?.ratePlanCode == action.packageId
                                        }?.let { updatedRoomStay ->
                                            HotelDetailsHelper.getRoomRatePriceInfo(
                                                roomStay = updatedRoomStay,
                                                nights = _uiState.value.basicInfo?.dateRange?.duration
                                                    ?: 2L,
                                                rebatePercent = _roomAvailabilityAndPricingData.value?.mallDollarRebate?.rebatePercent,
                                                numberOfRooms = selectedAmount
                                            )
                                        }
                                    // When no matching room stay exists, or availability is still
                                    // null, the new amount is stored with the old price.
                                    packageInfo.copy(
                                        selectionInfo = selectedPackage.copy(
                                            selectedAmount = selectedAmount,
                                            priceInfo = latestPriceInfo ?: selectedPackage.priceInfo
                                        )
                                    )
                                } else {
                                    packageInfo
                                }
                            }
                            room.copy(roomPackageList = updatedPackages)
                        } else {
                            room
                        }
                    }
                _fullRoomOptions.update { updatedRoomOptions }
            }

            is HotelDetailsAction.ReduceSelectedRoomAmount -> {
                // Mirrors AddSelectedRoomAmount with the amount decreased by one, for example from
                // 2 to 1. The package is repriced in the same way.
                val updatedRoomOptions =
                    _fullRoomOptions.value.map { room ->
                        if (room.overviewInfo.roomId == action.roomId) {
                            val updatedPackages = room.roomPackageList.map { packageInfo ->
                                if (packageInfo.packageId == action.packageId) {
                                    val selectedPackage =
                                        packageInfo.selectionInfo as RoomPackageSelectionInfo.NonSelectedRoomPackage
                                    // No lower limit is applied in this code; the new amount is
                                    // simply the stored amount minus one.
                                    val selectedAmount = selectedPackage.selectedAmount - 1
                                    val latestPriceInfo =
                                        _roomAvailabilityAndPricingData.value?.roomStaysWithMarkupPrice?.find { roomStayWithMarkupPrice ->
                                            roomStayWithMarkupPrice.roomStay.roomTypes?.roomType?.roomTypeCode == action.roomId && roomStayWithMarkupPrice.roomStay.ratePlans?.ratePlan?.ratePlanCode == action.packageId
                                        }?.let { updatedRoomStay ->
                                            HotelDetailsHelper.getRoomRatePriceInfo(
                                                roomStay = updatedRoomStay,
                                                nights = _uiState.value.basicInfo?.dateRange?.duration
                                                    ?: 2L,
                                                rebatePercent = _roomAvailabilityAndPricingData.value?.mallDollarRebate?.rebatePercent,
                                                numberOfRooms = selectedAmount
                                            )
                                        }
                                    packageInfo.copy(
                                        selectionInfo = selectedPackage.copy(
                                            selectedAmount = selectedAmount,
                                            priceInfo = latestPriceInfo ?: selectedPackage.priceInfo
                                        )
                                    )
                                } else {
                                    packageInfo
                                }
                            }
                            room.copy(roomPackageList = updatedPackages)
                        } else {
                            room
                        }
                    }
                _fullRoomOptions.update { updatedRoomOptions }
            }

            is HotelDetailsAction.BookSelectedRoom -> {
                // Not handled by this view model
            }

            is HotelDetailsAction.OnDateSelectionApply -> {
                // Uses the same defaults as the initial criteria, tomorrow and three days out,
                // when a date converts to null.
                val startDate = HotelDetailsHelper.convertDateToLocalDate(action.hotelDateData.startDate)
                    ?: LocalDate.now()
                        .plusDays(1L)
                val endDate = HotelDetailsHelper.convertDateToLocalDate(action.hotelDateData.endDate)
                    ?: LocalDate.now()
                        .plusDays(3L)
                // Changing the criteria restarts the room option load in getRoomOptions and
                // rebuilds the display model in constructHotelDetailsDisplayModel.
                _searchCriteria.update {
                    it.copy(
                        startDate = startDate,
                        endDate = endDate
                    )
                }
            }

            is HotelDetailsAction.OnPaxSelectionApply -> {
                val roomQuantity = action.hotelPaxData.roomQuantity
                val adultQuantity = action.hotelPaxData.adultQuantity
                val childrenDetail = action.hotelPaxData.childrenDetail.map {
                    ChildrenDetailDto(
                        it.childrenAge,
                        it.count
                    )
                }
                // Replaces the whole children list rather than merging it with the previous one.
                _searchCriteria.update {
                    it.copy(
                        numberOfRooms = roomQuantity,
                        numberOfAdults = adultQuantity,
                        childrenDetail = childrenDetail
                    )
                }
            }

            is HotelDetailsAction.OnViewRoomDetailsClick -> {
                // Searches the filtered list, so a room hidden by the active filters is not found.
                // In that case neither the state nor the event changes.
                val selectedRoom = _uiState.value.filteredRoomOptions.find { roomOption ->
                    roomOption.overviewInfo.roomId == action.roomId
                }
                if (selectedRoom != null) {
                    // The details depend on the current search criteria as well as on the chosen
                    // room and package.
                    val roomDetails = HotelDetailsHelper.getSelectedRoomDetailsDisplayModel(
                        packageId = action.packageId,
                        roomOption = selectedRoom,
                        searchCriteria = _searchCriteria.value
                    )
                    _uiState.update {
                        it.copy(
                            selectedRoomDetails = roomDetails
                        )
                    }
                    _uiEvent.trySend(HotelDetailsEvent.ShowRoomDetailsBottomSheet.INSTANCE)
                }
            }

            is HotelDetailsAction.OnRoomDetailsCloseButtonClick -> {
                _uiEvent.trySend(HotelDetailsEvent.HideRoomDetailsBottomSheet.INSTANCE)
            }

            HotelDetailsAction.OnMallDollarInfoClick -> {
                _uiEvent.trySend(HotelDetailsEvent.ShowMallDollarInfoBottomSheet.INSTANCE)
            }

            HotelDetailsAction.OnMallDollarInfoCloseButtonClick -> {
                _uiEvent.trySend(HotelDetailsEvent.HideMallDollarInfoBottomSheet.INSTANCE)
            }

            is HotelDetailsAction.OnViewMorePackagesClick -> {
                // This action only expands a room's packages. They collapse again through
                // OnRoomExpandIconClick.
                val updatedRoomOptions = _uiState.value.filteredRoomOptions.map { roomOption ->
                    if (roomOption.overviewInfo.roomId == action.roomId) {
                        roomOption.copy(isPackageExpanded = true)
                    } else {
                        roomOption
                    }
                }
                _uiState.update {
                    it.copy(filteredRoomOptions = updatedRoomOptions)
                }
            }

        }

    }

    private fun filterSelectedRoom() {
        viewModelScope.launch {
            // Every emission of either source reruns HotelDetailsRoomOptionFilter. collectLatest
            // then cancels a collector run that has not yet finished when a newer combined value
            // arrives.
            combine(
                _fullRoomOptions.filterNotNull(),
                _uiState,
                HotelDetailsRoomOptionFilter()
            ).collectLatest(HotelDetailsFilteredRoomsCollector(this@HotelDetailsViewModel))
        }
    }

    private fun constructHotelDetailsDisplayModel() {
        // Rebuilds the display model whenever the details, availability or search criteria change
        viewModelScope.launch {
            // Waits for hotel details to be non-null. After that it emits even while availability
            // is still null, and it rebuilds whenever any of the three inputs changes.
            combine(
                _hotelDetailsData.filterNotNull(),
                _roomAvailabilityAndPricingData,
                _searchCriteria,
                HotelDetailsUiStateBuilder(this@HotelDetailsViewModel)
            ).collectLatest(HotelDetailsUiStateCollector(this@HotelDetailsViewModel))
        }
    }

    private fun getHotelDetails() {
        viewModelScope.launch {
            // Runs once, at creation. On an error nothing is stored, so _hotelDetailsData stays
            // null and the display model and wishlist collectors never receive a value.
            when (val result = repository.getHotelDetails(searchArgs.hotelCode)) {
                is Result.Success -> {
                    // The result data is cast to HotelDescriptiveContent; a different type would
                    // throw here.
                    _hotelDetailsData.update { result.data as HotelDescriptiveContent }
                }

                is Result.Error -> {
                }
            }
        }
    }

    private fun getHotelWishlistStatus() {
        viewModelScope.launch {
            // Runs its collector for each non-null details value. A newer value cancels a run that
            // is still in progress.
            _hotelDetailsData.filterNotNull()
                .collectLatest(HotelDetailsWishlistStatusCollector(this@HotelDetailsViewModel))
        }
    }

    private fun getRoomOptions() {
        // Reloads the room options every time the search criteria change
        viewModelScope.launch {
            // collectLatest cancels an unfinished load when the criteria change again, so only the
            // load for the newest criteria completes.
            _searchCriteria.collectLatest(HotelDetailsRoomOptionsLoader(this@HotelDetailsViewModel))
        }
    }

    /**
     * Pairs each room stay with a markup price from the repository. It makes a single request that
     * holds one entry per stay, all sharing the same hotel code.
     */
    internal suspend fun getMarkupPrice(
        hotelCode: String,
        roomStays: List<RoomStay>
    ): List<RoomStayWithMarkupPrice> {
        // The base amount is the after-tax gross HKD total of the stay's rate. It becomes zero
        // when any part of that chain is null or the text is not a valid decimal.
        val priceMarkups = roomStays.map { roomStay ->
            HotelPriceMarkup(
                hotelCode,
                roomStay.roomRates?.roomRate?.rates?.rate?.total?.amountAfterTaxGrossHKD?.toBigDecimalOrNull()
                    ?: BigDecimal.ZERO
            )
        }
        return when (val result = repository.getPriceMarkups(priceMarkups)) {
            is Result.Success -> {
                val markupPrices = result.data.map { it.markupPrice }
                // Results are matched to stays by position. Example: with three stays and two
                // markups returned, the third stay gets a markup of zero.
                roomStays.mapIndexed { index, roomStay ->
                    RoomStayWithMarkupPrice(roomStay, markupPrices.getOrNull(index) ?: BigDecimal.ZERO)
                }
            }

            is Result.Error -> {
                // When the request fails, every stay still appears in the result, each with a
                // markup of zero.
                roomStays.map { roomStay ->
                    RoomStayWithMarkupPrice(roomStay, BigDecimal.ZERO)
                }
            }
        }
    }

    /**
     * Passes prefCode and prefName from the loaded details, and empty strings when the details are
     * not loaded yet. The call's result is not read.
     */
    private fun addHotelToWishList() {
        viewModelScope.launch {
            repository.addHotelToWishList(
                searchArgs.hotelCode,
                _hotelDetailsData.value?.prefCode ?: "",
                _hotelDetailsData.value?.prefName ?: ""
            )
        }
    }

    /**
     * Launched after the UI flag has already been cleared in onAction. Its result is not read.
     */
    private fun removeHotelFromWishList() {
        viewModelScope.launch {
            repository.removeHotelFromWishList(searchArgs.hotelCode)
        }
    }

}
