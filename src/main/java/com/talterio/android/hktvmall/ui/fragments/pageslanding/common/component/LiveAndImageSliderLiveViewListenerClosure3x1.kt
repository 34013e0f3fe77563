package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import rc.f1_2

class LiveAndImageSliderLiveViewListenerClosure3x1 internal constructor(
    private val onPlaybackCompleted: () -> Unit
) : f1_2.a_2 {
    /**
     * Reacts only to the ended state; every other state is ignored.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        // 4 is the player's ended state
        if (playbackState == 4) {
            onPlaybackCompleted()
        }
    }
}
