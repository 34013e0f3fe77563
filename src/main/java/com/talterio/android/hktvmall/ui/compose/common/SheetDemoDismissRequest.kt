/*
 * Dismiss callback for the sheet demo. It only writes false to the visible state, so calling it
 * again while hidden changes nothing.
 */
package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.runtime.MutableState

/**
 * Hides the sheet. Header and tab keep their values until an opener sets them again.
 */
internal class SheetDemoDismissRequest(private val visibleDelegate: MutableState<Boolean>) : Function0<Unit> {
  override fun invoke() {
    visibleDelegate.value = false
  }
}
