/*
 * Keeps the hotel landing screen's state in step with the repository's active search record.
 * initialize must run first: it sets the repository and starts a collector that copies each
 * emitted record, with dates corrected, into the private record flow and into uiState. Date,
 * destination and pax actions write a changed copy of the current record back to the repository,
 * so the screen changes only when that collector receives the new record. The search action reads
 * the current record and either sends an event to pick a destination or stores history and sends
 * an event to navigate to results.
 */
package com.talterio.android.hktvmall.ui.viewmodel.hotel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.talterio.android.hktvmall.bg.hotel.repository.HotelSearchHistoryRepository
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelPaxData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelSearchRecord
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.logic.HotelSearchRecordLogic
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class HotelLandingViewModel : BaseViewModel2<HotelLandingUiState, HotelLandingEvent, HotelLandingAction>() {

    companion object {
        /**
         * Builds only HotelLandingViewModel, with no constructor arguments.
         */
        class Factory : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // isAssignableFrom also accepts any supertype of HotelLandingViewModel, so a
                // request for ViewModel itself passes this check.
                if (!modelClass.isAssignableFrom(HotelLandingViewModel::class.java)) {
                    throw IllegalArgumentException("Unknown ViewModel class")
                }
                return HotelLandingViewModel() as T
            }
        }
    }

    override val _uiState = MutableStateFlow(HotelLandingUiState())
    override val uiState = _uiState.asStateFlow()

    /**
     * Set by initialize. Any action that reaches the repository before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var repository: HotelSearchHistoryRepository

    // Shared logic instance
    private val searchRecordLogic = HotelSearchRecordLogic()

    // single source of truth
    private val _hotelSearchRecord = MutableStateFlow<HotelSearchRecord?>(null)

    init {
        // Gives the record a non-null value before the repository first emits, so an action sent
        // in that gap copies from the default record.
        _hotelSearchRecord.update { searchRecordLogic.createDefaultSearchRecord() }
    }

    private fun observeCurrentSearchRecord() {
        viewModelScope.launch {
            // Runs for the life of viewModelScope. Each emission replaces both the private record
            // and the four UI fields, so the repository's record wins over anything set locally.
            repository.getActiveSearchRecord().collect { activeRecord ->
                if (activeRecord != null) {
                    // Validate and correct dates using shared logic
                    val validatedRecord = searchRecordLogic.correctInvalidDatesForDisplay(activeRecord)

                    // Keep the corrected record so actions and search use the dates the UI shows
                    _hotelSearchRecord.update { validatedRecord }

                    // Update UI state with validated data
                    _uiState.update { currentState ->
                        currentState.copy(
                            hotelDateData = validatedRecord.dateData,
                            hotelDestinationData = validatedRecord.destination,
                            hotelPaxData = validatedRecord.paxData,
                            isDestinationHidden = validatedRecord.isDestinationHidden
                        )
                    }
                } else {
                    // If no active record, use default from shared logic
                    val defaultRecord = searchRecordLogic.createDefaultSearchRecord()
                    // With no active record, both the private record and the screen go back to the
                    // default, and the destination is shown again.
                    _hotelSearchRecord.update { defaultRecord }

                    _uiState.update { currentState ->
                        currentState.copy(
                            hotelDateData = defaultRecord.dateData,
                            hotelDestinationData = defaultRecord.destination,
                            hotelPaxData = defaultRecord.paxData,
                            isDestinationHidden = false
                        )
                    }
                }
            }
        }
    }

    @Deprecated("")
    fun loadLatestSearchRecord() {

    }

    /**
     * Call before onAction. The repository comes from a shared instance tied to the context.
     */
    fun initialize(context: Context) {
        repository = HotelSearchHistoryRepository.getInstance(context)
        observeCurrentSearchRecord()
    }

    override fun onAction(action: HotelLandingAction) {
        when (action) {
            is HotelLandingAction.OnClickDate -> {
                viewModelScope.launch {
                    // The copy is only written to the repository. _hotelSearchRecord and uiState
                    // change later, when the active-record flow emits the written record.
                    _hotelSearchRecord.value?.let { currentRecord ->
                        val updatedRecord = currentRecord.copy(dateData = action.hotelDateData)
                        repository.updateCurrentRecord(updatedRecord)
                    }
                }
            }
            is HotelLandingAction.OnClickDestination -> {
                // Picking a destination also clears isDestinationHidden, so the destination shows
                // again.
                viewModelScope.launch {
                    _hotelSearchRecord.value?.let { currentRecord ->
                        val updatedRecord = currentRecord.copy(
                            destination = action.hotelDestinationData,
                            isDestinationHidden = false
                        )
                        repository.updateCurrentRecord(updatedRecord)
                    }
                }
            }
            is HotelLandingAction.OnClickPax -> {
                viewModelScope.launch {
                    _hotelSearchRecord.value?.let { currentRecord ->
                        val updatedRecord = currentRecord.copy(paxData = action.hotelPaxData)
                        repository.updateCurrentRecord(updatedRecord)
                    }
                }
            }
            is HotelLandingAction.OnClickSearch -> {
                // Read synchronously, so the check below uses the record as it is when the click
                // arrives.
                val currentRecord = _hotelSearchRecord.value

                // True for a null record, a null destination, a null name or an empty name. In
                // each case the user is sent to pick a destination, and the search does not go
                // ahead.
                if (currentRecord?.destination?.name.isNullOrEmpty()) {
                    viewModelScope.launch {
                        // The event is sent inside a coroutine because send suspends.
                        _uiEvent.send(HotelLandingEvent.NavigateToDestination)
                    }
                    return
                }

                // Here the record cannot be null, since a null record returned above. This line
                // only narrows the type.
                currentRecord ?: return

                // Use shared validation logic
                if (searchRecordLogic.isSearchRecordComplete(currentRecord)) {
                    // An incomplete record sends no event at all. For a complete one, the history
                    // insert finishes before the navigation event is sent, in the same coroutine.
                    viewModelScope.launch {
                        repository.insertSearchHistory(currentRecord)
                        _uiEvent.send(HotelLandingEvent.NavigateToSearchResult(currentRecord))
                    }
                }
            }
            is HotelLandingAction.OnClickSearchApply -> {

                // Unlike OnClickPax, this builds a new HotelPaxData from the four fields of
                // action.item and also replaces childrenAges.
                viewModelScope.launch {
                    _hotelSearchRecord.value?.let { currentRecord ->
                        val updatedRecord = currentRecord.copy(
                            paxData = HotelPaxData(
                                roomQuantity = action.item.roomQuantity,
                                adultQuantity = action.item.adultQuantity,
                                childQuantity = action.item.childQuantity,
                                childrenDetail = action.item.childrenDetail,
                            ),
                            childrenAges = action.childrenAges
                        )
                        repository.updateCurrentRecord(updatedRecord)
                    }
                }
            }
        }
    }

}
