/*
 * Returns a copy of the state moved to position, turning INITIAL or FINISH into PAUSE and keeping
 * any other status.
 */
package app.audio

internal class PauseStateUpdater(private val position: Long) : (PlaybackState) -> PlaybackState {
    override fun invoke(it: PlaybackState): PlaybackState {
        val newStatus = when (it.status) {
            PlaybackStatus.INITIAL, PlaybackStatus.FINISH -> PlaybackStatus.PAUSE
            else -> it.status
        }
        return it.copy(status = newStatus, position = position)
    }
}
