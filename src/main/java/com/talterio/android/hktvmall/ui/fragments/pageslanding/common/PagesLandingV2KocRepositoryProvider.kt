/*
 * Exposes the KOC repository as a no-argument function, so code that takes a repository supplier
 * can be given this object instead of the repository itself.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import com.talterio.android.hktvmall.bg.koc.repository.KocRepository
import com.talterio.android.hktvmall.main.HKTVmall

internal object PagesLandingV2KocRepositoryProvider : () -> KocRepository {

    /**
     * Reads the repository from the application singleton each time it is invoked.
     */
    override fun invoke(): KocRepository {
        return HKTVmall.getInstance().kocRepository
    }
}
