/*
 * Builds the top bar item for the promo list. The title comes from the intro header state in
 * uiState, and the bar's back callback sends NavigateBack to onScreenAction.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralpromo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height

/**
 * First lazy item: the fixed top bar and a separator stacked in one column, so they scroll as a
 * unit.
 */
internal class CashbackReferralPromoTopBarItem(
    private val uiState: CashbackReferralPromoUiState,
    private val onScreenAction: (CashbackReferralScreenAction) -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        Column {
            // The back callback is remembered with onScreenAction as its key, so recompositions
            // reuse it until a different handler is passed. Title and separator sit in one Column
            // with no modifier, so the item is only as wide as its children need.
            CashbackReferralFixedTopBarContent(
                Modifier,
                uiState.cashbackReferralPromoIntroHeaderState.title,
                remember(onScreenAction) {
                    { onScreenAction(CashbackReferralScreenAction.NavigateBack) }
                },
            )
            // 1dp separator line below the top bar
            Spacer(
                Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(Color(0xFFF7F7F7)),
            )
        }
    }
}
