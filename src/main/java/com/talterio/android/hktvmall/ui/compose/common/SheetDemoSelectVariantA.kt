/*
 * Click handler that stores the constant "A" in the selection state; choosing A again while it is
 * already selected changes nothing.
 */
package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.runtime.MutableState

/**
 * Sets the selection to "A"; other handlers can replace it with "B" or null.
 */
internal class SheetDemoSelectVariantA(private val selectedDelegate: MutableState<String?>) : Function0<Unit> {
  override fun invoke() {
    selectedDelegate.value = "A"
  }
}
