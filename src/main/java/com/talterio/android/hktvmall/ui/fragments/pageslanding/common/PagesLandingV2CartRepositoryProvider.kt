/*
 * Lets code take a () -> CartRepository provider instead of a repository reference, with the
 * HKTVmall application instance as the source.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import com.talterio.android.hktvmall.bg.repository.addOnOrder.cart.CartRepository
import com.talterio.android.hktvmall.main.HKTVmall

internal object PagesLandingV2CartRepositoryProvider : () -> CartRepository {
    override operator fun invoke(): CartRepository {
        // Resolved from the application singleton on each call, so the repository is looked up
        // lazily rather than captured at construction.
        return HKTVmall.getInstance().cartRepository
    }
}
