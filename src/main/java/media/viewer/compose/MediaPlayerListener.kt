/*
 * Mirrors ExoPlayer events into Compose state. Becoming ready publishes the duration and applies
 * speedState, ending rewinds to the start, play/pause changes go to isPlayingState, and errors
 * become a message in errorState and the log. Ready and ended events call back into the same
 * ExoPlayer given as playbackInfo.
 */
package media.viewer.compose

import android.util.Log
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player

class MediaPlayerListener(
    private val errorState: MutableState<String?>,
    private val isPlayingState: MutableState<Boolean>,
    private val playbackInfo: ExoPlayer,
    private val positionState: MutableLongState,
    private val durationState: MutableLongState,
    private val speedState: MutableFloatState,
) : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        // The values 3 and 4 are Player.STATE_READY and STATE_ENDED. Idle and buffering fall
        // through without any change.
        when (playbackState) {
            // ready: publish the duration and apply the chosen speed
            3 -> {
                // While the duration is unknown, ExoPlayer reports a negative value, which is
                // clamped to 0 here.
                durationState.longValue = playbackInfo.duration.coerceAtLeast(0L)
                // The speed is reapplied on every transition to ready, so the value held in
                // speedState is in effect whenever playback can start.
                playbackInfo.playbackParameters = PlaybackParameters(speedState.floatValue)
            }

            // ended: stop and rewind to the start
            4 -> {
                playbackInfo.pause()
                playbackInfo.seekTo(0L)
                // The position state is reset here directly, so the UI shows the start without
                // waiting for a position update.
                positionState.longValue = 0L
            }
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        isPlayingState.value = isPlaying
    }

    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        // If error.message is null, the string template renders it as the text "null".
        val message = "播放發生錯誤: ${error.message}"
        errorState.value = message
        Log.e("MediaViewerScreen", message, error)
    }
}
