/*
 * Adapts a KocStreamer to IKoL by pairing it with the banner list item whose bannerKolId equals
 * the streamer's uuid. kocStreamer, kolBannerId and rawKol are fixed at construction. isValid is
 * recomputed from those stored values on every read.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import com.talterio.android.hktvmall.bg.koc.model.KocStreamer
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.KolListItem
import com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.IKoL

class KocStreamerKoL internal constructor(
    private val streamer: KocStreamer?,
    bannerKolList: List<KolListItem>,
) : IKoL {

    override val kocStreamer = streamer
    override val kolBannerId = streamer?.uuid

    /**
     * Null when no list item's bannerKolId matches the streamer uuid, or when the streamer itself
     * is null.
     */
    override val rawKol = bannerKolList.firstOrNull { item -> item.bannerKolId == streamer?.uuid }
    /**
     * A streamer with an empty uuid is invalid even if some list item also has an empty
     * bannerKolId, because a non-empty kolBannerId is required.
     */
    override val isValid: Boolean
        get() {
            // Valid only when a non-empty uuid, a null-free streamer and a matching list item are
            // all present.
            return !kolBannerId.isNullOrEmpty() && rawKol != null && streamer != null
        }
}
