/*
 * A fixed-height sample bottom bar for the sticky sheet, built as a shared composable object: a
 * full-width box with centred content, holding a full-width TextField whose value never changes.
 * Its size comes only from the box modifiers, so the bar's height and padding are changed here.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object StickyBarSheetSampleBottomBar : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    // Same 24dp box with 8dp vertical padding as the handle, so the TextField gets only 8dp of
    // height inside it.
    Box(
      modifier = Modifier
        .fillMaxWidth()
        .height(24.dp)
        .padding(vertical = 8.dp),
      contentAlignment = Alignment.Center,
    ) {
      // The value is a fixed string and onValueChange drops input, so typing never changes the
      // shown text.
      TextField(
        value = "sdasd",
        onValueChange = {},
        modifier = Modifier.fillMaxWidth(),
      )
    }
  }
}
