package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import rc.e_2

/**
 * Live player lifecycle DisposableEffect.
 * Starts the player on enter, stops it on dispose.
 */
internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x3x1x1(
        private val livePlayerDelegate: State<e_2?>
) : (DisposableEffectScope) -> DisposableEffectResult {
    /**
     * Runs once each time the effect enters composition or its keys change. The player is read
     * from the state at this moment and may be null, in which case nothing starts.
     */
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        PagesLandingV2LayoutHelpers.livePlayerOf(livePlayerDelegate)?.f()

        val livePlayer = livePlayerDelegate
        // Reads the state again at dispose time, so the player stopped is whichever one is current
        // then. That may differ from the one started above.
        return scope.onDispose {
            PagesLandingV2LayoutHelpers.livePlayerOf(livePlayer)?.stop()
        }
    }
}
