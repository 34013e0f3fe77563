/*
 * Emits one Text reading Open Bottom Sheet into the row it gets, with no RowScope weight or
 * alignment applied, like StickyBarSheetSampleCloseLabel.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Fixed label for the row that opens the sheet; it reads no state, so one shared object serves
 * every call.
 */
internal object StickyBarSheetSampleOpenLabel : @Composable (RowScope) -> Unit {
  @Composable
  override fun invoke(
    rowScope: RowScope,
  ) {
    Text(
      text = "Open Bottom Sheet",
    )
  }
}
