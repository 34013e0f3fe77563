/*
 * Sets fadingIn on the state and stores the target volume clamped to 0..1. For example, 1.4
 * becomes 1.0 and -0.2 becomes 0.
 */
package app.audio

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

internal class VolumeRampCoroutine(
    private val state: MutableStateFlow<PlaybackState>,
    private val targetVolume: Float
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        state.update {
            it.copy(fadingIn = true, volume = targetVolume.coerceIn(0f, 1f))
        }
    }
}
