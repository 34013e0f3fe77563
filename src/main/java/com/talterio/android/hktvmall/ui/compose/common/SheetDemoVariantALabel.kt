/*
 * Label for the option A button. Text takes its colour and style from the enclosing button because
 * none are passed here.
 */
package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Lambda-10: a button's label in the sheet demo. */
internal object SheetDemoVariantALabel : @Composable (RowScope) -> Unit {
  /**
   * Draws the "Option A" label.
   */
  @Composable
  override fun invoke(scope: RowScope) {
    Text("Option A")
  }
}
