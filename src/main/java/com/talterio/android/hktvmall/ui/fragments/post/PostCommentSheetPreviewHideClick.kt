/*
 * Animates the sheet to hidden when clicked; it changes no open flag itself, so the sheet's own
 * dismiss path must report the close.
 */
package com.talterio.android.hktvmall.ui.fragments.post

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PostCommentSheetPreviewHideClick(
  private val scope: CoroutineScope,
  private val bottomSheetState: PostCommentBottomSheetState,
) : Function0<Unit> {
  public override operator fun invoke() {
    // Hiding is a suspending call, so it runs in the supplied scope rather than in the click
    // handler.
    scope.launch {
      bottomSheetState.hide()
    }
  }
}
