/*
 * Renders the reward info section as a lazy-list item and turns its share and terms clicks into
 * the matching UI actions.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralpromo

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

internal class CashbackReferralPromoRewardInfoItem(
    private val uiState: CashbackReferralPromoUiState,
    private val onUiAction: (CashbackReferralPromoUiAction) -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
        // Each lambda is remembered with onUiAction as its key, so the same instance is reused
        // until a different handler is passed.
        CashbackReferralRewardInfo(
            Modifier,
            uiState.cashbackReferralRewardInfoState,
            remember(onUiAction) { { onUiAction(CashbackReferralPromoUiAction.OnShareReferralPromoCodeClicked) } },
            remember(onUiAction) { { onUiAction(CashbackReferralPromoUiAction.OnTncClicked) } },
        )
    }
}
