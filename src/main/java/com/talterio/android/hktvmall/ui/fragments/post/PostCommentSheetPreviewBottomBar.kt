/*
 * Draws a full-width bottom row holding a text field with fixed text. As a stateless object, it
 * can be passed directly wherever a composable bottom bar lambda is expected.
 */
package com.talterio.android.hktvmall.ui.fragments.post

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object PostCommentSheetPreviewBottomBar : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    // The height is applied before the padding, so the 8 dp of vertical padding comes out of the
    // 24 dp, leaving 8 dp of content height for the field.
    Box(
      modifier = Modifier.fillMaxWidth().height(24.dp).padding(vertical = 8.dp),
      contentAlignment = Alignment.Center,
    ) {
      // The value change callback discards input, so the field always shows the fixed text and
      // typing has no effect.
      TextField("sdasd", { _: String -> }, Modifier.fillMaxWidth())
    }
  }
}
