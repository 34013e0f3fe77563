/*
 * Publishes a downloaded file into the state. The path becomes the file's absolute path, so
 * togglePlay reads it locally and loadWaveform skips it. The waveform and duration are stored, the
 * status resets to INITIAL, and the error and fadingIn are cleared.
 */
package app.audio

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import java.io.File

internal class LoadMediaStateCoroutine(
    private val state: MutableStateFlow<PlaybackState>,
    private val file: File,
    private val duration: Long,
    private val sampleList: List<Float>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        state.update {
            it.copy(
                path = file.absolutePath,
                status = PlaybackStatus.INITIAL,
                error = null,
                fadingIn = false,
                waveform = sampleList,
                duration = duration,
            )
        }
    }
}
