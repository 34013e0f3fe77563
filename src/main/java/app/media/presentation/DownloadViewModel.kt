/*
 * Runs media downloads for the UI and publishes their progress as state. downloadMedia sets
 * LoadingState, awaits DownloadMediaUseCase inside viewModelScope, and maps the DownloadResult to
 * Success or Error carrying its message. Observers read the read-only state flow, and reset
 * returns it to IdleState.
 */
package app.media.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnobex.android.groupchat.domain.model.DownloadResult
import com.solnobex.android.groupchat.domain.model.MediaItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import com.solnobex.android.groupchat.domain.usecase.DownloadMediaUseCase

class DownloadViewModel(private val downloadMediaUseCase: DownloadMediaUseCase) : ViewModel() {
    /**
     * Starts as IdleState and is written only inside this class.
     */
    private val mutableState = MutableStateFlow<DownloadState>(DownloadState.IdleState)
    val state: StateFlow<DownloadState> = mutableState.asStateFlow()

    sealed class DownloadState {
        object IdleState : DownloadState()
        object LoadingState : DownloadState()
        data class Success(val message: String) : DownloadState()
        data class Error(val message: String) : DownloadState()
    }

    fun downloadMedia(mediaItem: MediaItem) {
        viewModelScope.launch {
            // Each call launches its own coroutine, so with overlapping downloads whichever
            // finishes last sets the final state.
            mutableState.value = DownloadState.LoadingState
            val result = downloadMediaUseCase.download(mediaItem)
            when (result) {
                is DownloadResult.Success -> {
                    mutableState.value = DownloadState.Success(result.message)
                }

                is DownloadResult.Error -> {
                    mutableState.value = DownloadState.Error(result.message)
                }
            }
        }
    }

    /**
     * If a download is still running, its coroutine later overwrites this IdleState with Success
     * or Error.
     */
    fun reset() {
        mutableState.value = DownloadState.IdleState
    }
}
