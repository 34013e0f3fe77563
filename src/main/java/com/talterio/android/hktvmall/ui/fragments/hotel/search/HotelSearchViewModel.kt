/*
 * Drives the hotel search list screen by holding one UI state flow that actions update and that
 * also carries the paged hotel results. The search parameters are derived from that state and
 * de-duplicated. Each new set of parameters starts a fresh repository paging query and cancels the
 * previous one. The results are joined with the repository's saved-hotel codes, so saved flags can
 * follow wish-list changes without a new query. Wish-list and init work run as coroutines in the
 * view model scope, while filter, sort and form actions rewrite the state in place.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search

import com.talterio.android.hktvmall.ui.fragments.hotel.landing.component.HotelSearchFormUiState
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.HotelItemUiState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import com.talterio.android.hktvmall.bg.hotel.HotelBookingRepository
import com.talterio.android.hktvmall.bg.hotel.model.HotelListingArea
import com.talterio.android.hktvmall.bg.hotel.model.HotelListingFilter
import com.talterio.android.hktvmall.bg.hotel.repository.HotelSearchHistoryRepository
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.toYmd
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.logic.HotelSearchRecordLogic
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel for the hotel search list screen.
 *
 * Manages the filter, sort and search form state and exposes the paged hotel results.
 */
class HotelSearchViewModel(
    internal val hotelBookingRepository: HotelBookingRepository,
    internal val searchRecordRepository: HotelSearchHistoryRepository,
    internal val searchRecordLogic: com.talterio.android.hktvmall.ui.fragments.hotel.landing.logic.HotelSearchRecordLogic
) : com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel2<HotelSearchUiState, HotelSearchUiEvent, HotelSearchUiAction>() {

    public override val _uiState: MutableStateFlow<HotelSearchUiState> = MutableStateFlow(HotelSearchUiState())
    /**
     * Read-only view of the mutable state, so collectors can observe the state but only this class
     * and its tasks can change it.
     */
    override val uiState: StateFlow<HotelSearchUiState>
        get() = _uiState.asStateFlow()

    /**
     * Parameters are recomputed from every state emission, but distinctUntilChanged drops a set
     * equal to the last one, so state changes that don't affect the query (such as hotelCount)
     * don't restart paging.
     */
    private val hotelsParamsFlow: Flow<HotelSearchParams> =
        HotelSearchParamsFlow(uiState).distinctUntilChanged()

    init {
        // transformLatest cancels the in-flight paging flow as soon as new parameters arrive.
        // cachedIn keeps loaded pages in viewModelScope so recollection doesn't refetch. Combining
        // with wishCodesCache re-emits whenever saved codes change.
        val hotelsFlow = combine(
            hotelsParamsFlow.transformLatest(HotelSearchPagingFlowEmitter(this))
                .cachedIn(viewModelScope),
            hotelBookingRepository.wishCodesCache,
            HotelSearchSavedFlagDecorator()
        )
        // The combined flow is stored in the state once at construction, so the UI collects a
        // single flow for the whole life of the view model.
        _uiState.update { state -> state.copy(hotelPaging = hotelsFlow) }
    }

    /**
     * Filter and sort actions edit state synchronously, and the parameter flow picks up the
     * change. Init and wish-list actions delegate to coroutine tasks that receive this view model.
     */
    override fun onAction(action: HotelSearchUiAction) {
        when (action) {
            is HotelSearchUiAction.Init -> {
                viewModelScope.launch(block = HotelSearchInitTask(action, this@HotelSearchViewModel))
            }
            is HotelSearchUiAction.ApplyAll -> {
                // Replaces every filter field at once with the values from the filter sheet,
                // including its count badge.
                _uiState.update { state ->
                    state.copy(
                        filterCount = action.count,
                        isFilterByCancelFreeSelected = action.isCancelFree,
                        priceRange = action.priceRange,
                        hotelFacilities = action.hotelFacilities,
                        roomFacilities = action.roomFacilities,
                        isClickTriggered = true
                    )
                }
            }
            is HotelSearchUiAction.ClickCancelFree -> {
                // Flips the current free-cancellation choice, so two clicks restore the original
                // filter.
                _uiState.update { state ->
                    state.copy(
                        isFilterByCancelFreeSelected = !state.isFilterByCancelFreeSelected,
                        isClickTriggered = true
                    )
                }
            }
            is HotelSearchUiAction.ApplyPrice -> {
                val start = action.min
                val end = action.max
                // An open bound is filled with a fixed default. For example, min 500 with no max
                // gives 500..20000, no min with max 3000 gives 0..3000, and neither bound clears
                // the price range.
                val rangeInt = if (start == null && end == null) {
                    null
                } else {
                    IntRange(start ?: 0, end ?: 20000)
                }
                _uiState.update { state ->
                    state.copy(
                        priceRange = rangeInt
                    )
                }
            }
            is HotelSearchUiAction.Sort -> {
                _uiState.update { state ->
                    state.copy(
                        isSortByPrice = action.isSortByPrice,
                        isSortByRandom = action.isSortByRandom,
                        isClickTriggered = true
                    )
                }
            }

            is HotelSearchUiAction.AddToWishList -> {
                viewModelScope.launch(block = HotelSearchAddToWishListTask(action, this@HotelSearchViewModel))
            }

            is HotelSearchUiAction.RemoveFromWishList -> {
                viewModelScope.launch(block = HotelSearchRemoveFromWishListTask(action, this@HotelSearchViewModel))
            }

            is HotelSearchUiAction.Search -> {
                // Commits the edited form. Date and destination fall back to the applied values
                // when the form field is null, but pax is always taken from the form.
                _uiState.update { state ->
                    val date = state.searchForm.hotelDateData ?: state.hotelDateData
                    val pax = state.searchForm.hotelPaxData
                    val destination = state.searchForm.hotelDestinationData ?: state.hotelDestination
                    state.copy(
                        hotelDateData = date,
                        hotelPaxData = pax,
                        hotelDestination = destination,
                        isClickTriggered = true
                    )
                }
            }

            is HotelSearchUiAction.UpdateSearchForm -> {
                // Copies the applied date, destination and pax back into the form, discarding any
                // unsubmitted form edits.
                _uiState.update { state ->
                    state.copy(
                        searchForm = state.toHotelSearchFormUiState(),
                        isClickTriggered = true
                    )
                }
            }

            is HotelSearchUiAction.SetBookingPax -> {
                // Changes only the form draft. The search parameters change only after a later
                // Search action copies it over.
                _uiState.update { state ->
                    state.copy(searchForm = state.searchForm.copy(hotelPaxData = action.result))
                }
            }

            is HotelSearchUiAction.SetBookingDate -> {
                _uiState.update { state ->
                    state.copy(searchForm = state.searchForm.copy(hotelDateData = action.result))
                }
            }
        }
    }

    /**
     * Builds one paging query from a parameter set. The saved codes are read once here, so items
     * mapped by this flow keep that snapshot until the parameters change.
     */
    internal fun buildHotelPagingFlow(params: HotelSearchParams): Flow<PagingData<HotelItemUiState>> {
        val initialSaved = hotelBookingRepository.wishCodesCache.value
        // Saved hotel codes go into the area only for random sort. Any other sort sends an empty
        // list.
        val listAble = if (params.isSortByRandom) initialSaved.toList() else emptyList()
        val prefectureCode = params.destination.prefectureCode
        val cityCode = params.destination.cityCode
        val districtCode = params.destination.districtCode
        val area = HotelListingArea(
            prefectureCode,
            cityCode,
            districtCode,
            listAble
        )

        // Each facility value, when present, is wrapped in a one-element list. A null facility
        // stays null.
        val filter = HotelListingFilter(
            params.dates.startDate.toYmd(),
            params.dates.endDate.toYmd(),
            0,
            params.pax.roomQuantity,
            params.pax.adultQuantity,
            params.pax.childQuantity,
            params.childrenDetailList,
            params.minPrice,
            params.max,
            params.hotelFacilities?.let { listOf(it) },
            params.roomFacilities?.let { listOf(it) },
            null,
            null,
            null,
            params.sortBy,
            params.sortOrder,
            1,
            params.freeCancellation
        )
        // Requests pages of 20. The callback writes the reported total into hotelCount, and that
        // field alone doesn't change the search parameters.
        return hotelBookingRepository.getHotelPagingData(
            20,
            area,
            filter
        ) { total ->
            _uiState.update { it.copy(hotelCount = total) }
        }.map { pagingData ->
            pagingData.map(HotelSearchItemStateMapper(params, initialSaved))
        }
    }

    // Fetch saved hotel codes for the current destination; empty on error or missing prefecture
    internal suspend fun getSavedHotelCodes(
        state: HotelSearchUiState
    ): Set<String> {
        // A null or empty prefecture code ends the lookup early with an empty set, so no
        // repository call is made.
        val prefectureCode = state.hotelDestination.prefectureCode.takeIf { !it.isNullOrEmpty() }
            ?: return emptySet()

        val cityCode = state.hotelDestination.cityCode
        val districtCode = state.hotelDestination.districtCode

        // An error result also yields an empty set, so callers can't tell a failure from having no
        // saved hotels.
        return hotelBookingRepository.getHotelWishList(
            prefectureCode,
            cityCode,
            districtCode
        ).let { result ->
            when (result) {
                is Result.Error -> emptySet()
                is Result.Success -> {
                    val wishList = result.data
                    // Entries without a hotel code are dropped and repeated codes collapse in the
                    // set.
                    wishList.takeIf { it.isNotEmpty() }
                        ?.mapNotNull { it.hotelCode }
                        ?.toSet() ?: emptySet()
                }
            }
        }
    }

    companion object {
        private const val TAG = "HotelSearchViewModel"

        /**
         * A factory that creates the ViewModel with its repositories and search record logic.
         */
        class Factory(
            private val hotelBookingRepository: HotelBookingRepository,
            private val searchRecordRepository: HotelSearchHistoryRepository,
            private val searchRecordLogic: com.talterio.android.hktvmall.ui.fragments.hotel.landing.logic.HotelSearchRecordLogic = com.talterio.android.hktvmall.ui.fragments.hotel.landing.logic.HotelSearchRecordLogic()
        ) : ViewModelProvider.Factory {
            /**
             * The cast is checked by the isAssignableFrom test above it.
             */
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                if (modelClass.isAssignableFrom(HotelSearchViewModel::class.java)) {
                    return HotelSearchViewModel(hotelBookingRepository, searchRecordRepository, searchRecordLogic) as T
                }
                // Asking this factory for any class that isn't assignable from
                // HotelSearchViewModel fails immediately.
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
}

/**
 * Copies date, destination and pax; isDestinationHidden keeps its default.
 */
internal fun HotelSearchUiState.toHotelSearchFormUiState(): HotelSearchFormUiState =
    HotelSearchFormUiState(hotelDateData, hotelDestination, hotelPaxData)
