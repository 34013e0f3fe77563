/*
 * Implements a no-argument function object that callers invoke to reach the LiveStreetRepository
 * held by the application singleton; it never constructs a repository itself.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import com.talterio.android.hktvmall.bg.repository.liveshow.LiveStreetRepository
import com.talterio.android.hktvmall.main.HKTVmall

internal object PagesLandingV2LiveStreetRepositoryProvider : () -> LiveStreetRepository {

    override fun invoke(): LiveStreetRepository {
        // Returns the shared instance held by the application object, so every caller sees the
        // same repository.
        return HKTVmall.getInstance().liveStreetRepository
    }
}
