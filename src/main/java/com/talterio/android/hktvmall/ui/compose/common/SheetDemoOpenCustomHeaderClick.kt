/*
 * Click handler made only of three state writes. Repeated clicks leave the same values, so calling
 * it while the sheet is already open simply reasserts the custom header and tab 1.
 */
package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/**
 * Opens the sheet on tab 1, the only shown opener that also turns on the custom header, and sets
 * both before showing it.
 */
internal class SheetDemoOpenCustomHeaderClick(private val useCustomHeaderDelegate: MutableState<Boolean>, private val tabDelegate: MutableIntState, private val visibleDelegate: MutableState<Boolean>) : Function0<Unit> {
  override fun invoke() {
    useCustomHeaderDelegate.value = true
    tabDelegate.intValue = 1
    visibleDelegate.value = true
  }
}
