/*
 * Screen state held by the view model; buttonEnabled follows whether the selection is complete,
 * and the error dialog starts hidden.
 */
package com.talterio.android.hktvmall.ui.viewmodel.hotel

import com.talterio.android.hktvmall.ui.fragments.hotel.landing.component.calendar.DateSelection

data class HotelDatePickerUiState(
    val selection: DateSelection = DateSelection(),
    val showErrorDialog: Boolean = false,
    val buttonEnabled: Boolean = false
)
