/*
 * Returns a copy of the state with only position replaced.
 */
package app.audio

internal class PositionSetter(private val position: Long) : (PlaybackState) -> PlaybackState {
    override fun invoke(it: PlaybackState): PlaybackState {
        return it.copy(position = position)
    }
}
