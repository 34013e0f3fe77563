/*
 * Ends the date picker screen by navigating up, first handing any confirmed dates to the hotel
 * details view model. The view model is reached through the fragment passed in, so that fragment's
 * viewModel must be usable whenever an event arrives.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details

import androidx.navigation.NavHostController
import com.talterio.android.hktvmall.ui.fragments.hotel.details.redux.HotelDetailsAction
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.helper.createHotelDateData
import com.talterio.android.hktvmall.ui.viewmodel.hotel.HotelDatePickerEvent
import kotlinx.coroutines.flow.FlowCollector

internal class HotelDetailsDatePickerEventCollector(
  private val navController: NavHostController,
  private val fragment: HotelDetailsFragment
) : FlowCollector<HotelDatePickerEvent> {
  override suspend fun emit(value: HotelDatePickerEvent) {
    // Events other than CloseScreen and SearchConfirmed match no branch and are dropped without
    // navigating.
    when {
      // A close leaves the date screen without touching the view model, keeping the dates chosen
      // before.
      value == HotelDatePickerEvent.CloseScreen -> {
        navController.navigateUp()
      }

      value is HotelDatePickerEvent.SearchConfirmed -> {
        // The chosen dates reach the view model before navigateUp, so the details screen already
        // shows them when it comes back.
        fragment.viewModel.onAction(
          HotelDetailsAction.OnDateSelectionApply(
            createHotelDateData(
              startDate = value.startDate,
              endDate = value.endDate
            )
          )
        )
        navController.navigateUp()
      }
    }
  }
}
