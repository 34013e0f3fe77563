/*
 * Sealed set of pax outcomes: apply the chosen data together with child ages, navigate back, or
 * show an error message.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing.data

sealed interface HotelPaxEvent {
  data class ApplyPaxData(
    val paxData: HotelPaxData,
    val childrenAges: List<Int> = emptyList(),
  ) : HotelPaxEvent

  object NavigateBack : HotelPaxEvent

  data class ShowError(val message: String) : HotelPaxEvent
}
