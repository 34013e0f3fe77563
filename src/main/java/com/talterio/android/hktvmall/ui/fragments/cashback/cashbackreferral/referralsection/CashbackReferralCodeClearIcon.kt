/*
 * Supplies the trailing icon slot of the referral code text field. A tap sends the clear action,
 * and the icon disappears once the state's code becomes empty.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralsection

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple

/**
 * Trailing clear icon for the referral field. It is shown only when the stored code is non-empty,
 * so an empty field has no icon.
 */
internal class CashbackReferralCodeClearIcon(
    private val uiState: CashbackReferralSectionUiState,
    private val onUiAction: (CashbackReferralSectionUiAction) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The check reads the uiState given at construction, so the icon only follows new state
        // when a new instance is built. The layout builds a new instance on every recomposition.
        if (uiState.referralCode.isNotEmpty()) {
            Image(
                painter = painterResource(id = R.drawable.ic_textfield_clear),
                contentDescription = null,
                modifier = Modifier.clickableNoRipple {
                    // Clearing goes through the action handler rather than editing the text
                    // locally, so the state stays the single source of the code.
                    onUiAction(
                        CashbackReferralSectionUiAction.OnClearCashbackReferralCodeClicked,
                    )
                },
            )
        }
    }
}
