package media.viewer.compose

import android.util.Log
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import rc.d1_2
import rc.f1_2
import rc.m_2
import rc.n1_2

class MediaPlayerListener(
    private val errorState: MutableState<String?>,
    private val isPlayingState: MutableState<Boolean>,
    private val playbackInfo: n1_2,
    private val positionState: MutableLongState,
    private val durationState: MutableLongState,
    private val speedState: MutableFloatState,
) : f1_2.a_2 {
    /**
     * Only states 3 and 4 are handled; any other state leaves every value unchanged.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            // ready: publish the duration and apply the chosen speed
            3 -> {
                // Clamped at zero so a negative duration never reaches the UI.
                durationState.longValue = playbackInfo.getDuration().coerceAtLeast(0L)
                // Re-applied on each ready state so the chosen speed survives reloads.
                playbackInfo.c(d1_2(speedState.floatValue))
            }

            // ended: stop and rewind to the start
            4 -> {
                // Pausing, seeking to 0 and zeroing the position leaves the player stopped at the
                // start instead of at the end.
                playbackInfo.pause()
                playbackInfo.O(0L)
                positionState.longValue = 0L
            }
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        isPlayingState.value = isPlaying
    }

    override fun onPlayerError(error: m_2) {
        // The message is also written to errorState so the screen can show it, and logged with the
        // throwable.
        super.onPlayerError(error)
        val message = "播放發生錯誤: ${error.message}"
        errorState.value = message
        Log.e("MediaViewerScreen", message, error)
    }
}
