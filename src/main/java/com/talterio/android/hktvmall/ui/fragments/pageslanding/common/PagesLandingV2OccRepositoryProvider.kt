/*
 * A singleton no-argument function gives callers the OccRepository owned by the application
 * object, looking it up through HKTVmall.getInstance() on every invocation.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import com.talterio.android.hktvmall.bg.occ.repository.OccRepository
import com.talterio.android.hktvmall.main.HKTVmall

internal object PagesLandingV2OccRepositoryProvider : () -> OccRepository {

    override fun invoke(): OccRepository {
        // Hands back the single repository held by the application rather than building one.
        return HKTVmall.getInstance().occRepository
    }
}
