/*
 * Shows one withdrawal record detail, read once from the previous back stack entry's saved state
 * under "key_withdrawal_detail" and then cleared from it. It pairs with the list destination,
 * which stores the detail before navigating. Back pops the inner nav stack, and the screen-view
 * ping uses the ComposeView's context.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.NavBackStackEntry

import com.talterio.android.hktvmall.bg.model.cashback.WithdrawalRecordDetailsUi
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawalrecorddetail.WithdrawalRecordDetailPingKafkaEvent
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawalrecorddetail.WithdrawalRecordDetailScreen
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawalrecorddetail.WithdrawalRecordDetailScreenAction

/**
 * Composable destination body for one withdrawal record detail, fed from saved state rather than
 * route arguments.
 */
class MallDollarWithdrawalRecordDetailDestination(
    private val fragment: MyMallDollarFragment,
    private val composeView: ComposeView
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    /**
     * Neither argument is read; the detail comes from the previous entry, not from this one.
     */
    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        val fragment = fragment
        val view = composeView

        // The detail is handed over through a back stack entry's saved state
        val detail = remember {
            // remember with no keys keeps the first read for as long as this composable stays in
            // composition. Later recompositions therefore still show the detail after the effect
            // below has removed the key.
            fragment.navController.previousBackStackEntry
                ?.savedStateHandle?.get<WithdrawalRecordDetailsUi>("key_withdrawal_detail")
        }
        // Clears the key once it has been read, so a later visit does not pick up a stale detail.
        // It reruns only if detail changes.
        LaunchedEffect(detail) {
            // If detail was null, the effect still runs once and finds nothing to remove.
            fragment.navController.previousBackStackEntry
                ?.savedStateHandle?.remove<WithdrawalRecordDetailsUi>("key_withdrawal_detail")
        }
        // When nothing was stored under the key, this destination renders nothing.
        if (detail != null) {
            WithdrawalRecordDetailScreen(
                details = detail,
                onScreenAction = {
                    when (it) {
                        // NavigateBack is matched by equality with its single INSTANCE, not with
                        // an is check.
                        WithdrawalRecordDetailScreenAction.NavigateBack.INSTANCE -> {
                            // Back returns to the record list, which is the entry the detail was
                            // read from.
                            fragment.navController.popBackStack()
                        }
                    }
                },
                onPingKafkaEvent = { event ->
                    when (event) {
                        is WithdrawalRecordDetailPingKafkaEvent.PingScreenName -> {
                            // Only screen-name pings are expected, and each is forwarded with the
                            // ComposeView's context.
                            fragment.pingScreenView(view.context, event.screenName)
                        }
                    }
                }
            )
        }
    }
}
