/*
 * The withdrawal record list's data flows from the application's ecom service through
 * CashbackWithdrawalRecordRepository into the view model, and from there to the screen as state
 * and an event stream. Choosing a record hands its detail to the route's navigate, so the detail
 * destination can read it back. The only ping handled here is the screen-name ping.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry

import com.talterio.android.hktvmall.bg.repository.cashback.CashbackWithdrawalRecordRepository
import com.talterio.android.hktvmall.ui.di.hktvmallApplicatiion
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawalrecord.WithdrawalRecordPingKafkaEvent
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawalrecord.WithdrawalRecordScreen
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawalrecord.WithdrawalRecordScreenAction
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawalrecord.WithdrawalRecordViewModel

/**
 * Composable destination body for the withdrawal record list. It builds the view model, feeds its
 * state and event stream to the screen, and maps screen actions onto the fragment's nav
 * controller.
 */
class MallDollarWithdrawalRecordDestination(
    private val fragment: MyMallDollarFragment,
    private val composeView: ComposeView
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    /**
     * Neither the animation scope nor the entry is read; everything comes from the view model and
     * the fragment.
     */
    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // The constructor property is copied into a local, and the lambdas below capture that
        // local.
        val fragment = fragment
        // The view is held only for its context, which the screen-view ping uses.
        val view = composeView
        // viewModel() caches the instance in the current owner, so the factory and repository are
        // only built on first composition, not on every recomposition.
        val vm: WithdrawalRecordViewModel = viewModel(
            factory = WithdrawalRecordViewModel.Companion.WithdrawalVMFactory(
                CashbackWithdrawalRecordRepository(
                    fragment.hktvmallApplicatiion().solnobexEcomService
                )
            )
        )
        // Reading .value here makes this composable recompose whenever uiState emits a new value.
        val uiState = vm.uiState.collectAsState().value
        // The event stream is passed through uncollected; the screen decides how to consume it.
        val uiEvent = vm.uiEvent

        // State and the raw stream go in; navigation and analytics come back out through the two
        // lambdas.
        WithdrawalRecordScreen(
            state = uiState,
            stream = uiEvent,
            onAction = { action ->
                when (action) {
                    is WithdrawalRecordScreenAction.NavigateBack -> {
                        // Pops only this route from the inner graph, returning to whatever route
                        // navigated here.
                        fragment.navController.popBackStack()
                    }

                    is WithdrawalRecordScreenAction.NavigateToDetail -> {
                        // The chosen detail travels with the navigation call; the detail
                        // destination reads it back from saved state under
                        // "key_withdrawal_detail".
                        with(MallDollarRoute.WithdrawalRecordDetail) { fragment.navController.navigate(action.detail) }
                    }
                }
            },
            onPingKafkaEvent = { event ->
                when (event) {
                    is WithdrawalRecordPingKafkaEvent.PingScreenName -> {
                        // The composeView context is used because the fragment's own context is
                        // not referenced here.
                        fragment.pingScreenView(view.context, event.screenName)
                    }
                }
            })
    }
}
