/*
 * Handles top-bar actions on another user's landing page. The more action launches the more bottom
 * sheet's show in the given scope, and every other action goes to onCollapsableContentAction's
 * onTopBarAction. The file-level opt-in is required for the experimental Material 3 SheetState
 * type.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.other

import com.talterio.android.hktvmall.ui.fragments.mypage.OtherTopBarAction
import com.talterio.android.hktvmall.ui.fragments.mypage.TopBarAction
import com.talterio.android.hktvmall.ui.fragments.mypage.landing.OtherPageLandingUiAction

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import androidx.compose.material3.SheetState

/**
 * Top-bar handler that intercepts the "more" action and forwards every other action.
 */
internal class OtherLandingTopBarActionInterceptor(
    private val scope: CoroutineScope,
    private val onCollapsableContentAction: OtherPageLandingUiAction.OnCollapsableContentAction,
    private val moreBottomSheetState: SheetState,
): (TopBarAction) -> Unit {

    /**
     * Only OtherTopBarAction.OnMoreClicked is intercepted; any other TopBarAction reaches
     * onTopBarAction.
     */
    override fun invoke(action: TopBarAction) {
        when (action) {
            // Matched by equality with the INSTANCE value. If the scope is cancelled before show
            // completes, the show is cancelled too.
            OtherTopBarAction.OnMoreClicked.INSTANCE -> {
                // The "more" action opens the bottom sheet instead of being forwarded
                scope.launch {
                    // Called inside a coroutine launched on scope, so this handler returns without
                    // waiting for it.
                    moreBottomSheetState.show()
                }
            }
            else -> onCollapsableContentAction.onTopBarAction(action)
        }
    }
}
