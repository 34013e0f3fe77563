package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.media

import java.util.concurrent.atomic.AtomicReference

/**
 * Reports the clicked video together with the last playback position seen by the player.
 */
internal class VideoClickAction(
    private val onMediaClicked: (MediaItem) -> Unit,
    private val item: MediaItem,
    private val targetPos: AtomicReference<Long?>,
) : () -> Unit {
    /**
     * Throws ClassCastException if item is not a MediaItem.Video; the position is null until the
     * player has reported one.
     */
    override fun invoke(): Unit {
        onMediaClicked(
            (item as MediaItem.Video).copy(targetPosition = targetPos.get())
        )
    }
}
