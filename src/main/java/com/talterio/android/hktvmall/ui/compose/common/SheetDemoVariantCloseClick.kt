/*
 * Click handler for the selection sheet's close button; it writes false to the visible state and
 * nothing else.
 */
package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.runtime.MutableState

/**
 * Hides the sheet. The selection keeps its value.
 */
internal class SheetDemoVariantCloseClick(private val visibleDelegate: MutableState<Boolean>) : Function0<Unit> {
  override fun invoke() {
    visibleDelegate.value = false
  }
}
