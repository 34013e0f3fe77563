/*
 * Converts a slider fraction to a millisecond seek position. For example, 0.25 of 200000 ms seeks
 * to 50000.
 */
package media.viewer.compose

class SeekFractionCallback(
    private val onSeek: (position: Long) -> Unit,
    private val durationMs: Long,
) : (Float) -> Unit {
    override fun invoke(fraction: Float) {
        onSeek((fraction * durationMs).toLong())
    }
}
