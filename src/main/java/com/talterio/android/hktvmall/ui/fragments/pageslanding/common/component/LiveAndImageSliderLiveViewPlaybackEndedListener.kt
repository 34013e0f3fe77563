/*
 * ExoPlayer listener that turns the player's ended state into one callback. The constructor is
 * internal, so only this module creates it.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import com.google.android.exoplayer2.Player

class LiveAndImageSliderLiveViewPlaybackEndedListener internal constructor(
    private val onPlaybackCompleted: () -> Unit
) : Player.Listener {
    /**
     * Reacts only to the ended state; every other state is ignored.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_ENDED) {
            onPlaybackCompleted()
        }
    }
}
