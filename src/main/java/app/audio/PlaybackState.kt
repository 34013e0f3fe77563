/*
 * Immutable snapshot of one key's playback; every update copies it. Volume starts at 0, and
 * waveform is null until it is loaded.
 */
package app.audio

data class PlaybackState(
    val path: String,
    val status: PlaybackStatus = PlaybackStatus.INITIAL,
    val position: Long = 0L,
    val duration: Long = 0L,
    val speed: Float = 1.0f,
    val fadingIn: Boolean = false,
    val error: String? = null,
    val waveform: List<Float>? = null,
    val volume: Float = 0f
)
