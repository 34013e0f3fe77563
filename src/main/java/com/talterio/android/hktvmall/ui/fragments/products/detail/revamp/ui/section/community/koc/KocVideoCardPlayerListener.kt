/*
 * Bridges ExoPlayer events to a video card's Compose state and callbacks. It keeps isVideoPlaying
 * in step with the player and fires onPlaybackStarted when playback begins. On the ended state or
 * a player error it fires onPlaybackStopped and then onVideoPlayEnded, so the card sees the same
 * sequence either way.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.koc

import androidx.compose.runtime.MutableState

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.PlaybackException

class KocVideoCardPlayerListener internal constructor(
    private val onPlaybackStopped: () -> Unit,
    private val onVideoPlayEnded: () -> Unit,
    private val onPlaybackStarted: () -> Unit,
    private val isVideoPlaying: MutableState<Boolean>,
) : Player.Listener {

    /**
     * Mirror the player's playing flag into state, but only a transition to playing fires the
     * start callback.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        // Written on every change, true or false, so Compose readers of isVideoPlaying recompose
        // along with the player.
        isVideoPlaying.value = isPlaying

        if (isPlaying) {
            onPlaybackStarted()
        }
    }

    /**
     * Only state 4, the ended state, is acted on. Other states are logged and ignored.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        // Logs every state, including the ones that are ignored below.
        LogUtils.d(
            "PDP_REVAMP_KOC",
            "Playback state changed to $playbackState -> IDLE: 1, STATE_BUFFERING: 2, STATE_READY: 3, STATE_ENDED: 4"
        )
        if (playbackState == Player.STATE_ENDED) {
            // Stop is signalled before end, the same order used for player errors.
            onPlaybackStopped()
            onVideoPlayEnded()
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        LogUtils.e("PDP_REVAMP_KOC", "Player error: ${error.message}")
        // An error is handled as an ended video, so the card leaves its playing state instead of
        // staying stuck.
        onPlaybackStopped()
        onVideoPlayEnded()
    }
}
