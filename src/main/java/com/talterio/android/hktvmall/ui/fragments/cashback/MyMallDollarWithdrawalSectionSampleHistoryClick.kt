/*
 * Empty no-argument callback passed as the sample section's withdrawal history click.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

/**
 * Does nothing, so starting a withdrawal request from the sample has no effect.
 */
internal object MyMallDollarWithdrawalSectionSampleHistoryClick : Function0<Unit> {
    override fun invoke() {
    }
}
