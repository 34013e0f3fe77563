/*
 * Invoking it only returns Unit, so a close tap wired to it changes nothing.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralpromo

/**
 * No-op callback with no state, so one shared instance can stand in wherever a click handler is
 * required.
 */
internal object CashbackReferralTopBarPreviewCloseClick : () -> Unit {
    override fun invoke() = Unit
}
