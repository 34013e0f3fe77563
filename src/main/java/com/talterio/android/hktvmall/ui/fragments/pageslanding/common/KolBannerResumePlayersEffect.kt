/*
 * Resumes the players of the carousel held in a MutableState shared with
 * KolBannerCarouselRecorder, but only when the scroll flag captured at construction was false. The
 * carousel is read when the effect runs, not when it is built, so a carousel recorded in between
 * is the one resumed.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.runtime.MutableState
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.VodCarousel
import kotlinx.coroutines.CoroutineScope

/**
 * The flag is captured when this is built, so a new instance is needed to see a changed scroll
 * state.
 */
internal class KolBannerResumePlayersEffect(
    private val isScrollInProgress: Boolean,
    private val viewDelegate: MutableState<VodCarousel?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Resume video playback once scrolling has stopped
        if (!isScrollInProgress) {
            // Does nothing if no carousel has been registered yet.
            viewDelegate.value?.resumePlayers()
        }
    }
}
