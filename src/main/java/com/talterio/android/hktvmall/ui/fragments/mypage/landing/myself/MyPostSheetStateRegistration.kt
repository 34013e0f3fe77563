/*
 * Publishes the my-post sheet state on the fragment while the disposable effect is in composition
 * and resets it to null on dispose, so fragment code that reads the field must handle null.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.talterio.android.hktvmall.ui.fragments.post.PostCommentBottomSheetState

/**
 * Disposable effect body that exposes the post comment sheet state to the fragment while this
 * effect is in the composition.
 */
internal class MyPostSheetStateRegistration(
    private val fragment: MyPageLandingFragment,
    private val state: PostCommentBottomSheetState,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(disposableEffect: DisposableEffectScope): DisposableEffectResult {
        // When the effect restarts, the old dispose runs first, so the field is null for a moment
        // before this assignment.
        fragment.myPostBottomSheetStateForFragment = state
        return disposableEffect.onDispose {
            // Cleared on dispose so the fragment never keeps a sheet state from a composition that
            // has left.
            fragment.myPostBottomSheetStateForFragment = null
        }
    }
}
