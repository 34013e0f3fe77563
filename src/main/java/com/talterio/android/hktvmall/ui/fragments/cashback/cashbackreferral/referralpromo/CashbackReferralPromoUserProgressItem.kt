/*
 * Renders the user progress section as a lazy-list item. It shares the given scroll state and
 * uiState's progress state, and reports expand taps as one UI action.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralpromo

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.foundation.ScrollState

internal class CashbackReferralPromoUserProgressItem(
    private val itemListState: ScrollState,
    private val uiState: CashbackReferralPromoUiState,
    private val onUiAction: (CashbackReferralPromoUiAction) -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
        // The Boolean from the section is ignored, so every toggle sends the same expand action
        // and the view model must work out the new expanded state itself.
        CashbackReferralUserProgressSection(
            Modifier,
            itemListState,
            uiState.cashbackReferralPromoUserProgressState,
            remember(onUiAction) {
                { _: Boolean -> onUiAction(CashbackReferralPromoUiAction.OnReferralPromoMemberListExpandClicked) }
            },
        )
    }
}
