/*
 * A singleton function object builds a MallDollarRepository on demand, reading the ecom service
 * from the application instance at call time rather than capturing it once when the object loads.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import com.talterio.android.hktvmall.bg.repository.malldollar.MallDollarRepository
import com.talterio.android.hktvmall.main.HKTVmall

internal object PagesLandingV2MallDollarRepositoryProvider : () -> MallDollarRepository {

    override fun invoke(): MallDollarRepository {
        // The repository is wrapped around the application's shared service, while the repository
        // itself is new on each call.
        val ecomService = HKTVmall.getInstance().solnobexEcomService
        return MallDollarRepository(ecomService)
    }
}
