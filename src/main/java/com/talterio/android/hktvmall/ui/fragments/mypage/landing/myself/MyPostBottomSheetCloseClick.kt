/*
 * Close-click callback for the my-post sheet that starts the hide in the supplied scope; if that
 * scope is cancelled, the hide is cancelled with it.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself

import com.talterio.android.hktvmall.ui.fragments.post.PostCommentBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Hides the my-post bottom sheet in the given coroutine scope.
 * */
internal class MyPostBottomSheetCloseClick(
    private val coroutineScope: CoroutineScope,
    private val myPostBottomSheetState: PostCommentBottomSheetState
) : () -> Unit {
    override fun invoke() {
        // The hide call is suspending, so it runs in a new coroutine and this callback returns
        // before the sheet has finished hiding.
        coroutineScope.launch {
            myPostBottomSheetState.hide()
        }
    }
}
