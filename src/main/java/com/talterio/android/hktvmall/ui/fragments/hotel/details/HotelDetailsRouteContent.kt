/*
 * Renders the hotel details destination of the NavHost. It wires the details screen to the
 * fragment's view model for state, events and actions, and sends navigation actions through the
 * fragment together with the shared nav controller.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.talterio.android.hktvmall.ui.fragments.hotel.details.redux.HotelDetailsUiState

/**
 * statusBarHeight is a plain number fixed at construction, while uiState is a State holder whose
 * value is read afresh on each composition.
 */
internal class HotelDetailsRouteContent(
  private val statusBarHeight: Float,
  private val fragment: HotelDetailsFragment,
  private val uiState: State<HotelDetailsUiState>,
  private val navController: NavHostController
) :
  @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
  @Composable
  override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
    // uiState.value is read inside this composable, so the screen recomposes whenever the state
    // changes; navigation requests pass through the fragment along with the nav controller.
    HotelDetailsScreen(
      statusBarHeight = statusBarHeight,
      uiState = uiState.value,
      uiEvent = fragment.viewModel.uiEvent,
      onAction = fragment.viewModel::onAction,
      onNavigationAction = { action ->
        fragment.handleNavigationAction(action, navController)
      }
    )
  }
}
