/*
 * Describes tracking events for a pre-announcement streamer banner. Each nested data class fixes
 * an event action string and, unless the caller passes one, builds an event label from its
 * constructor values. Callers read only eventAction and eventLabel through the interface, so every
 * variant is handled the same way.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.traction

import com.talterio.android.hktvlib.bg.objects.occ.PageComponents
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvmall.bg.koc.model.KocStreamer

interface KolBannerTraction {

    val eventAction: String
    /**
     * Nullable because ClickPreLive defaults it to null, while the other variants declare it as a
     * non-null String.
     */
    val eventLabel: String?

    data class SelectedPreLiveDetail(
        val kocStreamer: KocStreamer?,
        val startTime: String?,
        override val eventAction: String = "preannoucement_click_detail",
        override val eventLabel: String = "${kocStreamer?.uuid} | ${kocStreamer?.streamerName} | $startTime | ${kocStreamer?.profileRedirectUrl}"
    ) : KolBannerTraction

    /**
     * The label is the banner's bannerKolId, read from rawKoL when the object is built.
     */
    data class KocProfile(
        val rawKoL: PageComponents.KOLList,
        override val eventAction: String = "preannoucement_koc_profile",
        override val eventLabel: String = rawKoL.bannerKolId
    ) : KolBannerTraction

    data class RecommendationProfile(
        override val eventAction: String = "preannoucement_recom_profile",
        override val eventLabel: String = "NA"
    ) : KolBannerTraction

    /**
     * The muid default is evaluated at each construction. With no token package, the safe call
     * yields null and toString turns it into the text "null".
     */
    data class ClickRemindMe(
        val muid: String = TokenUtils.getInstance().getOTTTokenPackage()?.getOTTMallUId().toString(),
        override val eventAction: String = "preannoucement_click_reminder",
        override val eventLabel: String = muid.toString()
    ) : KolBannerTraction

    /**
     * Joins the streamer uuid and muid with " | ", so a null streamer gives "null | " followed by
     * the muid.
     */
    data class ClickFollowMe(
        val kocStreamer: KocStreamer?,
        val muid: String = TokenUtils.getInstance().getOTTTokenPackage()?.getOTTMallUId().toString(),
        override val eventAction: String = "preannoucement_click_followkol",
        override val eventLabel: String = ("${kocStreamer?.uuid} | $muid")
    ) : KolBannerTraction

    data class ClickGoKolMainPage(
        val kocStreamer: KocStreamer?,
        val muid: String = TokenUtils.getInstance().getOTTTokenPackage()?.getOTTMallUId().toString(),
        override val eventAction: String = "preannoucement_click_koc_home",
        override val eventLabel: String = ("${kocStreamer?.uuid} | $muid")
    ) : KolBannerTraction

    data class ClickPreLive(
        override val eventAction: String = "preannoucement_click",
        override val eventLabel: String? = null
    ) : KolBannerTraction

    /**
     * Like RecommendationProfile, this sends the fixed label "NA".
     */
    data class ClickReplay(
        override val eventAction: String = "preannoucement_replay_click",
        override val eventLabel: String = "NA"
    ) : KolBannerTraction
}
