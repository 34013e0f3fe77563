package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import rc.e_2

internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x4x1(
    private val enableHeroLivePlayDelegate: State<Boolean>,
    private val livePlayerDelegate: State<e_2?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The flag is read once per run. With a null player, nothing is started or paused.
        if (enableHeroLivePlayDelegate.value) {
            livePlayerDelegate.value?.f()
        } else {
            livePlayerDelegate.value?.pause()
        }
    }
}
