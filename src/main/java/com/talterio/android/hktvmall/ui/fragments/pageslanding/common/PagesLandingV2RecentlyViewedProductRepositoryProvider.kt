/*
 * Gives callers a no-argument function that returns the RecentlyViewedProductRepository owned by
 * the application instance, fetched from HKTVmall.getInstance() each time it is invoked rather
 * than cached here.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import com.talterio.android.hktvmall.bg.repository.recommendation.RecentlyViewedProductRepository
import com.talterio.android.hktvmall.main.HKTVmall

internal object PagesLandingV2RecentlyViewedProductRepositoryProvider : () -> RecentlyViewedProductRepository {

    override fun invoke(): RecentlyViewedProductRepository {
        // Recently viewed products come from the application-wide repository, so all screens share
        // one list.
        return HKTVmall.getInstance().recentlyViewedProductRepository
    }
}
