/*
 * Item content for a lazy list, taking the item scope and the index; it draws only the index, so
 * it works with any count and needs no backing data.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object StickyBarSheetSampleRow : @Composable (LazyItemScope, Int) -> Unit {
  @Composable
  override fun invoke(
    itemScope: LazyItemScope,
    index: Int,
  ) {
    // Shows the item's position as plain text; with count 100 the rows read 0 through 99.
    Text(
      text = index.toString(),
    )
  }
}
