/*
 * Label for the close button beside the option buttons. It shows the same text as the custom
 * header's close label but is a separate object.
 */
package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Lambda-13: a button's label in the sheet demo. */
internal object SheetDemoVariantCloseLabel : @Composable (RowScope) -> Unit {
  /**
   * Draws a second "Close" label.
   */
  @Composable
  override fun invoke(scope: RowScope) {
    Text("Close")
  }
}
