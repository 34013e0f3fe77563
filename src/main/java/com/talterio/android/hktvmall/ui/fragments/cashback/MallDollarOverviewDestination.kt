/*
 * Renders the mall dollar overview as a nav destination, drawing state from the fragment's view
 * model and routing each screen action either to fragment transactions or to the fragment's inner
 * nav controller. On every composition it checks the entry's saved state for a
 * completed-withdrawal flag, and if it finds one it refetches the summary and removes the flag.
 * Plain UI actions go straight to the view model. Only the withdrawal-button ping is turned into
 * an analytics call. The back, detail and browsing-history actions leave the inner graph, while
 * withdrawal record, SKU recommendation and withdrawal use inner routes.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.NavBackStackEntry
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.more.malldollars.BrowsingHistoryFragment
import com.talterio.android.hktvmall.ui.fragments.more.malldollars.MallDollarDetailFragment
import com.talterio.android.hktvmall.ui.fragments.more.malldollars.MallDollarHelper
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import com.talterio.android.hktvmall.ui.utils.system.EdgeToEdgeUtils
import com.talterio.android.hktvmall.ui.utils.system.asPaddingValues

/**
 * Holds the fragment for navigation, the view model and analytics, and the ComposeView, whose
 * context is the one passed to the ping helper.
 */
internal class MallDollarOverviewDestination(
    private val fragment: MyMallDollarFragment,
    private val composeView: ComposeView
    ) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
        /**
         * The animation scope is never read. The entry is used only for its saved state handle.
         */
        @Composable
        override fun invoke(scope: AnimatedContentScope, navEntry: NavBackStackEntry) {

            // Refresh the summary once a withdrawal has been completed
            val arg = navEntry.savedStateHandle.get<Boolean>("cashback_withdrawal_arg_is_completed")
            // A missing key reads as null and false is ignored; only an explicit true triggers the
            // refresh.
            if(arg != null && arg ==true) {
                // The fetch is started straight from composition, so it can run again on any
                // recomposition until the flag is cleared on the next line.
                fragment.viewModel.fetchCashbackWithdrawalSummary()
                // Removing the key right after the fetch makes later recompositions read null, so
                // the summary is refetched once per completed withdrawal rather than on every
                // redraw.
                navEntry.savedStateHandle.remove<Boolean>("cashback_withdrawal_arg_is_completed")
            }

            // Collecting here recomposes the screen whenever the view model emits a new state.
            val uiState by fragment.viewModel.uiState.collectAsState()

            // The event stream is handed over as is, without being collected. onAction is wired
            // directly to the view model, and only navigation and pings are handled in this class.
            MyMallDollarScreen(
                uiState = uiState,
                uiEvent = fragment.viewModel.uiEvent,
                onScreenAction = { action ->
                    when (action) {
                        // navigate to other modules
                        is MyMallDollarScreenAction.NavigateToCashback -> {
                            // Opening cashback is delegated entirely to the fragment's own method.
                            fragment.openCashbackFragment()
                        }

                        // Unlike the inner routes below, this does not touch navController.
                        MyMallDollarScreenAction.NavigateBack -> {
                            // Back goes through the activity's fragment manager so the whole
                            // fragment is popped, not only the inner nav route.
                            FragmentUtils.backPressed(fragment.fragmentActivity.fragmentManager, fragment)
                        }

                        is MyMallDollarScreenAction.NavigateToMallDollarDetails -> {
                            // The tapped row's details and date flag are packed by
                            // MallDollarHelper.boxDetail into a new MallDollarDetailFragment. That
                            // fragment goes into the content container with slide-in and slide-out
                            // animations, and the resulting transaction is passed to registerNinja
                            // along with this fragment.
                            FragmentUtils.registerNinja(
                                fragment,
                                FragmentUtils.transaction(
                                    fragment.fragmentActivity.fragmentManager,
                                    ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                                    MallDollarDetailFragment.newIns(
                                        MallDollarHelper.boxDetail(
                                            action.mallDollarDetails,
                                            action.isDateShow
                                        )
                                    ),
                                    true,
                                    true,
                                    R.anim.slide_in_from_right, R.anim.slide_out_to_right
                                )
                            )
                        }

                        // Opens as a separate fragment outside the inner nav graph, so back from
                        // it returns to this screen in whatever route it was on.
                        MyMallDollarScreenAction.NavigateToBrowsingHistory -> {
                            // This passes the fragment's own fragmentManager, whereas the back and
                            // detail actions use the activity's fragmentManager.
                            BrowsingHistoryFragment.navigate(
                                fragment.fragmentManager
                            )
                        }

                        is MyMallDollarScreenAction.NavigateToWithdrawalRecord -> {
                            // These three routes live in the inner nav graph and use
                            // navController, which throws if the controller has not been set.
                            with(MallDollarRoute.WithdrawalRecord) { fragment.navController.navigate() }
                        }

                        is MyMallDollarScreenAction.NavigateToSKURecommend -> {
                            // The no-argument navigate() resolves inside the route object's scope,
                            // which is why each inner-route call is wrapped in with().
                            with(MallDollarRoute.SkuRecommendation) { fragment.navController.navigate() }
                        }

                        is MyMallDollarScreenAction.NavigateToWithdrawal -> {
                            // Same pattern as the two routes above: this pushes the withdrawal
                            // route onto the inner back stack.
                            with(MallDollarRoute.MallDollarWithdrawal) { fragment.navController.navigate() }
                        }
                    }
                },
                onAction = fragment.viewModel::onAction,
                onPingKafkaEvent = { ping ->
                    when(ping) {
                        is MyMallDollarPingKafkaEvent.PingOnClickWithdrawalButton -> {
                            // Only withdrawal-button clicks are pinged; every other ping type is
                            // ignored here.
                            val clickedAction = ping.action
                            // The clicked action string becomes the event action and the label is
                            // left empty. The previous screen name is this fragment's GA screen
                            // name at the moment of the click.
                            fragment.pingGenericEvent(
                                context = composeView.context,
                                eventAction = clickedAction,
                                eventLabel = "",
                                previousScreenName = fragment.getGAScreenName()
                            )
                        }
                        else -> {}
                    }
                },
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(
                    // Bottom padding equals the navigation bar inset so content is not drawn under the
                    // system bar in edge-to-edge mode.
                    bottom = EdgeToEdgeUtils.getNavigationBarsInsets(fragment.fragmentActivity.window)
                        .asPaddingValues().calculateBottomPadding(),
                )
            )
        }
    }
