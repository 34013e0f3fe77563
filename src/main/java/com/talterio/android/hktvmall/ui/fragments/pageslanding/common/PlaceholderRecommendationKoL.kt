/*
 * Stands in for a KoL banner entry built from nothing but a banner id. The id is the first
 * argument to both KocStreamer and KolListItem, and the raw item also receives a one-element list
 * holding that same id. Because isValid is fixed to true, consumers that check it accept this
 * placeholder like any real entry.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import com.talterio.android.hktvmall.bg.koc.model.KocStreamer
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.KolListItem
import com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.IKoL

class PlaceholderRecommendationKoL internal constructor(
    override val kolBannerId: String,
) : IKoL {

    /**
     * Placeholder streamer built only from the banner id, with fixed title and subtitle text and
     * no other data.
     */
    override val kocStreamer = KocStreamer(
        kolBannerId,
        null,
        "精選推介",
        "多個直播優惠搶先看",
        null,
        null,
        null,
    )
    override val rawKol = KolListItem(
        kolBannerId,
        listOf(kolBannerId),
    )

    /**
     * Always valid, since both the streamer and raw item are built here and never null.
     */
    override val isValid: Boolean
        get() {
            return true
        }
}
