/*
 * Opens the live details page for a pre-announced show when it is tapped. The page is built from
 * the show id and the optional streamer, then pushed through a fragment transaction on the landing
 * fragment's manager.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.koc.model.KocStreamer
import com.talterio.android.hktvmall.ui.fragments.liveStreet.LiveDetailsPageFragment
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils

/**
 * 直播點擊事件，開啟直播詳情頁
 */
internal class CashbackLandingPreAnnouncementClick(
    private val fragment: CashbackLandingFragment
) : Function2<Long?, KocStreamer?, Unit> {
    /**
     * A null showId is passed as the text "null", because toString on a nullable Long returns that
     * for null.
     */
    override fun invoke(showId: Long?, streamer: KocStreamer?) {
        // Pushes the live details page into the content container with slide-from-bottom
        // animations. A null streamer also passes a null uuid.
        FragmentUtils.transaction(
            fragment.fragmentManager,
            ContainerUtils.S_CONTENT_CONTAINER,
            ContainerUtils.S_CONTENT_CONTAINER_RESID,
            LiveDetailsPageFragment.newInstance(showId.toString(), streamer?.uuid, streamer),
            true,
            false,
            R.anim.slide_in_from_bottom,
            R.anim.slide_out_to_bottom
        )
    }
}
