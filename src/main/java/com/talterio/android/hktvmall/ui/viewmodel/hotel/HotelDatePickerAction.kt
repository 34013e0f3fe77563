/*
 * Lists every user input the hotel date picker view model handles: selection changes, the search
 * and close buttons, and error-dialog visibility.
 */
package com.talterio.android.hktvmall.ui.viewmodel.hotel

import com.talterio.android.hktvmall.ui.fragments.hotel.landing.component.calendar.DateSelection

sealed class HotelDatePickerAction {
    data class OnSelectionChanged(val newSelection: DateSelection) : HotelDatePickerAction()
    object OnSearchClicked : HotelDatePickerAction()
    object OnCloseClicked : HotelDatePickerAction()
    object OnErrorShown : HotelDatePickerAction()
    object OnErrorDismissed : HotelDatePickerAction()
}
