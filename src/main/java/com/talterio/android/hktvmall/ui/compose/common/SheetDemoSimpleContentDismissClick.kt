/*
 * Click handler for the simple content's Dismiss button. It only writes false to the visible state
 * it was given.
 */
package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.runtime.MutableState

/**
 * Hides the sheet, the same as the other close handlers.
 */
internal class SheetDemoSimpleContentDismissClick(private val visibleDelegate: MutableState<Boolean>) : Function0<Unit> {
  override fun invoke() {
    visibleDelegate.value = false
  }
}
