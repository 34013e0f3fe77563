/*
 * Label for the button that opens the sheet with its default title header. The text colour and
 * style come from the surrounding button, because none are passed.
 */
package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Lambda-1: a button's label in the sheet demo. */
internal object SheetDemoOpenDefaultHeaderLabel : @Composable (RowScope) -> Unit {
  /**
   * Draws the "Open with default header (title)" label.
   */
  @Composable
  override fun invoke(scope: RowScope) {
    Text("Open with default header (title)")
  }
}
