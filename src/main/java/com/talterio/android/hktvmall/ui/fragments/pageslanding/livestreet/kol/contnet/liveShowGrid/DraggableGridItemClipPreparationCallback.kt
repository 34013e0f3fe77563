/*
 * Carries the result of a LiveClipManager clip preparation into a Compose state: success publishes
 * the local playlist URI, failure logs the exception and clears the state. Whoever holds
 * preparedClipUri reads the outcome from it, and tag only labels the log lines.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.contnet.liveShowGrid

import android.net.Uri
import androidx.compose.runtime.MutableState
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.ui.adapters.liveshow.liveShowCache.ClipPreparationResult
import com.talterio.android.hktvmall.ui.adapters.liveshow.liveShowCache.LiveClipManager

/**
 * A listener for the outcome of a clip preparation task.
 *
 * It updates a state variable with the URI of the successfully prepared local clip,
 * or `null` if the preparation failed.
 *
 * @property tag A string used for logging to identify the source of the log messages.
 * @property preparedClipUri A [MutableState] that holds the URI of the locally
 * cached clip once it's ready for playback.
 */
class DraggableGridItemClipPreparationCallback internal constructor(
    private val tag: String,
    private val preparedClipUri: MutableState<Uri?>
) : LiveClipManager.ClipPreparationCallback {

    /**
     * The exception goes to the error log with its stack trace; logging happens before the state
     * write, so the failure is recorded even though observers only see null.
     */
    override fun onClipFailed(e: Exception) {
        LogUtils.e(tag, "FAILED - Clip preparation failed.", e)
        // Setting null on failure lets the observer of this state treat the clip as unavailable
        // instead of keeping a previous URI.
        preparedClipUri.value = null
    }

    /**
     * Logs the URI before publishing it, so the log line comes before any reaction to the new
     * value.
     */
    override fun onClipReady(result: ClipPreparationResult) {
        LogUtils.i(tag, "SUCCESS - Clip prepared at ${result.localPlaylistUri}")
        // Writing the URI triggers recomposition or effects keyed on this state, which then set up
        // playback from the local playlist.
        preparedClipUri.value = result.localPlaylistUri
    }

}
