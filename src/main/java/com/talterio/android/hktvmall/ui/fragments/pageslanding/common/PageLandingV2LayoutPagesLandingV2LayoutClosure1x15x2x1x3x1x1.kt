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
        val livePlayer = PagesLandingV2LayoutHelpers.livePlayerOf(livePlayerDelegate)
        livePlayer?.f()

        // Stops the same player that was started above, even if the state has changed since.
        return scope.onDispose {
            livePlayer?.stop()
        }
    }
}
