/*
 * Label for the sheet list's Done button. With no style given, Text uses the content colour and
 * text style supplied by the enclosing button.
 */
package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Lambda-8: a button's label in the sheet demo. */
internal object SheetDemoListDoneLabel : @Composable (RowScope) -> Unit {
  /**
   * Draws the "Done" label.
   */
  @Composable
  override fun invoke(scope: RowScope) {
    Text("Done")
  }
}
