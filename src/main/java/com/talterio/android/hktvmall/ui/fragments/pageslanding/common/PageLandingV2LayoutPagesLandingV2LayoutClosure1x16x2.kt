package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.runtime.State
import com.talterio.android.hktvmall.ui.utils.TutorialHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x16x2(
    private val tutorialState: TutorialHelper.TutorialState,
    private val scope: CoroutineScope,
    private val isEnableShowCashbackTutorial: State<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(effectScope: CoroutineScope) {
        // The tutorial is started on the outer scope, not on the effect's own scope
        if (isEnableShowCashbackTutorial.value && !tutorialState.isVisible) {
            // A launch on the outer scope is not cancelled when this effect restarts.
            scope.launch { tutorialState.start() }
        }
    }
}
