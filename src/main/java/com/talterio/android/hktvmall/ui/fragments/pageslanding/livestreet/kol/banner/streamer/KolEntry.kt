/*
 * Models banner entries as either a predefined entry, whose front and rear drawables follow from a
 * fixed id, or a profile entry with an id, icon URL and background; both expose the optional list
 * item and streamer behind them.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.streamer

import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.koc.model.KocStreamer
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.KolListItem

interface KolEntry {

    data class KolPreDefine(
        val kolId: PreDefineKolId,
        val foreground: Int = when (kolId) {
            PreDefineKolId.RECOMMENDATION -> R.drawable.ic_street_recommendation_front
            PreDefineKolId.WET_MARKET -> R.drawable.ic_live_street_wet_market_front
        },
        val background: Int = when (kolId) {
            PreDefineKolId.RECOMMENDATION -> R.drawable.ic_street_recommendation_rear
            PreDefineKolId.WET_MARKET -> R.drawable.ic_live_street_wet_market_rear
        },
        override val rawKol: KolListItem? = null,
        override val kocStreamer: KocStreamer? = null
    ) : KolEntry

    data class KolProfile(
        val kolId: String,
        val profileIconUrl: String?,
        val background: Any?,
        override val rawKol: KolListItem?,
        override val kocStreamer: KocStreamer?
    ) : KolEntry

    val kocStreamer: KocStreamer?

    val rawKol: KolListItem?
}
