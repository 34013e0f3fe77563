/*
 * Feeds clip preparation outcomes into a Compose state, which holds the prepared local playlist
 * URI on success and null on failure.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import androidx.compose.runtime.MutableState
import com.talterio.android.hktvmall.ui.adapters.liveshow.liveShowCache.ClipPreparationResult
import com.talterio.android.hktvmall.ui.adapters.liveshow.liveShowCache.LiveClipManager

class LiveAndImageSliderLiveAndImageSliderClosure2x1x1 internal constructor(
    private val liveUriToPlayState: MutableState<String?>
) : LiveClipManager.ClipPreparationCallback {
    override fun onClipReady(result: ClipPreparationResult) {
        liveUriToPlayState.value = result.localPlaylistUri
    }

    override fun onClipFailed(e: Exception) {
        // Null overwrites any URI an earlier success stored, so readers of the state see no
        // playable clip.
        liveUriToPlayState.value = null
    }
}
