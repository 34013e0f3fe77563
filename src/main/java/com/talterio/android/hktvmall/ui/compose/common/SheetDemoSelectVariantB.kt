/*
 * Click handler for option B. It is built like the A handler, with only the stored constant
 * differing, and takes no input.
 */
package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.runtime.MutableState

/**
 * Sets the selection to "B", replacing any earlier choice.
 */
internal class SheetDemoSelectVariantB(private val selectedDelegate: MutableState<String?>) : Function0<Unit> {
  override fun invoke() {
    selectedDelegate.value = "B"
  }
}
