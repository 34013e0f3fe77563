/*
 * Click handler for the swap-content opener. It differs from the default-header opener only in the
 * tab value, so the sheet opens on tab 2 under the default header.
 */
package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/**
 * Opens the sheet on tab 2 with the default header. Like the other openers, it writes header and
 * tab first, then visible.
 */
internal class SheetDemoOpenSwapContentClick(private val useCustomHeaderDelegate: MutableState<Boolean>, private val tabDelegate: MutableIntState, private val visibleDelegate: MutableState<Boolean>) : Function0<Unit> {
  override fun invoke() {
    useCustomHeaderDelegate.value = false
    tabDelegate.intValue = 2
    visibleDelegate.value = true
  }
}
