/*
 * Fills a lazy list with numbered rows through the shared item lambda held in
 * ComposableSingletons, giving the sheet enough content to scroll.
 */
package com.talterio.android.hktvmall.ui.fragments.post

import androidx.compose.foundation.lazy.LazyListScope

internal object PostCommentSheetPreviewIndexList : Function1<LazyListScope, Unit> {
  public override fun invoke(lazyListScope: LazyListScope) {
    // Always adds exactly 100 items, each showing its own index via the shared item lambda.
    lazyListScope.items(100,
        itemContent = ComposableSingletons.PostCommentBottomSheetLikeLayoutKt.indexItem)
  }
}
