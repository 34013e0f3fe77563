/*
 * Builds the withdrawal screen for its navigation destination. It creates the view model's
 * dependencies, gets a view model tied to the back stack entry, and passes state, events and three
 * callbacks to the screen. Data goes from the repository through the view model's uiState into the
 * screen, and user actions come back through the UI action handler. Navigation and analytics go to
 * the fragment through the navigation and ping handlers. It also reacts to a flag that the edit
 * FPS account destination writes into this entry's saved state.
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
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.CashbackWithdrawalScreen
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.CashbackWithdrawalUiAction
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.CashbackWithdrawalViewModel
import com.talterio.android.hktvmall.ui.utils.BioMetricHelper

/**
 * Composable content for the cashback withdrawal destination, wiring its view model to the screen
 * and handing navigation and ping events to the fragment.
 */
internal class MallDollarCashbackWithdrawalDestination(
    private val fragment: MyMallDollarFragment,
    private val view: ComposeView,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        navEntry: NavBackStackEntry
    ) {
        // A new repository, validators and factory are built on every recomposition, but
        // viewModel() only uses the factory the first time for this back stack entry, so later
        // instances are discarded.
        val repository = fragment.hktvmallApplicatiion().let {
            // The repository is built on the service taken from the fragment's application object.
            CashbackWithdrawalRepository(it.solnobexEcomService)
        }
        val fpsValidators = CashbackWithdrawalFpsValidators()
        // The biometric helper gets the fragment's activity, and the factory needs it together
        // with the repository and validators.
        val factory = CashbackWithdrawalViewModel.Companion.Factory(
            repository = repository,
            validators = fpsValidators,
            bioMetricHelper = BioMetricHelper(fragment.fragmentActivity),
        )
        // The view model is scoped to navEntry, so it survives recomposition and is cleared when
        // this destination leaves the back stack.
        val viewModel: CashbackWithdrawalViewModel = viewModel(factory = factory)

        // Refresh once after returning from the edit FPS account screen.
        val didDeleteBackStack =
            navEntry.savedStateHandle.get<Boolean>("EditFpsAccountScreen") ?: false
        // The edit screen sets this flag on this entry's saved state; removing it right after the
        // refresh keeps the next recomposition from refreshing again.
        if (didDeleteBackStack) {
            // The refresh action is sent during composition, before uiState is collected below, so
            // it starts in this same pass.
            viewModel.onUiAction(CashbackWithdrawalUiAction.OnRefresh)
            navEntry.savedStateHandle.remove<Boolean>("EditFpsAccountScreen")
        }

        // Reading uiState here makes this destination recompose on every emitted state.
        val uiState by viewModel.uiState.collectAsState()
        // A new handler that wraps the same view model is built on each recomposition, and it
        // sends every action to onUiAction.
        val uiEventHandler = CashbackWithdrawalUiActionHandler(viewModel)

        // The navigation and ping handlers are also rebuilt on each recomposition. They hold only
        // the fragment and the view, so nothing is lost when they are replaced.
        CashbackWithdrawalScreen(
            Modifier,
            uiState = uiState,
            uiEvent = viewModel.uiEvent,
            onUiAction = uiEventHandler,
            onScreenAction = CashbackWithdrawalNavigationHandler(fragment),
            onPingKafkaEvent = CashbackWithdrawalPingEventHandler(fragment, view),
        )
    }
}
