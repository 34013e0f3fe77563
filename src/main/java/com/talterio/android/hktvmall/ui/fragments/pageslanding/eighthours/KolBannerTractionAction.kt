/*
 * Provides one shared callback that accepts a KolBannerTraction and performs no work.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.traction.KolBannerTraction

internal object KolBannerTractionAction : (KolBannerTraction) -> Unit {
    /**
     * Returns at once without reading the traction value.
     */
    override fun invoke(traction: KolBannerTraction) {

    }
}
