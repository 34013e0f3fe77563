/*
 * Click handler for the default-header opener. It resets the header flag to false and the tab to 0
 * every time, so whatever values an earlier write left in these states do not carry over into this
 * opening.
 */
package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/**
 * Opens the sheet on tab 0 with the default header. Both flags are written before visible turns
 * true, so the first shown frame already has them.
 */
internal class SheetDemoOpenDefaultHeaderClick(private val useCustomHeaderDelegate: MutableState<Boolean>, private val tabDelegate: MutableIntState, private val visibleDelegate: MutableState<Boolean>) : Function0<Unit> {
  override fun invoke() {
    useCustomHeaderDelegate.value = false
    tabDelegate.intValue = 0
    visibleDelegate.value = true
  }
}
