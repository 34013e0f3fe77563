/*
 * Emits a single Text reading Close into the row it is given, with no RowScope weight or alignment
 * applied.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Fixed label for the row that closes the sheet; it holds no state, so one object is shared.
 */
internal object StickyBarSheetSampleCloseLabel : @Composable (RowScope) -> Unit {
  @Composable
  override fun invoke(
    rowScope: RowScope,
  ) {
    Text(
      text = "Close",
    )
  }
}
