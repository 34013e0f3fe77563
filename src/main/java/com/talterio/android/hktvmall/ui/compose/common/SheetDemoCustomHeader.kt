/*
 * Draws a custom sheet header: a padded row holding a title that fills the spare width and a close
 * button, followed by a divider. The button only writes false into the visible state passed in, so
 * closing from here hides the sheet in the same way as the other close handlers.
 */
package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Custom header content: a full-width row with a title and a close button, then a divider
 * separating it from the body.
 */
internal class SheetDemoCustomHeader(private val visibleDelegate: MutableState<Boolean>) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    // Vertical centering lines up the midlines of the title and the button whatever their heights;
    // the row has 16 dp padding at the sides and 12 dp at top and bottom.
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
      // Weight 1f lets the title take all width left after the button, so the button stays at the
      // row's end.
      Text(text = "Custom Header", color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyLarge, modifier = Modifier.weight(1f))
      // Remembering the click lambda keeps the same instance across recompositions. Clicking it
      // only sets visible to false.
      FilledTonalButton(onClick = remember { { visibleDelegate.value = false } }, content = ComposableSingletonsAppModalBottomSheetKt.sheetDemoCustomHeaderCloseLabel)
    }
    // Emitted after the row as a sibling in the caller's layout, so the divider lies beneath the
    // header rather than inside the row.
    HorizontalDivider()
  }
}
