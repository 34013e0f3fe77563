/*
 * Keeps the shared menu bar container in step with the MyPage tutorial: each run reads the
 * tutorial's visibility once, closes the container if the tutorial shows and opens it otherwise.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself

import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.TutorialHelper
import kotlinx.coroutines.CoroutineScope

/**
 * Synchronize MyPage tutorial visibility to [ContainerUtils]
 */
internal class MyPageTutorialMenuBarSync(
    private val tutorialState: TutorialHelper.TutorialState,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The menu bar is hidden while the tutorial shows, so it does not cover or compete with it,
     * and restored afterwards.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        if (tutorialState.isVisible) {
            ContainerUtils.S_MENUBAR_CONTAINER.close()
        } else {
            // Opened on every run where the tutorial is hidden, whatever the container's state was
            // before.
            ContainerUtils.S_MENUBAR_CONTAINER.open()
        }
    }
}
