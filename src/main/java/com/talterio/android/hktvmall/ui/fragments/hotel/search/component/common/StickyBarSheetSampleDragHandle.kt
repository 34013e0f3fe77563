/*
 * Draws the sample drag handle: a full-width 24dp strip with a 40 by 4dp rounded bar centred in
 * it. The bar's colour is the theme's onSurfaceVariant at 20 percent alpha, so it follows
 * whichever MaterialTheme is in effect where it is composed. A 2dp corner radius on a 4dp-tall bar
 * makes its ends fully round.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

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

internal object StickyBarSheetSampleDragHandle : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    // The 24dp height minus 8dp padding top and bottom leaves 8dp of room, and the 4dp bar is
    // centred inside it.
    Box(
      modifier = Modifier
        .fillMaxWidth()
        .height(24.dp)
        .padding(vertical = 8.dp),
      contentAlignment = Alignment.Center,
    ) {
      Box(
        modifier = Modifier
          .width(40.dp)
          .height(4.dp)
          .background(
            color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.2f),
            shape = RoundedCornerShape(2.dp),
          ),
      )
    }
  }
}
