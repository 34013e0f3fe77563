package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.streamer.dashboard

import com.talterio.android.hktvmall.bg.koc.model.KocFollowingStatus
import com.talterio.android.hktvmall.bg.koc.model.KocVodPostContent
import com.talterio.android.hktvmall.bg.repository.liveshow.model.PreAnnouncement

/**
 * The selected KOL's content in the banner dashboard: follow status, VOD posts and
 * pre-announcements, each filled in by its own request and replaced with copy().
 */
data class KolContent(
    val followStatus: KocFollowingStatus? = null,
    val kocVodPostContent: KocVodPostContent? = null,
    val preAnnouncementList: List<PreAnnouncement> = emptyList(),
) {
    /** True while nothing has been loaded for the selected KOL yet. */
    val isInit: Boolean
        get() = followStatus == null && kocVodPostContent == null && preAnnouncementList.isEmpty()
}
