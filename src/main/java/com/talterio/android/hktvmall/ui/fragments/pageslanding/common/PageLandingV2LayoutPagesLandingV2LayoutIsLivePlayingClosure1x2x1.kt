package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ExoPlayer
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.State

/**
 * Mirrors the live player's playing state into the produced state until it is disposed.
 */
internal class PageLandingV2LayoutPagesLandingV2LayoutIsLivePlayingClosure1x2x1(
    private val livePlayer: State<ExoPlayer?>,
): suspend (ProduceStateScope<Boolean>) -> Unit {
    override suspend fun invoke(produceStateScope: ProduceStateScope<Boolean>) {
        val listener = object: Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                produceStateScope.value = isPlaying
            }
        }
        // With no player at this point the listener is never attached, and the produced state
        // keeps its initial value.
        livePlayer.value?.k(listener)
        produceStateScope.awaitDispose {
            // Detaches from whichever player is current at disposal, which may not be the one the
            // listener was attached to.
            livePlayer.value?.m(listener)
        }
    }
}
