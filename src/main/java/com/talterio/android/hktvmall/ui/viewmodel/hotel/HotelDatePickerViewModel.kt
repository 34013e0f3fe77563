/*
 * Turns hotel date picker actions into screen state and one-off events. Every input goes through
 * onAction. State changes are applied synchronously through updateState. Outcomes go through
 * sendEvent into the inherited _uiEvent. A search yields SearchConfirmed only when both dates are
 * set; otherwise it opens the error dialog, which OnErrorDismissed hides again.
 */
package com.talterio.android.hktvmall.ui.viewmodel.hotel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel2

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class HotelDatePickerViewModel : BaseViewModel2<HotelDatePickerUiState, HotelDatePickerEvent, HotelDatePickerAction>() {

    override val _uiState = MutableStateFlow(HotelDatePickerUiState())
    override val uiState: StateFlow<HotelDatePickerUiState> = _uiState.asStateFlow()

    override fun onAction(action: HotelDatePickerAction) {
        when (action) {
            is HotelDatePickerAction.OnSelectionChanged -> {
                // Stores the new selection and recomputes buttonEnabled from it, so a selection
                // with only a start date leaves the button disabled.
                updateState {
                    it.copy(
                        selection = action.newSelection,
                        buttonEnabled = action.newSelection.hasCompleteSelection
                    )
                }
            }
            HotelDatePickerAction.OnSearchClicked -> {
                // Both dates are checked again here instead of relying on buttonEnabled, so a
                // missing start or end date shows the error dialog rather than sending.
                val start = uiState.value.selection.startDate
                val end = uiState.value.selection.endDate
                if (start != null && end != null) {
                    sendEvent(HotelDatePickerEvent.SearchConfirmed(start, end))
                } else {
                    updateState { it.copy(showErrorDialog = true) }
                }
            }
            HotelDatePickerAction.OnCloseClicked -> {
                sendEvent(HotelDatePickerEvent.CloseScreen)
            }
            HotelDatePickerAction.OnErrorShown -> {
                updateState { it.copy(showErrorDialog = true) }
            }
            HotelDatePickerAction.OnErrorDismissed -> {
                updateState { it.copy(showErrorDialog = false) }
            }
        }
    }

    private fun sendEvent(event: HotelDatePickerEvent) {
        // The send runs in a coroutine launched on viewModelScope, so onAction returns without
        // waiting for the event to be delivered.
        viewModelScope.launch {
            _uiEvent.send(event)
        }
    }

    private fun updateState(transform: (HotelDatePickerUiState) -> HotelDatePickerUiState) {
        _uiState.value = transform(_uiState.value)
    }

    companion object {
        private const val TAG = "HotelDatePickerViewModel"

        class Factory : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Accepts HotelDatePickerViewModel or any of its supertypes as the requested
                // class; any other class throws.
                if (modelClass.isAssignableFrom(HotelDatePickerViewModel::class.java)) {
                    return HotelDatePickerViewModel() as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
}
