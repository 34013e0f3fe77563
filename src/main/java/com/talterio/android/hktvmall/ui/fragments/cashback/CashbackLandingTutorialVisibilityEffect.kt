/*
 * Switches the tutorial state on or off to match whether the card is on screen. Its signature
 * matches a LaunchedEffect block.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import com.talterio.android.hktvmall.ui.utils.TutorialHelper
import kotlinx.coroutines.CoroutineScope

/**
 * Enables the tutorial while the card is shown on screen; otherwise disables it
 * and closes it if it is still visible.
 */
internal class CashbackLandingTutorialVisibilityEffect(
    private val isShowingOnScreen: Boolean,
    private val tutorialState: TutorialHelper.TutorialState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The flag is fixed at construction, so a change in visibility needs a new instance and a
        // relaunched effect.
        if (isShowingOnScreen) {
            // This only allows the tutorial to show; whether it appears is up to TutorialState.
            tutorialState.enableShowTutorial()
        } else {
            // Disabling happens first, so a hidden tutorial stays hidden and only a visible one is
            // closed.
            tutorialState.disableShowTutorial()
            if (tutorialState.isVisible) {
                // This runs only after showing has been disabled, so the tutorial cannot come back
                // straight after closing.
                tutorialState.closeTutorial()
            }
        }
    }
}
