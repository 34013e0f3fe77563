/*
 * Ties the MyPage tutorial to whether the fragment is on screen: each run either enables tutorial
 * popups, or disables them and closes one that is already showing.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself

import com.talterio.android.hktvmall.ui.utils.TutorialHelper
import kotlinx.coroutines.CoroutineScope

/**
 * Synchronizes MyPage tutorial visibility to this [MyPageLandingFragment] visibility.
 */
internal class MyPageTutorialVisibilitySync(
    private val fragment: MyPageLandingFragment,
    private val tutorialState: TutorialHelper.TutorialState,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Off screen, the tutorial is both disabled and closed, so it cannot pop up over another page.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        if (fragment.isShowingOnScreen) {
            // Enable tutorial popups if visible
            tutorialState.enableShowTutorial()
        } else {
            // Disable tutorial popups and close
            tutorialState.disableShowTutorial()
            // Closing is skipped when no tutorial is visible, because disabling is enough in that
            // case.
            if (tutorialState.isVisible) {
                tutorialState.closeTutorial()
            }
        }
    }
}
