package com.talterio.android.hktvmall.ui.fragments.post

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal object ComposableSingletonsPostCommentBottomSheetLikeLayoutKtClosure4 : Function3<RowScope, Composer, Int, Unit> {
  public override fun invoke(buttonScope: RowScope, composer: Composer, changed: Int) {
    // Skips only when the row scope argument needs no check and the composer allows skipping; the
    // label is constant.
    if(changed and 0x0051 == 0x0010 && composer.skipping) {
      composer.skipToGroupEnd()
    }
    else {
      if(isTraceInProgress())
        traceEventStart(2138362520,
            changed,
            -1,
            "com.talterio.android.hktvmall.ui.fragments.post.ComposableSingletons\$PostCommentBottomSheetLikeLayoutKt.lambda-4.<anonymous> (PostCommentBottomSheetLikeLayout.kt:267)")
      // The 131070 default mask leaves every optional text parameter at its default.
      Text("Close", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
          composer, 6, 0, 131070)
      if(isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }
}
