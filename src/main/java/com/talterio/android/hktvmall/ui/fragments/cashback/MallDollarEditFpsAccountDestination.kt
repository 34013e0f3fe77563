/*
 * Builds the edit FPS account screen for its destination. It reads the fps_code argument, creates
 * a view model for the back stack entry with that code and the shared dependencies, and passes
 * state, events and callbacks to the screen. It also flags the previous back stack entry so that
 * the withdrawal destination refreshes once when it shows again. That flag is written on every
 * recomposition, but each write stores the same true value.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import com.talterio.android.hktvmall.bg.model.cashback.CashbackWithdrawalFpsValidators
import com.talterio.android.hktvmall.bg.repository.cashback.CashbackWithdrawalRepository
import com.talterio.android.hktvmall.ui.di.hktvmallApplicatiion
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.editfps.EditFpsAccountScreen
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.editfps.EditFpsAccountViewModel
import com.talterio.android.hktvmall.ui.utils.BioMetricHelper

/**
 * Composable content for the edit FPS account destination.
 */
internal class MallDollarEditFpsAccountDestination(
    private val fragment: MyMallDollarFragment,
    private val view: ComposeView,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // arguments can be null when the entry was created without a bundle, hence the safe call
        // below.
        val navEntryArgs = backStackEntry.arguments
        // A missing argument bundle or fps_code gives an empty string, so the factory always
        // receives a non-null code.
        val fpsCode = navEntryArgs?.getString("fps_code").orEmpty()
        val repository = fragment.hktvmallApplicatiion().let {
            // Each composition builds a new repository on the application's service, but only the
            // first factory is used.
            CashbackWithdrawalRepository(it.solnobexEcomService)
        }
        val fpsValidators = CashbackWithdrawalFpsValidators()
        // fpsCode only reaches the view model when it is first created for this entry; later
        // recompositions reuse the existing instance.
        val factory = EditFpsAccountViewModel.Companion.Factory(
            code = fpsCode,
            repository = repository,
            validators = fpsValidators,
            bioMetricHelper = BioMetricHelper(fragment.fragmentActivity),
        )
        // Inside a NavHost destination, viewModel() uses the current back stack entry as its
        // owner, so the instance lasts as long as this entry.
        val viewModel: EditFpsAccountViewModel = viewModel(factory = factory)
        // Collecting the state here makes this destination recompose whenever a new uiState is
        // emitted.
        val uiState by viewModel.uiState.collectAsState()

        // When navigating back to MallDollarCashbackWithdrawalDestination, force a UI refresh
        // so the latest FPS account info can be shown.
        fragment.navController.previousBackStackEntry?.savedStateHandle?.set("EditFpsAccountScreen", true)

        // The three handlers are rebuilt on each recomposition and hold only the view model, the
        // fragment or the view.
        EditFpsAccountScreen(
            Modifier,
            uiState = uiState,
            uiEvent = viewModel.uiEvent,
            onUiAction = EditFpsUiActionHandler(viewModel),
            onScreenAction = EditFpsNavigationHandler(fragment),
            onPingKafkaEvent = EditFpsPingEventHandler(fragment, view),
        )
    }
}
