/*
 * Runnable that, while the shared player exists, the post has a postUuid and the player is
 * playing, reads the position every 100 ms and calls O(0) once it reaches 10000 ms. It stops
 * re-posting itself as soon as any of those checks fails.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.streamer.content

import android.os.Handler
import android.util.Log
import com.talterio.android.hktvmall.bg.koc.model.KocVodPostContent
import com.google.android.exoplayer2.ExoPlayer
import androidx.compose.runtime.MutableState

class KolReRunKolReplaySectionCheckProgressClosure1x1x1x1x1 internal constructor(
    private val videoPlayerState: MutableState<ExoPlayer?>,
    private val cell: KocVodPostContent.ReRun,
    private val handler: Handler
) : Runnable {
    override fun run() {
        videoPlayerState.value?.let {
            if (!cell.postUuid.isNullOrEmpty()) {
                if (it.isPlaying) {
                    // Loop the first 10 seconds of the preview
                    val currentPosition = it.currentPosition
                    if (currentPosition >= 10000) {
                        it.O(0)
                        Log.d("LiveStreet Grid", "Handler - currentPosition: $currentPosition, 重播")
                    }
                    // The loop re-posts itself only inside the isPlaying branch, so it ends on its
                    // own once playback stops. removeCallbacks cancels a run that is still
                    // pending.
                    handler.postDelayed(this, 100)
                }
            }
        }
    }
}
