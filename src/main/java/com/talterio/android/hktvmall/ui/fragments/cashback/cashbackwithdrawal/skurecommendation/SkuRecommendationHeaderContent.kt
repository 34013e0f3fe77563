/*
 * Draws the SKU recommendation screen's header as a composable lambda. It gives the header the
 * withdrawal summary from the UI state, plus callbacks that turn back and withdrawal-button taps
 * into screen actions. The ping function sits in a State and is read only when tapped. The
 * remembered lambdas are keyed on onScreenAction and on the State object, so they reach the latest
 * ping function without being rebuilt.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.skurecommendation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.talterio.android.hktvmall.R

// The screen's header (SkuRecommendationScreen.kt:164).
internal class SkuRecommendationHeaderContent(
    private val uiState: SkuRecommendationUiState,
    private val onScreenAction: (SkuRecommendationScreenAction) -> Unit,
    private val emitPing: State<(SkuRecommendationPingKafkaEvent) -> Unit>,
) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        // uiState is captured when this instance is built, so showing a newer summary needs a new
        // instance of this class.
        Header(
            topBarTitle = stringResource(R.string.cashback_withdrawal_page_header),
            withdrawalSummary = uiState.cashbackWithdrawalSummary,
            onGoBack = remember(onScreenAction) {
                { onScreenAction(SkuRecommendationScreenAction.NavigateBack) }
            },
            onGoMallDollarWithdrawalScreen = remember(onScreenAction, emitPing) {
                {
                    // Navigation is requested before the ping is emitted, so both happen on
                    // every tap, in this order.
                    onScreenAction(SkuRecommendationScreenAction.NavigateToMallDollarWithdrawal)
                    emitPing.value(SkuRecommendationPingKafkaEvent.PingOnClickWithdrawalButton())
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .background(color = Color.getContainerColor()),
        )
    }
}
