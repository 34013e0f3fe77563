/*
 * Renders the SKU recommendation screen as a nav destination. It builds its view model from the
 * application's recently-viewed repository and a withdrawal repository wrapped around the ecom
 * service. The view model's lifecycle-aware state and its raw event stream go to the screen.
 * Screen actions come back and are mapped to the inner nav controller, to product details or to
 * the promotion handler, and analytics events are mapped to the fragment's ping methods.
 * Everything else is left to the fragment and the view model.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler
import com.talterio.android.hktvmall.bg.repository.cashback.CashbackWithdrawalRepository
import com.talterio.android.hktvmall.ui.di.hktvmallApplicatiion
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.skurecommendation.SkuRecommendationPingKafkaEvent
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.skurecommendation.SkuRecommendationScreen
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.skurecommendation.SkuRecommendationScreenAction
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.skurecommendation.SkuRecommendationViewModel
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.V2ComponentPageEventHelper

/**
 * Composable destination body for the SKU recommendation screen, taking the animation scope and
 * back stack entry that the navigation host passes in.
 */
class MallDollarSkuRecommendationDestination(
    private val fragment: MyMallDollarFragment,
    private val view: ComposeView
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    /**
     * Neither argument is read; the screen depends only on the view model and the fragment.
     */
    @Composable
    override fun invoke(
        navContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // The repository and the service are both fetched from the application object reached
        // through the fragment, not created here.
        val recommendationRepository = fragment.hktvmallApplicatiion().recentlyViewedProductRepository
        val ecomService = fragment.hktvmallApplicatiion().solnobexEcomService
        // A new repository is built on every recomposition, but viewModel() below returns the
        // existing instance, so the factory only takes effect on first creation.
        val cashbackWithdrawalRepository = CashbackWithdrawalRepository(
            solnobexEcomService = ecomService
        )
        // The factory pairs the recently viewed product source with withdrawal data, and the view
        // model is built from the two.
        val factory = SkuRecommendationViewModel.Companion.SkuRecommendationVmFactory(
            recommendationRepository,
            cashbackWithdrawalRepository
        )
        // The ViewModel is scoped to the current ViewModelStoreOwner, so it outlives recomposition
        // and keeps its state while this destination stays on the back stack.
        val vm = viewModel<SkuRecommendationViewModel>(factory = factory)
        // Collection pauses when the lifecycle falls below STARTED, so the screen gets no state
        // updates while it is in the background.
        val uiState by vm.uiState.collectAsStateWithLifecycle()
        // The event flow is passed uncollected, so the screen decides how to consume one-off
        // events.
        val uiEvent = vm.uiEvent

        // Maps each screen action to fragment navigation or handlers, so the screen itself holds
        // no reference to the fragment.
        val uiAction: (SkuRecommendationScreenAction) -> Unit = { action ->
            when (action) {
                is SkuRecommendationScreenAction.NavigateBack -> {
                    // Back pops only the inner nav stack, returning to the previous route inside
                    // this fragment, unlike the overview's back, which pops the whole fragment.
                    fragment.navController.popBackStack()
                }

                is SkuRecommendationScreenAction.NavigateToMallDollarWithdrawal -> {
                    // This navigates by the route string and does not pop this screen, so back
                    // from the withdrawal screen lands here again.
                    fragment.navController.navigate(MallDollarRoute.MallDollarWithdrawal.route)
                }

                is SkuRecommendationScreenAction.NavigateToProductDetail -> {
                    // Product details are opened by the fragment from the tapped product.
                    fragment.goToProductDetails(action.occProduct)
                }

                is SkuRecommendationScreenAction.PromotionClick -> {
                    val occProduct = action.occProduct
                    // The promotion click is pinged before the handler is built, so it is recorded
                    // even when setArgument returns null and nothing is shown.
                    V2ComponentPageEventHelper.pingSkuWaterfallPromotionLabelOnClick(
                        context = view.context,
                        occProduct = occProduct,
                        gaScreenName = fragment.getGAScreenName()
                    )
                    // The handler is only run if setArgument returns non-null; otherwise the click
                    // is logged and nothing is shown.
                    val handler = DefaultShowPromotionHandler(fragment.fragmentActivity)
                        .setArgument(occProduct)
                    handler?.run()
                }
            }
        }

        // Forwards analytics events to the fragment's ping helpers, using the ComposeView's
        // context.
        val pingAction: (SkuRecommendationPingKafkaEvent) -> Unit = { pingKafkaEvent ->
            when (pingKafkaEvent) {
                is SkuRecommendationPingKafkaEvent.PingScreenName -> {
                    // The screen name comes from the event itself, not from the fragment.
                    fragment.pingScreenView(view.context, pingKafkaEvent.screenName)
                }

                is SkuRecommendationPingKafkaEvent.PingOnClickWithdrawalButton -> {
                    val event = pingKafkaEvent as SkuRecommendationPingKafkaEvent.PingOnClickWithdrawalButton
                    // Unlike the overview's withdrawal ping, the previous screen name here is
                    // taken from the event, not from the fragment's GA screen name.
                    fragment.pingGenericEvent(
                        context = view.context,
                        eventAction = event.action,
                        eventLabel = "",
                        previousScreenName = event.screenName
                    )
                }
                is SkuRecommendationPingKafkaEvent.PingViewItemList -> {
                    val event = pingKafkaEvent as SkuRecommendationPingKafkaEvent.PingViewItemList
                    // Street, module and list names are passed in this positional order, followed
                    // by the products that were in view.
                    fragment.pingItemViewList(
                        view.context,
                        event.streetName,
                        event.moduleName,
                        event.itemListName,
                        event.products
                    )
                }
                is SkuRecommendationPingKafkaEvent.PingSelectItem -> {
                    // The whole event object is handed over, leaving the fragment to read the
                    // selected item's fields.
                    fragment.pingSelectItem(
                        view.context,
                        pingKafkaEvent
                    )
                }
                is SkuRecommendationPingKafkaEvent.PingAddToCart -> {
                    // Add-to-cart events are also passed whole, together with the ComposeView's
                    // context.
                    fragment.pingAddToCart(
                        view.context,
                        pingKafkaEvent
                    )
                }
            }
        }

        // The screen gets only state, events and the two callbacks, so it can be shown without a
        // fragment by supplying other lambdas.
        SkuRecommendationScreen(
            uiState = uiState,
            uiEvent = uiEvent,
            onScreenAction = uiAction,
            onPingKafkaEvent = pingAction
        )
    }
}
