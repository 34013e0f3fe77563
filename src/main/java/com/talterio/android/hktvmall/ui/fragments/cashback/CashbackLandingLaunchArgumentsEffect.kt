/*
 * One-time launch effect that reads the fragment's arguments and passes any referral id and
 * cashback router path to the fragment's handlers. The coroutine scope it receives is not used.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import kotlinx.coroutines.CoroutineScope

/**
 * 接收啟動參數
 */
internal class CashbackLandingLaunchArgumentsEffect(
    private val fragment: CashbackLandingFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // When there is no arguments bundle, neither handler runs.
        if (fragment.arguments != null) {
            val referralId = fragment.arguments?.getString("referralId")
            val cbRouterPath = fragment.arguments?.getString("path")

            // The referral is handled before the router path. Both run when both arguments are
            // present; a missing key only skips its own step.
            if (referralId != null) {
                fragment.handleMgmReferral(referralId)
            }

            if (cbRouterPath != null) {
                fragment.handleCashbackRouter(cbRouterPath)
            }
        }
    }
}
