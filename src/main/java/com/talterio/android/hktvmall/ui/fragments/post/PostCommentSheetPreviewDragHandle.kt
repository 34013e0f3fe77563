/*
 * Draws the comment sheet's drag handle as a stateless composable object. An outer full-width row
 * gives the handle its height and centres it. The visible bar takes its tint from the current
 * MaterialTheme colour scheme, so it follows whatever theme encloses it.
 */
package com.talterio.android.hktvmall.ui.fragments.post

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object PostCommentSheetPreviewDragHandle : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    // The height comes before the padding, so the 8 dp of vertical padding is taken from the 24
    // dp, leaving an 8 dp content area in which the 4 dp bar is centred.
    Box(
      modifier = Modifier.fillMaxWidth().height(24.dp).padding(vertical = 8.dp),
      contentAlignment = Alignment.Center,
    ) {
      // Draws a 40 by 4 dp bar with 2 dp rounded corners, tinted with a theme colour at 20%
      // opacity, centred inside a 24 dp tall full-width row.
      Box(
        Modifier.width(40.dp).height(4.dp).background(
          MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.2f),
          RoundedCornerShape(2.dp),
        )
      )
    }
  }
}
