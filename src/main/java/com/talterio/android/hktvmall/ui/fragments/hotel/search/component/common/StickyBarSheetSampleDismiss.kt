/*
 * Dismiss handler that writes false to the open flag, the reverse of
 * StickyBarSheetSampleOpenClick; calling it twice leaves it false.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

import androidx.compose.runtime.MutableState

internal class StickyBarSheetSampleDismiss(
  private val openState: MutableState<Boolean>,
) : () -> Unit {
  override operator fun invoke() {
    // Resets the same shared state so readers recompose with the sheet dismissed.
    openState.value = false
  }
}
