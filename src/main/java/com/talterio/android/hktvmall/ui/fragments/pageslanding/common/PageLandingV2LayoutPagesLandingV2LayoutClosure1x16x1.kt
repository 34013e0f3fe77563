package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.talterio.android.hktvmall.ui.utils.TutorialHelper

internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x16x1(
    private val tutorialState: TutorialHelper.TutorialState,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // Tutorial display is enabled only while this effect is active in the composition.
        tutorialState.enableShowTutorial()
        return object : DisposableEffectResult {
            // Disables showing first, then closes a visible tutorial, so leaving the screen never
            // leaves an overlay behind.
            override fun dispose() {
                tutorialState.disableShowTutorial()
                if (tutorialState.isVisible) {
                    tutorialState.closeTutorial()
                }
            }
        }
    }
}
