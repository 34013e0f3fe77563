/*
 * Marks a featured logo as recently viewed. Each call pairs the id, which is fixed when the object
 * is built, with the current time in a RecentlyViewedFeaturedLogo and passes it to
 * HKTVmallDataStore.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import com.talterio.android.hktvmall.bg.model.cashback.RecentlyViewedFeaturedLogo
import com.talterio.android.hktvmall.main.HKTVmallDataStore
import kotlinx.coroutines.CoroutineScope

internal class RecentlyViewedFeaturedLogoSave(
    private val id: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The current wall-clock time records when this logo was viewed.
        val item = RecentlyViewedFeaturedLogo(
            id,
            System.currentTimeMillis()
        )
        // Every call builds a new item, so two calls for the same id give two items with different
        // times.
        HKTVmallDataStore.addCashBackRecentlyViewedLogo(item)
    }
}
