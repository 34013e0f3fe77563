/*
 * Builds a live details page for a live id and an optional streamer, then pushes it into the
 * shared content container with slide animations.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding

import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.koc.model.KocStreamer
import com.talterio.android.hktvmall.ui.fragments.liveStreet.LiveDetailsPageFragment
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import kotlin.jvm.internal.Lambda

internal class LiveDetailsOpener(
    private val fragment: SimpleCompPageFragment
) : Lambda<Unit>(2),
    Function2<Long?, KocStreamer?, Unit> {

    operator override fun invoke(liveId: Long?, streamer: KocStreamer?) {
        // A null liveId becomes the string "null" through toString, and a null streamer gives a
        // null uuid; both reach newInstance without checks.
        FragmentUtils.transaction(
            fragment.fragmentManager,
            ContainerUtils.S_CONTENT_CONTAINER,
            ContainerUtils.S_CONTENT_CONTAINER_RESID,
            LiveDetailsPageFragment.newInstance(liveId.toString(), streamer?.uuid, streamer),
            true,
            false,
            R.anim.slide_in_from_right,
            R.anim.slide_out_to_right
        )
    }
}
