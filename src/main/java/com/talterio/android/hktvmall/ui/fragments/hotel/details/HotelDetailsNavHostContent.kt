/*
 * Builds the Compose UI for the hotel details fragment: a themed white surface holding a NavHost
 * with three destinations that share one nav controller and the fade transitions. The details
 * destination shows the state of the fragment's details view model. The date and pax destinations
 * each drive their own view model held by the fragment, and they listen to that view model's
 * one-off events to navigate or to update the details. Pax results reach the details by sending an
 * action to the details view model before popping back. Date picker events go through a separate
 * collector object that gets the same nav controller and fragment.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.talterio.android.hktvmall.ui.compose.common.toPx
import com.talterio.android.hktvmall.ui.compose.navigationBarsPadding
import com.talterio.android.hktvmall.ui.fragments.hotel.details.redux.HotelDetailsAction
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.HotelDateSearchScreen
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.HotelLandingPaxScreen
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelPaxEvent
import com.talterio.android.hktvmall.ui.theme.AppTheme
import com.talterio.android.hktvmall.ui.utils.system.EdgeToEdgeUtils
import com.talterio.android.hktvmall.ui.utils.system.asPaddingValues

/**
 * Content lambda for the fragment's ComposeView, hosting the details, date search and pax search
 * destinations in one NavHost.
 */
class HotelDetailsNavHostContent(
    private val composeView: ComposeView,
    private val fragment: HotelDetailsFragment,
) : @Composable () -> Unit {
    /**
     * Everything created below belongs to composeView's composition, including the nav controller
     * and both view model collectors.
     */
    @Composable
    override fun invoke() {
        // Disposing with the view tree lifecycle lets the composition outlive detach/reattach
        // while the fragment view exists, and frees it when that view is destroyed.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        // The theme wraps the whole NavHost, so all three destinations share it.
        AppTheme {
            // The padding from navigationBarsPadding sits on the surface, so it wraps every
            // destination below instead of each one adding its own.
            Surface(
                modifier = Modifier.fillMaxWidth().navigationBarsPadding(),
                color = Color.White,
            ) {
                // Remembered in this Surface's composition so the back stack survives
                // recomposition but not disposal of the view.
                val navController = rememberNavController()
                // Kept as a State so the details screen can read it lazily
                val state = fragment.viewModel.uiState.collectAsState()
                // The top inset is converted to pixels once here and passed to the details screen;
                // it is read at this composition, not per destination.
                val statusBarWindowInsets =
                    EdgeToEdgeUtils.getWindowInsets()
                        .asPaddingValues().calculateTopPadding().toPx()
                // The host starts on the details route. The other two routes are entered through
                // the nav controller shared with the details content, and no route overrides the
                // host-level fade transitions.
                NavHost(
                    navController = navController,
                    startDestination = HotelDetailsRoute.HotelDetails.route,
                    modifier = Modifier.fillMaxWidth(),
                    enterTransition = HotelDetailsNavFadeIn,
                    exitTransition = HotelDetailsNavFadeOut,
                ) {
                    // Main hotel details landing page screen
                    composable(
                        route = HotelDetailsRoute.HotelDetails.route,
                        content = HotelDetailsRouteContent(
                            statusBarWindowInsets,
                            fragment,
                            state,
                            navController,
                        ),
                    )
                    // In the date search destination, the state comes from the fragment's date
                    // picker view model, and the screen's UI actions go straight back to that same
                    // view model.
                    composable(route = HotelDetailsRoute.HotelDateSearch.route) {
                        // Lifecycle-aware collection stops updates while the fragment is below
                        // STARTED, unlike the plain collectAsState used for the details state.
                        val hotelDatePickerUiState by fragment.hotelDatePickerViewModel.uiState.collectAsStateWithLifecycle()
                        // Keyed on Unit so the event collection survives recompositions and stops
                        // when this destination is removed from the back stack.
                        LaunchedEffect(Unit) {
                            // Collect UI events from the date picker
                            fragment.hotelDatePickerViewModel.uiEvent.collect(
                                HotelDetailsDatePickerEventCollector(navController, fragment),
                            )
                        }
                        // The screen receives the current snapshot. A new state reaches it through
                        // recomposition, driven by the delegated hotelDatePickerUiState.
                        HotelDateSearchScreen(
                            modifier = Modifier,
                            uiState = hotelDatePickerUiState,
                            onUIAction = { action ->
                                fragment.hotelDatePickerViewModel.onAction(action)
                            },
                        )
                    }
                    // The pax search destination mirrors the date one, but it handles its events
                    // inline instead of through a collector class.
                    composable(route = HotelDetailsRoute.HotelPaxSearch.route) {
                        // This collection is lifecycle-aware like the date state, so this screen
                        // stops updating while the fragment is stopped.
                        val paxUiState by fragment.hotelPaxViewModel.uiState.collectAsStateWithLifecycle()
                        // Keyed on Unit, so the collector starts once when this destination enters
                        // composition and is cancelled when it leaves; without the effect,
                        // collection would restart on every recomposition.
                        LaunchedEffect(Unit) {
                            fragment.hotelPaxViewModel.uiEvent.collect { event ->
                                when (event) {
                                    is HotelPaxEvent.ApplyPaxData -> {
                                        // The pax data goes to the details view model as an
                                        // action, not as a navigation argument.
                                        fragment.viewModel.onAction(
                                            HotelDetailsAction.OnPaxSelectionApply(event.paxData),
                                        )
                                        // Pop back only after the pax selection has been sent to
                                        // the details view model, so the details screen sees the
                                        // new selection when it resumes.
                                        navController.navigateUp()
                                    }
                                    is HotelPaxEvent.ShowError -> {}
                                    // Going back this way leaves the details view model untouched,
                                    // so the earlier pax selection stays.
                                    HotelPaxEvent.NavigateBack -> navController.navigateUp()
                                }
                            }
                        }
                        // User actions from the pax screen go to the pax view model. Its resulting
                        // events then reach the collector above.
                        HotelLandingPaxScreen(
                            modifier = Modifier,
                            uiState = paxUiState,
                            onAction = { action ->
                                fragment.hotelPaxViewModel.onAction(action)
                            },
                        )
                    }
                }
            }
        }
    }
}
