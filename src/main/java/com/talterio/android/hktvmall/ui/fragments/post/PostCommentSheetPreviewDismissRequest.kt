/*
 * Clears a shared open flag when called, so anything reading that MutableState sees the sheet as
 * closed.
 */
package com.talterio.android.hktvmall.ui.fragments.post

import androidx.compose.runtime.MutableState

internal class PostCommentSheetPreviewDismissRequest(private val openDelegate: MutableState<Boolean>) :
    Function0<Unit> {
  public override operator fun invoke() {
    // Requests that the sheet be closed.
    openDelegate.value = false
  }
}
