/*
 * Provides composable label content for a button row that shows fixed text; the RowScope receiver
 * is accepted but not used.
 */
package com.talterio.android.hktvmall.ui.fragments.post

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object PostCommentSheetPreviewOpenButtonLabel : @Composable (RowScope) -> Unit {
  @Composable
  override fun invoke(buttonScope: RowScope) {
    Text("Open Bottom Sheet")
  }
}
