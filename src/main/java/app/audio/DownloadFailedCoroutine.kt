/*
 * Marks a download as failed on the given state. It sets an error text and clears fadingIn so the
 * key can be toggled again. The duration is stored, or 0 when it is null.
 */
package app.audio

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

internal class DownloadFailedCoroutine(
    private val state: MutableStateFlow<PlaybackState>,
    private val duration: Long?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        state.update {
            it.copy(
                error = "下載失敗",
                duration = duration ?: 0L,
                fadingIn = false
            )
        }
    }
}
