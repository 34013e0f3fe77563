/*
 * Holds the editable guest surname and name for one order, starting from prefilled values, and
 * recomputes whether submission is allowed on every change. onAction routes each action to a
 * private handler. Text changes update state through update. Submit runs a coroutine that marks
 * saving, waits, clears saving and sends a success event. Back sends a navigation event. The
 * nested Factory passes the order id, prefilled names and repository into the constructor so a
 * ViewModelProvider can build the ViewModel with arguments.
 */
package com.talterio.android.hktvmall.ui.viewmodel.hotel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.talterio.android.hktvmall.bg.hotel.HotelBookingRepository
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data.HotelBookingEditGuestAction
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data.HotelBookingEditGuestEvent
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data.HotelBookingEditGuestUiState
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel2
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel for Hotel Booking Edit Guest screen
 */
class HotelBookingEditGuestViewModel(
    private val orderId: String,
    private val initialSurname: String = "",
    private val initialName: String = "",
    private val repository: HotelBookingRepository
) : BaseViewModel2<HotelBookingEditGuestUiState, HotelBookingEditGuestEvent, HotelBookingEditGuestAction>() {
    /**
     * isSubmitEnabled starts from the prefilled names, so a fully prefilled guest can submit without
     * editing either field.
     */
    override val _uiState = MutableStateFlow(
        HotelBookingEditGuestUiState(
            orderId = orderId,
            surname = initialSurname,
            name = initialName,
            isSubmitEnabled = initialSurname.isNotBlank() && initialName.isNotBlank()
        )
    )
    /**
     * asStateFlow exposes a read-only view of the same flow, so only this class writes state.
     */
    override val uiState = _uiState.asStateFlow()

    override fun onAction(action: HotelBookingEditGuestAction) {
        when (action) {
            is HotelBookingEditGuestAction.OnSurnameChanged -> handleSurnameChanged(action.surname)
            is HotelBookingEditGuestAction.OnNameChanged -> handleNameChanged(action.name)
            is HotelBookingEditGuestAction.OnSubmitClicked -> handleSubmitClicked()
            is HotelBookingEditGuestAction.OnBackPressed -> handleBackPressed()
        }
    }

    private fun handleSurnameChanged(surname: String) {
        // isSubmitEnabled pairs the new surname with the name already in state; whitespace-only input
        // counts as blank.
        _uiState.update { current ->
            current.copy(
                surname = surname,
                isSubmitEnabled = surname.isNotBlank() && current.name.isNotBlank()
            )
        }
    }

    /**
     * Mirrors the surname handler: the new name is checked together with the surname already in
     * state. For example, surname "A" plus name " " leaves submit disabled, because a lone space
     * is blank.
     */
    private fun handleNameChanged(name: String) {
        _uiState.update { current ->
            current.copy(
                name = name,
                isSubmitEnabled = current.surname.isNotBlank() && name.isNotBlank()
            )
        }
    }

    /**
     * Nothing here checks isSaving or isSubmitEnabled, so each call starts its own coroutine.
     */
    private fun handleSubmitClicked() {
        // The coroutine belongs to viewModelScope, so it is cancelled if the ViewModel is cleared
        // during the wait.
        viewModelScope.launch {
            // isSaving is raised before the suspending delay so the screen shows progress
            // during the wait.
            _uiState.update { it.copy(isSaving = true) }

            try {
                // No repository call is made; waits briefly before reporting success
                delay(500)

                // isSaving is cleared before the success event is sent, so the screen is out of
                // its progress state when it reacts to the event.
                _uiState.update { it.copy(isSaving = false) }
                _uiEvent.trySend(HotelBookingEditGuestEvent.SubmitSuccess)
            } catch (e: Exception) {
                // On failure the exception message is stored in state as errorMessage, where it
                // may be null. The same failure is sent as a ShowError event, which falls back to
                // a fixed text when the message is null.
                _uiState.update {
                    it.copy(
                        isSaving = false,
                        errorMessage = e.message
                    )
                }
                _uiEvent.trySend(
                    HotelBookingEditGuestEvent.ShowError(
                        e.message ?: "Unknown error occurred"
                    )
                )
            }
        }
    }

    private fun handleBackPressed() {
        _uiEvent.trySend(HotelBookingEditGuestEvent.NavigateBack)
    }

    companion object {
        /**
         * Factory class for creating HotelBookingEditGuestViewModel instances with parameters
         */
        class Factory(
            private val orderId: String,
            private val initialSurname: String = "",
            private val initialName: String = "",
            private val repository: HotelBookingRepository
        ) : ViewModelProvider.Factory {

            /**
             * The cast to T is unchecked because of type erasure. The isAssignableFrom check below
             * limits which requested classes reach it.
             */
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The check accepts the requested class when it is HotelBookingEditGuestViewModel
                // or one of its supertypes, such as ViewModel itself. Any other class falls
                // through to the exception.
                if (modelClass.isAssignableFrom(HotelBookingEditGuestViewModel::class.java)) {
                    return HotelBookingEditGuestViewModel(
                        orderId = orderId,
                        initialSurname = initialSurname,
                        initialName = initialName,
                        repository = repository
                    ) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
}
