/*
 * Label content for the custom header's close button. Because no style is passed, Text picks up
 * the content colour and text style the enclosing button provides.
 */
package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Lambda-4: a button's label in the sheet demo. */
internal object SheetDemoCustomHeaderCloseLabel : @Composable (RowScope) -> Unit {
  /**
   * Draws a "Close" label.
   */
  @Composable
  override fun invoke(scope: RowScope) {
    Text("Close")
  }
}
