package com.talterio.android.hktvmall.ui.fragments.post

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal object ComposableSingletonsPostCommentBottomSheetLikeLayoutKtClosure : Function3<RowScope, Composer, Int, Unit> {
  public override fun invoke(buttonScope: RowScope, composer: Composer, changed: Int) {
    // Skips only when the row scope argument needs no check (bits 0x10 set, 0x41 clear) and the
    // composer allows skipping; the text is constant, so nothing else can change its output.
    if(changed and 0x0051 == 0x0010 && composer.skipping) {
      composer.skipToGroupEnd()
    }
    else {
      if(isTraceInProgress())
        traceEventStart(-1910754720, changed,
            -1,
            "com.talterio.android.hktvmall.ui.fragments.post.ComposableSingletons\$PostCommentBottomSheetLikeLayoutKt.lambda-1.<anonymous> (PostCommentBottomSheetLikeLayout.kt:193)")
      // The trailing 131070 default mask marks every optional parameter after the text as
      // defaulted, so only the label is passed.
      Text("Open Bottom Sheet", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
          composer, 6, 0, 131070)
      if(isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }
}
