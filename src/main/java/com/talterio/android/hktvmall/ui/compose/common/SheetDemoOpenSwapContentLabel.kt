/*
 * Label for the button that opens the sheet on its swapped body; Text inherits the button's
 * content colour and typography.
 */
package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Lambda-3: a button's label in the sheet demo. */
internal object SheetDemoOpenSwapContentLabel : @Composable (RowScope) -> Unit {
  /**
   * Draws the "Open and swap body content" label.
   */
  @Composable
  override fun invoke(scope: RowScope) {
    Text("Open and swap body content")
  }
}
