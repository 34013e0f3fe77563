/*
 * Suspend function object that passes the floating-banner component data to the fragment's
 * updateFloatingBanner when that data is non-null; with null data, every invocation does nothing.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import com.talterio.android.hktvlib.bg.objects.occ.PageComponents
import kotlinx.coroutines.CoroutineScope

class FloatingBannerUpdater(private val componentDataForFloatingBanner: PageComponents.Data?, private val fragment: EightHoursCompPageFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        componentDataForFloatingBanner?.let { fragment.updateFloatingBanner(it) }
    }

}
