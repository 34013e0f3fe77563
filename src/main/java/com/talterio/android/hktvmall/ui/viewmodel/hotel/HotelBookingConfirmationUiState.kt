/*
 * Holds the screen state for the booking confirmation, where both the document and the selected
 * tab stay null until they are set.
 */
package com.talterio.android.hktvmall.ui.viewmodel.hotel

import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.component.LanguageTab
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data.DocumentDisplayModel

data class HotelBookingConfirmationUiState(
	val documentDisplayModel: DocumentDisplayModel? = null,
	val currentTab: LanguageTab? = null
)
