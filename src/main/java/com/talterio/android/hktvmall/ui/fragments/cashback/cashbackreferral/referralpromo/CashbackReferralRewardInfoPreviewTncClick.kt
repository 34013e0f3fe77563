package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralpromo

// No-op callback used by the reward info preview
internal object CashbackReferralRewardInfoPreviewTncClick : () -> Unit {
    /**
     * Does nothing; a second no-op slot for the same preview.
     */
    override fun invoke() {}
}
