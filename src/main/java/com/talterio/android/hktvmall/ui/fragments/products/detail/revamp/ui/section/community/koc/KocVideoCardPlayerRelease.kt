/*
 * Releases a video card's player when its disposable effect ends, then reports playback as
 * stopped. The player is read from shared state at dispose time, so whichever player is held at
 * that moment is the one released.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.koc

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

import com.google.android.exoplayer2.ExoPlayer

class KocVideoCardPlayerRelease(
    private val onPlaybackStopped: () -> Unit,
    private val playerState: MutableState<ExoPlayer?>,
) : DisposableEffectResult {
    override fun dispose() {
        // Release the held player before signalling a stop. Does nothing if no player was ever
        // created.
        playerState.value?.release()
        onPlaybackStopped()
    }
}
