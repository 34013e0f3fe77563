/*
 * Renders the referral promo intro header as a lazy-list item. It passes the header state from
 * uiState and a flag derived from the background height fixed at construction.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralpromo

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class CashbackReferralPromoIntroHeaderItem(
    private val currentBackgroundHeight: Float,
    private val uiState: CashbackReferralPromoUiState,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
        // The flag is true only for a strictly positive height. A height of 0f or less passes
        // false.
        CashbackReferralIntroHeaderSection(
            Modifier,
            currentBackgroundHeight > 0f,
            uiState.cashbackReferralPromoIntroHeaderState,
        )
    }
}
