/*
 * Turns hotel guest-picker button presses into new immutable state snapshots and one-off events.
 * Each action passes through onAction, which rewrites HotelPaxUiState inside
 * MutableStateFlow.update and then recomputes isValid; the two child buttons share one timestamp,
 * so rapid presses are dropped. The initial state comes from HotelPaxData, whose grouped child
 * ages are flattened into one entry per child. OnApply hands the state back through toPaxData,
 * checks it with HotelPaxLogic, and then sends it as an event.
 */
package com.talterio.android.hktvmall.ui.viewmodel.hotel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.ChildrenDetail
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelPaxAction
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelPaxData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelPaxEvent
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelPaxUiState
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.logic.HotelPaxLogic
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Holds the room, adult and child counts for the hotel guest picker, with one age slot per child,
 * and recomputes isValid after every action.
 */
class HotelPaxViewModel(
    private val logic: HotelPaxLogic,
    initialPaxData: HotelPaxData
) : BaseViewModel2<HotelPaxUiState, HotelPaxEvent, HotelPaxAction>() {

    companion object {
        const val TAG = "HotelPaxViewModel"

        /**
         * Builds the view model with the given logic and starting data; ViewModelProvider calls
         * create, so the constructor arguments pass through here.
         */
        class Factory(
            private val logic: HotelPaxLogic,
            private val initialPaxData: HotelPaxData
        ) : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                if (modelClass.isAssignableFrom(HotelPaxViewModel::class.java)) {
                    @Suppress("UNCHECKED_CAST")
                    return HotelPaxViewModel(logic, initialPaxData) as T
                }
                // Any class that HotelPaxViewModel cannot be assigned to is rejected here.
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }

    // Debounce protection for child count buttons
    private var lastChildActionTime: Long = 0
    /**
     * Increment and decrement child share this window and lastChildActionTime, so a press within
     * 500 ms of the last accepted child press of either kind is ignored.
     */
    private val childActionDebounceMs = 500L // 500ms debounce

    /**
     * Declared before the init block, so it is already set when init calls validateState.
     */
    override val _uiState: MutableStateFlow<HotelPaxUiState> = MutableStateFlow(
        HotelPaxUiState(
            roomQuantity = initialPaxData.roomQuantity,
            adultQuantity = initialPaxData.adultQuantity,
            childQuantity = initialPaxData.childQuantity,
            childrenAges = convertChildrenDetailToAgeList(initialPaxData.childrenDetail)
        )
    )
    override val uiState: StateFlow<HotelPaxUiState> = _uiState.asStateFlow()

    init {
        validateState()
    }

    override fun onAction(action: HotelPaxAction) {
        when (action) {
            is HotelPaxAction.OnIncrementRoom -> {
                val currentAdultQuantity = _uiState.value.adultQuantity
                val newRoomQuantity = _uiState.value.roomQuantity + 1
                // Keeps at least one adult per room: with 2 rooms and 2 adults, a press gives 3
                // rooms and 3 adults; with 4 adults it stays at 4.
                val newAdultQuantity = if (currentAdultQuantity < newRoomQuantity) {
                    newRoomQuantity
                } else {
                    currentAdultQuantity
                }
                _uiState.update { it.copy(
                    roomQuantity = newRoomQuantity,
                    adultQuantity = newAdultQuantity
                ) }
            }
            is HotelPaxAction.OnDecrementRoom -> {
                // Rooms never go below 1, and the adult count is left as it is.
                _uiState.update { current ->
                    if (current.roomQuantity > 1) {
                        current.copy(roomQuantity = current.roomQuantity - 1)
                    } else {
                        current
                    }
                }
            }
            is HotelPaxAction.OnIncrementAdult -> {
                _uiState.update { it.copy(adultQuantity = it.adultQuantity + 1) }
            }
            is HotelPaxAction.OnDecrementAdult -> {
                // Adults never go below 1.
                _uiState.update { current ->
                    if (current.adultQuantity > 1) {
                        current.copy(adultQuantity = current.adultQuantity - 1)
                    } else {
                        current
                    }
                }
            }

            is HotelPaxAction.OnIncrementChild -> {
                // Debounce protection
                val currentTime = System.currentTimeMillis()
                // Example: after a press accepted at 1000 ms, a press at 1300 ms is dropped and
                // one at 1500 ms is accepted.
                if (currentTime - lastChildActionTime >= childActionDebounceMs) {
                    lastChildActionTime = currentTime

                    _uiState.update { current ->
                        val newChildQuantity = current.childQuantity + 1

                        // The new child gets age 0 until set, and selectedChildIndex takes the old
                        // count, which is the index of the new slot: with 2 children it becomes 2.
                        current.copy(
                            childQuantity = newChildQuantity,
                            childrenAges = current.childrenAges + 0,
                            showAgeBottomSheet = true,  // Show bottom sheet when adding a child
                            selectedChildIndex = current.childQuantity
                        )
                    }
                }
            }
            is HotelPaxAction.OnDecrementChild -> {
                // Debounce protection
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastChildActionTime >= childActionDebounceMs) {
                    lastChildActionTime = currentTime

                    // The last age is removed with the child, so the list length keeps matching
                    // childQuantity; at zero nothing changes.
                    _uiState.update { current ->
                        if (current.childQuantity > 0) {
                            current.copy(
                                childQuantity = current.childQuantity - 1,
                                childrenAges = current.childrenAges.dropLast(1)
                            )
                        } else {
                            current
                        }
                    }
                }
            }
            is HotelPaxAction.OnSelectChildAge -> {
                // Only opens the sheet for the chosen slot; the age itself is written by confirm
                // or dismiss.
                _uiState.update { it.copy(
                    showAgeBottomSheet = true,
                    selectedChildIndex = action.childIndex
                ) }
            }
            is HotelPaxAction.OnConfirmChildAge -> {
                _uiState.update { current ->
                    val newAges = current.childrenAges.toMutableList()
                    // An index past the end of the list leaves the ages unchanged but still closes
                    // the sheet.
                    if (current.selectedChildIndex < newAges.size) {
                        newAges[current.selectedChildIndex] = action.age
                    }
                    current.copy(
                        childrenAges = newAges,
                        showAgeBottomSheet = false
                    )
                }
            }
            is HotelPaxAction.OnDismissAgeBottomSheet -> {
                // Dismissing also stores the age carried by the action, the same as confirming.
                _uiState.update { current ->
                    val newAges = current.childrenAges.toMutableList()
                    if (current.selectedChildIndex < newAges.size) {
                        newAges[current.selectedChildIndex] = action.age
                    }
                    current.copy(
                        childrenAges = newAges,
                        showAgeBottomSheet = false
                    )
                }
            }
            is HotelPaxAction.OnApply -> {
                // Reads the snapshot once, so the validated pax data and the ages sent with it
                // come from the same state.
                val paxDataToApply = _uiState.value
                val paxData = paxDataToApply.toPaxData()
                if (logic.isValidPaxData(paxData)) {
                    // trySend returns a failure instead of suspending, so the event is dropped if the
                    // channel cannot take it.
                    _uiEvent.trySend(HotelPaxEvent.ApplyPaxData(
                        paxData = paxData,
                        childrenAges = paxDataToApply.childrenAges
                    ))
                } else {
                    _uiEvent.trySend(HotelPaxEvent.ShowError("Invalid pax data"))
                }
            }
            is HotelPaxAction.OnClose -> {
                _uiEvent.trySend(HotelPaxEvent.NavigateBack)
            }
        }
        // Runs after every action so isValid always matches the latest counts.
        validateState()
    }

    /**
     * Expands grouped counts into one age per child: [age 5 count 2, age 8 count 1] gives [5, 5,
     * 8]; a count of zero or less adds nothing, and an empty list gives no ages.
     */
    private fun convertChildrenDetailToAgeList(childrenDetail: List<ChildrenDetail>): List<Int> {
        val ages = mutableListOf<Int>()
        childrenDetail.forEach { detail ->
            repeat(detail.count) {
                ages.add(detail.childrenAge)
            }
        }
        return ages
    }

    /**
     * Only rooms and adults count toward isValid; child ages are not checked here.
     */
    private fun validateState() {
        _uiState.update {
            it.copy(
                isValid = it.roomQuantity > 0 && it.adultQuantity > 0
            )
        }
    }
}
