package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.skurecommendation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.remember
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

import com.talterio.android.hktvmall.R

internal class SkuRecommendationScreenSkuRecommendationScreenClosure2x1x1(
    private val uiState: SkuRecommendationUiState,
    private val onScreenAction: (SkuRecommendationScreenAction) -> Unit,
    private val emitPing: State<(SkuRecommendationPingKafkaEvent) -> Unit>,
) : (Composer, Int) -> Unit {
    override operator fun invoke(composer: Composer, changed: Int) {
        // Runs the body unless the changed flags say nothing relevant changed and the composer is
        // allowed to skip. In that case it jumps to the end of the group instead.
        if (changed and 0x0000000B != 0x00000002 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    294593955,
                    changed,
                    -1,
                    "com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.skurecommendation.SkuRecommendationScreen.<anonymous>.<anonymous>.<anonymous> (SkuRecommendationScreen.kt:164)"
                )
            }
            Header(
                pageTitle = stringResource(R.string.cashback_withdrawal_page_header),
                withdrawalSummary = uiState.cashbackWithdrawalSummary,
                onClickBackButton = remember(onScreenAction) {
                    { onScreenAction(SkuRecommendationScreenAction.NavigateBack) }
                },
                onClickWithdrawalButton = remember(onScreenAction, emitPing) {
                    {
                        // Navigation is requested before the ping is emitted, so both happen on
                        // every tap, in this order.
                        onScreenAction(SkuRecommendationScreenAction.NavigateToMallDollarWithdrawal)
                        emitPing.value(SkuRecommendationPingKafkaEvent.PingOnClickWithdrawalButton())
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = Color.containerColor),
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
