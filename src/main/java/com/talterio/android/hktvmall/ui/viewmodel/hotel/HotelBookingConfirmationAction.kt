/*
 * Defines the actions the booking confirmation screen sends: picking a language tab, download,
 * share and back, where only tab selection carries data.
 */
package com.talterio.android.hktvmall.ui.viewmodel.hotel

import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.component.LanguageTab

sealed interface HotelBookingConfirmationAction {
	data class SelectTab(val tab: LanguageTab) : HotelBookingConfirmationAction

	object ClickDownload : HotelBookingConfirmationAction

	object ClickShare : HotelBookingConfirmationAction

	object ClickBack : HotelBookingConfirmationAction
}
