/*
 * Fills a LazyListScope with sample rows, all drawn by the StickyBarSheetSampleRow object, so
 * every call passes the same content instance.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

import androidx.compose.foundation.lazy.LazyListScope

internal object StickyBarSheetSampleList : (LazyListScope) -> Unit {
  override operator fun invoke(lazyListScope: LazyListScope) {
    // Builds 100 rows from the shared item content, so items get indices 0 to 99.
    lazyListScope.items(
      count = 100,
      itemContent = StickyBarSheetSampleRow,
    )
  }
}
