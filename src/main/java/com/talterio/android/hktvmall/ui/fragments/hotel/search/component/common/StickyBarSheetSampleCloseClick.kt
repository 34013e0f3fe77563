/*
 * Click handler that starts hiding the sheet in the given scope. Each click launches its own
 * coroutine, so repeated clicks can start several hide calls.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class StickyBarSheetSampleCloseClick(
  private val scope: CoroutineScope,
  private val bottomSheetState: BottomSheetWithStickyBarState,
) : () -> Unit {
  override operator fun invoke() {
    // hide() is awaited in a coroutine, so the click returns at once; cancelling the scope stops
    // it.
    scope.launch {
      bottomSheetState.hide()
    }
  }
}
