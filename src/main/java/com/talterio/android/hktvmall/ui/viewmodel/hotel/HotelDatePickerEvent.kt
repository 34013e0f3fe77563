/*
 * One-off outcomes the view model sends: a confirmed date range to search, or a request to close.
 */
package com.talterio.android.hktvmall.ui.viewmodel.hotel

import java.time.LocalDate

sealed class HotelDatePickerEvent {
    data class SearchConfirmed(val startDate: LocalDate, val endDate: LocalDate) : HotelDatePickerEvent()
    object CloseScreen : HotelDatePickerEvent()
}
