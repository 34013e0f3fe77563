/*
 * Draws one row of the sheet demo list from its lazy index alone. The row is full width, with
 * rounded corners on the surface-variant colour, and its only child is the index as text. The row
 * is clickable with an empty handler, so it shows press feedback but changes no state.
 */
package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Lambda-6 */
internal object SheetDemoListIndexRow : @Composable (LazyItemScope, Int) -> Unit {
  /**
   * Draws one list row: a full-width, rounded, padded Row that shows the item index as text.
   */
  @Composable
  override fun invoke(itemScope: LazyItemScope, index: Int) {
    // Modifiers apply in order: fill width, then an 8 dp rounded background, then a click target
    // that does nothing, then 12 dp inner padding.
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(8.dp))
        .clickable {}
        .padding(12.dp),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.Top,
    ) {
      // The lazy index starts at 0, so a list of three entries shows rows labelled 0, 1 and 2.
      Text(index.toString())
    }
  }
}
