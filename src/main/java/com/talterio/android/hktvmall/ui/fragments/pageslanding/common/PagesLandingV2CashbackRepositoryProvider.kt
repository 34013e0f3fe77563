/*
 * Lets code take a () -> CashbackRepository provider instead of a repository reference, with the
 * HKTVmall application instance as the source.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import com.talterio.android.hktvmall.bg.repository.cashback.CashbackRepository
import com.talterio.android.hktvmall.main.HKTVmall

internal object PagesLandingV2CashbackRepositoryProvider : () -> CashbackRepository {
    override operator fun invoke(): CashbackRepository {
        // Looked up from the application singleton at call time, not held, so each invocation
        // reads the current repository.
        return HKTVmall.getInstance().cashbackRepository
    }
}
