package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralpromo

// No-op callback used by the reward info preview
internal object CashbackReferralRewardInfoPreviewShareClick : () -> Unit {
    /**
     * Does nothing; the preview needs a callback but no behaviour.
     */
    override fun invoke() {}
}
