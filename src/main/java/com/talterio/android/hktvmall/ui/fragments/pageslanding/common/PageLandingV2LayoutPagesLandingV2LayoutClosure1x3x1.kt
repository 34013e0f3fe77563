package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.runtime.State
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x3x1(
    private val isLivePlayingDelegate: State<Boolean?>,
    private val uiStateDelegate: State<PagesLandingV2UiState>,
    private val onLiveEventTriggered: (HeroShowEpgDto) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // 直播播放中时，每 5 秒重新上报一次当前直播
        while (isLivePlayingDelegate.value == true && uiStateDelegate.value.heroLive != null) {
            // The wait comes before each report, so the first report is 5 seconds after start, and
            // the loop condition is only rechecked after each report.
            delay(5000)
            // heroLive is read again after the delay because it may have changed or become null
            // while waiting.
            uiStateDelegate.value.heroLive?.let { onLiveEventTriggered.invoke(it) }
        }
    }
}
