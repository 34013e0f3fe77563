/*
 * Turns screen actions into either a state change or a one-shot event. Selecting a tab rewrites
 * currentTab in the state flow passed in through the constructor. Share, download and back clicks
 * each send one event for the screen to act on.
 */
package com.talterio.android.hktvmall.ui.viewmodel.hotel

import com.talterio.android.hktvmall.bg.hotel.HotelBookingRepository
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class HotelBookingConfirmationViewModel(
    private val repository: HotelBookingRepository,
    override val _uiState: MutableStateFlow<HotelBookingConfirmationUiState>,
    override val uiState: StateFlow<HotelBookingConfirmationUiState>
) : BaseViewModel2<HotelBookingConfirmationUiState, HotelBookingConfirmationEvent, HotelBookingConfirmationAction>() {

    override fun onAction(action: HotelBookingConfirmationAction) {
        when (action) {
            is HotelBookingConfirmationAction.SelectTab -> {
                // copy keeps every other field and replaces only currentTab. Selecting the tab
                // already shown therefore produces an equal value, which StateFlow does not emit
                // again.
                _uiState.value = _uiState.value.copy(currentTab = action.tab)
            }
            HotelBookingConfirmationAction.ClickShare -> {
                // Share, download and back are sent as events rather than stored in uiState, so a
                // collector re-reading state does not repeat them.
                _uiEvent.trySend(HotelBookingConfirmationEvent.SharePdf.INSTANCE)
            }
            HotelBookingConfirmationAction.ClickDownload -> {
                _uiEvent.trySend(HotelBookingConfirmationEvent.DownloadPdf.INSTANCE)
            }
            HotelBookingConfirmationAction.ClickBack -> {
                _uiEvent.trySend(HotelBookingConfirmationEvent.NavigateBack.INSTANCE)
            }
            else -> {
            }
        }
    }
}
