package com.talterio.android.hktvmall.ui.fragments.post

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal object ComposableSingletonsPostCommentBottomSheetLikeLayoutKtClosure5 :
    Function4<LazyItemScope, Int, Composer, Int, Unit> {
  public override fun invoke(
    itemScope: LazyItemScope,
    index: Int,
    composer: Composer,
    changed: Int,
  ) {
    var dirty: Int = changed
    // When the caller gave no stability info for index, compare it here: 32 marks it changed, 16
    // unchanged.
    if(dirty and 0x0070 == 0) {
      dirty = dirty or if(composer.changed(index)) 32 else 16
    }

    // Skips only when index is known unchanged (0x10 bit for it, scope bits clear) and skipping is
    // allowed.
    if(dirty and 0x02D1 == 0x0090 && composer.skipping) {
      composer.skipToGroupEnd()
    }
    else {
      if(isTraceInProgress())
        traceEventStart(877142091,
            dirty,
            -1,
            "com.talterio.android.hktvmall.ui.fragments.post.ComposableSingletons\$PostCommentBottomSheetLikeLayoutKt.lambda-5.<anonymous> (PostCommentBottomSheetLikeLayout.kt:272)")
      Text(index.toString(), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
          composer, 0, 0, 131070)
      if(isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }
}
