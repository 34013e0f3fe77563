/*
 * A view model for a hotel destination search screen that turns each user action into changes on
 * one state flow, autocomplete requests, or one-shot events sent through `_uiEvent`. Search
 * history arrives through a flow collected for the view model's lifetime. Typing cancels the
 * previous request before starting a new one, so only the current query's response lands. Picking
 * a destination or a history record sets the active record and saves it to history unless it
 * equals the newest entry. Then it asks the screen to navigate.
 */
package com.talterio.android.hktvmall.ui.viewmodel.hotel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.talterio.android.hktvmall.bg.hotel.HotelBookingRepository
import com.talterio.android.hktvmall.bg.hotel.repository.HotelSearchHistoryRepository
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDateData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDestinationData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDestinationType
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelPaxData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelSearchRecord
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.logic.HotelDestinationSearchLogic
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.logic.HotelSearchRecordLogic
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel2

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * ViewModel for Hotel Destination Search screen
 * Manages search suggestions and search history
 */
class HotelDestinationSearchViewModel(
    internal val repository: HotelSearchHistoryRepository,
    private val hotelBookingRepository: HotelBookingRepository,
    private val paxData: HotelPaxData,
    private val dateData: HotelDateData
) : BaseViewModel2<HotelDestinationSearchUiState, HotelDestinationSearchEvent, HotelDestinationSearchAction>() {

    /**
     * Used only to correct dates on a chosen history record before it becomes active.
     */
    internal val searchRecordLogic = HotelSearchRecordLogic()

    /**
     * Decides which history records are shown and whether the expand button appears.
     */
    private val destinationSearchLogic = HotelDestinationSearchLogic()

    /**
     * At most one autocomplete request is tracked; it is cancelled by each new keystroke and by
     * ClearSearch.
     */
    private var searchJob: Job? = null

    /**
     * Every branch changes state through update, which applies each copy to the current value, so
     * concurrent updates from launched coroutines are not lost.
     */
    public override val _uiState: MutableStateFlow<HotelDestinationSearchUiState> =
        MutableStateFlow(HotelDestinationSearchUiState())
    override val uiState: StateFlow<HotelDestinationSearchUiState> = _uiState.asStateFlow()

    init {
        // Collect search history from repository
        viewModelScope.launch {
            // The collector is given both the view model and this coroutine's scope, and
            // collection lasts as long as viewModelScope.
            repository.getSearchHistoryList().collect(
                HotelSearchRecordsCollector(this@HotelDestinationSearchViewModel, this)
            )
        }
    }

    /**
     * Text, clear, popular-destination and expand actions change state synchronously; selection,
     * history clearing and close launch coroutines because repository calls and event sends
     * suspend.
     */
    override fun onAction(action: HotelDestinationSearchAction) {
        when (action) {
            is HotelDestinationSearchAction.OnSearchTextChanged -> {
                // Cancelling first stops a slower response for an older query from overwriting
                // results for this one.
                searchJob?.cancel()
                // Update UI immediately
                _uiState.update {
                    // A whitespace-only query such as "  " is stored as typed but gives
                    // showClearButton false.
                    it.copy(
                        searchQuery = action.query,
                        showClearButton = action.query.isNotBlank()
                    )
                }

                // If query is blank, clear results
                if (action.query.isBlank()) {
                    // Null marks "no query", unlike the empty list used after a failed request.
                    _uiState.update {
                        it.copy(
                            autocompleteSuggestions = null,
                            showClearButton = false
                        )
                    }
                } else {
                    // Search immediately without debounce
                    searchJob = viewModelScope.launch {
                        // Each keystroke starts its own request and cancels the previous one, so
                        // only the response for the current query updates the results.
                        when (val result = hotelBookingRepository.getHotelAutoCompleteSuggestion(action.query)) {
                            is Result.Success -> {
                                // Each result is mapped field by field, with area1 becoming city
                                // and area2 district; the destination type comes from both the
                                // type string and the hotel code.
                                val hktvSuggestions = result.data.map { it ->
                                    HotelDestinationData(
                                        type = HotelDestinationType.fromString(
                                            it.type,
                                            it.hotelCode
                                        ),
                                        name = it.name,
                                        prefectureCode = it.prefCode,
                                        prefectureName = it.prefName,
                                        cityCode = it.area1Code,
                                        cityName = it.area1Name,
                                        districtCode = it.area2Code,
                                        districtName = it.area2Name
                                    )
                                }
                                // A successful response with no items still yields a non-null
                                // empty list.
                                _uiState.update {
                                    it.copy(autocompleteSuggestions = hktvSuggestions, showClearButton = false)
                                }
                            }

                            is Result.Error -> {
                                // The service turns a cancelled request into an error too; a
                                // cancelled search leaves the results alone.
                                ensureActive()
                                // ensureActive throws if this job was cancelled, so a superseded
                                // request cannot replace newer results with an empty list.
                                _uiState.update {
                                    it.copy(autocompleteSuggestions = emptyList(), showClearButton = false)
                                }
                            }
                        }
                    }
                }
            }

            is HotelDestinationSearchAction.SelectDestination -> {
                // Sends within one coroutine keep their order, so keyboard dismissal always comes
                // before navigation.
                viewModelScope.launch {
                    // Dismiss keyboard first
                    _uiEvent.send(HotelDestinationSearchEvent.DismissKeyboard)

                    // Create new search record with selected destination, shared pax and dates
                    val searchRecord = HotelSearchRecord(
                        destination = action.destination,
                        paxData = paxData,
                        dateData = dateData
                    )

                    // Update active record and add to history if not duplicate
                    repository.updateActiveSearchRecord(searchRecord)
                    // Only the newest stored entry is compared. For example, if the newest entry
                    // is A and the user picks B, which sits further back in history, B is saved
                    // again.
                    val latestRecord = repository.getLatestSearchRecord()
                    // A null latest record means history is empty, so the first selection is
                    // always saved. A difference in any one of the four fields is enough to save.
                    if (latestRecord == null ||
                        latestRecord.destination != searchRecord.destination ||
                        latestRecord.paxData != searchRecord.paxData ||
                        latestRecord.dateData != searchRecord.dateData ||
                        latestRecord.childrenAges != searchRecord.childrenAges
                    ) {
                        // This runs after the active record is updated, so the active record
                        // changes even when nothing is saved.
                        repository.saveToSearchHistory(searchRecord)
                    }

                    // Navigate to hotel search
                    _uiEvent.send(HotelDestinationSearchEvent.NavigateToHotelSearch(searchRecord))
                }
            }

            is HotelDestinationSearchAction.ClearSearch -> {
                // Without cancelling, a late response could repopulate suggestions after the field
                // was cleared.
                searchJob?.cancel()
                // Clear search text and search results
                _uiState.update {
                    it.copy(
                        searchQuery = "",
                        autocompleteSuggestions = null
                    )
                }
            }

            is HotelDestinationSearchAction.SelectSearchRecord -> {
                // Follows the same steps as SelectDestination, but starts from an existing history
                // record instead of building a new one.
                viewModelScope.launch {
                    // Dismiss keyboard first
                    _uiEvent.send(HotelDestinationSearchEvent.DismissKeyboard)

                    // Correct invalid dates for display purposes only
                    val correctedRecord = searchRecordLogic.correctInvalidDatesForDisplay(action.searchRecord)
                    
                    // Update active record
                    repository.updateActiveSearchRecord(correctedRecord)
                    
                    // The comparison uses the corrected record. A record whose dates were
                    // corrected may therefore differ from the newest entry and be saved as a new
                    // one.
                    val latestRecord = repository.getLatestSearchRecord()
                    if (latestRecord == null ||
                        latestRecord.destination != correctedRecord.destination ||
                        latestRecord.paxData != correctedRecord.paxData ||
                        latestRecord.dateData != correctedRecord.dateData ||
                        latestRecord.childrenAges != correctedRecord.childrenAges
                    ) {
                        // What is stored is the corrected record, not the one that was tapped.
                        repository.saveToSearchHistory(correctedRecord)
                    }

                    // Navigate to hotel search
                    _uiEvent.send(HotelDestinationSearchEvent.NavigateToHotelSearch(correctedRecord))
                }
            }

            is HotelDestinationSearchAction.ClearAllSearchHistory -> {
                viewModelScope.launch {
                    // State is not changed here; any change to the shown records depends on what
                    // the repository's history flow emits.
                    repository.clearAllSearchHistory()
                }
            }

            is HotelDestinationSearchAction.OnCloseClicked -> {
                viewModelScope.launch {
                    // Launched only because send suspends.
                    _uiEvent.send(HotelDestinationSearchEvent.NavigateBack)
                }
            }

            is HotelDestinationSearchAction.InitializePopularDestinations -> {
                // Replaces the whole list rather than merging with earlier values.
                _uiState.update {
                    it.copy(
                        popularDestinations = action.destinations
                    )
                }
            }

            is HotelDestinationSearchAction.ToggleExpandSearchRecords -> {
                // Toggle expanded state and update displayed records
                _uiState.update {
                    // Flips from the current value inside update, so two quick toggles cancel out.
                    it.copy(
                        isSearchRecordsExpanded = !it.isSearchRecordsExpanded
                    )
                }
                // Must run after the flip so it reads the new expanded flag.
                updateDisplayedRecords()
            }
        }
    }

    /**
     * Update displayed records based on collapsed/expanded state
     */
    internal fun updateDisplayedRecords() {
        // Both values are read before the update; a concurrent change between the read and the
        // update would be overwritten by a result computed from these values.
        val allRecords = _uiState.value.allSearchRecords
        val isExpanded = _uiState.value.isSearchRecordsExpanded

        // The expand button depends only on how many records exist, not on whether the list is
        // expanded.
        _uiState.update {
            it.copy(
                historySearchRecords = destinationSearchLogic.getDisplayedRecords(allRecords, isExpanded),
                shouldShowExpandButton = destinationSearchLogic.shouldShowExpandButton(allRecords.size)
            )
        }
    }

    companion object {
        /**
         * Factory for creating HotelDestinationSearchViewModel with dependencies
         */
        class Factory(
            private val repository: HotelSearchHistoryRepository,
            private val hotelBookingRepository: HotelBookingRepository,
            private val paxData: HotelPaxData,
            private val dateData: HotelDateData
        ) : ViewModelProvider.Factory {
            /**
             * The unchecked cast is guarded by the isAssignableFrom check before it.
             */
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Accepts this class or any supertype of it, such as ViewModel itself.
                if (modelClass.isAssignableFrom(HotelDestinationSearchViewModel::class.java)) {
                    val viewModel: HotelDestinationSearchViewModel = HotelDestinationSearchViewModel(
                        repository = repository,
                        hotelBookingRepository = hotelBookingRepository,
                        paxData = paxData,
                        dateData = dateData
                    )
                    // Each call builds a new instance from the same four dependencies.
                    return viewModel as T
                }
                // Any unrelated class requested from this factory fails here.
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
}
