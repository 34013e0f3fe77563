/*
 * Opens LiveDetailsPageFragment for a live id and a streamer by running a fragment transaction on
 * the hotel landing fragment's manager. It keeps no state beyond that fragment.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.koc.model.KocStreamer
import com.talterio.android.hktvmall.ui.fragments.liveStreet.LiveDetailsPageFragment
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils

internal class HotelLandingPreAnnouncementClick(private val fragment: HotelLandingFragment) : (Long?, KocStreamer?) -> Unit {
    /**
     * Both arguments are nullable. A null liveId turns into the text "null" through toString, and
     * a null streamer passes null for both the uuid and the streamer.
     */
    override fun invoke(liveId: Long?, streamer: KocStreamer?) {
        // Opens live details in the main content container with a bottom slide; the streamer's
        // uuid and the streamer are passed alongside the id.
        FragmentUtils.transaction(
            fragment.fragmentManager,
            ContainerUtils.S_CONTENT_CONTAINER,
            ContainerUtils.S_CONTENT_CONTAINER_RESID,
            LiveDetailsPageFragment.newInstance(
                liveId.toString(),
                streamer?.uuid,
                streamer,
            ),
            true, false,
            R.anim.slide_in_from_bottom,
            R.anim.slide_out_to_bottom,
        )
    }
}
