/*
 * Open handler that sets the flag to true, the counterpart of StickyBarSheetSampleDismiss, which
 * writes false.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

import androidx.compose.runtime.MutableState

internal class StickyBarSheetSampleOpenClick(
  private val openState: MutableState<Boolean>,
) : () -> Unit {
  override operator fun invoke() {
    // Writing the shared state makes composables reading it recompose with the sheet shown.
    openState.value = true
  }
}
